/*
 * Two sources feed it. The user-row fields are filled by name and have only getters. The friend,
 * like, achievement and image fields are set later through setters and stay null until then.
 * getProfileUserImages builds a fresh UserImagesBean from the row's own photo fields, while
 * getUserImages returns whatever setUserImages stored, so the two need not agree.
 * getAvatarPictureUrl reads only the four profile_pic fields.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The own profile: the "userdata" user row (keys are the field names), plus the counts, friends,
 * likes, achievements and images that the parser copies in from the rest of the reply.
 */
public class MyProfileBean {

    private String about_text;
    private String gender;
    private String show_age;
    private String date_of_birth;
    private String firstname;
    private String lastname;
    private String user_title;
    private String profile_pic;
    private String profile_pic_large;
    private String profile_pic_mid;
    private String profile_pic_thumb;
    private String user_image1_large;
    private String user_image1_mid;
    private String user_image1_thumb;
    private String user_image2_large;
    private String user_image2_mid;
    private String user_image2_thumb;
    private String user_image3_large;
    private String user_image3_mid;
    private String user_image3_thumb;
    private String user_image4_large;
    private String user_image4_mid;
    private String user_image4_thumb;
    private String user_image5_large;
    private String user_image5_mid;
    private String user_image5_thumb;

    private String annoucement_count;
    /**
     * The getters return the stored list object itself, so a caller that edits the returned list
     * edits the list held here.
     */
    private ArrayList<FriendsBean> frientList;
    private ArrayList<FacebookLikeBean> facebookLikesList;
    private ArrayList<String> userAchievement;
    private UserImagesBean userImages;

    public String getAbout_text() {
        return about_text;
    }

    public String getGender() {
        return gender;
    }

    public String getShow_age() {
        return show_age;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setAnnoucement_count(String annoucement_count) {
        this.annoucement_count = annoucement_count;
    }

    public ArrayList<FriendsBean> getFrientList() {
        return frientList;
    }

    public void setFrientList(ArrayList<FriendsBean> frientList) {
        this.frientList = frientList;
    }

    public ArrayList<FacebookLikeBean> getFacebookLikesList() {
        return facebookLikesList;
    }

    public void setFacebookLikesList(ArrayList<FacebookLikeBean> facebookLikesList) {
        this.facebookLikesList = facebookLikesList;
    }

    public ArrayList<String> getUserAchievement() {
        return userAchievement;
    }

    public void setUserAchievement(ArrayList<String> userAchievement) {
        this.userAchievement = userAchievement;
    }

    public UserImagesBean getUserImages() {
        return userImages;
    }

    public void setUserImages(UserImagesBean userImages) {
        this.userImages = userImages;
    }

    /**
     * The photos of the user row itself.
     */
    public UserImagesBean getProfileUserImages() {
        // A new object on each call. Editing it leaves this bean unchanged, and later changes to
        // the bean do not reach it. profile_pic itself is not copied, only its large, mid and
        // thumb sizes, 18 values in all.
        UserImagesBean images = new UserImagesBean();
        images.setProfile_pic_large(profile_pic_large);
        images.setProfile_pic_mid(profile_pic_mid);
        images.setProfile_pic_thumb(profile_pic_thumb);
        images.setUser_image1_large(user_image1_large);
        images.setUser_image1_mid(user_image1_mid);
        images.setUser_image1_thumb(user_image1_thumb);
        images.setUser_image2_large(user_image2_large);
        images.setUser_image2_mid(user_image2_mid);
        images.setUser_image2_thumb(user_image2_thumb);
        images.setUser_image3_large(user_image3_large);
        images.setUser_image3_mid(user_image3_mid);
        images.setUser_image3_thumb(user_image3_thumb);
        images.setUser_image4_large(user_image4_large);
        images.setUser_image4_mid(user_image4_mid);
        images.setUser_image4_thumb(user_image4_thumb);
        images.setUser_image5_large(user_image5_large);
        images.setUser_image5_mid(user_image5_mid);
        images.setUser_image5_thumb(user_image5_thumb);
        return images;
    }

    /**
     * The smallest avatar there is (thumb, then mid, large, plain), URL-decoded; "" when none.
     */
    public String getAvatarPictureUrl() {
        // The first non-empty field wins. TextUtils.isEmpty counts both null and "" as empty, so
        // an empty thumb falls through to mid.
        String imageUrl = null;
        if (!TextUtils.isEmpty(profile_pic_thumb)) {
            imageUrl = profile_pic_thumb;
        } else if (!TextUtils.isEmpty(profile_pic_mid)) {
            imageUrl = profile_pic_mid;
        } else if (!TextUtils.isEmpty(profile_pic_large)) {
            imageUrl = profile_pic_large;
        } else if (!TextUtils.isEmpty(profile_pic)) {
            imageUrl = profile_pic;
        }
        // Starts as "" so that a missing picture, or a decode that fails, yields "" rather than
        // null.
        String avatarPath = "";
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                // Decoding turns %XX escapes into characters and '+' into a space. For example,
                // "a%2Fb.jpg" gives "a/b.jpg". A malformed % sequence throws
                // IllegalArgumentException, which the catch below handles.
                avatarPath = URLDecoder.decode(imageUrl, "UTF-8");
            }
        } catch (Exception e) {
            // The exception is printed, avatarPath keeps "", and the method still returns
            // normally.
            e.printStackTrace();
        }
        return avatarPath;
    }
}

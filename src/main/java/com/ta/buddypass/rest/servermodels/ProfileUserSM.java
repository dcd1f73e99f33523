/*
 * Gson target for a profile response: the userdata object, achievements, reward title fields, a
 * count, a friend list, Facebook interests and an image set, each under its own JSON key. The
 * class has no constructor of its own, so Gson uses the default one, and any key missing from the
 * response leaves its field null. The getters return the stored lists themselves, so a caller that
 * changes one changes this object.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.MyProfileBean;
import com.ta.buddypass.bean.UserImagesBean;

import java.util.ArrayList;

public class ProfileUserSM {

    /**
     * The nested JSON object is mapped straight into a MyProfileBean.
     */
    @SerializedName("userdata")
    private MyProfileBean myProfileBean;

    @SerializedName("user_achievement")
    private ArrayList<String> userAchievement;

    @SerializedName("reward_title")
    private String reward_title;

    @SerializedName("reward_title_show")
    private String reward_title_show;

    /**
     * Kept as a String although it names a count; callers must parse it and handle null or
     * non-numeric text themselves.
     */
    @SerializedName("count")
    private String count;

    @SerializedName("friend_data")
    private ArrayList<FriendsBean> arrlst_friends;

    /**
     * The JSON key is spelled facebook_intrest and has to stay that way to match the response.
     */
    @SerializedName("facebook_intrest")
    private ArrayList<FacebookLikeBean> facebookLikesList;

    @SerializedName("images_large_mid")
    private UserImagesBean userImages;

    public MyProfileBean getMyProfileBean() {
        return myProfileBean;
    }

    public void setMyProfileBean(MyProfileBean myProfileBean) {
        this.myProfileBean = myProfileBean;
    }

    public ArrayList<String> getUserAchievement() {
        return userAchievement;
    }

    public void setUserAchievement(ArrayList<String> userAchievement) {
        this.userAchievement = userAchievement;
    }

    public String getReward_title() {
        return reward_title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public String getReward_title_show() {
        return reward_title_show;
    }

    public void setReward_title_show(String reward_title_show) {
        this.reward_title_show = reward_title_show;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<FriendsBean> getArrlst_friends() {
        return arrlst_friends;
    }

    public void setArrlst_friends(ArrayList<FriendsBean> arrlst_friends) {
        this.arrlst_friends = arrlst_friends;
    }

    public ArrayList<FacebookLikeBean> getFacebookLikesList() {
        return facebookLikesList;
    }

    public void setFacebookLikesList(ArrayList<FacebookLikeBean> facebookLikesList) {
        this.facebookLikesList = facebookLikesList;
    }

    public UserImagesBean getUserImages() {
        return userImages;
    }

    public void setUserImages(UserImagesBean userImages) {
        this.userImages = userImages;
    }
}

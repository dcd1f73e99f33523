/*
 * Holds the account and profile data returned by login or registration: ids, names, tokens,
 * location, picture URLs and a category flag. getAvatarPictureUrl decodes the first non-empty
 * picture field, trying mid first, and isPhotoEmpty reports when no picture field is set. The
 * isCatSelected field has one int setter and one string setter that parses the value with a
 * default of 1. The class also implements Gson's serializer and deserializer interfaces.
 */
package com.ta.buddypass.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

public class LoginRegisterBean implements JsonSerializer<LoginRegisterBean>, JsonDeserializer<LoginRegisterBean>{
    @SerializedName("Id")
    private String id;

    private String facebook_id;
    private String firstname;
    private String lastname;
    private String date_of_birth;
    private String device_token;
    private String unique_device_token;
    private String email;
    private String profile_pic;

    private String latitude;
    private String longitude;
    private String address;
    /**
     * The capital letter in the field name means Gson's default key for it is "Zip".
     */
    private String Zip;
    /**
     * A primitive int, so it reads 0 until one of the setters runs.
     */
    private int isCatSelected;

    private String profile_pic_large;
    private String profile_pic_mid;
    private String profile_pic_thumb;

    private String country;
    /**
     * Stays null until setOtherImagesList is called. Nothing creates an empty list for it.
     */
    private ArrayList<String> otherImagesList;

    public ArrayList<String> getOtherImagesList() {
        return otherImagesList;
    }

    public void setOtherImagesList(final ArrayList<String> otherImagesList) {
        this.otherImagesList = otherImagesList;
    }

    public String getIs_lootsie_friend_credited() {
        return is_lootsie_friend_credited;
    }

    public void setIs_lootsie_friend_credited(final String is_lootsie_friend_credited) {
        this.is_lootsie_friend_credited = is_lootsie_friend_credited;
    }

    /**
     * Declared after its accessors but stored the same as the other string fields.
     */
    private String is_lootsie_friend_credited;
    private String reward_title;

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String string) {
        this.profile_pic = string;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getUnique_device_token() {
        return unique_device_token;
    }

    public void setUnique_device_token(String unique_device_token) {
        this.unique_device_token = unique_device_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public int getIsCatSelected() {
        return isCatSelected;
    }

    /**
     * Stores the int exactly as given. The string overload below parses first.
     */
    public void setIsCatSelected(int i) {
        this.isCatSelected = i;
    }

    /**
     * Null gives 1, "0" gives 0, "3" gives 3, and "yes" throws NumberFormatException and falls
     * back to 1.
     */
    public void setIsCatSelected(String isCatSelected) {

        int temp = 1;
        try {
            if (isCatSelected != null) {
                temp = Integer.parseInt(isCatSelected);
            }
        }catch(NumberFormatException e) {
            temp = 1;
        }
        this.isCatSelected = temp;
    }

    public String getProfile_pic_large() {
        return profile_pic_large;
    }

    public void setProfile_pic_large(String profile_pic_large) {
        this.profile_pic_large = profile_pic_large;
    }

    public String getProfile_pic_mid() {
        return profile_pic_mid;
    }

    public void setProfile_pic_mid(String profile_pic_mid) {
        this.profile_pic_mid = profile_pic_mid;
    }

    public String getProfile_pic_thumb() {
        return profile_pic_thumb;
    }

    public void setProfile_pic_thumb(String profile_pic_thumb) {
        this.profile_pic_thumb = profile_pic_thumb;
    }

    /**
     * Unlike the other beans, this one tries mid before thumb, then large, then the plain picture.
     */
    public String getAvatarPictureUrl() {
        String url = null;

        if(!TextUtils.isEmpty(profile_pic_mid)) url = profile_pic_mid;
        else  if(!TextUtils.isEmpty(profile_pic_thumb)) url = profile_pic_thumb;
        else if(!TextUtils.isEmpty(profile_pic_large)) url = profile_pic_large;
        else if(!TextUtils.isEmpty(profile_pic)) url = profile_pic;

        String decoded = "";
        try {
            // The empty check keeps a null url away from URLDecoder, so with no picture the result
            // is "". With "a%2Fb.jpg" it returns "a/b.jpg".
            if(!TextUtils.isEmpty(url)) decoded = URLDecoder.decode(url,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * True only when all four picture fields are null or empty. In that case getAvatarPictureUrl
     * returns "".
     */
    public boolean isPhotoEmpty() {
        return TextUtils.isEmpty(profile_pic_thumb) && TextUtils.isEmpty(profile_pic_mid) &&
                TextUtils.isEmpty(profile_pic_large) && TextUtils.isEmpty(profile_pic);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getReward_title() {
        return reward_title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }


    /**
     * Not set by any method shown here except setRegistration, so it is false until a caller marks
     * the bean as a registration.
     */
    private boolean isRegistration;

    public boolean isRegistration() {
        return isRegistration;
    }

    public void setRegistration(boolean registration) {
        isRegistration = registration;
    }

    @Override
    public JsonElement serialize(LoginRegisterBean src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    @Override
    public LoginRegisterBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        try {
            LoginRegisterBean bean = new Gson().fromJson(json, LoginRegisterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

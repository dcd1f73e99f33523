/*
 * Carries one friend's profile as parsed from JSON: user data, block and friend flags, a count
 * string, interest and Facebook like lists, the friend and common friend lists, a friend request
 * state and an image set. Gson fills each field through its @SerializedName key. The Parcelable
 * pair writes and reads all ten fields, including the nested beans and lists, so the whole profile
 * can be passed between Android components. writeToParcel and the Parcel constructor must list the
 * fields in the same order, since a Parcel keeps only positions.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendProfileBean implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("userdata")
	private UserDataBean userData;

	@Expose
	@SerializedName("is_block")
	private String is_Block;

	@Expose
	@SerializedName("is_friend")
	private String is_friend;

	@Expose
	@SerializedName("count")
	private String annoucement_count;

	/**
	 * Gson matches the key "intrest" exactly as written, so changing its spelling would leave this
	 * list null after parsing.
	 */
	@Expose
	@SerializedName("intrest")
	private List<CategoryBean> interestList;

	@Expose
	@SerializedName("common_friend_data")
	private List<FriendsBean> commonFriendList;

	@Expose
	@SerializedName("friend_data")
	private List<FriendsBean> frientList;

	@SerializedName("facebook_intrest")
	@Expose
	private ArrayList<FacebookLikeBean> facebookLikesList;

	/**
	 * Starts as "No" when the JSON has no such key, because the no-argument constructor runs the
	 * initializer before Gson sets fields. After a Parcel round trip it takes whatever string was
	 * written, which can be null.
	 */
	@SerializedName("friend_request")
	@Expose
	private String friendRequest = "No";

	@SerializedName("images_large_mid")
	@Expose
	private UserImagesBean userImages;

	public UserDataBean getUserData() {
		return userData;
	}

	public void setUserData(UserDataBean userData) {
		this.userData = userData;
	}

	public UserImagesBean getUserImages() {
		return userImages;
	}

	public void setUserImages(UserImagesBean userImages) {
		this.userImages = userImages;
	}

	public String getFriendRequest() {
		return friendRequest;
	}

	public void setFriendRequest(String friendRequest) {
		this.friendRequest = friendRequest;
	}

	public ArrayList<FacebookLikeBean> getFacebookLikesList() {
		return facebookLikesList;
	}

	public void setFacebookLikesList(
			ArrayList<FacebookLikeBean> facebookLikesList) {
		this.facebookLikesList = facebookLikesList;
	}

	public String getIs_block() {
		return is_Block;
	}

	public void setIs_block(String is_block) {
		this.is_Block = is_block;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getAnnoucement_count() {
		return annoucement_count;
	}

	public void setAnnoucement_count(String annoucement_count) {
		this.annoucement_count = annoucement_count;
	}

	public List<FriendsBean> getFrientList() {
		return frientList;
	}

	public void setFrientList(List<FriendsBean> frientList) {
		this.frientList = frientList;
	}

	public List<FriendsBean> getCommonFriendList() {
		return commonFriendList;
	}

	public void setCommonFriendList(List<FriendsBean> commonFriendList) {
		this.commonFriendList = commonFriendList;
	}

	public List<CategoryBean> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<CategoryBean> interestList) {
		this.interestList = interestList;
	}

	public FriendProfileBean() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Nested beans are rebuilt through their
	 * class loaders, and lists through the CREATOR of each element type.
	 */
	protected FriendProfileBean(Parcel in) {
		this.userData = in.readParcelable(UserDataBean.class.getClassLoader());
		this.is_Block = in.readString();
		this.is_friend = in.readString();
		this.annoucement_count = in.readString();
		// createTypedArrayList returns null when writeTypedList was given null, so a list that was
		// absent before parcelling stays null afterwards.
		this.interestList = in.createTypedArrayList(CategoryBean.CREATOR);
		this.commonFriendList = in.createTypedArrayList(FriendsBean.CREATOR);
		this.frientList = in.createTypedArrayList(FriendsBean.CREATOR);
		this.facebookLikesList = in
				.createTypedArrayList(FacebookLikeBean.CREATOR);
		this.friendRequest = in.readString();
		this.userImages = in.readParcelable(UserImagesBean.class
				.getClassLoader());
	}

	public static final Creator<FriendProfileBean> CREATOR = new Creator<FriendProfileBean>() {
		@Override
		public FriendProfileBean createFromParcel(Parcel source) {
			return new FriendProfileBean(source);
		}

		@Override
		public FriendProfileBean[] newArray(int size) {
			return new FriendProfileBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The incoming flags are passed on so the nested Parcelables are written with the same
		// flags.
		dest.writeParcelable(this.userData, flags);
		dest.writeString(this.is_Block);
		dest.writeString(this.is_friend);
		dest.writeString(this.annoucement_count);
		// writeTypedList stores no per-element class name, so the reader has to know each element
		// type; the constructor supplies the matching CREATOR for each list.
		dest.writeTypedList(interestList);
		dest.writeTypedList(commonFriendList);
		dest.writeTypedList(frientList);
		dest.writeTypedList(facebookLikesList);
		dest.writeString(this.friendRequest);
		dest.writeParcelable(this.userImages, flags);
	}
}

/*
 * Holds image URLs for a user profile: an avatar slot and five further photo slots, each in large,
 * mid and thumb sizes, all kept as plain strings. getListOfProtos and getUserPhotoByNumber both go
 * through getHighPhotoQuality, which takes a slot's three sizes in large, mid, thumb order, picks
 * the first non-empty one and URL-decodes it. The bean can travel as a Java Serializable or as an
 * Android Parcelable. The Parcelable path writes and reads all eighteen fields by position, so
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

public class UserImagesBean implements Serializable, Parcelable {

	/**
	 * Fixed stream version for Java serialization; without it the JVM would derive one from the
	 * class shape, so member changes would stop earlier serialized instances from being read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Avatar URLs in three sizes; lookups prefer large, then mid, then thumb, because that is the
	 * argument order passed to getHighPhotoQuality.
	 */
	private String profile_pic_large;
	private String profile_pic_mid;
	private String profile_pic_thumb;
	
	private String user_image1_large;
	private String user_image1_mid;
	private String user_image1_thumb;
	
	/**
	 * Declared mid before large, unlike the other slots; the Parcel code follows this order, but
	 * lookups still prefer large because preference comes from the call arguments, not from
	 * declaration order.
	 */
	private String user_image2_mid;
	private String user_image2_large;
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
	
	
	
	/**
	 * Names the six slots that getUserPhotoByNumber can look up: Avatar is the profile picture,
	 * and First to Fifth map to user_image1 to user_image5.
	 */
	public enum Photos {
		Avatar, First, Second, Third, Fourth, Fifth
	}

	
	
	public String getProfile_pic_large() {
		return profile_pic_large;
	}

	public void setProfile_pic_large(String profile_pic_large) {
		this.profile_pic_large = profile_pic_large;
	}

	public String getProfile_pic_thumb() {
		return profile_pic_thumb;
	}

	public void setProfile_pic_thumb(String profile_pic_thumb) {
		this.profile_pic_thumb = profile_pic_thumb;
	}

	public String getUser_image1_thumb() {
		return user_image1_thumb;
	}

	public void setUser_image1_thumb(String user_image1_thumb) {
		this.user_image1_thumb = user_image1_thumb;
	}

	public String getUser_image2_thumb() {
		return user_image2_thumb;
	}

	public void setUser_image2_thumb(String user_image2_thumb) {
		this.user_image2_thumb = user_image2_thumb;
	}

	public String getUser_image3_thumb() {
		return user_image3_thumb;
	}

	public void setUser_image3_thumb(String user_image3_thumb) {
		this.user_image3_thumb = user_image3_thumb;
	}

	public String getUser_image4_thumb() {
		return user_image4_thumb;
	}

	public void setUser_image4_thumb(String user_image4_thumb) {
		this.user_image4_thumb = user_image4_thumb;
	}

	public String getUser_image5_thumb() {
		return user_image5_thumb;
	}

	public void setUser_image5_thumb(String user_image5_thumb) {
		this.user_image5_thumb = user_image5_thumb;
	}

	public String getProfile_pic_mid() {
		return profile_pic_mid;
	}



	public void setProfile_pic_mid(String profile_pic_mid) {
		this.profile_pic_mid = profile_pic_mid;
	}



	public String getUser_image1_large() {
		return user_image1_large;
	}



	public void setUser_image1_large(String user_image1_large) {
		this.user_image1_large = user_image1_large;
	}



	public String getUser_image1_mid() {
		return user_image1_mid;
	}



	public void setUser_image1_mid(String user_image1_mid) {
		this.user_image1_mid = user_image1_mid;
	}



	public String getUser_image2_mid() {
		return user_image2_mid;
	}



	public void setUser_image2_mid(String user_image2_mid) {
		this.user_image2_mid = user_image2_mid;
	}



	public String getUser_image2_large() {
		return user_image2_large;
	}



	public void setUser_image2_large(String user_image2_large) {
		this.user_image2_large = user_image2_large;
	}



	public String getUser_image3_large() {
		return user_image3_large;
	}



	public void setUser_image3_large(String user_image3_large) {
		this.user_image3_large = user_image3_large;
	}



	public String getUser_image3_mid() {
		return user_image3_mid;
	}



	public void setUser_image3_mid(String user_image3_mid) {
		this.user_image3_mid = user_image3_mid;
	}



	public String getUser_image4_large() {
		return user_image4_large;
	}



	public void setUser_image4_large(String user_image4_large) {
		this.user_image4_large = user_image4_large;
	}



	public String getUser_image4_mid() {
		return user_image4_mid;
	}



	public void setUser_image4_mid(String user_image4_mid) {
		this.user_image4_mid = user_image4_mid;
	}



	public String getUser_image5_large() {
		return user_image5_large;
	}



	public void setUser_image5_large(String user_image5_large) {
		this.user_image5_large = user_image5_large;
	}



	public String getUser_image5_mid() {
		return user_image5_mid;
	}



	public void setUser_image5_mid(String user_image5_mid) {
		this.user_image5_mid = user_image5_mid;
	}
	
	
	/**
	 * Fetch list of Photos
	 * @return list
	 */
	public ArrayList<String> getListOfProtos() {
		ArrayList<String> photos = new ArrayList<>();
		// Each slot adds at most one URL, its best available size, and empty slots are skipped, so
		// list indexes do not match slot numbers. Example: with only profile_pic_thumb and
		// user_image3_large set, the list has two entries, the decoded avatar thumb at 0 and the
		// decoded image 3 large at 1.
		addIfNotEmpty(photos, profile_pic_large, profile_pic_mid, profile_pic_thumb);
		addIfNotEmpty(photos, user_image1_large, user_image1_mid, user_image1_thumb);
		addIfNotEmpty(photos, user_image2_large, user_image2_mid, user_image2_thumb);
		addIfNotEmpty(photos, user_image3_large, user_image3_mid, user_image3_thumb);
		addIfNotEmpty(photos, user_image4_large, user_image4_mid, user_image4_thumb);
		addIfNotEmpty(photos, user_image5_large, user_image5_mid, user_image5_thumb);
		return photos;
	}
	
	/**
	 * Returns the decoded best-size URL for one slot, or the empty string when all three sizes of
	 * that slot are null or empty or decoding fails; every enum constant has a case, so the result
	 * always comes from getHighPhotoQuality.
	 */
	public String  getUserPhotoByNumber(Photos photo){
		String img_url = null;
		switch (photo){
		case Avatar:
			img_url =  getHighPhotoQuality(profile_pic_large, profile_pic_mid, profile_pic_thumb);
			break;
		case First:
			img_url = getHighPhotoQuality(user_image1_large, user_image1_mid, user_image1_thumb);
			break;
		case Second:
			img_url =  getHighPhotoQuality(user_image2_large, user_image2_mid, user_image2_thumb);
			break;
		case Third:
			img_url =  getHighPhotoQuality(user_image3_large, user_image3_mid, user_image3_thumb);
			break;
		case Fourth:
			img_url = getHighPhotoQuality(user_image4_large, user_image4_mid, user_image4_thumb);
			break;
		case Fifth: 
			img_url = getHighPhotoQuality(user_image5_large, user_image5_mid, user_image5_thumb);
			break;
		}
		return img_url;
	}
	/**
	 * Add the photo with the highest quality to the list if it is not empty
	 * @param photos list
	 * @param args photo uris
	 */
	private void addIfNotEmpty(ArrayList<String> photos, String ... args){
		// TextUtils.isEmpty treats both null and the empty string as empty, so a slot with no
		// usable URL, or whose URL failed to decode, adds nothing.
		String img_url = getHighPhotoQuality(args);
		if(!TextUtils.isEmpty(img_url)) photos.add(img_url);
	}

	/**
	 * Return first non-empty param, URL-decoded
	 * @param args photo uris
	 * @return first non-empty uri decoded, or empty string if none
	 */
	private String getHighPhotoQuality(String ... args){
		// The first non-empty argument wins, so callers pass sizes from largest to smallest to get
		// the best available one; url stays null if args is null or every entry is null or empty.
		String url = null;
		if(args != null) {
			for(String s : args){
				if(!TextUtils.isEmpty(s)) {
					url = s; break;
				}
			}
		}
		// Starts as the empty string so that a failed decode still returns a non-null value.
		// URLDecoder turns percent escapes back into characters and '+' into a space, e.g.
		// 'a%2Fb+c' becomes 'a/b c', so an encoded stored URL comes back ready to load.
		String img_url = "";
		try {
			img_url = URLDecoder.decode(url, "UTF-8");
		} catch(Exception e) {
			e.printStackTrace();
		}
		return img_url;
		
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel values carry no names, only positions: this write order, including mid before
		// large for image 2, must match the Parcel constructor field for field, or values land in
		// the wrong fields. Null strings are written as null and read back as null.
		dest.writeString(this.profile_pic_large);
		dest.writeString(this.profile_pic_mid);
		dest.writeString(this.profile_pic_thumb);
		dest.writeString(this.user_image1_large);
		dest.writeString(this.user_image1_mid);
		dest.writeString(this.user_image1_thumb);
		dest.writeString(this.user_image2_mid);
		dest.writeString(this.user_image2_large);
		dest.writeString(this.user_image2_thumb);
		dest.writeString(this.user_image3_large);
		dest.writeString(this.user_image3_mid);
		dest.writeString(this.user_image3_thumb);
		dest.writeString(this.user_image4_large);
		dest.writeString(this.user_image4_mid);
		dest.writeString(this.user_image4_thumb);
		dest.writeString(this.user_image5_large);
		dest.writeString(this.user_image5_mid);
		dest.writeString(this.user_image5_thumb);
	}

	/**
	 * Leaves every URL null; fields are filled through the setters or by deserialization.
	 */
	public UserImagesBean() {
	}

	/**
	 * Reads the eighteen strings in exactly the order writeToParcel wrote them.
	 */
	protected UserImagesBean(Parcel in) {
		this.profile_pic_large = in.readString();
		this.profile_pic_mid = in.readString();
		this.profile_pic_thumb = in.readString();
		this.user_image1_large = in.readString();
		this.user_image1_mid = in.readString();
		this.user_image1_thumb = in.readString();
		this.user_image2_mid = in.readString();
		this.user_image2_large = in.readString();
		this.user_image2_thumb = in.readString();
		this.user_image3_large = in.readString();
		this.user_image3_mid = in.readString();
		this.user_image3_thumb = in.readString();
		this.user_image4_large = in.readString();
		this.user_image4_mid = in.readString();
		this.user_image4_thumb = in.readString();
		this.user_image5_large = in.readString();
		this.user_image5_mid = in.readString();
		this.user_image5_thumb = in.readString();
	}

	/**
	 * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances, and
	 * it delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<UserImagesBean> CREATOR = new Parcelable.Creator<UserImagesBean>() {
		@Override
		public UserImagesBean createFromParcel(Parcel source) {
			return new UserImagesBean(source);
		}

		@Override
		public UserImagesBean[] newArray(int size) {
			return new UserImagesBean[size];
		}
	};
}

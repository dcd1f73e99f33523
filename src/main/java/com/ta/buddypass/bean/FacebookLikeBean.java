/*
 * Holds one liked page taken from a JSON response: Gson fills the name, category and id fields by
 * their serialized keys, and the Parcelable methods carry the same three strings between Android
 * components. writeToParcel and the Parcel constructor must handle page_name, category_name and
 * interest_id in the same order, because a Parcel stores values by position and not by name.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookLikeBean implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	@SerializedName("page_name")
	private String page_name;

	@SerializedName("category_name")
	private String category_name;

	/**
	 * The JSON key is "id", so Gson maps it onto interest_id even though the field name differs.
	 */
	@SerializedName("id")
	private String interest_id;

	public String getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(String iterest_id) {
		this.interest_id = iterest_id;
	}

	public String getPage_name() {
		return page_name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.page_name);
		dest.writeString(this.category_name);
		dest.writeString(this.interest_id);
	}

	public FacebookLikeBean() {
	}

	protected FacebookLikeBean(Parcel in) {
		this.page_name = in.readString();
		this.category_name = in.readString();
		this.interest_id = in.readString();
	}

	/**
	 * readParcelable and createTypedArrayList use CREATOR to rebuild instances; FriendProfileBean
	 * uses it to rebuild its Facebook like list.
	 */
	public static final Parcelable.Creator<FacebookLikeBean> CREATOR = new Parcelable.Creator<FacebookLikeBean>() {
		@Override
		public FacebookLikeBean createFromParcel(Parcel source) {
			return new FacebookLikeBean(source);
		}

		@Override
		public FacebookLikeBean[] newArray(int size) {
			return new FacebookLikeBean[size];
		}
	};
}

package com.ta.buddypass.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean class which stores name number and
 * Email ids
 * @Implements Parcelable
 * @see Parcelable
 * */

public class PhoneDetailInfo implements Comparable<PhoneDetailInfo>,Parcelable
{
	public static final Parcelable.Creator<PhoneDetailInfo> CREATOR = new Parcelable.Creator<PhoneDetailInfo>() {
		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public PhoneDetailInfo[] newArray(int size) {
			// Create a new typed array of the given size
			return new PhoneDetailInfo[size];
		}

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public PhoneDetailInfo createFromParcel(Parcel p) {
			// Read the values back in the order writeToParcel wrote them

			PhoneDetailInfo info = new PhoneDetailInfo();
			// Values are read back in exactly the order writeToParcel writes them, so the two
			// lists must change together. selected and contactImgUri are never parcelled, so a
			// copy made this way has false and null for them.
			info.setname(p.readString());
			info.setnumber(p.readString());
			info.setemailid(p.readString());
			info.setCheckedCheckBox(p.readInt());
			info.setLogout(p.readInt());

			return info;
		}
	};

	/*
	 * variable for storing phone details
	 */
	private String name = "";
	private String number = "";
	private String emailid = "";
	private int CheckedCheckBox;
	private int Logout;
	private boolean selected;
	private Uri contactImgUri;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Uri getContactImgUri() {
		return contactImgUri;
	}

	public void setContactImgUri(Uri contactImgUri) {
		this.contactImgUri = contactImgUri;
	}

	public PhoneDetailInfo()
	{
	}

	/*
	 * function which returns the name
	 */
	public String getname()
	{
		return name;
	}

	/*
	 * function which sets the name
	 */
	public void setname(String name)
	{
		// Null, or the text "null" in any letter case, is stored as "". getname therefore never
		// returns null, and compareTo depends on that.
		if(name != null && !name.equalsIgnoreCase("null")) {
			this.name = name;
		} else {
			this.name = "";
		}
	}

	/*
	 * function which returns the number
	 */
	public String getnumber()
	{
		return number;
	}

	/*
	 * function which sets the number
	 */
	public void setnumber(String number)
	{
		// Same rule as setname: null or any-case "null" becomes "".
		if(number != null && !number.equalsIgnoreCase("null")) {
			this.number = number;
		} else {
			this.number = "";
		}
	}

	/*
	 * function which returns the Email Id
	 */
	public String getemailid()
	{
		return emailid;
	}

	/*
	 * function which sets the Email id
	 */
	public void setemailid(String emailid)
	{
		// Same rule as setname. equals and hashCode read emailid without a null check, so this
		// must never store null.
		if(emailid != null && !emailid.equalsIgnoreCase("null")) {
			this.emailid = emailid;
		} else {
			this.emailid = "";
		}
	}

	public int getCheckedCheckBox() {
		return CheckedCheckBox;
	}

	public void setCheckedCheckBox(int checkedCheckBox) {
		CheckedCheckBox = checkedCheckBox;
	}

	public int getLogout() {
		return Logout;
	}

	public void setLogout(int logout) {
		Logout = logout;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(PhoneDetailInfo compareDirectory) {
		// Sorts by name only, ignoring case, so "Bob" and "bob" compare as 0. equals compares
		// email instead, so two entries can compare as 0 and still be unequal.
		String compareName = compareDirectory.getname(); 
		//ascending order
		return this.name.toLowerCase().compareTo(compareName.toLowerCase());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The write order here is the read order in CREATOR. A swap will silently put values into
		// the wrong fields.
		p.writeString(name);
		p.writeString(number);
		p.writeString(emailid);
		p.writeInt(CheckedCheckBox);
		p.writeInt(Logout);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhoneDetailInfo that = (PhoneDetailInfo) o;

		// Entries are equal when their email ids match, ignoring case. Name and number are not
		// compared.
		return emailid.equalsIgnoreCase(that.emailid);
	}

	@Override
	public int hashCode() {
		// Folds case one character at a time, the same way equalsIgnoreCase compares.
		int h = 0;
		for (int i = 0; i < emailid.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(emailid.charAt(i)));
		}
		return h;
	}
}

/*
 * An ArrayList of CategoryBean that is itself Parcelable, so a whole list can pass between Android
 * components at once. Elements are written and read as a typed list through CategoryBean's own
 * parceling.
 */
package com.ta.buddypass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryBeanList extends ArrayList<CategoryBean> implements Parcelable {
    public CategoryBeanList() {

    }

    /**
     * The superclass leaves the list empty, then readTypedList fills it in place with items built
     * by CategoryBean.CREATOR.
     */
    protected CategoryBeanList(Parcel in) {
        in.readTypedList(this, CategoryBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this);
    }

    public static final Creator<CategoryBeanList> CREATOR = new Creator<CategoryBeanList>() {
        @Override
        public CategoryBeanList createFromParcel(Parcel in) {
            return new CategoryBeanList(in);
        }

        @Override
        public CategoryBeanList[] newArray(int size) {
            return new CategoryBeanList[size];
        }
    };
}

/*
 * Wraps a list of PostCommentBean objects that Gson fills from the JSON key "profile"; as a
 * Serializable it can be passed whole.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Bean class for comment list
 *@Implements Serializable
 *@see Serializable
 *
 *
 */
public class UserProfileCommentsListBean implements Serializable {

	/**
	 * The initializer gives an empty list, but the constructor replaces it with its argument,
	 * which may be null.
	 */
	@Expose
	@SerializedName("profile")
	ArrayList<PostCommentBean> commentList=new ArrayList<PostCommentBean>();
	
	public UserProfileCommentsListBean(ArrayList<PostCommentBean> commentList) {
		this.commentList = commentList;
	}
	

	public ArrayList<PostCommentBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<PostCommentBean> commentList) {
		this.commentList = commentList;
	}
	
}

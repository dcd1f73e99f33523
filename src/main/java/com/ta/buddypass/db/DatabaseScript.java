/*
 * Holds the table and column names and the CREATE and DROP statements that the helper runs and
 * that DatabaseTransaction uses when building rows. Each statement is put together at class load
 * from shared SQL fragments, one term per column constant. A column added to a table therefore
 * needs both its constant and a matching term in that table's CREATE string.
 */
package com.ta.buddypass.db;

public class DatabaseScript
{

	/**
	 * Each type fragment starts with a space, so a name plus a type reads as user_id TEXT;
	 * COMMA_SEP adds no space, which SQLite accepts.
	 */
	private static final String INTEGER_TYPE = " INTEGER";
	/**
	 * Joined after INTEGER_TYPE this gives INTEGER PRIMARY KEY AUTOINCREMENT, the one form SQLite
	 * allows AUTOINCREMENT on, so _id grows with each insert and a deleted id is not handed out
	 * again.
	 */
	private static final String PRIMARY_KEY = " PRIMARY KEY AUTOINCREMENT";
	private static final String TEXT_TYPE = " TEXT";
	private static final String NUMERIC_KEY = " NUMERIC";
	private static final String COMMA_SEP = ",";
	/**
	 * IF NOT EXISTS lets onCreate run over tables that already exist without an error, and IF
	 * EXISTS lets a drop of a missing table pass too.
	 */
	private static final String CREATE_TABLE_KEY_TEXT = "CREATE TABLE IF NOT EXISTS ";
	private static final String DROP_TABLE_KEY_TEXT = "DROP TABLE IF EXISTS ";

	/**
	 * Every column of tbl_user_info except _id is TEXT, so a number saved here, such as the
	 * Integer category flag, is kept as text under SQLite affinity rules, e.g. 1 as '1'.
	 */
	public class TblUserInfo
	{
		public static final String TABLE_NAME = "tbl_user_info";
		public static final String COLUMN_NAME_ID = "_id";
		public static final String USER_ID = "user_id";
		public static final String FACEBOOK_ID = "facebook_id";
		public static final String FIRST_NAME = "firstname";
		public static final String LAST_NAME = "lastname";
		public static final String DOB  = "date_of_birth";
		public static final String DEVICE_TOKEN= "device_token";
		public static final String UNIQUE_DEVICE_ID= "unique_device_token";
		public static final String EMAIL_ID= "email";
		public static final String LATITUDE= "latitude";
		public static final String LONGITUDE= "longitude";
		public static final String ADDRESS= "address";
		public static final String ZIP= "zip";
		public static final String IS_CATEGORY_SELECTED = "isCatSelected";
		public static final String PROFILE_PIC = "profilePic";
		public static final String IMAGE1 = "image1";
		public static final String IMAGE2 = "image2";
		public static final String IMAGE3 = "image3";
		public static final String IMAGE4 = "image4";
		public static final String IMAGE5 = "image5";
		
		public static final String DELETE_TABLE_USER_USER_INFO = DROP_TABLE_KEY_TEXT + TABLE_NAME;
		/**
		 * Builds CREATE TABLE IF NOT EXISTS tbl_user_info(_id INTEGER PRIMARY KEY
		 * AUTOINCREMENT,user_id TEXT,facebook_id TEXT, ... ,image5 TEXT); user_id has no
		 * uniqueness rule, so every save adds a new row.
		 */
		public static final String CREATE_TABLE_USER_USER_INFO = CREATE_TABLE_KEY_TEXT + TABLE_NAME + "("
				+ COLUMN_NAME_ID + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP
				+ USER_ID+ TEXT_TYPE + COMMA_SEP 
				+ FACEBOOK_ID+ TEXT_TYPE + COMMA_SEP 
				+ FIRST_NAME+ TEXT_TYPE + COMMA_SEP 
				+ LAST_NAME+ TEXT_TYPE + COMMA_SEP 
				+ DOB+ TEXT_TYPE + COMMA_SEP 
				+ DEVICE_TOKEN + TEXT_TYPE + COMMA_SEP 
				+ UNIQUE_DEVICE_ID + TEXT_TYPE + COMMA_SEP 
				+ EMAIL_ID + TEXT_TYPE + COMMA_SEP 
				+ LATITUDE + TEXT_TYPE + COMMA_SEP
				+ LONGITUDE + TEXT_TYPE + COMMA_SEP 
				+ ADDRESS + TEXT_TYPE + COMMA_SEP 
				+ ZIP + TEXT_TYPE + COMMA_SEP
				+ IS_CATEGORY_SELECTED + TEXT_TYPE + COMMA_SEP 
				+ PROFILE_PIC + TEXT_TYPE + COMMA_SEP 
				+ IMAGE1+ TEXT_TYPE + COMMA_SEP 
				+ IMAGE2+ TEXT_TYPE + COMMA_SEP 
				+ IMAGE3+ TEXT_TYPE + COMMA_SEP 
				+ IMAGE4+ TEXT_TYPE + COMMA_SEP 
				+ IMAGE5 + TEXT_TYPE + ");";
	}
	
	/**
	 * One row per image URL, holding its type label and the NUMERIC flags that DatabaseTransaction
	 * starts at 0 or false.
	 */
	public class TblImgUpload
	{
		public static final String TABLE_NAME = "tbl_img_upload";
		public static final String COLUMN_NAME_ID = "_id";
		public static final String IMAGE_TYPE = "img_type";
		public static final String URL = "url";
		public static final String COPYIED_FILE_NAME = "copied_file_name";
		public static final String IS_COPIED = "is_copied";
		public static final String IS_THUMB_UPLOADED  = "is_thumb_uploade";
		public static final String IS_MEDIUM_UPLOADED = "is_medium_uploaded";
		public static final String IS_ORIGNAL_UPLOADED = "is_orignal_uploaded";
		public static final String IS_UPDATE_SERVICE_CALLED = "is_update_service_called";

		public static final String DELETE_IMAGE_UPLOAD_TABLE = DROP_TABLE_KEY_TEXT + TABLE_NAME;
		public static final String CREATE_IMAGE_UPLOAD_TABLE = CREATE_TABLE_KEY_TEXT + TABLE_NAME + "("
				+ COLUMN_NAME_ID + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP
				+ IMAGE_TYPE+ TEXT_TYPE + COMMA_SEP 
				+ URL+ TEXT_TYPE + COMMA_SEP 
				+ COPYIED_FILE_NAME+ TEXT_TYPE + COMMA_SEP 
				+ IS_COPIED+ NUMERIC_KEY + COMMA_SEP 
				+ IS_THUMB_UPLOADED+ NUMERIC_KEY + COMMA_SEP 
				+ IS_MEDIUM_UPLOADED + NUMERIC_KEY + COMMA_SEP 
				+ IS_ORIGNAL_UPLOADED + NUMERIC_KEY + COMMA_SEP 
				+ IS_UPDATE_SERVICE_CALLED + NUMERIC_KEY  + ");";
	}
	
	/**
	 * Same layout as TblImgUpload except that the second text column keeps a local file path
	 * instead of a URL; the other column names match, so code reading the flags can use either
	 * table's constants.
	 */
	public class TblImgUploadFromEditProfile
	{
		public static final String TABLE_NAME = "tbl_img_upload_edit_profile";
		public static final String COLUMN_NAME_ID = "_id";
		public static final String IMAGE_TYPE = "img_type";
		public static final String ORIGINAL_PATH = "image_original_path";
		public static final String COPYIED_FILE_NAME = "copied_file_name";
		public static final String IS_COPIED = "is_copied";
		public static final String IS_THUMB_UPLOADED  = "is_thumb_uploade";
		public static final String IS_MEDIUM_UPLOADED = "is_medium_uploaded";
		public static final String IS_ORIGNAL_UPLOADED = "is_orignal_uploaded";
		public static final String IS_UPDATE_SERVICE_CALLED = "is_update_service_called";

		public static final String DELETE_IMAGE_UPLOAD_FROM_EDIT_PROFILE_TABLE = DROP_TABLE_KEY_TEXT + TABLE_NAME;
		public static final String CREATE_IMAGE_UPLOAD_FROM_EDIT_PROFILE_TABLE = CREATE_TABLE_KEY_TEXT + TABLE_NAME + "("
				+ COLUMN_NAME_ID + INTEGER_TYPE + PRIMARY_KEY + COMMA_SEP
				+ IMAGE_TYPE+ TEXT_TYPE + COMMA_SEP 
				+ ORIGINAL_PATH+ TEXT_TYPE + COMMA_SEP 
				+ COPYIED_FILE_NAME+ TEXT_TYPE + COMMA_SEP 
				+ IS_COPIED+ NUMERIC_KEY + COMMA_SEP 
				+ IS_THUMB_UPLOADED+ NUMERIC_KEY + COMMA_SEP 
				+ IS_MEDIUM_UPLOADED + NUMERIC_KEY + COMMA_SEP 
				+ IS_ORIGNAL_UPLOADED + NUMERIC_KEY + COMMA_SEP 
				+ IS_UPDATE_SERVICE_CALLED + NUMERIC_KEY  + ");";
	}
}

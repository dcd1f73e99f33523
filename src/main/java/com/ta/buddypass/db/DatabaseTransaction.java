/*
 * Runs reads and writes on the shared database and turns a LoginRegisterBean into rows: one user
 * row in tbl_user_info plus one tbl_img_upload row per non-empty image URL.
 * saveIntoTableImageUploadFromEditProfile queues a single local file for
 * tbl_img_upload_edit_profile. Each query, insert and update method asks the helper for the
 * writable database again before using it, since the helper hands back the same open object or
 * reopens it after closeDatabase. The save methods print and swallow most failures instead of
 * throwing them.
 */
package com.ta.buddypass.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.db.DatabaseScript.TblImgUpload;
import com.ta.buddypass.db.DatabaseScript.TblImgUploadFromEditProfile;

import java.net.URLDecoder;

public class DatabaseTransaction
{

	private SQLiteDatabase mSqliteDatabase;
	private AppDatabaseHelperClass mDataBaseHelper;

	public DatabaseTransaction(Context context)
	{
		// A new object's field is always null here, so each instance takes the helper singleton
		// and all instances share one database.
		if (mDataBaseHelper == null)
			mDataBaseHelper = AppDatabaseHelperClass.getDataBaseHelperInstance(context);
		mSqliteDatabase = mDataBaseHelper.getWritableDatabase();
	}

	public void closeDatabase()
	{
		try
		{
			// This closes the database shared with every other instance; the next query, insert or
			// update on any instance reopens it through the helper.
			mSqliteDatabase.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Executes the given SQL statement on the writable database.
	 * 
	 * @param sQuery
	 *            holding SQL query
	 */
	public synchronized void executeQuery(String sQuery)
	{

		mSqliteDatabase = mDataBaseHelper.getWritableDatabase();

		mSqliteDatabase.execSQL(sQuery);
	}

	/**
	 * Runs the given SQL query on the writable database and returns its cursor.
	 * 
	 * @param query
	 *            holding SQL query
	 * @param selectionArgs
	 *            arguments bound to the query
	 */
	public synchronized Cursor executeRawQuery(String query,
			String selectionArgs[]) throws NullPointerException
	{

		// The caller owns the returned cursor and must close it; selectionArgs fill the ?
		// placeholders in order and may be null when there are none.
		mSqliteDatabase = mDataBaseHelper.getWritableDatabase();

		Cursor executeQuery = null;

		executeQuery = mSqliteDatabase.rawQuery(query, selectionArgs);
		return executeQuery;
	}

	public synchronized long insert(String tableName, String nullColumnHack,
			ContentValues values) throws Exception
	{
		long insertId = -1;
		mSqliteDatabase = mDataBaseHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 when SQLite reports an error, rather
		// than throwing.
		insertId = mSqliteDatabase.insert(tableName, nullColumnHack, values);

		return insertId;
	}
	
	public void update(String tableName, ContentValues values, String whereClause, String[] whereArgument){
		
		mSqliteDatabase=mDataBaseHelper.getWritableDatabase();
		
		// i is the number of rows changed, which is logged and not returned; a null whereClause
		// updates every row.
		int i=	mSqliteDatabase.update(tableName, values, whereClause, whereArgument);
		Log.e("Update id", "" + i);
	}
	
	public long saveUserInfo(LoginRegisterBean bean){
		
		ContentValues values = new ContentValues();
		values.put(DatabaseScript.TblUserInfo.USER_ID, bean.getId());
		values.put(DatabaseScript.TblUserInfo.FACEBOOK_ID, bean.getFacebook_id());
		values.put(DatabaseScript.TblUserInfo.FIRST_NAME, bean.getFirstname());
		values.put(DatabaseScript.TblUserInfo.LAST_NAME, bean.getLastname());
		values.put(DatabaseScript.TblUserInfo.LATITUDE, bean.getLatitude());
		values.put(DatabaseScript.TblUserInfo.LONGITUDE, bean.getLongitude());
		values.put(DatabaseScript.TblUserInfo.EMAIL_ID, bean.getEmail());
		values.put(DatabaseScript.TblUserInfo.ZIP, bean.getZip());
		values.put(DatabaseScript.TblUserInfo.DOB, bean.getDate_of_birth());
		values.put(DatabaseScript.TblUserInfo.DEVICE_TOKEN, bean.getDevice_token());
		values.put(DatabaseScript.TblUserInfo.UNIQUE_DEVICE_ID, bean.getUnique_device_token());
		values.put(DatabaseScript.TblUserInfo.ADDRESS, bean.getAddress());
		values.put(DatabaseScript.TblUserInfo.IS_CATEGORY_SELECTED, Integer.valueOf(bean.getIsCatSelected()));
		try {
			values.put(DatabaseScript.TblUserInfo.PROFILE_PIC, URLDecoder.decode(bean.getProfile_pic(),"UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
			
			// Each image has its own try, so a short list or a null entry leaves only that column
			// NULL; with two images, image1 and image2 are set, get(2) throws, and image3 to
			// image5 stay empty.
			try {
				values.put(DatabaseScript.TblUserInfo.IMAGE1, URLDecoder.decode(bean.getOtherImagesList().get(0),"UTF-8"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				values.put(DatabaseScript.TblUserInfo.IMAGE2, URLDecoder.decode(bean.getOtherImagesList().get(1),"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				values.put(DatabaseScript.TblUserInfo.IMAGE3, URLDecoder.decode(bean.getOtherImagesList().get(2),"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				values.put(DatabaseScript.TblUserInfo.IMAGE4, URLDecoder.decode(bean.getOtherImagesList().get(3),"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				values.put(DatabaseScript.TblUserInfo.IMAGE5, URLDecoder.decode(bean.getOtherImagesList().get(4),"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		
		long insertId;
		try {
			// A thrown failure becomes -1, the same value insert returns when SQLite itself
			// rejects the row.
			insertId = insert(DatabaseScript.TblUserInfo.TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			insertId =-1;
		}
		return insertId ;
	}
	
	
	public void saveIntoImageUploadTable(LoginRegisterBean bean)
	{
		// One ContentValues serves every insert below, and each put replaces the value left by the
		// previous row; getProfile_pic() must not be null, because its trim runs outside any try.
		ContentValues values = new ContentValues();

		//Save into ImageUpload Table//

		if (bean.getProfile_pic().trim().length() > 0)
		{
			try
			{
				values.put(TblImgUpload.IMAGE_TYPE, "Profile_image");
				values.put(TblImgUpload.URL,
						URLDecoder.decode(bean.getProfile_pic(), "UTF-8"));
				values.put(TblImgUpload.COPYIED_FILE_NAME, "");
				values.put(TblImgUpload.IS_COPIED, false);
				values.put(TblImgUpload.IS_MEDIUM_UPLOADED, 0);
				values.put(TblImgUpload.IS_THUMB_UPLOADED, 0);
				values.put(TblImgUpload.IS_ORIGNAL_UPLOADED, 0);
				values.put(TblImgUpload.IS_UPDATE_SERVICE_CALLED, 0);

				insert(
						DatabaseScript.TblImgUpload.TABLE_NAME,
						null,
						values);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		for (int j = 0; j < bean.getOtherImagesList().size(); j++)
		{
			if (bean.getOtherImagesList().get(j).trim().length() > 0)
			{
				try
				{
					// The label counts from 1, so index 0 is stored as image1 and index 2 as
					// image3, matching the IMAGE1 to IMAGE5 column names.
					values.put(TblImgUpload.IMAGE_TYPE,
							"image"
									+ (j + 1));
					values.put(
							TblImgUpload.URL,
							URLDecoder.decode(bean.getOtherImagesList().get(j),
									"UTF-8"));
					values.put(TblImgUpload.COPYIED_FILE_NAME, "");
					values.put(TblImgUpload.IS_COPIED, false);
					values.put(TblImgUpload.IS_MEDIUM_UPLOADED, 0);
					values.put(TblImgUpload.IS_THUMB_UPLOADED, 0);
					values.put(TblImgUpload.IS_ORIGNAL_UPLOADED, 0);

					insert(
							DatabaseScript.TblImgUpload.TABLE_NAME,
							null,
							values);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void saveIntoTableImageUploadFromEditProfile(String orignalFilePath,
			int whichImage, String isProfile)
	{
		ContentValues values = new ContentValues();
		String imageType = "";
		// An isProfile of "1" labels the row Profile_image and ignores whichImage; any other value
		// gives "image" plus whichImage, e.g. 3 gives image3.
		if(isProfile.equalsIgnoreCase("1")){
			imageType = "Profile_image";
		}else{
			imageType = "image" + whichImage;
		}
		// An empty path adds nothing; the path is stored as given, without the URL decoding used
		// by the other save methods.
		if (orignalFilePath.length() > 0)
		{
			try
			{
				
				values.put(TblImgUploadFromEditProfile.IMAGE_TYPE, imageType);
				values.put(TblImgUploadFromEditProfile.ORIGINAL_PATH, orignalFilePath);
				values.put(TblImgUploadFromEditProfile.COPYIED_FILE_NAME, "");
				values.put(TblImgUploadFromEditProfile.IS_COPIED, false);
				values.put(TblImgUploadFromEditProfile.IS_MEDIUM_UPLOADED, 0);
				values.put(TblImgUploadFromEditProfile.IS_THUMB_UPLOADED, 0);
				values.put(TblImgUploadFromEditProfile.IS_ORIGNAL_UPLOADED, 0);
				values.put(TblImgUploadFromEditProfile.IS_UPDATE_SERVICE_CALLED, 0);
				insert(DatabaseScript.TblImgUploadFromEditProfile.TABLE_NAME, null, values);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}

/*
 * Keeps one SQLiteOpenHelper for the app's database and opens the database as soon as that helper
 * is built, so a missing file gets its three tables from DatabaseScript on first use. Any change
 * in the stored version, up or down, drops every table and rebuilds it empty.
 */
package com.ta.buddypass.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AppDatabaseHelperClass extends SQLiteOpenHelper
{
	private static final String TAG = "AppDatabaseHelperClass";

	/**
	 * Raising this value makes the next open run onUpgrade, which empties every table.
	 */
	public static final int DATABASE_VERSION = 1;
 	public static final String DATABASE_NAME = "buddypass_database.db";

	private static AppDatabaseHelperClass mHelper;

	public static AppDatabaseHelperClass getDataBaseHelperInstance(Context context)
	{
		if (mHelper == null)
			mHelper = new AppDatabaseHelperClass(context);
		return mHelper;
	}

	private AppDatabaseHelperClass(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		// Opening here runs onCreate or onUpgrade inside the constructor instead of on the first
		// query.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d(TAG, "Database Create");

		db.execSQL(DatabaseScript.TblUserInfo.CREATE_TABLE_USER_USER_INFO);
		db.execSQL(DatabaseScript.TblImgUpload.CREATE_IMAGE_UPLOAD_TABLE);
		db.execSQL(DatabaseScript.TblImgUploadFromEditProfile.CREATE_IMAGE_UPLOAD_FROM_EDIT_PROFILE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.d(TAG, "Database onUpgrade");
		
		// Stored rows are discarded. onCreate then recreates the tables.
		db.execSQL(DatabaseScript.TblUserInfo.DELETE_TABLE_USER_USER_INFO);
		db.execSQL(DatabaseScript.TblImgUpload.DELETE_IMAGE_UPLOAD_TABLE);
		db.execSQL(DatabaseScript.TblImgUploadFromEditProfile.DELETE_IMAGE_UPLOAD_FROM_EDIT_PROFILE_TABLE);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.d(TAG, "Database onDowngrade");
		onUpgrade(db, oldVersion, newVersion);
	}
}

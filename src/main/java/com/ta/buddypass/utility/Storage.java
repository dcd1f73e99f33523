/*
 * Wraps one private SharedPreferences file that holds session flags, chat ids, intro progress and
 * update state. Every getInstance call builds a new wrapper, but all wrappers read and write the
 * same file, so state is shared through the preferences and not through the object. Writes use
 * apply, so they reach disk asynchronously while reads see the new values at once.
 */
package com.ta.buddypass.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.R;

import java.util.HashSet;
import java.util.Set;

public class Storage {

	/**
	 * Each constant's name is used in two preference keys: the name plus "_was_shown" for the
	 * shown flag, and the bare name for the view counter.
	 */
	public enum INTROS {
		FIRST_INTRO, SECOND_INTRO, THIRD_INTRO, FOURTH_INTRO, FIFTH_INTRO,
		SIX_INTRO, SEVEN_INTRO, EIGHT_INTRO, NINE_INTRO, TEN_INTRO, ELEVEN_INTRO,
		TWELVE_INTRO, THIRTEEN_INTRO, FOURTEEN_INTRO, ONE_H_ONE, ONE_H_TWO,
		ONE_H_THREE, ONE_H_FOUR, ONE_H_FIVE, ONE_H_SIX, ONE_H_SEVEN, ONE_H_EIGHT
	}

	private static final String STORAGE_NAME = "com.ta.buddypass.STORAGE";
	private static final String NEED_UPDATE = "need_update";
	private static final String CHAT = "chat";
	private static final String IS_APP_VERSION_CHECKED = "is_app_version_checked";
	private static final String CHATS = "chats";
	private static final String IS_VALID = "is_valid";
	private static final String TIME_CHAT_MESSAGE = "time_chat_message";
	private static final String BLOCK_MEMBER_TITLE_DISPLAYING = "block_member_title_displaying";
	private SharedPreferences sharedPreferences;

	private Storage() {
		sharedPreferences = BuddyPassApplication.getContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}


	public void setIsValid() {
		sharedPreferences.edit().putBoolean(IS_VALID, true).apply();
	}

	public boolean isValid() {
		return sharedPreferences.getBoolean(IS_VALID, false);
	}


	public void saveUserCategories(Set<String> data) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet(CHATS, data);
		editor.apply();
	}

	/**
	 * Returns true only when the value is not yet in the stored "chats" set; with nothing stored
	 * the set is empty, so the answer is true.
	 */
	public boolean shouldShowSeverMessage(String message) {
		Set<String> chatsData = sharedPreferences.getStringSet(CHATS, new HashSet<String>());
		return !chatsData.contains(message);
	}

	public void saveChatId(String id) {
		// The set returned by getStringSet must not be modified, so it is copied before adding,
		// and the copy replaces the stored set. Adding an id that is already present leaves the
		// set as it was.
		Set<String> chatsData = new HashSet<String>(sharedPreferences.getStringSet(CHATS, new HashSet<String>()));
		chatsData.add(id);
		saveUserCategories(chatsData);
	}

	public void saveCurrentCategoryChat(String id) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CHAT, id);
		editor.apply();

	}

	public void deleteCurrentCategoryChat() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(CHAT);
		editor.apply();
	}

	public String getCurrentCategoryChat() {
		return sharedPreferences.getString(CHAT, "");
	}


	/**
	 * Reads the counter, which is 0 when unset, and stores that value plus one.
	 */
	public void incrementBlockMemberTitleDisplayingCounter() {
		int number = getBlockMemberTitleDisplayingCounter();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(BLOCK_MEMBER_TITLE_DISPLAYING, number + 1);
		editor.apply();
	}

	public void setBlockMemberTitleDisplayingCounter(int counter) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(BLOCK_MEMBER_TITLE_DISPLAYING, counter);
		editor.apply();
	}


	public int getBlockMemberTitleDisplayingCounter() {
		return sharedPreferences.getInt(BLOCK_MEMBER_TITLE_DISPLAYING, 0);
	}

	public static Storage getInstance() {
		return new Storage();
	}


	public void setTuteWasShown(INTROS intro) {
		setTute(intro, true);
	}

	private void setTute(INTROS intro, boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(intro.name() + "_was_shown", value);
		editor.apply();
	}

	public boolean getTuteWasShown(INTROS intro) {
		return sharedPreferences.getBoolean(intro.name() + "_was_shown", false);
	}


	/**
	 * Writes false for every intro flag; the per-intro counters kept by setIntoNumber are not
	 * reset.
	 */
	public void clearTutes() {
		for (INTROS intro : INTROS.values()) {
			setTute(intro, false);
		}
	}

	/**
	 * The counter reads as 1 when unset, so the first call stores 2.
	 */
	public void setIntoNumber(INTROS introsName) {
		long number = getIntoNumber(introsName);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(introsName.name(), number + 1);
		editor.apply();
	}

	public long getIntoNumber(INTROS introsName) {
		return sharedPreferences.getLong(introsName.name(), 1);
	}

	public void setNeedUpdateAppVersion(boolean need) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(NEED_UPDATE, need);
		editor.apply();
	}

	/**
	 * Defaults to true, so an update counts as needed until setNeedUpdateAppVersion(false) has
	 * run.
	 */
	public boolean needUpdateAppVersion() {
		return sharedPreferences.getBoolean(NEED_UPDATE, true);
	}


	/**
	 * Sets the user-id, Facebook-id and profile-image keys to "-1", clears the reward title and
	 * the chat id set, then deletes the local database file. Intro flags, the current chat, the
	 * valid flag and the update flag are kept.
	 */
	public void logout() {

		// The counter is reset through its own editor and apply, separately from the edits that
		// follow.
		setBlockMemberTitleDisplayingCounter(0);
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_ID), "-1");
		ed.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
		ed.putString(BuddyPassApplication.getContext().getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "-1");
		ed.putString("RewardTitle", "");
		ed.remove(CHATS);
		ed.apply();
		BuddyPassApplication.getContext().deleteDatabase("buddypass_database.db");
	}
}

/*
 * Turns JSON response text from the server into the app's bean objects and lists, with one method
 * per response shape. Most methods parse the text into a JSONObject and check a boolean flag
 * ("result", or "Success" for badges). Only when that flag is true do they walk "data" as an
 * object or array, copying named keys into beans with optString, so an absent key becomes an empty
 * string. Parse errors are caught and printed, so the caller gets an empty bean, an empty list or
 * null, depending on the method. One shared instance comes from getParser and keeps no per-call
 * state, but login parsing writes the formatted user names into static fields of
 * ConstantsBuddypass and setMyProfileData writes the avatar URL to the default SharedPreferences.
 * The sent-invitation parser hands nested friend arrays to getInvitationRequestStatus, and
 * parseChatResponse falls back to parseGetChats.
 */
package com.ta.buddypass.api.parser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.AnnouncementPostBean;
import com.ta.buddypass.bean.AppVersionBean;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.CategoryBeanList;
import com.ta.buddypass.bean.ChatMessage;
import com.ta.buddypass.bean.ConversationsBean;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.FriendProfileBean;
import com.ta.buddypass.bean.FriendRequestReceivedBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.ImageBean;
import com.ta.buddypass.bean.InvitationReceivedBean;
import com.ta.buddypass.bean.InvitationRequestStatus;
import com.ta.buddypass.bean.InvitationSentBean;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.bean.MyProfileBean;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.bean.UserImagesBean;
import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.rest.servermodels.ProfileUserSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParser implements IApiParser {

	/**
	 * The one instance handed out by getParser; it stays null until the first call.
	 */
	private static ApiParser parser = null;

	/**
	 * A private constructor means other classes can reach the parser only through getParser.
	 */
	private ApiParser() {
	};

	public static ApiParser getParser() {
		// The instance is created lazily on the first call, and every later call returns that same
		// object.
		if (parser == null) {
			parser = new ApiParser();
		}
		return parser;
	}

	/**
	 * Maps the text "null" in any letter case, which optString yields for a JSON null value, and
	 * the empty string to the given fallback, and returns any other text unchanged. For example,
	 * "NULL" with fallback "" gives "", while "abc" stays "abc". The value must not be null:
	 * "null".equalsIgnoreCase(null) is false, so value.equals would then throw a
	 * NullPointerException.
	 */
	private String checkNull(String value, String valueifNull) {
		if ("null".equalsIgnoreCase(value) || value.equals("")) {
			return valueifNull;
		} else {
			return value;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#loginRegisterParser(java.lang.String
	 * )
	 */
	@Override
	public LoginRegisterBean loginRegisterParser(String response) {

		JSONObject json_main;
		LoginRegisterBean mLoginRegister;

		try {
			// A malformed response throws JSONException here and the method returns null. A
			// missing or non-boolean "result" key does the same.
			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");

			mLoginRegister = new LoginRegisterBean();
			// A false result gives null rather than an empty bean, so callers must treat null as a
			// failed login or registration.
			if (result) {

				// "data" must be an object; if it is absent or of another type, the whole parse
				// fails and null is returned.
				JSONObject objJSONData = json_main.getJSONObject("data");
				mLoginRegister.setId(objJSONData.optString("Id"));
				mLoginRegister.setFacebook_id(objJSONData
						.optString("facebook_id"));
				mLoginRegister.setFirstname(UtilsBuddypass
						.getFormatedName(objJSONData.optString("firstname")));
				// This static name is set before the bean is finished. If a later required read
				// throws, for example getString("email"), the method returns null but USER_NAME
				// (and possibly USER_LAST_NAME) has already changed.
				ConstantsBuddypass.USER_NAME = UtilsBuddypass
						.getFormatedName(objJSONData.optString("firstname"));
				mLoginRegister.setLastname(UtilsBuddypass
						.getFormatedName(objJSONData.optString("lastname")));
				ConstantsBuddypass.USER_LAST_NAME = UtilsBuddypass
						.getFormatedName(objJSONData.optString("lastname"));
				// The explicit "" default plus checkNull makes both an absent birth date and a
				// JSON null birth date end up as "".
				mLoginRegister.setDate_of_birth(checkNull(
						objJSONData.optString("date_of_birth", ""), ""));
				mLoginRegister.setDevice_token(checkNull(
						objJSONData.optString("device_token"), ""));

				mLoginRegister.setUnique_device_token(objJSONData
						.optString("unique_device_token"));

				// Email is read with getString, unlike the other keys, so a missing email key
				// fails the parse and makes the method return null.
				mLoginRegister.setEmail(objJSONData.getString("email"));
				mLoginRegister.setLatitude(objJSONData.optString("latitude"));
				mLoginRegister.setLongitude(objJSONData.optString("longitude"));
				mLoginRegister.setAddress(objJSONData.optString("address"));
				mLoginRegister.setZip(objJSONData.optString("Zip"));
				// When isCatSelected is absent or not numeric, the bean gets 1.
				mLoginRegister.setIsCatSelected(objJSONData.optInt(
						"isCatSelected", 1));
				// The registration flag is true only when isLogin is "0" in any case; an absent
				// key gives "" and so false.
				mLoginRegister.setRegistration(objJSONData.optString("isLogin")
						.equalsIgnoreCase("0"));
				if (objJSONData.optString("is_credit_lootsie") != null) {
					// A JSON null credit flag is stored as "0". Any other text is stored as it
					// came, and an absent key is stored as "".
					if (objJSONData.optString("is_credit_lootsie")
							.equalsIgnoreCase("null")) {
						mLoginRegister.setIs_lootsie_friend_credited("0");
					} else {
						mLoginRegister.setIs_lootsie_friend_credited(objJSONData
								.optString("is_credit_lootsie"));
					}
				} else {
					mLoginRegister.setIs_lootsie_friend_credited("0");
				}
				mLoginRegister.setProfile_pic(objJSONData.optString(
						"profile_pic", ""));
				mLoginRegister.setProfile_pic_large(objJSONData.optString(
						"profile_pic_large", ""));
				mLoginRegister.setProfile_pic_mid(objJSONData.optString(
						"profile_pic_mid", ""));
				mLoginRegister.setProfile_pic_thumb(objJSONData.optString(
						"profile_pic_thumb", ""));
				mLoginRegister.setCountry(objJSONData.optString("country", ""));
				mLoginRegister.setReward_title(objJSONData.optString(
						"reward_title", ""));
				// The list always holds exactly five entries, in the order user_image1 to
				// user_image5, with "" for each missing image. Code that indexes it can rely on
				// positions 0 to 4 existing.
				ArrayList<String> otheList = new ArrayList<String>();
				otheList.add(objJSONData.optString("user_image1", ""));
				otheList.add(objJSONData.optString("user_image2", ""));
				otheList.add(objJSONData.optString("user_image3", ""));
				otheList.add(objJSONData.optString("user_image4", ""));
				otheList.add(objJSONData.optString("user_image5", ""));
				mLoginRegister.setOtherImagesList(otheList);
				return mLoginRegister;
			} else
				return null;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setBadgesCount(java.lang.String)
	 */
	@Override
	public Badges setBadgesCount(String response) {
		// The bean is created before parsing, so a non-null Badges is returned even when "Success"
		// is false or parsing throws. In those cases it is simply left as a fresh instance.
		Badges badge = new Badges();
		JSONObject json_main;
		try {
			json_main = new JSONObject(response);
			// This response uses the capitalised keys "Success" and "Result" instead of the
			// "result"/"data" pair used by the other parsers.
			Boolean result = json_main.getBoolean("Success");
			if (result) {
				JSONObject data = json_main.getJSONObject("Result");
				badge.setInvitation(data.optString("invitation"));
				badge.setAnnoucement(data.optString("annoucement"));
				badge.setMessage(data.optString("message"));
				badge.setMessage(data.optString("message"));
				badge.setUnreadChatsCount(data.optString("unread_chats_count"));
				badge.setAddFriend(data.optString("addFriend"));
				badge.setPendingrequest(data.optString("pendingrequest"));
				// The friend count comes from the server key "no_of_friend".
				badge.setFriend_size(data.optString("no_of_friend"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return badge;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#getUserSetting(java.lang.String)
	 */
	@Override
	public UserSettingBean getUserSetting(String response) {
		// A default UserSettingBean is returned when the result is false, when "data" is an empty
		// array, or when parsing fails.
		UserSettingBean setting = new UserSettingBean();
		try {
			JSONObject json_main;
			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray jsonArray = json_main.getJSONArray("data");
				if (jsonArray.length() > 0) {
					// Only the first element of the "data" array is used; any further elements are
					// ignored.
					JSONObject data = jsonArray.getJSONObject(0);
					// Gson maps the element's keys onto UserSettingBean fields and replaces the
					// default bean. Keys with no matching field are dropped, and fields with no
					// key keep Gson's defaults.
					setting = new Gson().fromJson(data.toString(),
							UserSettingBean.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ta.buddypass.api.parser.IApiParser#getGpsSetting(java.lang.String
	 * )
	 */
	@Override
	public UserSettingBean getGpsSetting(String response) {
		// Unlike getUserSetting, this method expects "data" to be a single object and fills the
		// fields by hand.
		UserSettingBean setting = new UserSettingBean();
		try {
			JSONObject json_main;
			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONObject data = json_main.getJSONObject("data");
				setting.setAddress(data.optString("address"));
				setting.setCountry(data.optString("country"));
				setting.setZip(data.optString("zip"));
				setting.setLatitude(data.optString("latitude"));
				setting.setLongitude(data.optString("longitude"));
				// The server uses 0 to mean enabled, so 0 turns the flag on. Any other value
				// leaves the bean's own default. optInt also returns 0 for an absent key, so a
				// missing "friends_only" turns the flag on too.
				if (data.optInt("friends_only") == 0) {
					setting.setFriendsOnly(true);
				}
				if (data.optInt("others") == 0) {
					setting.setOthers(true);
				}
				// optInt gives 0 when the distance filter is absent or not numeric.
				setting.setDistancefilter(data.optInt("distancefilter"));
				setting.setDistancefilterUnit(data
						.optString("distancefilter_unit"));
				// With the same inverted rule, a response with "chat_push":1 skips this setter,
				// and one with "chat_push":0 or no key enables chat pushes.
				if (data.optInt("chat_push") == 0) {
					setting.setChatPush(true);
				}
				if (data.optInt("invitation_push") == 0) {
					setting.setInvitationPush(true);
				}

				if (data.optInt("comment_email") == 0) {
					setting.setCommentsEmail(true);
				}
				if (data.optInt("interested_email") == 0) {
					setting.setInterestedEmail(true);
				}
				if (data.optInt("notify_other") == 0) {
					setting.setNotifyOther(true);
				}
				if (data.optInt("friends_nearby") == 0) {
					setting.setFriendsNearby(true);
				}
				// GPS is the one flag set both ways: 0 switches it on, 1 switches it off, and any
				// other number leaves the bean's default.
				if (data.optInt("gps_location") == 0) {
					setting.setIsGpsOn(true);
				} else if (data.optInt("gps_location") == 1) {
					setting.setIsGpsOn(false);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return setting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#categoryParser(java.lang.String)
	 */
	@Override
	public ArrayList<CategoryBean> categoryParser(String response) {

		// The list is returned even on failure. If an element throws part way through, the
		// categories added before it remain in the result.
		ArrayList<CategoryBean> arrlst_category = new ArrayList<CategoryBean>();

		try {

			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");
				for (int i = 0; i < objJSONarray.length(); i++) {
					// getJSONObject throws if an element of "data" is not an object, which ends
					// the loop and keeps the entries parsed so far.
					JSONObject j = objJSONarray.getJSONObject(i);
					CategoryBean mCategoryBean = new CategoryBean();
					mCategoryBean.setCategory_id(j.optString("id"));
					mCategoryBean
							.setCategory_name(j.optString("category_name"));
					mCategoryBean.setCategory_image(j
							.optString("category_image"));

					arrlst_category.add(mCategoryBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrlst_category;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#categoryParserModel(java.lang.String
	 * )
	 */
	@Override
	public CategoryBean categoryParserModel(String response) {

		// A fresh bean is returned when the result is false or parsing fails, so callers cannot
		// tell failure from empty fields by null.
		CategoryBean mCategoryBean = new CategoryBean();

		try {

			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONObject j = json_main.getJSONObject("data");

				mCategoryBean.setCategory_id(j.optString("id"));

				mCategoryBean.setCategory_name(j.optString("category_name"));

				mCategoryBean.setCategory_image(j.optString("category_image"));

				// The "friends" and "others" values of the category object go into the two extra
				// name fields.
				mCategoryBean.setCategory_real_nameane(j.optString("friends"));

				mCategoryBean.setCategory_others_real_nane(j
						.optString("others"));

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mCategoryBean;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#receivedUsersInvitationList(java
	 * .lang.String)
	 */
	@Override
	public ArrayList<InvitationReceivedBean> receivedUsersInvitationList(
			String response) {
		// All upcoming events are added first and then all past ones, so callers get one list
		// ordered upcoming-then-past and use isPast to tell them apart.
		ArrayList<InvitationReceivedBean> receivedList = new ArrayList<InvitationReceivedBean>();
		JSONObject jsonobject;
		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				// data holds separate arrays for coming and passed events
				JSONObject objData = json_main.getJSONObject("data");
				// Both arrays are fetched before either loop runs. If "passedEvent" is missing,
				// the exception comes before any upcoming event is added and the list comes back
				// empty.
				JSONArray commingEvent = objData.getJSONArray("comingEvent");
				JSONArray pastEvent = objData.getJSONArray("passedEvent");

				for (int i = 0; i < commingEvent.length(); i++) {
					jsonobject = commingEvent.getJSONObject(i);
					InvitationReceivedBean bean = new InvitationReceivedBean();
					// Retrive JSON Objects

					bean.setEvent_id(jsonobject.optString("id"));
					bean.setUser_id(jsonobject.optString("user_id"));
					bean.setTitle(jsonobject.optString("title"));
					bean.setTime(jsonobject.optString("time"));
					bean.setDate(jsonobject.optString("date"));
					bean.setLocation(jsonobject.optString("location"));
					bean.setLocation_logitude(jsonobject
							.optString("location_logitude"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setNote(jsonobject.optString("note"));
					bean.setInvitation_type(jsonobject
							.optString("invitation_type"));
					bean.setStatus(jsonobject.optString("status"));
					bean.setFirstName(jsonobject.optString("firstname"));
					bean.setLastName(jsonobject.optString("lastname"));
					bean.setDistance(jsonobject.optString("distance"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setNumberOfPeople(jsonobject
							.optString("count_of_people"));
					bean.setRange(jsonobject.optString("range"));
					bean.setRangeCounter(jsonobject.optString("range_counter"));
					// Events from the coming array are marked not past here, because the array
					// they came from decides it rather than a key in the event.
					bean.setPast(false);
					bean.setComment_count(jsonobject.optString("comment_count"));
					bean.setLike_count(jsonobject.optString("like_count"));
					bean.setIslike(jsonobject.optString("is_like"));
					receivedList.add(bean);

				}

				for (int i = 0; i < pastEvent.length(); i++) {
					jsonobject = pastEvent.getJSONObject(i);
					InvitationReceivedBean bean = new InvitationReceivedBean();
					// Retrive JSON Objects

					bean.setEvent_id(jsonobject.optString("id"));
					bean.setUser_id(jsonobject.optString("user_id"));
					bean.setTitle(jsonobject.optString("title"));
					bean.setTime(jsonobject.optString("time"));
					bean.setDate(jsonobject.optString("date"));
					bean.setLocation(jsonobject.optString("location"));
					bean.setLocation_logitude(jsonobject
							.optString("location_logitude"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setNote(jsonobject.optString("note"));
					bean.setInvitation_type(jsonobject
							.optString("invitation_type"));
					bean.setStatus(jsonobject.optString("status"));
					bean.setFirstName(jsonobject.optString("firstname"));
					bean.setLastName(jsonobject.optString("lastname"));
					bean.setDistance(jsonobject.optString("distance"));
					bean.setRange(jsonobject.optString("range"));
					bean.setRangeCounter(jsonobject.optString("range_counter"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setNumberOfPeople(jsonobject
							.optString("count_of_people"));
					// Every entry from the passed array is marked past, the opposite of the first
					// loop.
					bean.setPast(true);
					bean.setComment_count(jsonobject.optString("comment_count"));
					bean.setLike_count(jsonobject.optString("like_count"));
					bean.setIslike(jsonobject.optString("is_like"));
					receivedList.add(bean);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return receivedList;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#receivedInvitationList(java.
	 * lang.String)
	 */
	@Override
	public ArrayList<InvitationReceivedBean> receivedInvitationList(
			String response) {
		// This variant expects "data" to be one flat array and reads each event's own past marker,
		// instead of relying on separate coming and passed arrays.
		ArrayList<InvitationReceivedBean> receivedList = new ArrayList<InvitationReceivedBean>();
		JSONObject jsonobject;
		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objData = json_main.getJSONArray("data");

				for (int i = 0; i < objData.length(); i++) {
					jsonobject = objData.getJSONObject(i);
					InvitationReceivedBean bean = new InvitationReceivedBean();
					// Retrive JSON Objects

					bean.setEvent_id(jsonobject.optString("id"));
					bean.setUser_id(jsonobject.optString("user_id"));
					bean.setTitle(jsonobject.optString("title"));
					bean.setTime(jsonobject.optString("time"));
					bean.setDate(jsonobject.optString("date"));
					bean.setLocation(jsonobject.optString("location"));
					bean.setLocation_logitude(jsonobject
							.optString("location_logitude"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setNote(jsonobject.optString("note"));
					bean.setInvitation_type(jsonobject
							.optString("invitation_type"));
					bean.setStatus(jsonobject.optString("status"));
					bean.setFirstName(jsonobject.optString("firstname"));
					bean.setLastName(jsonobject.optString("lastname"));
					bean.setDistance(jsonobject.optString("distance"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setNumberOfPeople(jsonobject
							.optString("count_of_people"));
					bean.setRange(jsonobject.optString("range"));
					bean.setRangeCounter(jsonobject.optString("range_counter"));
					bean.setComment_count(jsonobject.optString("comment_count"));
					bean.setLike_count(jsonobject.optString("like_count"));
					bean.setIslike(jsonobject.optString("is_like"));
					// Only the exact text "1" marks an event as past; "0", any other value or an
					// absent key gives false.
					bean.setPast(jsonobject.optString("is_passed").equals("1") ? true
							: false);
					receivedList.add(bean);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return receivedList;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#sentInvitationList(java.lang.String
	 * )
	 */
	@Override
	public ArrayList<InvitationSentBean> sentInvitationList(String response) {
		JSONObject jsonobject;
		// Sent events are collected upcoming first and then past, as with received invitations.
		ArrayList<InvitationSentBean> sentInvitationList = new ArrayList<InvitationSentBean>();
		// This starting list is replaced for every event, so no event shares a status list with
		// another.
		ArrayList<InvitationRequestStatus> userStatusList = new ArrayList<InvitationRequestStatus>();

		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				// data holds separate arrays for coming and passed events
				JSONObject objData = json_main.getJSONObject("data");
				JSONArray commingEvent = objData.getJSONArray("comingEvent");
				JSONArray pastEvent = objData.getJSONArray("passedEvent");
				for (int i = 0; i < commingEvent.length(); i++) {

					jsonobject = commingEvent.getJSONObject(i);
					InvitationSentBean bean = new InvitationSentBean();
					bean.setEvent_id(jsonobject.optString("id"));
					bean.setUserId(jsonobject.optString("user_id"));
					bean.setTitle(jsonobject.optString("title"));
					bean.setTime(jsonobject.optString("time"));
					bean.setDate(jsonobject.optString("date"));
					bean.setLocation(jsonobject.optString("location"));
					bean.setLocation_logitude(jsonobject
							.optString("location_logitude"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setNote(jsonobject.optString("note"));
					bean.setInvitation_type(jsonobject
							.optString("invitation_type"));
					bean.setCountOfPeople(jsonobject
							.optString("count_of_people"));
					bean.setPendingCount(jsonobject.optString("pending"));
					bean.setAcceptCount(jsonobject.optString("accept"));
					bean.setDeclinedCount(jsonobject.optString("reject"));
					// The range is read as a number here, so a missing or non-numeric value
					// becomes 0.
					bean.setRange(jsonobject.optInt("range"));
					userStatusList = new ArrayList<InvitationRequestStatus>();
					// The friends array is turned back into text and re-parsed by
					// getInvitationRequestStatus. An event without that array, or with a non-array
					// value, keeps an empty status list.
					if (jsonobject.optJSONArray("friends") != null) {
						userStatusList = getInvitationRequestStatus(jsonobject
								.optJSONArray("friends").toString());
					}
					bean.setUserStatusList(userStatusList);
					bean.setPast(false);
					sentInvitationList.add(bean);

				}
				for (int i = 0; i < pastEvent.length(); i++) {

					jsonobject = pastEvent.getJSONObject(i);
					InvitationSentBean bean = new InvitationSentBean();
					bean.setEvent_id(jsonobject.optString("id"));
					bean.setUserId(jsonobject.optString("user_id"));
					bean.setTitle(jsonobject.optString("title"));
					bean.setTime(jsonobject.optString("time"));
					bean.setDate(jsonobject.optString("date"));
					bean.setLocation(jsonobject.optString("location"));
					bean.setLocation_logitude(jsonobject
							.optString("location_logitude"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setNote(jsonobject.optString("note"));
					bean.setInvitation_type(jsonobject
							.optString("invitation_type"));
					bean.setCountOfPeople(jsonobject
							.optString("count_of_people"));
					bean.setPendingCount(jsonobject.optString("pending"));
					bean.setAcceptCount(jsonobject.optString("accept"));
					bean.setDeclinedCount(jsonobject.optString("reject"));
					bean.setRange(jsonobject.optInt("range"));

					// A new list per past event keeps each bean's statuses separate from the
					// upcoming events handled above.
					userStatusList = new ArrayList<InvitationRequestStatus>();
					if (jsonobject.optJSONArray("friends") != null) {
						userStatusList = getInvitationRequestStatus(jsonobject
								.optJSONArray("friends").toString());
					}
					bean.setUserStatusList(userStatusList);
					bean.setPast(true);
					sentInvitationList.add(bean);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sentInvitationList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setAnnouncementPostList(java.lang
	 * .String)
	 */
	@Override
	public ArrayList<AnnouncementPostBean> setAnnouncementPostList(
			String response) {
		JSONObject jsonobject;
		// Each element of "data" becomes one AnnouncementPostBean in server order; the result is
		// empty when the result flag is false or parsing fails at the start.
		ArrayList<AnnouncementPostBean> sentInvitationList = new ArrayList<AnnouncementPostBean>();
		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");
				for (int i = 0; i < objJSONarray.length(); i++) {

					jsonobject = objJSONarray.getJSONObject(i);
					AnnouncementPostBean bean = new AnnouncementPostBean();
					bean.setId(jsonobject.optString("id"));
					bean.setUser_id(jsonobject.optString("user_id"));
					bean.setMessage(jsonobject.optString("message"));
					bean.setAttachment_path(jsonobject
							.optString("attachment_path"));
					// The bean's thumbnail URL comes from the poster's "profile_pic_thumb" key.
					bean.setThumb_url(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setMsg_type(jsonobject.optString("msg_type"));
					bean.setLocation_latitude(jsonobject
							.optString("location_latitude"));
					bean.setLocation_longitude(jsonobject
							.optString("location_longitude"));
					bean.setCreated_on(jsonobject.optString("created_on"));
					// The report flag is kept as the raw server text.
					bean.setReport_abuse(jsonobject.optString("report_abuse"));
					bean.setFirstname(jsonobject.optString("firstname"));
					bean.setLastname(jsonobject.optString("lastname"));
					bean.setProfile_pic(jsonobject
							.optString("profile_pic"));
					bean.setComment_count(jsonobject.optString("comment_count"));
					bean.setLike_count(jsonobject.optString("like_count"));
					bean.setIs_like(jsonobject.optString("is_like"));
					// Distance is copied as text, exactly as the server formatted it.
					bean.setDistance(jsonobject.optString("distance"));
					sentInvitationList.add(bean);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sentInvitationList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setCommentsList(java.lang.String)
	 */
	@Override
	public ArrayList<PostCommentBean> setCommentsList(String response) {
		JSONObject jsonobject;
		// Comments are returned in the order of the "data" array, and the list keeps the entries
		// parsed before any failure.
		ArrayList<PostCommentBean> commentList = new ArrayList<PostCommentBean>();

		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");
				for (int i = 0; i < objJSONarray.length(); i++) {

					jsonobject = objJSONarray.getJSONObject(i);
					PostCommentBean bean = new PostCommentBean();

					bean.setUser_id(jsonobject.optString("user_id"));
					// The comment's id comes from "comment_id"; the likes parser below reads no id
					// for its entries.
					bean.setCommentid(jsonobject.optString("comment_id"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setLastname(jsonobject.optString("lastname"));
					bean.setFirstname(jsonobject.optString("firstname"));
					bean.setCreated_on(jsonobject.optString("created_on"));
					bean.setComment_text(jsonobject.optString("comment_text"));
					commentList.add(bean);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setLikesList(java.lang.String)
	 */
	@Override
	public ArrayList<PostCommentBean> setLikesList(String response) {
		JSONObject jsonobject;
		// Likes are returned as PostCommentBean entries built from "data.profile", one per person
		// who liked.
		ArrayList<PostCommentBean> commentList = new ArrayList<PostCommentBean>();

		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				// "data" is optional here: if it is absent or not an object, the method returns an
				// empty list instead of failing.
				JSONObject objJSON = json_main.optJSONObject("data");
				if (objJSON != null) {
					// Once "data" is present, "profile" is required; without it the JSONException
					// yields an empty list.
					JSONArray objJSONarray = objJSON.getJSONArray("profile");
					for (int i = 0; i < objJSONarray.length(); i++) {

						jsonobject = objJSONarray.getJSONObject(i);
						PostCommentBean bean = new PostCommentBean();

						bean.setUser_id(jsonobject.optString("user_id"));
						bean.setProfile_pic_thumb(jsonobject
								.optString("profile_pic_thumb"));
						bean.setProfile_pic_large(jsonobject
								.optString("profile_pic_large"));
						bean.setProfile_pic_mid(jsonobject
								.optString("profile_pic_mid"));
						bean.setProfile_pic(jsonobject.optString("profile_pic"));
						bean.setLastname(jsonobject.optString("lastname"));
						bean.setFirstname(jsonobject.optString("firstname"));
						bean.setCreated_on(jsonobject.optString("created_on"));
						bean.setComment_text(jsonobject
								.optString("comment_text"));
						commentList.add(bean);

					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setFriendRequestList(java.lang
	 * .String)
	 */
	@Override
	public ArrayList<FriendRequestReceivedBean> setFriendRequestList(
			String response) {
		JSONObject jsonobject;
		// The requests live two levels down, in "data.pendingrequestdata", and both levels are
		// required or the list is empty.
		ArrayList<FriendRequestReceivedBean> commentList = new ArrayList<FriendRequestReceivedBean>();

		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main
						.getJSONObject("data")
						.getJSONArray("pendingrequestdata");
				for (int i = 0; i < objJSONarray.length(); i++) {

					jsonobject = objJSONarray.getJSONObject(i);
					FriendRequestReceivedBean bean = new FriendRequestReceivedBean();

					// A request is identified by "friend_id", the id of the person who sent it.
					bean.setFriend_id(jsonobject.optString("friend_id"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					bean.setLastname(jsonobject.optString("lastname"));
					bean.setFirstname(jsonobject.optString("firstname"));
					commentList.add(bean);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setInvitedPeopleList(java.lang
	 * .String)
	 */
	@Override
	public ArrayList<InvitedPeopleBean> setInvitedPeopleList(String response) {
		JSONObject jsonobject;
		// Each element of the "data" array becomes one invited person with a name, friend id,
		// picture URLs and their reply status as text.
		ArrayList<InvitedPeopleBean> list = new ArrayList<InvitedPeopleBean>();
		try {
			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");

				for (int i = 0; i < objJSONarray.length(); i++) {
					jsonobject = objJSONarray.getJSONObject(i);
					InvitedPeopleBean bean = new InvitedPeopleBean();
					bean.setFirstname(jsonobject.optString("firstname"));
					bean.setLastname(jsonobject.optString("lastname"));
					bean.setFriend_id(jsonobject.optString("friend_id"));
					bean.setProfile_pic_thumb(jsonobject
							.optString("profile_pic_thumb"));
					bean.setProfile_pic_large(jsonobject
							.optString("profile_pic_large"));
					bean.setProfile_pic_mid(jsonobject
							.optString("profile_pic_mid"));
					bean.setProfile_pic(jsonobject.optString("profile_pic"));
					// The status is kept as the raw server text.
					bean.setStatus(jsonobject.optString("status"));
					list.add(bean);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setMyProfileData(com.ta.buddypass
	 * .rest.servermodels.ProfileUserSM)
	 */
	@Override
	public MyProfileBean setMyProfileData(ProfileUserSM response) {
		// This method takes an already deserialised ProfileUserSM instead of JSON text; it fills
		// and returns the MyProfileBean obtained from it. A null response throws
		// NullPointerException, because nothing here catches it.
		MyProfileBean profile = response.getMyProfileBean();
		profile.setAnnoucement_count(response.getCount());
		profile.setFrientList(response.getArrlst_friends());
		profile.setFacebookLikesList(response.getFacebookLikesList());
		profile.setUserAchievement(response.getUserAchievement());
		UserImagesBean userImages = response.getUserImages();
		// Separate user images take priority; when the response carries none, the images held on
		// the profile itself are used.
		if (userImages != null) {
			profile.setUserImages(userImages);
		} else {
			profile.setUserImages(profile.getProfileUserImages());
		}
		// Writes the avatar URL to the default preferences under the profile-image key, so it
		// needs the application context from BuddyPassApplication.
		SharedPreferences.Editor mMyEdit = PreferenceManager.getDefaultSharedPreferences(
				BuddyPassApplication.getContext()).edit();
		mMyEdit.putString(BuddyPassApplication.getContext().getString(
				R.string.PREF_KEY_USER_PROFILE_IMAGE),
				profile.getAvatarPictureUrl());
		// apply() writes the change to disk in the background, so the method returns without
		// waiting for the write.
		mMyEdit.apply();
		return profile;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#setFriendProfileData(java.lang
	 * .String)
	 */
	@Override
	public FriendProfileBean setFriendProfileData(String response) {
		// The response text is not read; every call returns a new, empty FriendProfileBean.
		return new FriendProfileBean();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ta.buddypass.api.parser.IApiParser#getInvitationRequestStatus(java
	 * .lang.String)
	 */
	@Override
	public ArrayList<InvitationRequestStatus> getInvitationRequestStatus(
			String response) {
		// Expects the text of a JSON array, not a wrapped object; sentInvitationList passes each
		// event's "friends" array re-serialised.
		ArrayList<InvitationRequestStatus> list = new ArrayList<InvitationRequestStatus>();
		try {

			JSONArray objJSONarray = null;
			objJSONarray = new JSONArray(response);
			// Each element gives a user id from "friend_id" and a status as text, in array order.
			// A failure part way through keeps the statuses read so far.
			for (int i = 0; i < objJSONarray.length(); i++) {
				InvitationRequestStatus bean = new InvitationRequestStatus();
				JSONObject obj = objJSONarray.getJSONObject(i);
				bean.setUserId(obj.optString("friend_id"));
				bean.setStatus(obj.optString("status"));
				list.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public List<CategoryBeanList> homeCategoryParser(String response) {
		// The first list receives every category from "data"; the second, the others list, is
		// added but never filled.
		CategoryBeanList arrlst_category = new CategoryBeanList();
		CategoryBeanList arrlst_category_others = new CategoryBeanList();
		List<CategoryBeanList> listall = new ArrayList<CategoryBeanList>();

		try {

			JSONObject json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray categories = json_main.getJSONArray("data");
				for (int i = 0; i < categories.length(); i++) {
					JSONObject j = categories.getJSONObject(i);
					// Each element is mapped by Gson straight onto CategoryBean, so the bean's
					// field names decide which keys are kept.
					arrlst_category.add(new Gson().fromJson(j.toString(),
							CategoryBean.class));
				}
				// The two lists are added only after the loop finishes. A false result, or any
				// element that fails, therefore yields an empty outer list, while success yields
				// exactly two entries.
				listall.add(arrlst_category);
				listall.add(arrlst_category_others);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listall;
	}

	@Override
	public List<FriendsBean> otherFriendListParser(String response) {
		JSONObject json_main;
		// Builds one FriendsBean per element of "data", reading the same keys as friendListParser.
		ArrayList<FriendsBean> arrlst_friends = new ArrayList<FriendsBean>();

		try {

			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");

				for (int i = 0; i < objJSONarray.length(); i++) {
					JSONObject j = objJSONarray.getJSONObject(i);
					FriendsBean mFriendsBean = new FriendsBean();
					// The user id key is "Id" and the zip key "Zip", both capitalised, as in the
					// login response.
					mFriendsBean.setUserId(j.optString("Id"));
					mFriendsBean.setFirstname(j.optString("firstname"));
					mFriendsBean.setFacebook_id(j.optString("facebook_id"));
					mFriendsBean.setLastname(j.optString("lastname"));
					mFriendsBean.setDate_of_birth(j.optString("date_of_birth"));
					mFriendsBean.setDevice_token(j.optString("device_token"));
					mFriendsBean.setProfile_pic(j.optString("profile_pic"));
					mFriendsBean.setProfile_pic_large(j
							.optString("profile_pic_large"));
					mFriendsBean.setProfile_pic_mid(j
							.optString("profile_pic_mid"));
					mFriendsBean.setProfile_pic_thumb(j
							.optString("profile_pic_thumb"));
					mFriendsBean.setEmail(j.optString("email"));
					mFriendsBean.setLatitude(j.optString("latitude"));
					mFriendsBean.setLongitude(j.optString("longitude"));
					mFriendsBean.setAddress(j.optString("address"));
					mFriendsBean.setZip(j.optString("Zip"));
					// Here isCatSelected is kept as text, while the login parser reads it as an
					// int with a default of 1.
					mFriendsBean.setIsCatSelected(j.optString("isCatSelected"));
					mFriendsBean.setDistance(j.optString("distance"));
					arrlst_friends.add(mFriendsBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrlst_friends;
	}

	@Override
	public List<ChatMessage> parseChatResponse(String response) {
		// There are three outcomes. An array "data" is parsed as chat messages by parseGetChats.
		// An object "data" with a "contacts" array gives one entry per contact. Anything else
		// falls through to parseGetChats.
		JSONObject json_main;
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			json_main = new JSONObject(response);
			if (json_main.optBoolean("result", false) == true) {
				// optJSONArray returns null when "data" is an object, which separates the contacts
				// shape from the message shape.
				JSONArray objJSONData = json_main.optJSONArray("data");
				if (objJSONData != null) {
					// parseGetChats parses the whole response text again rather than reusing the
					// array found here.
					list = parseGetChats(response);
					return list;
				}
				// A "data" object without a "contacts" array throws here. The catch below then
				// sends the text to parseGetChats, which fails on the non-array "data" and returns
				// null.
				objJSONData = json_main.getJSONObject("data").getJSONArray(
						"contacts");
				for (int i = 0; i < objJSONData.length(); i++) {
					JSONObject ob = objJSONData.getJSONObject(i);
					ChatMessage ch = new ChatMessage();
					// Contact entries carry only the other user's id and a picture URL; message
					// text and timestamps stay unset.
					ch.setTo_user_id((ob.optString("id")));
					try {
						ch.setProfilePic((ob
								.optString("profile_pic_thumb")));
					} catch (Exception e) {
						ch.setProfilePic((ob.optString("profile_pic")));
					}
					list.add(ch);
				}
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failed or unsuccessful responses fall back to the plain chat parser
		list = parseGetChats(response);
		return list;
	}

	@Override
	public Pair<List<ImageBean>, List<ChatMessage>> parseChatData(
			String response) {
		// Returns null when the result is false or the JSON is malformed. Otherwise it returns a
		// pair whose first list holds contact images and whose second holds messages.
		JSONObject json_main;
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Pair<List<ImageBean>, List<ChatMessage>> pair = null;
		try {
			json_main = new JSONObject(response);
			if (json_main.optBoolean("result", false) == true) {
				// "data" is optional: when it is absent or not an array, the message list stays
				// empty but the pair is still built.
				JSONArray objJSONData = json_main.optJSONArray("data");
				if (objJSONData != null) {
					for (int i = 0; i < objJSONData.length(); i++) {
						JSONObject ob = objJSONData.getJSONObject(i);
						ChatMessage ch = new ChatMessage();
						ch.setChat_message((ob.optString("message")));
						ch.setFrom_user_id((ob.optString("from")));
						ch.setTo_user_id((ob.optString("to")));
						ch.setTimestamp((ob.optString("created_on")));
						ch.setVideoThumb((ob.optString("video_thumb")));
						ch.setAttachment((ob.optString("attachment")));
						ch.setMessageType((ob.optString("msg_type")));
						ch.setProfile_pic_large((ob.optString("profile_pic_large")));
						ch.setProfile_pic_mid((ob.optString("profile_pic_mid")));
						ch.setProfile_pic_thumb((ob.optString("profile_pic_thumb")));
						ch.setProfile_pic((ob.optString("profile_pic")));
						ch.setChatId(ob.optString("id"));
						list.add(ch);
					}
				} 
				// Contacts are read from the top-level "contact" key, beside "data", not from
				// inside each message.
				JSONArray contacts = json_main.optJSONArray("contact");
				List<ImageBean> contactsImages = new ArrayList<ImageBean>();
				if (contacts!=null) {
					for (int j = 0; j < contacts.length(); j++) {
						JSONObject jsonobjectContact = contacts.getJSONObject(j);
						ImageBean imagBean = new ImageBean();
						imagBean.setUserId(jsonobjectContact.optString("user_id"));
						imagBean.setUserName(jsonobjectContact.optString("user_name"));
						imagBean.setImageUrl(jsonobjectContact.optString("user_image"));
						contactsImages.add(imagBean);
					}
				}
				// The pair is built only on a true result, so a successful reply with no messages
				// and no contacts gives a pair of two empty lists, not null.
				pair = new Pair<List<ImageBean>, List<ChatMessage>>(contactsImages, list);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pair;
	}

	@Override
	public List<ChatMessage> parseGetChats(String response) {
		JSONObject json_main;
		// Returns null rather than an empty list when "result" is false or absent, and when the
		// JSON or the "data" array cannot be parsed. Callers must check for null.
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			json_main = new JSONObject(response);
			if (json_main.optBoolean("result", false) == true) {
				// "data" must be an array here; an object or a missing key lands in the catch and
				// gives null.
				JSONArray objJSONData = json_main.getJSONArray("data");
				if (objJSONData != null) {
					for (int i = 0; i < objJSONData.length(); i++) {
						JSONObject ob = objJSONData.getJSONObject(i);
						ChatMessage ch = new ChatMessage();
						ch.setChat_message((ob.optString("message")));
						ch.setFrom_user_id((ob.optString("from")));
						ch.setTo_user_id((ob.optString("to")));
						ch.setTimestamp((ob.optString("created_on")));
						ch.setVideoThumb((ob.optString("video_thumb")));
						ch.setAttachment((ob.optString("attachment")));
						ch.setMessageType((ob.optString("msg_type")));
						ch.setProfile_pic_large((ob
								.optString("profile_pic_large")));
						ch.setProfile_pic_mid((ob.optString("profile_pic_mid")));
						ch.setProfile_pic_thumb((ob
								.optString("profile_pic_thumb")));
						ch.setProfile_pic((ob.optString("profile_pic")));
						// The chat id comes from the message's own "id" key.
						ch.setChatId(ob.optString("id"));
						list.add(ch);
					}
				} 
			} else {
				list = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public ChatMessage parseSendChats(String response) {
		JSONObject json_main;
		// Parses the reply to one sent message, a single "data" object. It returns null when the
		// result is false, the key is absent or parsing fails.
		ChatMessage ch = new ChatMessage();
		try {
			json_main = new JSONObject(response);
			if (json_main.optBoolean("result", false) == true) {
				JSONObject objJSONData = json_main.getJSONObject("data");
				ch.setChat_message((objJSONData.optString("message")));
				ch.setFrom_user_id((objJSONData.optString("from")));
				ch.setTo_user_id((objJSONData.optString("to")));
				ch.setTimestamp((objJSONData.optString("created_on")));
				ch.setVideoThumb((objJSONData.optString("video_thumb")));
				ch.setAttachment((objJSONData.optString("attachment")));
				ch.setMessageType((objJSONData.optString("msg_type")));
				// Unlike the list parsers, no profile picture keys are copied for a sent message.
				ch.setChatId((objJSONData.optString("id")));
			} else {
				ch = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ch = null;
		}
		return ch;
	}

	@Override
	public ArrayList<ConversationsBean> ConversationsParcer(String response) {

		JSONObject json_main;
		// Builds one conversation per element of "data", each with its own list of contact images.
		ArrayList<ConversationsBean> arrlst_conversation = new ArrayList<ConversationsBean>();

		try {

			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {

				JSONArray objJSONarray = json_main.getJSONArray("data");

				for (int i = 0; i < objJSONarray.length(); i++) {

					JSONObject j = objJSONarray.getJSONObject(i);

					ConversationsBean mConversationBean = new ConversationsBean();
					mConversationBean.setUser_id((j.optString("user_id")));
					mConversationBean.setMessage((j.optString("message")));
					mConversationBean.setMsg_type((j.optString("msg_type")));
					mConversationBean.setFirstname((j.optString("firstname")));
					mConversationBean.setLastname((j.optString("lastname")));
					mConversationBean.setProfile_pic_thumb((j
							.optString("profile_pic_thumb")));
					mConversationBean.setProfile_pic_mid((j
							.optString("profile_pic_mid")));
					mConversationBean.setProfile_pic_large((j
							.optString("profile_pic_large")));
					mConversationBean.setProfile_pic((j.optString("profile_pic")));
					mConversationBean.setCreated_on((j.optString("created_on")));
					mConversationBean.setUnread_msg_count((j
							.optString("unread_msg_count")));
					// The group flag and group id are copied as text; the bean does not interpret
					// them.
					mConversationBean.setIs_group((j.optString("is_group")));
					mConversationBean.setGroup_id((j.optString("group_id")));
					mConversationBean.setDistance((j.optString("distance")));
					// The server's "others" value goes into the notify-other field.
					mConversationBean.setNotifyOther((j.optString("others")));

					// "contact" is optional per conversation; when absent or not an array, the
					// conversation gets an empty contact list instead of null.
					JSONArray objJSONarrayContact = j.optJSONArray("contact");

					ArrayList<ImageBean> arrlst_conversation_contact = new ArrayList<ImageBean>();
					if (objJSONarrayContact != null) {
						for (int j1 = 0; j1 < objJSONarrayContact.length(); j1++) {

							JSONObject jsonobjectContact = objJSONarrayContact
									.getJSONObject(j1);
							ImageBean imagBean = new ImageBean();
							imagBean.setUserId((jsonobjectContact
									.optString("user_id")));
							imagBean.setUserName((jsonobjectContact
									.optString("user_name")));
							imagBean.setImageUrl((jsonobjectContact
									.optString("user_image")));
							arrlst_conversation_contact.add(imagBean);
						}
					}

					mConversationBean
							.setArrlst_conversation_contact(arrlst_conversation_contact);
					arrlst_conversation.add(mConversationBean);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrlst_conversation;
	}

	@Override
	public List<FriendsBean> friendListParser(String response) {
		JSONObject json_main;
		// Reads the same keys as otherFriendListParser and returns the friends parsed so far if an
		// element fails.
		ArrayList<FriendsBean> arrlst_friends = new ArrayList<FriendsBean>();

		try {

			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");

				for (int i = 0; i < objJSONarray.length(); i++) {
					JSONObject j = objJSONarray.getJSONObject(i);
					FriendsBean mFriendsBean = new FriendsBean();
					mFriendsBean.setUserId(j.optString("Id"));
					mFriendsBean.setFirstname(j.optString("firstname"));
					mFriendsBean.setFacebook_id(j.optString("facebook_id"));
					mFriendsBean.setLastname(j.optString("lastname"));
					mFriendsBean.setDate_of_birth(j.optString("date_of_birth"));
					mFriendsBean.setDevice_token(j.optString("device_token"));
					mFriendsBean.setProfile_pic(j.optString("profile_pic"));
					mFriendsBean.setProfile_pic_large(j
							.optString("profile_pic_large"));
					mFriendsBean.setProfile_pic_mid(j
							.optString("profile_pic_mid"));
					mFriendsBean.setProfile_pic_thumb(j
							.optString("profile_pic_thumb"));
					mFriendsBean.setEmail(j.optString("email"));
					mFriendsBean.setLatitude(j.optString("latitude"));
					mFriendsBean.setLongitude(j.optString("longitude"));
					mFriendsBean.setAddress(j.optString("address"));
					mFriendsBean.setZip(j.optString("Zip"));
					mFriendsBean.setIsCatSelected(j.optString("isCatSelected"));
					mFriendsBean.setDistance(j.optString("distance"));
					arrlst_friends.add(mFriendsBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrlst_friends;

	}

	@Override
	public ArrayList<FacebookLikeBean> FacebookLikesParser(String response) {
		JSONObject json_main;
		// Each element of "data" becomes one liked page with its category, page name and id.
		ArrayList<FacebookLikeBean> arrlst_fb_likes = new ArrayList<FacebookLikeBean>();

		try {

			json_main = new JSONObject(response);
			Boolean result = json_main.getBoolean("result");
			if (result) {
				JSONArray objJSONarray = json_main.getJSONArray("data");

				for (int i = 0; i < objJSONarray.length(); i++) {
					JSONObject j = objJSONarray.getJSONObject(i);
					FacebookLikeBean facebookLikeBean = new FacebookLikeBean();
					facebookLikeBean.setCategory_name(j
							.optString("category_name"));
					facebookLikeBean.setPage_name(j.optString("page_name"));
					// The interest id comes from the element's "id" key.
					facebookLikeBean.setInterest_id(j.optString("id"));
					arrlst_fb_likes.add(facebookLikeBean);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrlst_fb_likes;

	}

	@Override
	public boolean isValidForSharePost(String response) {
		// Returns false unless the reply has a true result and "data.is_share" is exactly "0" in
		// any case.
		boolean isValidForSharePost = false;
		try {
			JSONObject obj = new JSONObject(response);
			// Comparing the text means both a JSON boolean true and the string "true" are accepted
			// as success.
			if (obj.optString("result").equalsIgnoreCase("true")) {

				// A true result without a "data" object makes this call throw
				// NullPointerException; the broad catch turns that into false. For example,
				// {"result":true,"data":{"is_share":"1"}} gives false.
				isValidForSharePost = obj.optJSONObject("data").optString(
						"is_share").equalsIgnoreCase("0") ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isValidForSharePost;
	}

	@Override
	public AppVersionBean getAppVersion(String response) {
		// The whole response is mapped by Gson with no result check and no catch, so malformed
		// JSON raises Gson's exception in the caller.
		return new Gson().fromJson(response, AppVersionBean.class);
	}
}

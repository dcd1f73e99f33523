/*
 * Builds the JSON request bodies that the app sends to its web service, one static builder per
 * request, with no fields or shared state. Each builder creates a new JSONObject, puts fixed key
 * names filled from its arguments, and returns it. A few builders read the logged-in user's id
 * through UtilsBuddypass.getOwnUserId() instead of taking it as an argument. Flags are usually
 * sent as the strings "1" and "0", and a null argument is often replaced by "" so that the key is
 * still present. Only JSONException is caught: it is printed and the object built up to that point
 * is returned, and any other exception reaches the caller.
 */
package com.ta.buddypass.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ta.buddypass.bean.AddCategoryBean;
import com.ta.buddypass.bean.AddContactBean;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.ImageBean;
import com.ta.buddypass.models.facebook.FBUser;
import com.ta.buddypass.models.facebook.Like;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and builds its own objects, so builders can be called in any order and do
 * not affect each other.
 */
public class CreateJsonParamForWebService {


    /**
     * Builds the login-or-register body from a Facebook profile; when mFbUser is null no key is
     * added and an empty object is returned.
     */
    public static JSONObject createJsonForLoginRegister(FBUser mFbUser, String mCurrentLatitude, String mCurrentLongitude, String pushKey, String address, String country) {
        JSONObject mJsonObject = new JSONObject();
        try {
            if (mFbUser != null) {
                // loop holds the number of album photos and stays 0 when the list is null, so
                // every one of the six slots then gets "".
                int loop = 0;
                if (mFbUser.getAlbumPhotos() != null)
                    loop = mFbUser.getAlbumPhotos().size();

                // First slot is the profile picture, the rest are user_image1..user_image5
                for (int i = 0; i < 6; i++) {
                    // Slot 0 becomes profile_pic and slots 1 to 5 become user_image1 to
                    // user_image5; photos past the sixth are never sent.
                    String mParamKey = "";
                    if (i == 0) {
                        mParamKey = "profile_pic";
                    } else {
                        mParamKey = "user_image" + i;
                    }
                    // The loop > i check keeps get(i) inside the list. With two photos,
                    // profile_pic gets photo 0, user_image1 gets photo 1, and user_image2 to
                    // user_image5 get "".
                    String data = (loop > i && mFbUser.getAlbumPhotos() != null) ? mFbUser.getAlbumPhotos().get(i) : "";
                    mJsonObject.put(mParamKey, data);
                }
                // A missing bio is sent as "" rather than null, because putting null into an
                // Android JSONObject removes the key instead of storing it.
                if (mFbUser.getBio() != null) {
                    String about = mFbUser.getBio();
                    mJsonObject.put("about_text", about);
                } else {
                    mJsonObject.put("about_text", "");
                }
                mJsonObject.put("facebook_id", mFbUser.getId());
                mJsonObject.put("firstname", mFbUser.getFirstName());
                mJsonObject.put("lastname", mFbUser.getLastName());
                mJsonObject.put("gender", mFbUser.getGender());
                // The birthday is reformatted by UtilsBuddypass.getFormatedDate before it is sent;
                // the format comes from that helper.
                mJsonObject.put("date_of_birth", UtilsBuddypass.getFormatedDate(mFbUser.getBirthday()));
                // The same push key fills both device_token and unique_device_token.
                mJsonObject.put("device_token", pushKey);
                mJsonObject.put("unique_device_token", pushKey);


                // As with about_text, a null email becomes "" so the email key is always present.
                if (mFbUser.getEmail() != null) {
                    mJsonObject.put("email", mFbUser.getEmail());
                } else {
                    mJsonObject.put("email", "");
                }
                mJsonObject.put("latitude", mCurrentLatitude);
                mJsonObject.put("longitude", mCurrentLongitude);

                // The address comes from the caller first, then from the Facebook location name,
                // and is "" when neither is set.
                if (address != null) {
                    mJsonObject.put("address", address);
                } else {
                    // When address is null, getLocation() must not return null: only JSONException
                    // is caught, so any other exception from this line reaches the caller.
                    if (mFbUser.getLocation().getName() != null) {
                        mJsonObject.put("address", mFbUser.getLocation().getName());
                    } else {
                        mJsonObject.put("address", "");
                    }
                }
                // Zip is always sent empty here; createJsonForChangeLocation fills the same
                // capitalised key with a real value.
                mJsonObject.put("Zip", "");
                mJsonObject.put("device_type", "android");
                mJsonObject.put("country", country);
            }
        } catch (JSONException e) {
            // The error is only printed, and the object is returned with whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Builds the email-and-password login body; device_type is always "android", and the push key
     * is sent only as device_token.
     */
    public static JSONObject createJsonForlogin(String email, String password, String pushKey) {

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("email", email);
            mJsonObject.put("password", password);
            mJsonObject.put("device_type", "android");
            mJsonObject.put("device_token", pushKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Password-reset request carrying only the email.
     */
    public static JSONObject createJsonForforgotpassword(String email) {

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * limit and offset go out as decimal strings, so an offset of 20 is sent as "20" and not as a
     * number.
     */
    public static JSONObject createJsonForGetInvitatinReceivedList(String user_id, long offset, long limit) {

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("limit", String.valueOf(limit));
            mJsonObject.put("offset", String.valueOf(offset));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Overload with visibility and filtering. friend_id is included only when friendId is
     * non-empty. The filter value is taken from ConstantsBuddypass.LocalEventsFilter: Distance
     * when isFilterDistance is true, otherwise Time.
     */
    public static JSONObject createJsonForGetInvitatinReceivedList(String user_id, boolean isPublic, long offset, long limit, String friendId, boolean isTotal, boolean isFilterDistance) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("limit", String.valueOf(limit));
            mJsonObject.put("offset", String.valueOf(offset));
            // A public request is sent as invitation_type "1" and any other request as "0".
            mJsonObject.put("invitation_type", isPublic ? "1" : "0");
            if (!TextUtils.isEmpty(friendId))
                mJsonObject.put("friend_id", friendId);
            // isTotal alone decides distance, "1" when true; the filter value below is chosen
            // separately.
            mJsonObject.put("distance", isTotal ? "1" : "0");
            mJsonObject.put("filter", isFilterDistance ?
                    ConstantsBuddypass.LocalEventsFilter.Distance.getValue() :
                    ConstantsBuddypass.LocalEventsFilter.Time.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;

    }

    /**
     * Asks for the invitations of one other user: the sender goes into friend_id, and the
     * visibility flag becomes "1" or "0".
     */
    public static JSONObject createJsonForGetPublicInvitationCreatedByOtherUser(String mOwnUserId, String mSenderId, boolean isPublic) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mOwnUserId);
            mJsonObject.put("friend_id", mSenderId);
            mJsonObject.put("invitation_type", isPublic ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * friend_id is filled with user_id itself, not with a separate friend. A non-empty
     * invitationType is sent as invitation_type; otherwise the key is left out.
     */
    public static JSONObject createJsonForGetInvitatinSentList(String user_id, String invitationType, String offset, String limit, boolean isDistance) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", user_id);
            // offset and limit are passed through as the caller's strings, unlike the long-based
            // invitation builders, which convert numbers to strings.
            mJsonObject.put("offset", offset);
            mJsonObject.put("limit", limit);
            // isDistance is sent as "1" when true and "0" otherwise.
            mJsonObject.put("distance", isDistance ? "1" : "0");
            if (!TextUtils.isEmpty(invitationType))
                mJsonObject.put("invitation_type", invitationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends the own user id and the friend id; createJsonForRemoveFriend, createJsonForAddFriend,
     * createJsonForFriendRequest and createJsonForCancelFriendRequest send the same two keys.
     */
    public static JSONObject createJsonForGetFriendProfileData(String user_id, String friend_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Same body as the friend profile request, with user_id and friend_id.
     */
    public static JSONObject createJsonForRemoveFriend(String user_id, String friend_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * friend_id is included only when friendId is non-empty. distance and filter follow the same
     * rules as the filtered invitation list.
     */
    public static JSONObject getPost(String userId, String friendId, String offset, boolean isTotal, String limit, boolean isFilterDistance) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // limit and offset are sent exactly as passed, with no number conversion.
            mJsonObject.put("limit", limit);
            mJsonObject.put("offset", offset);
            mJsonObject.put("user_id", userId);
            if (!TextUtils.isEmpty(friendId)) {
                mJsonObject.put("friend_id", friendId);
//get friend feeds
            }
            mJsonObject.put("distance", isTotal ? "1" : "0");
            mJsonObject.put("filter", isFilterDistance ?
                    ConstantsBuddypass.LocalEventsFilter.Distance.getValue() :
                    ConstantsBuddypass.LocalEventsFilter.Time.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * isbool switches between two body shapes for the announcement list, and both send limit from
     * nNoOfPost.
     */
    public static JSONObject forGetAnnouncementPostList(boolean isbool, String userid, String mLastPostId, String nNoOfPost) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // The logged-in id is read on every call, but the false branch does not use it.
            String mLoggedInUserId = UtilsBuddypass.getOwnUserId();
            mJsonObject.put("limit", nNoOfPost);

            // When isbool is false, mLastPostId is the offset and userid is the user_id. When it
            // is true, mLastPostId becomes post_id, userid becomes friend_id, and user_id is the
            // logged-in user.
            if (!isbool) {
                mJsonObject.put("offset", mLastPostId);
                mJsonObject.put("user_id", userid);
            } else {
                mJsonObject.put("post_id", mLastPostId);
                mJsonObject.put("friend_id", userid);
                mJsonObject.put("user_id", mLoggedInUserId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Comment list request for a post or an event, sharing one id argument.
     */
    public static JSONObject createJsonForGetPostCommentList(String user_id, String postid, String isEvent) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            // Only the string "0", in any case, selects post_id; every other value, such as "1",
            // sends the id as event_id. isEvent must not be null, because equalsIgnoreCase is
            // called on it.
            if (isEvent.equalsIgnoreCase("0")) {
                mJsonObject.put("post_id", postid);
            } else {
                mJsonObject.put("event_id", postid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends the event id with the caller's invitation_type string unchanged.
     */
    public static JSONObject createJsonForGetInvitedPeopleList(String user_id, String event_id, String invitation_type) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("event_id", event_id);
            mJsonObject.put("invitation_type", invitation_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Fetches a single event for the given user.
     */
    public static JSONObject createJsonForGetEvent(String user_id, String event_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("event_id", event_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Delete-post request keyed by user_id and post_id.
     */
    public static JSONObject createJsonForDeletePost(String user_id, String postid) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("post_id", postid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves favourite categories: a top-level user_id plus one array entry per bean, in list
     * order.
     */
    public static JSONObject createJsonForCategorySetter(List<AddCategoryBean> listAddCategoryBeans, String userid) {

        JSONArray mJSONArray = new JSONArray();
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", userid);
            for (int i = 0; i < listAddCategoryBeans.size(); i++) {
                JSONObject mJsonObject1 = new JSONObject();
                // Each entry carries the bean's own user id, which is read from the bean and not
                // taken from the userid argument.
                mJsonObject1.put("user_id", listAddCategoryBeans.get(i).getUserid());
                mJsonObject1.put("category_id", listAddCategoryBeans.get(i).getCategoryid());
                mJsonObject1.put("is_favorite", listAddCategoryBeans.get(i).getFavorite());
                // put(i, …) fills index i in order, so the array matches the list one to one; an
                // empty list sends an empty array.
                mJSONArray.put(i, mJsonObject1);
            }
            mJsonObject.put("favourite_categories", mJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Builds the contact invite list, where every entry has the same senderName and only the email
     * differs per contact.
     */
    public static JSONObject createJsonForContactSetter(List<AddContactBean> listAddCategoryBeans, String senderName) {

        JSONArray mJSONArray = new JSONArray();
        JSONObject mJsonObject = null;
        try {
            for (int i = 0; i < listAddCategoryBeans.size(); i++) {
                JSONObject mJsonObject1 = new JSONObject();
                mJsonObject1.put("name", senderName);
                mJsonObject1.put("email", listAddCategoryBeans.get(i).getEmail());
                mJSONArray.put(i, mJsonObject1);
            }
            // The outer object is created only after the loop, so a JSONException while filling
            // the array makes this method return null.
            mJsonObject = new JSONObject();
            mJsonObject.put("user_id", UtilsBuddypass.getOwnUserId());
            // putOpt skips null values, but the array is always non-null here, so contacts is
            // always added.
            mJsonObject.putOpt("contacts", mJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * only_custom is "1" when isMyEvents is true and "0" otherwise; the coordinates are sent as
     * strings as given.
     */
    public static JSONObject createJsonForGetAllFaverateCategory(String user_id, String latitude, String longitude, boolean isMyEvents) {

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("latitude", latitude);
            mJsonObject.put("longitude", longitude);
            mJsonObject.put("only_custom", isMyEvents ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The first bean's id is sent as current_category and the second's as replace_category; both
     * beans must be non-null.
     */
    public static JSONObject createJsonForGetupdateAllFaverateCategory(CategoryBean mCatItem1, CategoryBean mCatItem2, String user_id, String isFaverate) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("current_category", mCatItem1.getCategory_id());
            mJsonObject.put("replace_category", mCatItem2.getCategory_id());
            mJsonObject.put("is_favorite", isFaverate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Removes one category for the user, sending category_id beside user_id.
     */
    public static JSONObject createJsonForDeleteHomeCategory(String category_id, String user_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("category_id", category_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The int limit becomes a string through concatenation, so 10 is sent as "10".
     */
    public static JSONObject createJsonForFriendListWithoutDistanceFilter(String user_id, int limit) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("limit", "" + limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Friend list filtered by category, with no limit or offset.
     */
    public static JSONObject createJsonForFriendList(String user_id, String category_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("category_id", category_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Paged list by category; limit 25 and offset 50 are sent as "25" and "50".
     */
    public static JSONObject createJsonForOtherList(String user_id, int limit, int offset, String category_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("category_id", category_id);
            mJsonObject.put("limit", String.valueOf(limit));
            mJsonObject.put("offset", String.valueOf(offset));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Like the friend list without a distance filter, the limit is sent as a string.
     */
    public static JSONObject createJsonForAllUserList(String user_id, int limit) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("limit", "" + limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Name search that sends the text unchanged.
     */
    public static JSONObject createJsonForSearchList(String user_id, String name) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("name", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * A null or empty receiverId is sent as "" so the to key stays present; group_id is passed as
     * given.
     */
    public static JSONObject createJsonForGetChat(String senderUserId, String receiverId, String is_group, String startLimit, String endLimit, String createdOn, String group_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("from", senderUserId);
            mJsonObject.put("to", TextUtils.isEmpty(receiverId) ? "" : receiverId);
            mJsonObject.put("is_group", is_group);
            mJsonObject.put("start_limit", startLimit);
            mJsonObject.put("end_limit", endLimit);
            mJsonObject.put("created_on", createdOn);
            mJsonObject.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends a chat message. When is_group equals "1", to carries group_id, and otherwise it
     * carries the receiver id; is_group must not be null.
     */
    public static JSONObject createJsonForSendChat(String mSenderUserId, String mReceiverUserId, String mMessageText, String is_group, String mfirstname, String mlastname, String msg_type, String groupName, String group_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("from", mSenderUserId);
            mJsonObject.put("to", is_group.equalsIgnoreCase("1") ? group_id : mReceiverUserId);
            mJsonObject.put("is_group", is_group);
            mJsonObject.put("firstname", mfirstname);
            mJsonObject.put("message", mMessageText);
            mJsonObject.put("msg_type", msg_type);
            mJsonObject.put("group_name", groupName);
            mJsonObject.put("lastname", mlastname);
            mJsonObject.put("group_id", group_id);
            // attachment and video_thumb are always empty strings in this body.
            mJsonObject.put("attachment", "");
            mJsonObject.put("video_thumb", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Creates an invitation. Every selected entry is sorted into ids or emails, and the list and
     * each entry must not be null.
     */
    public static JSONObject createJsonForCreateInvitation(String user_id, String title, String time, String date, String location, double latlon, double longlon, String notes, String visibleTo, ArrayList<String> listOfSelectedBuddies, int range_in_miles) {
        JSONObject mJsonObject = new JSONObject();
        JSONArray mJsonArrayFriendIds = new JSONArray();
        JSONArray mJsonArrayFriendEmails = new JSONArray();
        try {
            for (String mUserIdOrEmail : listOfSelectedBuddies) {
                if (mUserIdOrEmail.contains("@")) {
                    JSONObject mJsonObjectForEmail = new JSONObject();
                    mJsonObjectForEmail.put("email", mUserIdOrEmail);
                    mJsonArrayFriendEmails.put(mJsonObjectForEmail);
                } else {
                    JSONObject mJsonObjectForUser = new JSONObject();
                    mJsonObjectForUser.put("id", mUserIdOrEmail);
                    mJsonArrayFriendIds.put(mJsonObjectForUser);
                }
            }


            mJsonObject.put("user_id", user_id);
            mJsonObject.put("title", title);
            mJsonObject.put("time", time);
            mJsonObject.put("date", date);
            mJsonObject.put("location", location);
            // Coordinates are stored as JSON numbers; a NaN or infinite double makes put throw
            // JSONException, so the keys after this one would be missing from the returned object.
            mJsonObject.put("location_logitude", longlon);
            mJsonObject.put("location_latitude", latlon);
            mJsonObject.put("note", notes);
            mJsonObject.put("invitation_type", visibleTo);
            mJsonObject.put("friends", mJsonArrayFriendIds);
            mJsonObject.put("emails", mJsonArrayFriendEmails);
            // range is sent as a number and not as a string.
            mJsonObject.put("range", range_in_miles);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Same body as createJsonForCreateInvitation, plus the event id under id.
     */
    public static JSONObject createJsonForUpdateInvitation(String eventId, String user_id, String title, String time, String date, String location, double latlon, double longlon, String notes, String visibleTo, ArrayList<String> listOfSelectedBuddies, int range_in_miles) {
        JSONObject mJsonObject = new JSONObject();
        JSONArray mJsonArrayFriendIds = new JSONArray();
        JSONArray mJsonArrayFriendEmails = new JSONArray();
        try {
            for (String mUserIdOrEmail : listOfSelectedBuddies) {
                if (mUserIdOrEmail.contains("@")) {
                    JSONObject mJsonObjectForEmail = new JSONObject();
                    mJsonObjectForEmail.put("email", mUserIdOrEmail);
                    mJsonArrayFriendEmails.put(mJsonObjectForEmail);
                } else {
                    JSONObject mJsonObjectForUser = new JSONObject();
                    mJsonObjectForUser.put("id", mUserIdOrEmail);
                    mJsonArrayFriendIds.put(mJsonObjectForUser);
                }
            }


            mJsonObject.put("id", eventId);
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("title", title);
            mJsonObject.put("time", time);
            mJsonObject.put("date", date);
            mJsonObject.put("location", location);
            mJsonObject.put("location_logitude", longlon);
            mJsonObject.put("location_latitude", latlon);
            mJsonObject.put("note", notes);
            mJsonObject.put("invitation_type", visibleTo);
            mJsonObject.put("friends", mJsonArrayFriendIds);
            mJsonObject.put("emails", mJsonArrayFriendEmails);
            mJsonObject.put("range", range_in_miles);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * The delete-invitation body uses the key id for the event, while the received-invitation
     * variant uses event_id.
     */
    public static JSONObject createJsonForDeleteInvitation(String user_id, String eventId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Removes a received invitation using event_id.
     */
    public static JSONObject createJsonForDeleteReceivedInvitation(String user_id, String eventId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Posts a comment on a post or an event along with the report_abuse value.
     */
    public static JSONObject createJsonForPostComment(String userid, String postid, String comment, String reportAbuse, String isEvent) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("user_id", userid);
            mJsonObject.put("comment_text", comment);
            mJsonObject.put("report_abuse", reportAbuse);
            // The key follows the same rule as the comment list: "0" means post_id and anything
            // else means event_id.
            mJsonObject.put(isEvent.equalsIgnoreCase("0") ? "post_id" : "event_id", postid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Reports a post using only the user and post ids.
     */
    public static JSONObject createJsonForReportPost(String userid, String postid) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("user_id", userid);
            mJsonObject.put("post_id", postid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Reports an open invitation with the caller's report_invite value.
     */
    public static JSONObject createJsonForReportOpenInvite(String userid, String eventId, String isReported) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("user_id", userid);
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("report_invite", isReported);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForReportComment(String userid, String commentId) {
        JSONObject mJsonObject = new JSONObject();

        try {
            // Reports use reported_by for the acting user; the commentId argument is sent as the
            // comment id.
            mJsonObject.put("reported_by", userid);
            mJsonObject.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * The eventId argument is sent as event_id.
     */
    public static JSONObject createJsonForUpdateReceivedInvitation(String mUserId, String eventId, String isRemove) {
        // The isRemove string is sent unchanged as status.
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("status", isRemove);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Asks whether the event can be shared, using event_id and user_id.
     */
    public static JSONObject createJsonForCanShareonFacebook(String mUserId, String eventId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("user_id", mUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Marks an event as read with the same two keys.
     */
    public static JSONObject createJsonForMarkEventAsRead(String mUserId, String eventId) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("user_id", mUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Records the share choice, sending isShare as is_share.
     */
    public static JSONObject createJsonForUpdateFacebookShare(String mUserId, String eventId, String isShare) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("is_share", isShare);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The sender id fills both from and user_id, and a null group id becomes "" so the key is
     * kept.
     */
    public static JSONObject createJsonForDeleteChatConversation(String mReceiverID, String mSenderId, String mgroupId) {
        JSONObject mJsonObject = new JSONObject();

        try {
            mJsonObject.put("from", mSenderId);
            mJsonObject.put("to", mReceiverID);
            mJsonObject.put("user_id", mSenderId);
            mJsonObject.put("group_id", mgroupId == null ? "" : mgroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Coordinates and msg_type are numbers here, not strings; the NaN and infinity rule described
     * for invitations applies to the doubles.
     */
    public static JSONObject createJsonForPost(String mUserId, String mPostMessage, double mLatitude, double mLongitude, int pPostIndex, String mediaName, String mUrlPicThumb, String mLocationName) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("message", mPostMessage);
            mJsonObject.put("location_latitude", mLatitude);
            mJsonObject.put("location_longitude", mLongitude);
            mJsonObject.put("msg_type", pPostIndex);
            mJsonObject.put("attachment_path", mediaName);
            mJsonObject.put("thumb_url", mUrlPicThumb);
            mJsonObject.put("location", mLocationName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Like or unlike a post; isBool is sent unchanged as status.
     */
    public static JSONObject createJsonForPostLike(String mMyUserId, String postId, String isBool) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("post_id", postId);
            mJsonObject.put("user_id", mMyUserId);
            mJsonObject.put("status", isBool);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The event version of the like request, keyed by event_id.
     */
    public static JSONObject createJsonForPostEventLike(String mMyUserId, String eventId, String isBool) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("event_id", eventId);
            mJsonObject.put("user_id", mMyUserId);
            mJsonObject.put("status", isBool);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Sends the block and like flags for a friend profile as the caller's strings.
     */
    public static JSONObject createJsonForFriendProfileLikeOrBlock(String user_id, String friend_id, String is_block, String is_like) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);
            mJsonObject.put("is_block", is_block);
            mJsonObject.put("is_like", is_like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Polls for chat messages newer than lastMessageId. For a group, where isGroup equals "1", to
     * is blank and group_id identifies the chat.
     */
    public static JSONObject createJsonForGetNewChat(String senderUserId, String receiverId, String isGroup, String lastMessageId, String mCurrentGroupId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", lastMessageId);
            mJsonObject.put("from", senderUserId);
            mJsonObject.put("to", isGroup.equalsIgnoreCase("1") ? "" : receiverId);
            mJsonObject.put("is_group", isGroup);
            mJsonObject.put("group_id", mCurrentGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves two notification settings, notify_other and friends_nearby.
     */
    public static JSONObject createJsonForSetNotifyOtherAndFriendNearby(String mUserId, String isNotifyOthers, String isFriendNearby) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("notify_other", isNotifyOthers);
            mJsonObject.put("friends_nearby", isFriendNearby);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves the GPS setting under gps_location.
     */
    public static JSONObject createJsonForGpsSetting(String mUserId, String isOn) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("gps_location", isOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * The field value is the enum constant's name lowercased, and counterName must not be null;
     * user_id comes from the logged-in user.
     */
    public static JSONObject createJsonForResetData(ConstantsBuddypass.Counters counterName) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", UtilsBuddypass.getOwnUserId());
            mJsonObject.put("field", counterName.name().toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves the friends_only setting.
     */
    public static JSONObject createJsonForSetFriendsOnly(String mUserId, String isFriendsOnly) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("friends_only", isFriendsOnly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves whether others can see the user, under the key others.
     */
    public static JSONObject createJsonForSetOtherCanSee(String mUserId, String isOtherCanSee) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("others", isOtherCanSee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Saves four notification settings; each string is sent unchanged.
     */
    public static JSONObject createJsonForGetChatInvitationNotification(String mUserId, String isPush, String isInvitationPush, String interested_email, String comment_email) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("chat_push", isPush);
            mJsonObject.put("invitation_push", isInvitationPush);
            mJsonObject.put("interested_email", interested_email);
            mJsonObject.put("comment_email", comment_email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends the distance value and its unit as the caller's strings.
     */
    public static JSONObject createJsonForSetDistance(String mUserId, String sDistanceValue, String sMetricsValue) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("distance", sDistanceValue);
            mJsonObject.put("distance_in", sMetricsValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The returned object is created only after the loop, so a JSONException while filling the
     * contacts returns null instead of an object. Callers must handle null.
     */
    public static JSONObject createJsonForCreateGroup(List<ImageBean> addContactBean, String userId, String groupName, String group_id) {
        JSONArray mJSONArray = new JSONArray();
        JSONObject mJsonObject = null;
        try {
            for (int i = 0; i < addContactBean.size(); i++) {
                JSONObject mJsonObject1 = new JSONObject();
                // Only each ImageBean's user id goes into the contact array.
                mJsonObject1.put("user_id", addContactBean.get(i).getUserId());
                mJSONArray.put(mJsonObject1);
            }
            mJsonObject = new JSONObject();
            mJsonObject.putOpt("contact", mJSONArray);
            // putOpt leaves out a null groupName or userId entirely, while a null group_id is
            // replaced by "".
            mJsonObject.putOpt("group_name", groupName);
            mJsonObject.putOpt("user_id", userId);
            mJsonObject.putOpt("group_id", group_id == null ? "" : group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends up to 20 Facebook likes, each as a page name and category pair.
     */
    public static JSONObject createJsonForSetFacebookLikes(String user_id, List<Like> FacebookLikeBean) {

        JSONObject mJsonObject = new JSONObject();
        JSONArray mJsonArrayFblikes;

        try {
            mJsonArrayFblikes = new JSONArray();
            mJsonObject.put("user_id", user_id);
            for (int i = 0; i < FacebookLikeBean.size(); i++) {
                JSONObject json_category = new JSONObject();
                json_category.put("page_name", FacebookLikeBean.get(i).getName());
                json_category.put("category_name", FacebookLikeBean.get(i).getCategory());
                mJsonArrayFblikes.put(json_category);

                // The loop stops after adding index 19, so from 35 likes only the first 20 are
                // sent, and a list of 20 or fewer is sent in full.
                if (i == 19) {
                    break;
                }
            }
            mJsonObject.put("fbPages", mJsonArrayFblikes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The id goes out under the key intrest_id.
     */
    public static JSONObject createJsonForDeleteFacebookInterest(String user_id, String interest_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("intrest_id", interest_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Column names are built by prefixing user_image, and column1 gets the destination. For
     * example, picked_from "4" and picked_to "2" send user_image_column1 "user_image2" and
     * user_image_column2 "user_image4".
     */
    public static JSONObject createJsonForSwipeOtherEditProfile(String user_id, String picked_from, String picked_to) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("user_image_column1", "user_image" + picked_to);
            mJsonObject.put("user_image_column2", "user_image" + picked_from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The image arguments move up one slot: profile_pic is sent as user_image1, and user_image1 to
     * user_image4 are sent as user_image2 to user_image5.
     */
    public static JSONObject createJsonForUpdateProfileData(String user_id, String about_text, String gender, String profile_pic, String user_image1, String user_image2, String user_image3, String user_image4, String rewardTitle) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("about_text", about_text);
            mJsonObject.put("gender", gender);
            mJsonObject.put("user_image1", profile_pic);
            mJsonObject.put("user_image2", user_image1);
            mJsonObject.put("user_image3", user_image2);
            mJsonObject.put("user_image4", user_image3);
            mJsonObject.put("user_image5", user_image4);
            mJsonObject.put("reward_title", rewardTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    public static JSONObject createJsonForAddFriend(String user_id, String friend_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    public static JSONObject createJsonForFriendRequest(String user_id, String friend_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * The first argument is the reported user and goes into user_id, and the reporter goes into
     * reported_by.
     */
    public static JSONObject createJsonForReportUser(String mReportedUserId, String mReportingUserId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mReportedUserId);
            mJsonObject.put("reported_by", mReportingUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Confirms or declines a request through the isFriend string.
     */
    public static JSONObject createJsonForConfirmFriend(String user_id, String friend_id, String isFriend) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);
            mJsonObject.put("is_friend", isFriend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    public static JSONObject createJsonForCancelFriendRequest(String user_id, String friend_id) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("friend_id", friend_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Unlike the register body, this sends a real zip under the capitalised key Zip.
     */
    public static JSONObject createJsonForChangeLocation(String user_id, String address, String zip, String latitude, String longitude, String country) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", user_id);
            mJsonObject.put("address", address);
            mJsonObject.put("Zip", zip);
            mJsonObject.put("latitude", latitude);
            mJsonObject.put("longitude", longitude);
            mJsonObject.put("country", country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Names the image column to update under user_image_column; the delete variant below uses
     * user_image_column1 instead.
     */
    public static JSONObject createJsonForUpdateProfileImage(String mUserId, String userImageColumn) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("user_image_column", userImageColumn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Deletes the image in the given column.
     */
    public static JSONObject createJsonForDeleteProfileImage(String mUserId, String userImageColumn) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("user_image_column1", userImageColumn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Adds one interest from the bean's page name and category; the bean must not be null.
     */
    public static JSONObject createJsonForAddmoreInterest(String mUserId, FacebookLikeBean mFacebookLikeBean) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("page_name", mFacebookLikeBean.getPage_name());
            mJsonObject.put("category_name", mFacebookLikeBean.getCategory_name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }


    /**
     * Sends show_age with the caller's status string.
     */
    public static JSONObject createJsonForShowOrHideAge(String mUserId, String status) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("show_age", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Unlike most list builders, limit is sent here as a JSON number.
     */
    public static JSONObject createJsonForSearchUser(String mUserId, String searchText, int limit) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("name", searchText);
            mJsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForUserImageUpdate(String mUserId, String whichImage, String fileName) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            // The caller's whichImage string becomes the key itself, so it decides which image
            // field the file name fills.
            mJsonObject.put(whichImage, fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForCreateMessage(String mUserId, String mChatId, String message, String mediaName, String pConvertedData, @NonNull String pPostIndex) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("chat_id", mChatId);
            // Empty or null text, attachment and thumbnail become "", and only type is passed
            // through unchanged.
            mJsonObject.put("text", TextUtils.isEmpty(message) ? "" : message);
            mJsonObject.put("attachment", TextUtils.isEmpty(mediaName) ? "" : mediaName);
            mJsonObject.put("thumbnail", TextUtils.isEmpty(pConvertedData) ? "" : pConvertedData);
            mJsonObject.put("type", pPostIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * The chat id argument is sent under category_id.
     */
    public static JSONObject createJsonForCategoryChat(String mUserId, String mChatId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("category_id", mChatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends only category_id, with no user id.
     */
    public static JSONObject createJsonForCategoryChatById(String chatId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("category_id", chatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Messages and members share this body with a string offset and limit.
     */
    public static JSONObject createJsonForGetMessagesOrMembersInChat(String mUserId, String mChatId, String offset, String limit) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("chat_id", mChatId);
            mJsonObject.put("offset", offset);
            mJsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Sends target_id for the user to mute inside the chat.
     */
    public static JSONObject createJsonForMuteUser(String mUserId, String mChatId, String targetId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", mUserId);
            mJsonObject.put("chat_id", mChatId);
            mJsonObject.put("target_id", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForMyGetEvents(String userId, int offset, long limit, boolean isDistance, @NonNull List<Event.EventStatuses> groupStatuses, @NonNull List<Event.EventStatuses> privateStatuses) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", userId);
            mJsonObject.put("offset", String.valueOf(offset));
            mJsonObject.put("limit", String.valueOf(limit));
            // distance is a JSON boolean here and not the "1"/"0" strings the other builders use.
            mJsonObject.put("distance", isDistance);
            JSONArray invitationType = new JSONArray();
            // invitation_type is an array holding a group object and then a private object, each
            // added only when its status list is not empty; with both lists empty an empty array
            // is still sent.
            if (!groupStatuses.isEmpty()) {
                JSONObject groupEvents = new JSONObject();
                JSONArray eventStatuses = new JSONArray();
                for (Event.EventStatuses eventState : groupStatuses) {
                    // Statuses are sent as enum ordinals, so reordering Event.EventStatuses
                    // changes the numbers sent. For example, statuses with ordinals 0 and 2 give
                    // [{"group":[0,2]}].
                    eventStatuses.put(eventState.ordinal());
                }
                groupEvents.put("group", eventStatuses);
                invitationType.put(groupEvents);
            }
            if (!privateStatuses.isEmpty()) {
                JSONObject privateEvents = new JSONObject();
                JSONArray eventStatuses = new JSONArray();
                for (Event.EventStatuses eventState : privateStatuses) {
                    eventStatuses.put(eventState.ordinal());
                }
                privateEvents.put("private", eventStatuses);
                invitationType.put(privateEvents);
            }
            mJsonObject.put("invitation_type", invitationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForIgnorePost(String userId, String postId, boolean isAccepted) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", userId);
            mJsonObject.put("post_id", postId);
            // An accepted post is sent as "1" and an ignored one as "0".
            mJsonObject.put("is_post_accepted", isAccepted ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Ignores an event using event_id.
     */
    public static JSONObject createJsonForIgnoreEvent(String userId, String eventId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", userId);
            mJsonObject.put("event_id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    public static JSONObject createJsonForGetInvitationReminders(String userId, boolean isShowInvitationReminders) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("user_id", userId);
            // The flag is inverted: true sends show_unanswered "0" and false sends "1".
            mJsonObject.put("show_unanswered", isShowInvitationReminders ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }
}

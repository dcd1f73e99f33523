/*
 * Gathers the app's shared values in one holder: activity request codes, small enums for toolbar
 * padding, category type, local event filters and unread-badge groups, server push-type names,
 * short relative endpoint names alongside a base URL, preference and intent keys, and display
 * messages. Most entries are final constants. Several are plain mutable statics, such as the
 * captured media URIs, user names, the distance filter value and two category lists, which any
 * code can read and overwrite as process-wide state.
 */
package com.ta.buddypass.utility;

import android.net.Uri;

import com.ta.buddypass.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ConstantsBuddypass class to store application constants.
 */
public class ConstantsBuddypass {

    /**
     * request codes
     */
    public static final int REQUEST_CODE_IMAGE_GALLERY = 0;
    /**
     * Request codes share one numeric space: 0, 1 and 3 here plus the non-final
     * REQUEST_CODE_VIDEO_CAPTURED set to 2 further down, so a new code must avoid all four to stay
     * distinguishable when a result comes back.
     */
    public static final int REQUEST_CODE_IMAGE_CAPTURED = 1;
    public static final int REQUEST_CODE_VIDEO_GALLERY = 3;
    /**
     * Set well apart from the small media codes; keep it unique among every request code in this
     * class.
     */
    public static final int REQUESTCODE_CREATE_GROUP = 101;

    /**
     * Maps each toolbar layout case to a fixed int read through getValue; the enum only stores the
     * number and does not apply any padding itself.
     */
    public enum ToolbarPadding {
        OnRightOneIcon(8),
        OnRightTwoIconsAtLeft(36),
        WithoutRightIcons(56);

        /**
         * Set once by the constructor and never changed, so each constant always reports the same
         * value.
         */
        private final int value;

        public int getValue() {
            return value;
        }

        ToolbarPadding(int value) {
            this.value = value;
        }
    }

    /**
     * Constants are lowercase so that name() and the stored string match; getName returns the
     * stored string, so renaming a constant alone would not change what getName yields.
     */
    public enum CategoryType {
        system("system"),
        custom("custom");
        private final String name;

        CategoryType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * used for local events filter str type constant
     */
    public enum LocalEventsFilter {

        /**
         * The stored value is the lowercase word, while the constant names are capitalized, so use
         * getValue rather than name() when the filter string is needed.
         */
        Time("time"),
        Distance("distance");

        /**
         * Read through getValue, and distinct from the enum's own name(), which would return Time
         * or Distance.
         */
        private final String name;

        LocalEventsFilter(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }
    }

    /**
     * Unread badages count group names
     */
    public enum Counters {
        /**
         * No stored values: a badge group is identified by the constant itself, its name() or its
         * ordinal, so reordering these changes the ordinals.
         */
        INVITATION,
        ANNOUNCEMENT,
        MESSAGE,
        FRIEND;
    }

    /**
     * used for store application constants
     */
    public static Uri URI_IMAGE_CAPTURED = null;
    /**
     * Both captured-media URIs start null and are ordinary mutable statics, so a reader must
     * handle null until a URI is stored, and the value does not survive the process being
     * restarted.
     */
    public static Uri URI_VIDEO_CAPTURED = null;

    /**
     * Unlike the other request codes this one is not final and can be reassigned at runtime; its
     * starting value 2 fills the slot between the capture and video-gallery codes.
     */
    public static int REQUEST_CODE_VIDEO_CAPTURED = 2;
    /**
     * USER_NAME and USER_LAST_NAME have no initializer, so they start as null rather than empty.
     */
    public static String USER_NAME;
    public static String USER_LAST_NAME;
    /**
     * Holds a key string, not a boolean, despite the IS_ prefix; being non-final, reassigning it
     * changes the key every later reader uses.
     */
    public static String IS_GROUP = "is_group";
    public static String PREF_KEY_VERSION_CODE = "version_code";
    /**
     * Initialized to an empty string, so it is never null unless some code assigns null.
     */
    public static String MY_USER_ID = "";

    /**
     * used to store preference keys
     */
    public static int DISTANCE_FILTER_VALUE = 0;
    /**
     * DISTANCE_FILTER_VALUE above is a number starting at 0, while DISTANCE_UNIT is a key string;
     * DEFAULT_DISTANCE_UNIT below holds the fallback unit value.
     */
    public static String DISTANCE_UNIT = "dis_unit";

    /**
     * Key string for the invitation-reminder setting; it is non-final, so it must stay unchanged
     * for saved and read values to meet under one key.
     */
    public static String IS_SHOW_INVITATION_REMINDERS = "isShowInvitationReminders";


    /**
     * PUSH TYPE ACCORDING TO THE SERVER
     */
    public interface PushTypes {
        /**
         * Interface fields are implicitly public static final, so these push names are
         * compile-time constants usable as switch case labels.
         */
        String CHAT = "chat";
        String INVITATION = "invitation";
        String INVITATION_UPDATED = "invitation_updated";
        /**
         * The value does not follow the constant name: it is delete_invitation, the same literal
         * as DELETE_INVITATION among the endpoint names, so match pushes by this constant rather
         * than by a string guessed from its name.
         */
        String INVITATION_DELETED = "delete_invitation";
        String CREATEFRIEND = "createFriend";
        String CREATEFRIENDCHAT = "createFriendchat";
        String ACCEPTREQUEST = "acceptRequest";
        String COMMENT = "comment";
        String POST_LIKE = "post_like";
        String  LOOTSIE_NOTIFICATION = "lootsie_notification";
        //category's push types
        String EDIT_INVITATION="edit_invitation";
        String CATEGORY_CHAT = "category_chat";
        String CATEGORY_UPDATE = "category_updated";
        String CATEGORY_KICK = "category_kick";

        /**
         * These four submit-status names differ only by who changed the status and whose it was;
         * each literal must stay identical to the server's push type string.
         */
        String ADMIN_CHANGE_SOMEONES_SUBMIT_STATUS_IN_CATEGORY = "admin_change_someones_submit_status_in_category";
        String SOMEONE_CHANGE_HIS_SUBMIT_STATUS_IN_CATEGORY = "someone_change_his_submit_status_in_category";
        String CHANGED_YOUR_SUBMIT_STATUS_IN_CATEGORY_BY_ADMIN = "changed_your_submit_status_in_category_by_admin";
        String CHANGED_YOUR_SUBMIT_STATUS_IN_CATEGORY = "changed_your_submit_status_in_category";
        String CHANGED_USER_PAYED_STATUS_IN_CATEGORY = "changed_user_payed_status_in_category";
        String BECOME_REGULAR_USER_IN_CATEGORY = "become_regular_user_in_category";
        String BECOME_ADMIN_IN_CATEGORY = "become_admin_in_category";
        String NEW_USER_IN_CUSTOM_CATEGORY = "new_user_in_custom_category";
        String ADD_INVITATION_TO_MY_EVENTS = "add_invitation_to_my_events";
        String ACCEPT_INVITATION_REQUEST="accept_invitation_request";
    }

    /**
     * default distance unit
     */
    public static String DEFAULT_DISTANCE_UNIT = "mi";

    /**
     * messages and other constants  related to show
     */
    public static boolean IS_CUSTOME_VALUE = false;

    //  msg for same datetime
    public static String INVITATION_CREATE_FALSE_MSG_SAME_TIME = "error same date and time";
    /**
     * Like the same-time message above, this is a mutable static holding a plain literal rather
     * than a resource string, so it is not localized.
     */
    public static String INVITATION_CREATE_FALSE_MSG_LIMIT = "Event Not Created";
    /**
     * Shared mutable lists created once at class load; every reader sees the same instance, so
     * clearing or editing one affects all users, and ArrayList needs outside synchronization if
     * touched from more than one thread.
     */
    public static List<CategoryBean> mCategoryFavList = new ArrayList<CategoryBean>();
    public static List<CategoryBean> mCategoryList_others = new ArrayList<CategoryBean>();

    /**
     *  used for store the api urls
     */
    public static final String BASE_URL = "https://api1.app-backend.example/v26/index.php/";

    /**
     * Relative endpoint names: BASE_URL ends with a slash, so appending one of these yields a
     * single path segment after it with no extra separator.
     */
    public static final String SIGNUP = "signup";
    /**
     * Shares its identifier with AppsFlayerEvents.LOGIN_REGISTER but holds a different value; the
     * two constants are unrelated, so qualify the reference.
     */
    public static final String LOGIN_REGISTER = "login_register_facebook";
	public static final String OPEN_APP = "open_app_entry";
    public static final String LOOTSIE_ADD_FIVE_FRIEND = "lootsie_addfivefriend";


    public static final String ON_APPLICATION_LAUNCH = "on_application_launch";
    public static final String FACEBOOK_INTREST = "facebook_intrest";
    public static final String DELETE_FACEBOOK_INTEREST_URL = "delete_facebook_intrest";
    public static final String ADD_MORE_INTEREST = "user_created_intrest";
    public static final String CATEGORY = "get_category";
    public static final String GET_CATEGORY_BY_ID = "get_category_by_id";
    public static final String LOGIN = "login";
    public static final String FORGOTPASSWORD_NEW = "forgot_password";
    public static final String UPDATE_MY_PROFILE = "update_profile";
    public static final String IMAGEURL = "imageurl";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String GET_MY_PROFILE = "get_profile_data";
    public static final String DELETE_PROFILE = "delete_profile";
    public static final String FRIEND_PROFILE_DATA = "get_friend_profile_data";

    public static final String PROFILE_IMAGE_THUMB = "profileImages_thum";
    public static final String PROFILE_IMAGE_MID_LARGE = "profileImages_mid_large";
    public static final String UPDATE_PROFILE_IMAGE = "update_profile_image";
    public static final String CHANGE_USER_IMAGE_URL = "change_user_image";
    public static final String DELETE_PROFILE_IMAGE = "delete_user_image";
    public static final String GET_USER_SETTING = "get_user_settings";
    public static final String SHOW_AGE = "age_show";
    public static final String FRIEND_PROFILE_BLOCK_LIKE = "profile_block_islike";
    public static final String SEARCH_USER_FOR_ADD_FRIEND = "find_friend_serach";
    public static final String GET_FRIEND_LIST = "friends_list";
    public static final String SEARCH_USER_FOR_INVITATION = "find_friend_invitation_serach";
    public static final String UPDATE_INVITE_STATUS = "upadte_invite_status";
    public static final String INVITATION_SHARE_LIMIT_FACEBOOK = "invitation_share_limit_facebook";
    public static final String INVITATION_UPDATE_SHARE_FACEBOOK = "update_invitation_share_limit_facebook";
    public static final String POST_COMMENT = "post_comment";
    public static final String POST_EVENT_COMMENT = "invitation_comment";
    public static final String POST_REPORT_NEW = "post_report";
    public static final String REPORT_OPEN_INVITE = "report_open_invite";
    public static final String REPORT_USER = "user_reported";
    public static final String COMMENT_REPORT = "comment_report";
    public static final String GET_COMMENTS_LIST = "get_post_comment";
    public static final String GET_EVENTS_COMMENTS_LIST = "get_invitation_comment";
    public static final String GET_EVENT_DETAILS = "get_event_details";
    public static final String CREATE_INVITATION = "create_invitation";
    public static final String GET_EVENTS = "get_events";
    public static final String IGNORE_EVENT = "ignore_event";
    /**
     * Holds post_like_dislike, unlike PushTypes.POST_LIKE which holds post_like; qualify the
     * reference to pick the right one.
     */
    public static final String POST_LIKE = "post_like_dislike";
    public static final String CHANGE_LOCATION = "change_user_location";
    public static final String GET_BADEGES_COUNT = "get-req-count";

    public static final String ADD_FAVERATE_CATEGORY = "set_user_favorite_category";
    public static final String GET_POSTS = "get_posts";
    public static final String IGNORE_POST = "ignore_post";

    public static final String ADD_FRIEND_URL = "create_friend";
    public static final String GET_ALL_USER_LIST = "all_user_list";
    public static final String GET_SEARCH_USER_LIST = "user_search";


    public static final String CREATE_POST = "create_post";
    public static final String DELETE_POST = "delete_post";
    public static final String GET_LIKES_LIST = "post_like_list";
    /**
     * Same literal as PushTypes.INVITATION_DELETED, so one string serves both as an endpoint name
     * and as a push type.
     */
    public static final String DELETE_INVITATION = "delete_invitation";
    public static final String DELETE_RECEIVED_INVITATION = "delete_recived_invitation";
    public static final String UPDATE_INVITATION = "edit_create_invitation";
    public static final String GET_MY_EVENTS = "get_my_events";
    public static final String GET_MY_RECIEVED_EVENTS = "get_my_received_events";
    public static final String GET_RECIEVED_EVENTS = "get_recieved_events";
    public static final String GET_RECEIVED_EVENTS_COUNT = "get_received_events_count";

    public static final String GET_NEW_CHAT_URL = "bp_get_unread_chat_data";
    public static final String SEND_CHAT_URL = "bp_send_message";
    public static final String INVITED_PEOPLE_LIST = "get_invitation_status_list";
    public static final String REMOVE_FRIEND = "remove_friend";
    public static final String PENDING_FRIEND_REQUEST = "pending_request";
    public static final String FRIEND_REQUEST_URL = "friend_request";
    public static final String CANCEL_FRIEND_REQUEST = "cancle_friend_request";
    public static final String CONFIRM_FRIEND_URL = "confirm_create_friend";
    public static final String MARK_INVITATION_AS_READ = "mark_invitation_as_read";
    public static final String EVENT_LIKE = "invitation_like_dislike";
    public static final String CREATE_GROUP_URL = "bp_chat_create_group";
    public static final String GET_CHAT_URL = "bp_get_chat_data";
    public static final String GET_EVENT_LIKES_LIST = "invitation_like_list";
    public static final String GPS_SETTING = "gps_setting";
    public static final String APP_VERSION = "app_version";
    /**
     * A full site address rather than a relative name, so it must not be appended to BASE_URL.
     */
    public static final String BUDDYPASS_URL = "http://www.app-site.example";
    /**
     * Fixed platform identifier string for the device type.
     */
    public static final String DEVICE_TYPE = "android";
    public static final String SEND_REQUEST_CONTACTS = "send_request_contacts";

    public static final String CHAT_GET_BY_CATEGORY_AND_COUNTRY= "chat_get_by_category_and_country";
    // groups list api
    public static final String CHAT_GET_BY_CATEGORY_AND_DISTANCE =  "chat_get_by_category_and_distance";
    public static final String CHAT_CREATE_MESSAGE =  "chat_create_message";
    public static final String CHAT_GET_MESSAGES =  "chat_get_messages";
    public static final String CHAT_USER_MUTE =  "chat_user_mute";

    //Private Chat urls
    public static final String PRIVATE_CHAT_CREATE =  "private_chat_create";
    public static final String PRIVATE_CHAT_GET_CHATS =  "private_chat_get_chats";
    public static final String PRIVATE_CHAT_GET_CHAT =  "private_chat_get_chat";
    public static final String PRIVATE_CHAT_GET_MESSAGES =  "private_chat_get_messages";
    public static final String PRIVATE_CHAT_SEND_MESSAGE =  "private_chat_send_message";
    public static final String PRIVATE_CHAT_LEAVE =  "private_chat_leave";


    public static final String CHAT_GET_MEMBERS = "chat_get_members";
    /**
     * A standard time-zone ID, so java.util.TimeZone.getTimeZone accepts it and returns the UTC
     * zone.
     */
    public static final String TIME_ZONE = "UTC";
    public static final String DELETE_CHAT_CONVERSATION_URL = "bp_delete_chat";
    public static final String CHAT_CONVERSATION_URL = "bp_chat_conversation_screen";
    public static final String SET_CHAT_INVITATION_NOTIFICATION_URL = "notification";
    public static final String SET_DISTANCE_URL = "distance";
    public static final String LOGOUT_URL = "logout";
    public static final String SET_OTHER_CAN_SEE_URL = "others";
    public static final String SET_FRIENDS_CAN_SEE_ONLY_URL = "friends_only";
    public static final String SET_NOTIFY_OTHER_URL = "notify_setting";


    //Get friend list without distance restriction api name
    public static final String GET_FRIENDLIST_WITHOUT_DISTANCE_RESTRICTION = "chat_friend_list";
    public static final String GET_OTHERS_LIST = "get_others_list";
    /**
     * Another absolute address, for the store listing of this package id with a language
     * parameter, and not relative to BASE_URL.
     */
    public static final String GOOGLE_PLAY_STOR_BASE_URL = "https://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en";

    public static final String UNANSWERED = "unanswered";

    public static final String DELETE_HOME_CATEGORY = "delete_user_category_favorite";
    /**
     * Its value repeats its own name, which keeps it unique as a key as long as no other constant
     * reuses that text.
     */
    public static final String CATEGORY_SETTINGS_ID = "CATEGORY_SETTINGS_ID";

    public static final String UPDATE_DEVICE_TOKEN = "update_device_token";

    /**
     * used for store preference key values
     */
    public static final String PREF_KEY_USER_PROFILE_IMAGE = "pref_key_user_profile_image";


    /**
     * used for store the constant names related to chat module
     */
    public static final String RECEIVER_USERID = "receiver_userid";
    public static final String GROUP_ID = "group_id";
    //category allowed all types of chat constants
    public static final String CATEGORY_CHAT_TYPE ="CATEGORY_CHAT_TYPE";
    /**
     * Value equals the constant name, like the other category chat keys, so each key string stays
     * distinct within this group.
     */
    public static final String CATEGORY_CHAT_IS_LOCAL ="CATEGORY_CHAT_IS_LOCAL";
    public static final String CATEGORY_CHAT_ID ="CATEGORY_CHAT_ID";

    public static final String LOCATION_PLACE_NAME="LOCATION_PLACE_NAME";

    /**
     * Non-final and true by default, so this switch can be turned off at runtime by assigning it.
     */
    public static boolean IS_LOCALYTICS_ENABLE=true;

    /**
     * SIGN UP CONSTANTS
     */
    public static class SignUpScreen {
      /**
       * Each value repeats its constant's name exactly, so these compare as strings, not as class
       * references.
       */
      public static final String CategoryActivity = "CategoryActivity";
      public static final String ContactsActivity = "ContactsActivity";
      public static final String CustomCategoryActivity = "CustomCategoryActivity";
        public static final String EditProfileActivity = "EditProfileActivity";
    }


    /**
     * used to store the Constants related to intent in the application
     */
    public static final String IS_FROM_HOME = "isFromHome";
    /**
     * Intent keys mix styles: IS_FROM_PUSH and APP_ON_PAUSE use their own names as values while
     * the others are camel or lower case, so sender and receiver must both use the same constant.
     */
    public static final String IS_FROM_PUSH = "IS_FROM_PUSH";
    public static final String IS_FROM_SIGN_UP = "isFromSignUP";
    public static final String FROM = "from";
    public static final String APP_ON_PAUSE = "APP_ON_PAUSE";


    /**
     * Push codes are numeric strings rather than ints, so compare them with equals, not ==.
     */
    public static class PUSH_TYPE{
        public static final String ANNOUNCEMENT = "0";
        public static final String CHAT = "1";
        public static final String GROUP_CHAT = "2";
        public static final String INVITATION_RECEIVER = "3";
        public static final String FRIEND_ADDITION = "5";
    }
}

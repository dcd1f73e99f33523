/*
 * Declares the Retrofit endpoints the app uses for account, profile, friend, settings and report
 * calls to its user server. Each method maps to one POST whose relative path resolves against the
 * base URL of the Retrofit instance that creates the service. The request object is sent as the
 * body through that instance's converter. A method only builds a Call: nothing is sent until
 * execute() or enqueue() runs on it, and each Call can run only once. Most replies are read into
 * ResponseModel, but two endpoints read into ResponseModelOld instead.
 */
package com.ta.buddypass.rest.services;

import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.CategoryBeanList;
import com.ta.buddypass.bean.EmailBean;
import com.ta.buddypass.bean.FriendProfileBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.bean.LoginRegisterFromServerBean;
import com.ta.buddypass.bean.UserProfileImageBean;
import com.ta.buddypass.bean.UserSettingBean;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.ResponseModelOld;
import com.ta.buddypass.rest.servermodels.AppVersionUserSM;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.GPSUserSM;
import com.ta.buddypass.rest.servermodels.LoginRegisterSM;
import com.ta.buddypass.rest.servermodels.PendingRequestDataSM;
import com.ta.buddypass.rest.servermodels.ProfileUserSM;
import com.ta.buddypass.rest.servermodels.ReportCommentSM;
import com.ta.buddypass.rest.servermodels.SignUpUserSM;
import com.ta.buddypass.rest.servermodels.UnanswerInvitationsSM;
import com.ta.buddypass.rest.servermodels.UpdateDeviceTokenSM;
import com.ta.buddypass.rest.servermodels.UserAddInterestSM;
import com.ta.buddypass.rest.servermodels.UserAgeSM;
import com.ta.buddypass.rest.servermodels.UserCategoryFavoriteSM;
import com.ta.buddypass.rest.servermodels.UserChangeImageSM;
import com.ta.buddypass.rest.servermodels.UserChatInvitationNotificationSM;
import com.ta.buddypass.rest.servermodels.UserConfirmCreateFriendSM;
import com.ta.buddypass.rest.servermodels.UserContactsSM;
import com.ta.buddypass.rest.servermodels.UserDistanceSM;
import com.ta.buddypass.rest.servermodels.UserFacebookLikesSM;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.rest.servermodels.UserFriendsOnlySM;
import com.ta.buddypass.rest.servermodels.UserInterestSM;
import com.ta.buddypass.rest.servermodels.UserInvitationReminderSM;
import com.ta.buddypass.rest.servermodels.UserLimitSM;
import com.ta.buddypass.rest.servermodels.UserLocationSM;
import com.ta.buddypass.rest.servermodels.UserLoginSM;
import com.ta.buddypass.rest.servermodels.UserNameSM;
import com.ta.buddypass.rest.servermodels.UserOtherAndFriendNearbySM;
import com.ta.buddypass.rest.servermodels.UserOthersSM;
import com.ta.buddypass.rest.servermodels.UserProfileLikeOrBlockSM;
import com.ta.buddypass.rest.servermodels.UserProfileSM;
import com.ta.buddypass.rest.servermodels.UserReportSM;
import com.ta.buddypass.rest.servermodels.UserUploadProfileImageSM;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    /**
     * With Object as the payload type, the data is left untyped, so callers can depend only on the
     * ResponseModel envelope.
     */
    @POST("forgot_password")
    Call<ResponseModel<Object>> forgotPassword(@Body EmailBean request);

    /**
     * Login and signUp both yield LoginRegisterBean, so a change to that bean affects both calls;
     * the Facebook route returns the separate LoginRegisterFromServerBean.
     */
    @POST("login")
    Call<ResponseModel<LoginRegisterBean>> loginUser(@Body UserLoginSM request);

    @POST("login_register_facebook")
    Call<ResponseModel<LoginRegisterFromServerBean>> loginRegisterFacebook(@Body LoginRegisterSM request);

    @POST("logout")
    Call<ResponseModel<BaseUserSM>> logoutUser(@Body BaseUserSM request);

    /**
     * List<Object> means an array payload is decoded without mapping its elements to any bean
     * class.
     */
    @POST("app_version")
    Call<ResponseModel<List<Object>>> checkAppVersion(@Body AppVersionUserSM request);

    @POST("open_app_entry")
    Call<ResponseModel<List<Object>>> openAppEntry(@Body BaseUserSM request);

    @POST("update_device_token")
    Call<ResponseModel<List<Object>>> updateDeviceToken(@Body UpdateDeviceTokenSM request);

    @POST("signup")
    Call<ResponseModel<LoginRegisterBean>> signUp(@Body SignUpUserSM request);

    /**
     * Each path string is sent exactly as written, so it must match the server route character for
     * character. Renaming the Java method is harmless, but editing the string changes the request.
     */
    @POST("find_friend_serach")
    Call<ResponseModel<ArrayList<FriendsBean>>> findFriendSearch(@Body UserLimitSM request);

    @POST("get_profile_data")
    Call<ResponseModel<ProfileUserSM>> getMyProfile(@Body BaseUserSM request);

    /**
     * The request, cancel, create and remove friend calls share UserFriendSM as their body with
     * this one, so a field added to it is sent on all of them.
     */
    @POST("get_friend_profile_data")
    Call<ResponseModel<FriendProfileBean>> getFriendProfileData(@Body UserFriendSM request);

    @POST("update_profile")
    Call<ResponseModel<Object>> updateProfile(@Body UserProfileSM request);

    @POST("set_user_favorite_category")
    Call<ResponseModel<Object>> setUserFavoriteCategory(@Body UserCategoryFavoriteSM request);

    @POST("user_created_intrest")
    Call<ResponseModel<Object>> addMoreInterest(@Body UserAddInterestSM request);

    @POST("friend_request")
    Call<ResponseModel<Object>> sendFriendRequest(@Body UserFriendSM request);

    @POST("cancle_friend_request")
    Call<ResponseModel<Object>> cancelFriendRequest(@Body UserFriendSM request);

    /**
     * Some list endpoints declare List and others ArrayList. The declared type is what the
     * converter is asked to build, so findFriendSearch and getAllUserList hand back an ArrayList
     * directly.
     */
    @POST("find_friend_invitation_serach")
    Call<ResponseModel<List<FriendsBean>>> findFriendInvitationSerach(@Body UserLimitSM request);

    @POST("notification")
    Call<ResponseModel<Object>> setChatInvitationNotification(@Body UserChatInvitationNotificationSM request);

    @POST("chat_friend_list")
    Call<ResponseModel<List<FriendsBean>>> getChatFriendList(@Body UserLimitSM request);

    @POST("get_user_settings")
    Call<ResponseModel<ArrayList<UserSettingBean>>> getUserSettings(@Body BaseUserSM request);

    @POST("pending_request")
    Call<ResponseModel<PendingRequestDataSM>> pendingRequest(@Body BaseUserSM request);

    @POST("user_search")
    Call<ResponseModel<List<FriendsBean>>> userSearch(@Body UserNameSM request);

    @POST("profile_block_islike")
    Call<ResponseModel<Object>> profileBlockIsLike(@Body UserProfileLikeOrBlockSM request);

    @POST("user_reported")
    Call<ResponseModel<Object>> reportUser(@Body UserReportSM request);

    /**
     * This upload returns a typed UserProfileImageBean, unlike changeUserImage and
     * deleteUserImage, which share UserChangeImageSM and return untyped data.
     */
    @POST("update_profile_image")
    Call<ResponseModel<UserProfileImageBean>> updateProfileImage(@Body UserUploadProfileImageSM request);

    @POST("send_request_contacts")
    Call<ResponseModel<Object>> sendRequestContacts(@Body UserContactsSM request);

    @POST("change_user_image")
    Call<ResponseModel<Object>> changeUserImage(@Body UserChangeImageSM request);

    @POST("delete_user_image")
    Call<ResponseModel<Object>> deleteUserImage(@Body UserChangeImageSM request);

    @POST("friends_only")
    Call<ResponseModel<Object>> setFriendsOnly(@Body UserFriendsOnlySM request);

    @POST("others")
    Call<ResponseModel<Object>> setOtherCanSee(@Body UserOthersSM request);

    @POST("age_show")
    Call<ResponseModel<Object>> showAge(@Body UserAgeSM request);

    @POST("get_category")
    Call<ResponseModel<CategoryBeanList>> getCategoryList(@Body BaseUserSM request);

    @POST("facebook_intrest")
    Call<ResponseModel<Object>> setFacebookInterest(@Body UserFacebookLikesSM request);

    @POST("delete_facebook_intrest")
    Call<ResponseModel<Object>> deleteFacebookInterest(@Body UserInterestSM request);

    @POST("all_user_list")
    Call<ResponseModel<ArrayList<FriendsBean>>> getAllUserList(@Body UserLimitSM request);

    /**
     * The reply is read into ResponseModelOld rather than ResponseModel; getUserBadgesCounters is
     * the only other endpoint here that does this.
     */
    @POST("on_application_launch")
    Call<ResponseModelOld<UnanswerInvitationsSM>> checkUnansweredInvitations(@Body BaseUserSM request);

    /**
     * Returns a single UserSettingBean, the same element type that getUserSettings returns as a
     * list.
     */
    @POST("change_user_location")
    Call<ResponseModel<UserSettingBean>> changeUserLocation(@Body UserLocationSM request);

    /**
     * This is the only route here that uses hyphens, and it must still match the server exactly.
     */
    @POST("get-req-count")
    Call<ResponseModelOld<Badges>> getUserBadgesCounters(@Body BaseUserSM request);

    @POST("create_friend")
    Call<ResponseModel<Object>> createFriend(@Body UserFriendSM request);

    @POST("confirm_create_friend")
    Call<ResponseModel<Object>> confirmCreateFriend(@Body UserConfirmCreateFriendSM request);

    @POST("remove_friend")
    Call<ResponseModel<Object>> removeFriend(@Body UserFriendSM request);

    @POST("comment_report")
    Call<ResponseModel<Object>> commentReport(@Body ReportCommentSM request);

    /**
     * The payload is a boxed Boolean, so callers should test it for null before unboxing.
     */
    @POST("delete_profile")
    Call<ResponseModel<Boolean>> deleteProfile(@Body BaseUserSM request);

    /**
     * GPSUserSM serves as both the request body and the reply payload.
     */
    @POST("gps_setting")
    Call<ResponseModel<GPSUserSM>> getGPSSettings(@Body GPSUserSM request);

    @POST("distance")
    Call<ResponseModel<Object>> setDistance(@Body UserDistanceSM request);

    @POST("notify_setting")
    Call<ResponseModel<Object>> setNotifyOtherAndFriendNearby(@Body UserOtherAndFriendNearbySM request);

    @POST("unanswered")
    Call<ResponseModel<Object>> setInvitationReminder(@Body UserInvitationReminderSM request);
}

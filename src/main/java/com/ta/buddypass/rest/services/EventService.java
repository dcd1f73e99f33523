/*
 * Declares the Retrofit endpoints for invitations, or events, and for posts: creating, editing,
 * deleting and sharing them; status changes and read marks; listing; comments, likes, reports and
 * ignoring. Each method builds an unexecuted POST Call from one @Body argument, and every reply is
 * wrapped in ResponseModel. Paths such as get_events and get_invitation_comment are declared more
 * than once, so the method, and with it the body type, the caller picks decides what JSON the
 * server receives.
 */
package com.ta.buddypass.rest.services;

import com.ta.buddypass.bean.InvitationCreateUpdateBean;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.bean.UserProfileCommentsListBean;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.newapi.models.Post;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.BasePostSM;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.EventCommentSM;
import com.ta.buddypass.rest.servermodels.EventDeleteSM;
import com.ta.buddypass.rest.servermodels.EventReportSM;
import com.ta.buddypass.rest.servermodels.EventShareSM;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.rest.servermodels.EventTypeSM;
import com.ta.buddypass.rest.servermodels.EventUserShareSM;
import com.ta.buddypass.rest.servermodels.NameSM;
import com.ta.buddypass.rest.servermodels.PostCommentSM;
import com.ta.buddypass.rest.servermodels.PostStatusSM;
import com.ta.buddypass.rest.servermodels.UserEventsInvitationTypeSM;
import com.ta.buddypass.rest.servermodels.UserEventsSM;
import com.ta.buddypass.rest.servermodels.UserIgnorePostSM;
import com.ta.buddypass.rest.servermodels.UserPostSM;
import com.ta.buddypass.rest.servermodels.UserSentEventsSM;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Holds no state, and many calls take BaseEventSM or BasePostSM, so one object naming an event or
 * a post can be reused across them.
 */
public interface EventService {
    /*Create Invitations*/
    @POST("create_invitation")
    Call<ResponseModel<ArrayList<NameSM>>> createInvitation(@Body InvitationCreateUpdateBean inviteBean);

    /**
     * Editing sends the same InvitationCreateUpdateBean as createInvitation but returns no typed
     * data, while creation returns a list of NameSM.
     */
    @POST("edit_create_invitation")
    Call<ResponseModel<Object>> updateInvitation(@Body InvitationCreateUpdateBean updateInvitation);

    /**
     * Deletion takes EventDeleteSM, while deleting a received invitation takes BaseEventSM.
     */
    @POST("delete_invitation")
    Call<ResponseModel<Object>> deleteInvitation(@Body EventDeleteSM eventDeleteSM);

    /**
     * Reads the share state into EventShareSM, and updateInvitationShareLimitFacebook writes it
     * back with a separate body type.
     */
    @POST("invitation_share_limit_facebook")
    Call<ResponseModel<EventShareSM>> invitationShareLimitFacebook(@Body BaseEventSM baseEventSM);

    /**
     * The payload is untyped, so the caller sees only whether the update passed, through the
     * wrapper's result and message.
     */
    @POST("update_invitation_share_limit_facebook")
    Call<ResponseModel<Object>> updateInvitationShareLimitFacebook(@Body EventUserShareSM eventUserShareSM);



    /*Delete Invitations*/
    @POST("delete_recived_invitation")
    Call<ResponseModel<Object>> deleteReceivedInvitation(@Body BaseEventSM baseEventSM);




    /*process Invitations*/
    @POST("upadte_invite_status")
    Call<ResponseModel<Object>> updateInviteStatus(@Body EventStatusSM eventStatusSM);

    /**
     * EventTypeSM carries the event and the kind of status list wanted, and the reply is a list of
     * InvitedPeopleBean.
     */
    @POST("get_invitation_status_list")
    Call<ResponseModel<ArrayList<InvitedPeopleBean>>> getInvitationStatusList(@Body EventTypeSM eventTypeSM);

    /**
     * The count comes back as a String payload, so a caller that needs a number must parse it and
     * handle text that is not numeric.
     */
    @POST("get_received_events_count")
    Call<ResponseModel<String>> getReceviedEventsCount(@Body BaseUserSM baseUserSM);

    //Mark Event as read
    @POST("mark_invitation_as_read")
    Call<ResponseModel<Object>> markInvitationAsRead(@Body BaseEventSM baseEventSM);

    /*Get Invitations*/
    @POST("get_events")
    Call<ResponseModel<ArrayList<Event>>> getEvents(@Body UserEventsSM userEventsSM);

    /**
     * Returns one Event from BaseEventSM, while the list calls return an ArrayList of Event.
     */
    @POST("get_event_details")
    Call<ResponseModel<Event>> getEventDetail(@Body BaseEventSM baseEventSM);

    /**
     * Posts to the same path as getEvents, but with UserSentEventsSM, so the server receives that
     * body's fields instead of those of UserEventsSM.
     */
    @POST("get_events")
    Call<ResponseModel<ArrayList<Event>>> getSentEvents(@Body UserSentEventsSM userSentEventsSM);

    /**
     * Takes the same body type as getMyReceivedEvents; only the path decides whether the user's
     * own events or received events come back.
     */
    @POST("get_my_events")
    Call<ResponseModel<ArrayList<Event>>> getMyEvents(@Body UserEventsInvitationTypeSM userEventsInvitationTypeSM);

    /**
     * Shares UserEventsInvitationTypeSM with getMyEvents, so one request object can build either
     * call.
     */
    @POST("get_my_received_events")
    Call<ResponseModel<ArrayList<Event>>> getMyReceivedEvents(@Body UserEventsInvitationTypeSM userEventsInvitationTypeSM);


    /**
     * Uses UserEventsSM, the body type getEvents also takes, but returns Post items.
     */
    @POST("get_posts")
    Call<ResponseModel<ArrayList<Post>>> getPosts(@Body UserEventsSM userEventsSM);

    /**
     * Creation returns no typed data, so a new post is seen only after the posts are read again.
     */
    @POST("create_post")
    Call<ResponseModel<Object>> createPost(@Body UserPostSM userPostSM);

    //Like Dislike Post
    @POST("post_like_dislike")
    Call<ResponseModel<Object>> postLikeDislike(@Body PostStatusSM postStatusSM);

    /*--Comments in posts--*/
    //Get comments
    @POST("get_post_comment")
    Call<ResponseModel<ArrayList<PostCommentBean>>> getPostComment(@Body BasePostSM basePostSM);

    //Post comment
    @POST("post_comment")
    Call<ResponseModel<Object>> postPostComment(@Body PostCommentSM postCommentSM);


    /**
     * Has the same name and path as the next method, so Java picks between them by the static type
     * of the argument: BasePostSM here, BaseEventSM there.
     */
    @POST("get_invitation_comment")
    Call<ResponseModel<ArrayList<PostCommentBean>>> getInvitationComment(@Body BasePostSM basePostSM);

    /**
     * Overload for event comments; a BaseEventSM argument chooses it, but both overloads still
     * post to get_invitation_comment.
     */
    @POST("get_invitation_comment")
    Call<ResponseModel<ArrayList<PostCommentBean>>> getInvitationComment(@Body BaseEventSM baseEventSM);

    /*--Likes in posts--*/
    /*Like list*/
    @POST("post_like_list")
    Call<ResponseModel<UserProfileCommentsListBean>> getPostLikeList(@Body BasePostSM basePostSM);

    /**
     * Returns the same UserProfileCommentsListBean as getPostLikeList, keyed by an event instead
     * of a post.
     */
    @POST("invitation_like_list")
    Call<ResponseModel<UserProfileCommentsListBean>> getInvitationLikeList(@Body BaseEventSM baseEventSM);


    /**
     * Event comments go to their own path in EventCommentSM, apart from postPostComment.
     */
    @POST("invitation_comment")
    Call<ResponseModel<Object>> postInvitationComment(@Body EventCommentSM eventCommentSM);

    /**
     * Reuses EventStatusSM, the body type updateInviteStatus sends, so the caller must fill the
     * fields this path expects.
     */
    @POST("invitation_like_dislike")
    Call<ResponseModel<Object>> invitationLikeDislike(@Body EventStatusSM eventStatusSM);

    //REPORTS
    @POST("post_report")
    Call<ResponseModel<Object>> postReport(@Body BasePostSM basePostSM);

    //REPORTS
    @POST("report_open_invite")
    Call<ResponseModel<Object>> reportOpenInvite(@Body EventReportSM eventReportSM);


    /*--IGNORE EVENT--*/
    @POST("ignore_event")
    Call<ResponseModel<Object>> ignoreEvent(@Body BaseEventSM baseEventSM);


    /*--IGNORE POST--*/
    @POST("ignore_post")
    Call<ResponseModel<Object>> ignorePost(@Body UserIgnorePostSM userIgnorePostSM);

    /*--Delete post--*/
    @POST("delete_post")
    Call<ResponseModel<Object>> deletePost(@Body BasePostSM basePostSM);
}

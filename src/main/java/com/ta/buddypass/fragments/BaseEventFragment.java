/*
 * Handles the card actions of an event list: it opens the event editor or details screen,
 * comments, likes, profiles and the map, adds calendar entries, files abuse reports and shares
 * events on Facebook. List screens get these clicks through the two listener interfaces and
 * override removeEvent to drop an item after the server accepts a report. Each server call first
 * checks the network, then runs asynchronously through the shared RESTClient event service, and on
 * success updates the Event in place (read flag, posted-on-Facebook flag). Facebook login and
 * share results reach their callbacks only through onActivityResult, which hands them to the
 * CallbackManager made by the latest share attempt.
 */
package com.ta.buddypass.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.InvitationCreateActivity;
import com.ta.buddypass.InvitationReceivedDetailsActivity;
import com.ta.buddypass.MapActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.announcement.CommentListActivity;
import com.ta.buddypass.interfaces.OnCardIconClickListener;
import com.ta.buddypass.interfaces.OnEventClickListener;
import com.ta.buddypass.invitation.fragment.InvitationReceivedFragment;
import com.ta.buddypass.models.MapObject;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.EventReportSM;
import com.ta.buddypass.rest.servermodels.EventUserShareSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseFragment is extended as a raw type here, so the item passed to the report dialogs is typed
 * as Object.
 */
public class BaseEventFragment extends BaseFragment implements OnEventClickListener<Event>,
        OnCardIconClickListener<Event, MapObject> {

    /**
     * Null until the first Facebook share attempt, and replaced on every attempt; onActivityResult
     * therefore checks it for null before forwarding.
     */
    private CallbackManager callbackManager;

    @Override
    public void onEventClick(Event event, int position) {

        String invitation_type=event.getInvitationType();
        // The event's owner opens the editor (request code 100) and anyone else opens the
        // received-details screen (500). Both are started on the host activity, so their results
        // go to the activity's onActivityResult, not this fragment's.
        if (ownUserId.equalsIgnoreCase(event.getUserId())) {
            getActivity().startActivityForResult(InvitationCreateActivity.getLaunchIntent(getActivity(),
                     event),100);
        } else {
            Intent intent = new Intent(getActivity(), InvitationReceivedDetailsActivity.class);
            intent.putExtra("recieved_event",  event);
            intent.putExtra("invitationType", invitation_type);

            getActivity().startActivityForResult(intent, 500);
        }

        // Navigation starts first; the read flag changes only later, once the asynchronous request
        // succeeds.
        if (!event.isRead()) {
            setEventAsRead(event);
        }
    }

    private void setEventAsRead(final Event event) {
        // Reads the user id again instead of using the ownUserId field cached in onAttach.
        String userId = UtilsBuddypass.getOwnUserId();

        if (ValidationUtils.isNetworkAvailable(BuddyPassApplication.getContext())) {
            RESTClient restClient = RESTClient.getInstance();
            Call<ResponseModel<Object>> call = restClient.getEventService().markInvitationAsRead(new BaseEventSM(userId, event.getId()));
            call.enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();

                    // Success needs both an HTTP success code and the model's own result flag;
                    // anything else shows the server's error message.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        // The read state is stored as the string "1". Only
                        // InvitationReceivedFragment refreshes its adapter so the unread marker
                        // disappears.
                        event.setIsRead("1");
                        if (BaseEventFragment.this instanceof InvitationReceivedFragment){
                            ((InvitationReceivedFragment)BaseEventFragment.this).notifyAdapter();
                        }
                    } else {
                        UtilsBuddypass.showMessage(BaseEventFragment.this.getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(BaseEventFragment.this.getActivity());
                }
            });
        } else {
            // Uses the application context, so the message still shows when the fragment is no
            // longer attached.
            UtilsBuddypass.showMessage(BuddyPassApplication.getContext(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public void onDecline(Event item, int position) {

    }


    @Override
    public void onCommentsClick(Event event, int position)
    {
        // The same list screen shows comments or likes; the list_of extra picks which one, and the
        // isEvent flag marks the post id as an event id.
        Intent i = new Intent(getActivity(), CommentListActivity.class);

        i.putExtra("post_id", event.getId());
        /**
        isevent flag set 1
         */
        i.putExtra("isEvent", "1");
        i.putExtra("list_of", "comments");
        // Request code 5000 goes to the host activity because the activity starts the screen.
        getActivity().startActivityForResult(i, 5000);
    }

    @Override
    public void onDeleteClick(Event item, int position) {

    }

    @Override
    public void onReportClick(final Event event, int position) {
        // The confirmation takes two steps: a yes on the first dialog opens the second one, and
        // only the second dialog's buttons reach this listener. The report request runs only after
        // both are confirmed.
        showReportAbuseAlertFirstDialog(event, getString(R.string.subject_report_abuse), getString(R.string.alert_report_abuse_open_invite), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                callAndRemove(RESTClient.getInstance().getEventService().reportOpenInvite(new EventReportSM(ownUserId, event.getId(), "1")), event);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Runs a delete or report request and drops the event from the list when the server accepts.
     */
    protected void callAndRemove(Call<ResponseModel<Object>> call, final Event event) {
        // When offline the call is never enqueued, so the event stays in the list and only a
        // message is shown.
        if (!ValidationUtils.isNetworkAvailable(getActivity())) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        call.enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                ResponseModel<Object> responseModel = response.body();
                if (response.isSuccessful() && responseModel.isResult()) {
                    // Retrofit delivers callbacks on the Android main thread, so overrides of
                    // removeEvent may change adapters and views directly.
                    removeEvent(event);
                } else {
                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
            }
        });
    }

    /**
     * Drops an event from the screen's list; the screens with a list override it.
     */
    protected void removeEvent(Event event) {
    }

    @Override
    public void onInterestedTextClick(final Event event, int position) {

        // Records an analytics event, then opens the likes list with startActivity, so no result
        // comes back.
        UtilsBuddypass.setEventInLocalytics("Interest made");

        Intent i = new Intent(getActivity(), CommentListActivity.class);
        i.putExtra("post_id", event.getId());
        /**
         isevent flag set 1
         */
        i.putExtra("isEvent", "1");
        i.putExtra("list_of", "likes");
        startActivity(i);
    }


    @Override
    public void onUserPhotoClick(String userId)
    {
        // Only the incoming id is trimmed, and the comparison ignores case. Another user's profile
        // is started from the fragment with request code 1000, so its result reaches this
        // fragment's onActivityResult.
        if (!userId.trim().equalsIgnoreCase(ownUserId))
        {
            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
            intent.putExtra("friend_id",userId);
            startActivityForResult(intent, 1000);

        } else
        {
            Intent intent = new Intent(getActivity(), MyProfileActivity.class);
            startActivity(intent);
        }

    }


    @Override
    public void onMapIconClick(MapObject item) {
        // Passes the map object's coordinates and address as extras and starts the map from the
        // host activity with no result expected.
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("is_update", false);
        intent.putExtra("LAT", item.getLatLng().latitude);
        intent.putExtra("LONG", item.getLatLng().longitude);
        intent.putExtra("adress", item.getAdress());

        getActivity().startActivity(intent);
    }

    @Override
    public void onCalendarIconClick(Event event) {
        // The event date is a string of UTC epoch milliseconds. A non-numeric value makes
        // Long.parseLong throw NumberFormatException here, because this method does not catch it.
        String tempdate=event.getDate();
        long timesInlong=Long.parseLong(tempdate);

        SimpleDateFormat dat =new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat time=new SimpleDateFormat("hh:mm a");
        // Zero means the event has no date; events with no date and events already passed add
        // nothing and show no message.
        if (timesInlong != 0 && !event.isPassed()) {
            Date mEventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
            // The UTC time is turned into local time, formatted into separate date and time
            // strings, then parsed back into a Calendar. The hh:mm format drops the seconds, so a
            // local time of 14:05:37 on 03-04-2020 becomes "02:05 PM" and "03-04-2020", and the
            // Calendar is set to 14:05.
            Calendar  cal=UtilsBuddypass.getDate(time.format(mEventDate),dat.format(mEventDate));
            UtilsBuddypass.insertEventInCalendar(getActivity(),event.getTitle(),cal.getTimeInMillis(),event.getLocation(),event.getNote());
        }
    }

    @Override
    public void onFacebookIconClick(Event event) {

        // Events that have already happened cannot be shared and get an explanatory message
        // instead.
        if (event.isPassed()) {
            UtilsBuddypass.showMessage(getActivity(), getActivity().getResources().getString(R.string.alert_msg_facebook_share_past));
        } else {
            // Any exception thrown while setting up the share is logged and shown as a generic
            // message, so the click never crashes the screen.
            try {
                shareOnFaceBook(event);
            } catch (Exception e) {
                e.printStackTrace();
                UtilsBuddypass.showMessage(getActivity(), getActivity().getString(R.string.s_dialog_title_message));
            }
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the share description plus the store link, and
     * lets the user pick an app from the system chooser.
     */
    private void callShare(Event event) {

        Intent sendIntent = new Intent();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_my_new_group));
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getEventDescriptionForShare(event)
                + "\nApp link https://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    private void shareOnFaceBook(Event event) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            // The posted-on-Facebook flag, set after the server records a share, allows only one
            // Facebook share per event.
            if (!event.isPostedFB()) {
                shareOnFacebook(event);
            } else {
                showAlertWhenAlreadySharedOnFacebook();
            }
        } else {
            UtilsBuddypass.showMessage(getActivity(), getActivity().getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void showAlertWhenAlreadySharedOnFacebook() {
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getActivity().getString(R.string.already_shared_on_fb), getActivity()
                .getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {

            }
        });
    }

    private void shareOnFacebook(final Event event) {
        // A new manager is made on every attempt, and this includes the retry that runs after a
        // login.
        callbackManager = CallbackManager.Factory.create();

        // With an access token the share dialog opens directly. If the share dialog cannot show
        // link content, the method does nothing.
        if (AccessToken.getCurrentAccessToken() != null) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ShareDialog shareDialog = new ShareDialog(this);

                // Only a completed share is recorded on the server; cancel and error are ignored.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        updateFacebookShare(event);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }

                });

                // The title comes from the event, and the description is the same text used for
                // plain-text sharing.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(event.getTitle())
                        .setContentDescription(
                                getEventDescriptionForShare(event))
                        .setContentUrl(Uri.parse("http://www.app-site.example"))
                        .setImageUrl(Uri.parse("https://api1.app-site.example/assets/app_phone.png"))
                        .build();
                shareDialog.show(linkContent);

            }
        } else {

            // Without an access token, it logs in with these read permissions first. When the
            // login succeeds, shareOnFacebook calls itself again, now finds a token and opens the
            // share dialog.
            List<String> permissions = Arrays.asList("public_profile", "user_friends", "user_about_me",
                    "user_relationships", "user_birthday", "user_location", "user_photos", "email", "user_likes");

            LoginManager.getInstance().logInWithReadPermissions(this, permissions);

            // Registering after starting the login still works, because the login result arrives
            // later through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    shareOnFacebook(event);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {

                }
            });

        }
    }

    private String getEventDescriptionForShare(Event event) {
        // For an event titled Picnic at Park with note "bring food" and no time, this gives
        // "Event: Picnic, When: " plus the tbd string, then ", Where: Park, Details: bring food".
        return "Event: " + event.getTitle() + ", When: " + getEventTimeString(event) + ", Where: " + event.getLocation() + ", Details: " + event.getNote();
    }

    private String getEventTimeString(Event event) {

        // The time is read from getTime, not getDate, and used as epoch milliseconds without the
        // UTC-to-local conversion used for calendar entries. A missing or unparseable value stays
        // 0 and shows the tbd string.
        long timesInLong = 0;
        try {
            timesInLong = Long.parseLong(event.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timesInLong == 0 ? getString(R.string.tbd) : UtilsBuddypass.getDateInBuddyPassFormate(new Date(timesInLong));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results so the Facebook login and share callbacks fire; without this, onSuccess
        // would never run.
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the share on the server with the flag "1". Only after the server confirms does the
     * event become marked as posted, which blocks a second share.
     */
    private void updateFacebookShare(final Event event) {
        String mOwnUserId = UtilsBuddypass.getOwnUserId();

        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            RESTClient restClient = RESTClient.getInstance();
            Call<ResponseModel<Object>> call = restClient.getEventService().updateInvitationShareLimitFacebook(new EventUserShareSM(mOwnUserId,
                    event.getId(), "1"));
            call.enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        event.setPostedFB(true);
                    } else {
                        UtilsBuddypass.showMessage(BaseEventFragment.this.getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }

                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(BaseEventFragment.this.getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getActivity().getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }
}

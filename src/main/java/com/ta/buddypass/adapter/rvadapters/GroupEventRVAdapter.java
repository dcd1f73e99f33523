/*
 * Binds a list of Event objects into swipeable RecyclerView rows that work in one of two modes.
 * Public mode shows a like/comment footer and delete or report actions. Private mode shows map,
 * calendar and Facebook-share buttons. Every bind also fills the shared parts (avatar, time,
 * title, people count, distance, status badge). For events the user may still answer, it attaches
 * decline and accept views to the swipe edges, and their clicks go to the OnNoYesInterface. Like
 * taps go through doLikeAnyPost, which calls the event service and then patches both the row's
 * views and the cached Event, so later rebinds show the same state. Sharing first asks the service
 * for permission and keeps the chosen row in mSelectedIndexForShare until the callback returns.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.MapActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.GroupViewHolder;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnEventClickListener;
import com.ta.buddypass.interfaces.OnNoYesInterface;
import com.ta.buddypass.models.MapObject;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.EventShareSM;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row clicks, photo clicks, delete, report, comment and "interested" text clicks are all forwarded
 * to the OnEventClickListener given by the host, together with the event and its bind-time
 * position.
 */
public class GroupEventRVAdapter extends RecyclerSwipeAdapter<GroupViewHolder> {

    /**
     * Alpha applied to the whole row for events whose isPassed() is true.
     */
    private static final float mAlphaPast = 0.2f;
    /**
     * Restored at the start of every bind because holders are recycled and may still carry the
     * faded alpha of a past event.
     */
    private static final float mAlphaNormal = 1f;
    /**
     * Status code passed to bindStatus to force the "full" badge; it matches case 3 there.
     */
    private static final String FULL = "3";
    /**
     * Read from the default SharedPreferences in the constructor and replaced through
     * setDistanceUnit.
     */
    private String mDistanceUnit;
    private boolean mIsPublic = false;
    private boolean isFromNow;
    /**
     * Adapter-owned list: the constructor copies the caller's elements into it, and update swaps
     * in a new copy, so later changes to the caller's list do not change what is shown.
     */
    private ArrayList<Event> mDataList = new ArrayList<Event>();
    /**
     * Compared with each event's user id to decide ownership (delete vs report, hiding the answer
     * buttons, enabling the interested text).
     */
    private String mOwnUserId = "";
    private OnEventClickListener<Event> onInvitationsClickListener;
    private OnNoYesInterface<Event> onNoYesInterface;
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Row waiting for the share-permission reply; -1 means no share is pending.
     */
    private int mSelectedIndexForShare = -1;
    /**
     * Rebuilt on every bind for that row's event and position, then read by initListeners in the
     * same bind, so the two steps must stay in that order.
     */
    private View.OnClickListener onClickListener;

    /**
     * GroupEventRVAdapter Constructor
     *
     * @param context                    : Application Context.
     * @param EventList                  : List of Events.
     * @param ispublic                   : Whether the events are public.
     * @param onInvitationsClickListener : OnInvitationsClickListener for handling Event click from Activity.
     */

    public GroupEventRVAdapter(Context context, ArrayList<Event> EventList, boolean ispublic,
                               @NonNull OnEventClickListener<Event> onInvitationsClickListener,
                               OnNoYesInterface<Event> onInvitationAnswerClickListener,
                               boolean isFromNow) {
        mIsPublic = ispublic;
        mContext = context;
        mDataList.clear();
        // Only the element references are copied; the caller's list object itself is not kept.
        mDataList.addAll(EventList);
        mOwnUserId = UtilsBuddypass.getOwnUserId();
        this.onInvitationsClickListener = onInvitationsClickListener;
        onNoYesInterface = onInvitationAnswerClickListener;
        this.isFromNow = isFromNow;
        // One dialog is created here and reused for every like request instead of making a new one
        // per tap.
        progressDialog = UtilsBuddypass.showProgressDialog(mContext);
        if (progressDialog != null)
            progressDialog.setCancelable(false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the default unit when the user has never chosen one.
        mDistanceUnit = sharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id belongs to whatever event currently sits at that
        // index, not to a particular event.
        return position;
    }

    public void removeEvent(Event event) {
        if (mDataList != null && !mDataList.isEmpty()) {
            // indexOf relies on Event.equals; when the event is absent it yields -1, which the int
            // overload rejects, so nothing changes.
            int position = mDataList.indexOf(event);
            removeEvent(position);
        }
    }

    /**
     * Remove Event from list of EventList at position (given)
     *
     * @param position : Remove item at position.
     */
    public void removeEvent(int position) {
        // Ignores negative or out-of-range positions, so an index of -1 or a stale index is a
        // no-op.
        if (position >= 0 && !mDataList.isEmpty() && mDataList.size() > position) {
            mDataList.remove(position);
            // Closes any open swipe rows before the full refresh, so an open state is not carried
            // over to the event that shifts into the removed position.
            closeAllItems();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list even though the field starts as an empty list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id; the library's item manager looks it up to track
        // open and closed rows.
        return R.id.sl_group_event_item;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_event, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder viewHolder, final int position) {
        // Registers the row with the swipe library's item manager so its open or closed state
        // follows the position.
        mItemManger.bindView(viewHolder.itemView, position);
        final Event event = mDataList.get(position);
        viewHolder.itemView.setAlpha(mAlphaNormal);
        viewHolder.ll_like.setEnabled(true);
        viewHolder.mUserImage.setImageBitmap(null);
        // The position is stored on the like button so the click handler can find the event in
        // mDataList again.
        viewHolder.ll_like.setTag(position);
        viewHolder.mainLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInvitationsClickListener.onEventClick(event, position);
            }
        });
        viewHolder.mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInvitationsClickListener.onUserPhotoClick(event.getUserId());
            }
        });
        if (mIsPublic) {
            viewHolder.mShare.setVisibility(View.INVISIBLE);
            viewHolder.llfooterview.setVisibility(View.VISIBLE);
            // The like count must be an integer string here; a non-numeric value throws out of
            // this bind.
            viewHolder.mLikeText.setTag(Integer.valueOf(event.getLikeCount()));
            String like_count = event.getLikeCount();
            if (event.getIsLike().trim().equalsIgnoreCase("0")) {
                viewHolder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_unlike_profile));
                // The icon's tag records the current like state ("0" or "1"); the like click
                // handler reads it to decide which way to toggle.
                viewHolder.mLikeIconImage.setTag("0");
                viewHolder.mLikeText.setText(getSpannableText(like_count, "Interested", false));
            } else if (event.getIsLike().trim().equalsIgnoreCase("1")) {
                viewHolder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_profile));
                viewHolder.mLikeIconImage.setTag("1");
                viewHolder.mLikeText.setText(getSpannableText(like_count, "Interested", true));
            }
            // The interested text is clickable only for the event's owner and only when at least
            // one like exists. For example, count "3" on one's own event enables it, and count "0"
            // disables it.
            if (Integer.valueOf(event.getLikeCount()) > 0 && mOwnUserId.equalsIgnoreCase(event.getUserId()))
                viewHolder.mLikeText.setEnabled(true);
            else
                viewHolder.mLikeText.setEnabled(false);

            if (!event.isCommented()) {
                viewHolder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment));
            } else {
                viewHolder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment_active));
            }
            // The comment count is shown in saffron when the current user has commented, otherwise
            // in the normal text color.
            viewHolder.mCommentText.setText(getSpannableText(event.getCommentCount(), "Comments", event.isCommented()));

            // Both action layouts are hidden first, then exactly one is shown: delete for the
            // owner, report for everyone else.
            viewHolder.mDeleteLayout.setVisibility(View.GONE);
            viewHolder.mReportAbouseLayout.setVisibility(View.GONE);
            if (event.getUserId().trim().equalsIgnoreCase(mOwnUserId)) {
                viewHolder.mDeletePost.setVisibility(View.VISIBLE);
                viewHolder.mDeleteLayout.setVisibility(View.VISIBLE);
                viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onInvitationsClickListener.onDeleteClick(event, position);
                    }
                });
            } else {
                viewHolder.mReportAbuse_footer.setVisibility(View.VISIBLE);
                viewHolder.mReportAbouseLayout.setVisibility(View.VISIBLE);
            }
            // Attached on every bind, but only reachable when the report layout was made visible
            // above.
            viewHolder.mReportAbouseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInvitationsClickListener.onReportClick(event, position);
                }
            });

            // The tap toggles the like: icon tag "0" sends status "1" (and logs an analytics
            // event), icon tag "1" sends "0". Any exception, such as a missing tag, is printed and
            // the tap is dropped.
            viewHolder.ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position comes back from the tag set during bind, not from the
                        // captured position.
                        int pos = Integer.parseInt(v.getTag().toString());
                        String st = (String) viewHolder.mLikeIconImage.getTag();
                        if (st.trim().equalsIgnoreCase("0")) {
                            // Analytics logging happens only when the user becomes interested, not
                            // when the like is withdrawn.
                            AppsFlyerLib.getInstance().trackEvent(mContext, "Interested event", new HashMap<String, Object>() {
                                {
                                    put("Event", event);
                                }
                            });
                            doLikeAnyPost(viewHolder.mLikeText, viewHolder.mLikeIconImage, mDataList.get(pos).getId(), "1", position, viewHolder.ll_like);
                        } else if (st.trim().equalsIgnoreCase("1")) {
                            doLikeAnyPost(viewHolder.mLikeText, viewHolder.mLikeIconImage, mDataList.get(pos).getId(), "0", position, viewHolder.ll_like);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            viewHolder.mLikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInvitationsClickListener.onInterestedTextClick(event, position);
                }
            });
            viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInvitationsClickListener.onCommentsClick(event, position);
                }
            });
        } else {
            // Private (invitation) mode: no like/comment footer.
            viewHolder.llfooterview.setVisibility(View.GONE);
            // Coordinates default to 0 when missing or unparseable, so the map then opens at 0,0
            // with the stored location text.
            double lat = 0;
            double lng = 0;
            try {
                lat = Double.parseDouble(mDataList.get(position).getLocationLatitude());
                lng = Double.parseDouble(mDataList.get(position).getLocationLongitude());
            } catch (Exception e) {
            }
            // The MapObject is kept in the icon's tag so the click handler can read it back
            // without looking up the list again.
            viewHolder.mMapIcon.setTag(new MapObject(new LatLng(lat, lng), mDataList.get(position).getLocation()));
            viewHolder.mMapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    MapObject mapObject = (MapObject) obj;
                    // MapActivity receives is_update=false plus the LAT, LONG and adress extras,
                    // under exactly these keys.
                    Intent i = new Intent(mContext, MapActivity.class);
                    i.putExtra("is_update", false);
                    i.putExtra("LAT", mapObject.getLatLng().latitude);
                    i.putExtra("LONG", mapObject.getLatLng().longitude);
                    i.putExtra("adress", mapObject.getAdress());
                    mContext.startActivity(i);
                }
            });
            // Parsed outside any try, so a non-numeric date throws from the bind; a value of 0
            // marks an open-ended event.
            final long timesInlong = Long.parseLong(mDataList.get(position).getDate());
            if (timesInlong != 0) {
                viewHolder.mAddCalendar.setEnabled(true);
                viewHolder.mAddCalendar.setAlpha(mAlphaNormal);
                viewHolder.mAddCalendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isPassed is checked at click time, so an event that has passed since the
                        // row was bound adds nothing to the calendar.
                        if (!mDataList.get(position).isPassed()) {
                            Date eventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
                            SimpleDateFormat dat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
                            // The UTC millis are first converted to local time, then split into
                            // date and time strings and rebuilt into a Calendar for the insert.
                            Calendar cal = UtilsBuddypass.getDate(time.format(eventDate), dat.format(eventDate));
                            UtilsBuddypass.insertEventInCalendar(mContext, mDataList.get(position).getTitle(), cal.getTimeInMillis(), mDataList.get(position).getLocation(), mDataList.get(position).getNote());
                        }
                    }
                });
            } else {
                viewHolder.mAddCalendar.setEnabled(false);
                // Open-ended events get a dimmed, disabled calendar button.
                viewHolder.mAddCalendar.setAlpha(.5f);
            }
            viewHolder.mFacebookShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Past events only get a message; shareOnFaceBook runs only for upcoming ones,
                    // and any exception it throws becomes a generic message.
                    if (mDataList.get(position).isPassed()) {
                        UtilsBuddypass.showMessage(mContext, mContext.getResources().getString(R.string.alert_msg_facebook_share_past));
                    } else {
                        try {
                            shareOnFaceBook(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.s_dialog_title_message));
                        }
                    }
                }
            });

        }

        // Cleared right before loading so a recycled row never briefly shows another user's
        // avatar.
        viewHolder.mUserImage.setImageBitmap(null);
        // Loads the avatar cropped into a circle, with the placeholder shown while it loads; an
        // empty URL uses the placeholder directly.
        if (!TextUtils.isEmpty(event.getAvatarPictureUrl()))
            Picasso.with(mContext).load(event.getAvatarPictureUrl()).fit().centerCrop().transform(new CircleTransform()).placeholder(R.drawable.user_avatar_holder).into(viewHolder.mUserImage);
        else
            viewHolder.mUserImage.setImageResource(R.drawable.user_avatar_holder);
        // A date of 0 shows the open-ended string. A parse failure is only printed, which leaves
        // the recycled row's previous time text in place.
        try {
            String tempdate = event.getDate();
            long timesInlong = Long.parseLong(tempdate);
            if (timesInlong != 0) {
                Date eventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
                viewHolder.mTime.setText(UtilsBuddypass.getDateInBuddyPassFormate(eventDate));
            } else {
                viewHolder.mTime.setText(R.string.open_ended);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This first value is always replaced below: passed events fade to 0.2 and hide the answer
        // buttons, owners hide them, and all other events show them. bindStatus may then hide them
        // again for status 1, 2 or 3.
        viewHolder.yesNoLL.setVisibility(mOwnUserId.equalsIgnoreCase(event.getUserId()) ? View.GONE : View.VISIBLE);
        if (event.isPassed()) {
            viewHolder.itemView.setAlpha(mAlphaPast);
            viewHolder.yesNoLL.setVisibility(View.GONE);
        } else if (isOwnerEvent(event)) {
            viewHolder.yesNoLL.setVisibility(View.GONE);
        } else
            viewHolder.yesNoLL.setVisibility(View.VISIBLE);
        viewHolder.mEventTitle.setText(event.getTitle());

        // An empty or null people count counts as 1. The row shows count minus one, so "4" shows 3
        // between the you_ and attending strings.
        int noOf = 1;
        if (event.getCountOfPeople() != null && event.getCountOfPeople().equalsIgnoreCase(""))
            noOf = 1;
        else if (event.getCountOfPeople() != null)
            noOf = Integer.parseInt(event.getCountOfPeople());

        // Set only when a distance is present, formatted in the current unit; otherwise the text
        // is left as it was.
        if (event.getDistance() != null && event.getDistance().length() > 0) {
            viewHolder.mDistance.setText(TimeUtils.getInstanse().getFormatterDistance(event.getDistance(), mDistanceUnit));
        }
        String text = mContext.getString(R.string.you_) + (noOf - 1) + mContext.getString(R.string.attending);
        viewHolder.mNoOfPeopel.setText(text);
        viewHolder.mNote.setText(event.getNote());
        // A set, non-zero invitation type compares the range with the range counter instead of the people count
        boolean temp = !TextUtils.isEmpty(event.getInvitationType()) && !"0".equalsIgnoreCase(event.getInvitationType());
        if (temp) {
            // Status "0" with a range equal to the range counter is shown as full: range "10",
            // counter "10", status "0" gives the FULL badge and hides the answer buttons. Other
            // statuses are shown as they are.
            if (event.getRange().equalsIgnoreCase(event.getRangeCounter()) && event.getStatus().equals("0")) {
                bindStatus(viewHolder.mStatus, FULL, viewHolder.yesNoLL);
            } else {
                bindStatus(viewHolder.mStatus, event.getStatus(), viewHolder.yesNoLL);
            }

        } else {
            // Without an invitation type, fullness is judged by comparing the range with the
            // people count.
            if (event.getRange().equalsIgnoreCase(event.getCountOfPeople()) && event.getStatus().equals("0")) {
                bindStatus(viewHolder.mStatus, FULL, viewHolder.yesNoLL);
            } else {
                bindStatus(viewHolder.mStatus, event.getStatus(), viewHolder.yesNoLL);
            }
        }

        // Swipe views (accept/decline layouts) and the two buttons (yes/no thanks) share one
        // handler. The boolean passed on is true only when the swipe view was the one tapped.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.accept_LinearLayout:
                    case R.id.tv_two_buttons_yes:
                        if (onNoYesInterface != null) {
                            onNoYesInterface.onYesClick(event, position, v.getId() == R.id.accept_LinearLayout);
                        }
                        break;
                    case R.id.decline_LinearLayout:
                    case R.id.tv_two_buttons_no_thanks:
                        if (onNoYesInterface != null) {
                            onNoYesInterface.onNoClick(event, position, v.getId() == R.id.decline_LinearLayout);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Must run after onClickListener is assigned for this row, because it hands that listener
        // to the swipe views.
        initListeners(event, viewHolder);
    }

    /**
     * Swipe actions are offered only for events that have not passed, are not full (range equal to
     * range counter) and are not owned by the user. Pending events get decline on the left and
     * accept on the right, declined events only accept, and accepted events only decline. Every
     * other event has both views removed, so it has no swipe action.
     */
    private void initListeners(Event event, GroupViewHolder holder) {
        if (!(event.isPassed()) && !isFullNoAcceptNoDeclineEvent(event) && !isOwnerEvent(event)) {
            // Clears the edges left by the previous event bound to this recycled holder before
            // adding the ones for this state.
            holder.swipeLayout.getDragEdgeMap().clear();
            switch (event.checkState()) {
                case Pending:
                    holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.declineLL);
                    holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.acceptLL);
                    holder.declineLL.setOnClickListener(onClickListener);
                    holder.acceptLL.setOnClickListener(onClickListener);
                    holder.tvYes.setOnClickListener(onClickListener);
                    holder.tvNoThanks.setOnClickListener(onClickListener);
                    break;
                case Declined:
                    holder.swipeLayout.removeView(holder.declineLL);
                    holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.acceptLL);
                    holder.acceptLL.setOnClickListener(onClickListener);
                    break;
                case Accepted:
                    holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.declineLL);
                    holder.swipeLayout.removeView(holder.acceptLL);
                    holder.declineLL.setOnClickListener(onClickListener);
                    break;
            }
        } else {
            holder.swipeLayout.removeView(holder.declineLL);
            holder.swipeLayout.removeView(holder.acceptLL);
        }
    }

    /**
     * Builds "number text" with only the number styled: saffron or the normal text color, and bold
     * unless it is "0". For example ("5", "Interested", true) gives "5 Interested" with "5" bold
     * and saffron.
     */
    private Spannable getSpannableText(String number, String text, boolean isSaffron) {
        String allText = number + " " + text;
        Spannable spannableString = new SpannableString(allText);
        int color;
        if (isSaffron) {
            color = ContextCompat.getColor(mContext, R.color.saffron);
        } else {
            color = ContextCompat.getColor(mContext, R.color.text_textcolor_recieved_adapter);
        }
        if (!"0".equals(number)) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * A full rebind is needed because every row's distance text depends on the unit.
     */
    public void setDistanceUnit(String unit) {
        mDistanceUnit = unit;
        notifyDataSetChanged();
    }


    /**
     * Replaces the list with a fresh copy of the given events and rebinds every row.
     */
    public void update(List<Event> events) {
        mDataList = new ArrayList<>(events);
        notifyDataSetChanged();
    }

    /**
     * Sends the like state change for one event. The like button is disabled and the dialog shown
     * until the callback runs, and both callbacks enable the button again. Without a network only
     * a message is shown, and the button stays enabled.
     */
    private void doLikeAnyPost(final TextView textView, final ImageView likeIcon, final String postid, final String status, final int index, final LinearLayout like_ll) {
        if (ValidationUtils.isNetworkAvailable(mContext)) {
            like_ll.setEnabled(false);
            if (progressDialog != null)
                progressDialog.show();
            // Request body carries the user id, the event id and the new status, "1" to like or
            // "0" to unlike.
            RESTClient.getInstance().getEventService().invitationLikeDislike(new EventStatusSM(mOwnUserId, postid, status)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();
                    // isSuccessful is checked first, so the body is read for isResult only on a
                    // successful HTTP response.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        int likeCounnt = 0;
                        try {
                            // An unparseable cached count is treated as 0 before the adjustment.
                            likeCounnt = Integer.parseInt(mDataList.get(index).getLikeCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        boolean isSaffon = status.trim().equalsIgnoreCase("1");
                        // The count moves by one from the cached value, not from any value
                        // returned by the server: count 4 with status "1" becomes 5, with status
                        // "0" becomes 3.
                        likeCounnt = likeCounnt + (isSaffon ? 1 : -1);
                        Drawable drawable = ContextCompat.getDrawable(mContext, isSaffon ? R.drawable.icon_like_profile : R.drawable.icon_unlike_profile);
                        likeIcon.setImageDrawable(drawable);
                        textView.setText(getSpannableText("" + likeCounnt, mContext.getString(R.string.interested), isSaffon));
                        // The text's tag becomes the new integer count, matching what bind stores
                        // there.
                        textView.setTag(likeCounnt);
                        // The same rule as in bind: enabled only for the owner when the count is
                        // above zero.
                        textView.setEnabled(likeCounnt > 0 && mOwnUserId.equals(mDataList.get(index).getUserId()));
                        likeIcon.setTag(isSaffon ? "1" : "0");
                        // Written back to the cached event so a later rebind of this row shows the
                        // new state and count.
                        mDataList.get(index).setIsLike(isSaffon ? "1" : "0");
                        mDataList.get(index).setLikeCount(String.valueOf(likeCounnt));
                    } else {
                        UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                    like_ll.setEnabled(true);
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    like_ll.setEnabled(true);
                    UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                }
            });
        } else {
            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * @param tv     : Status TextView.
     * @param status : string of type integer.
     */
    private void bindStatus(TextView tv, String status, LinearLayout ll) {
        int sta = 0;
        try {
            // A status that is not a number falls back to 0 and is shown as open or pending.
            sta = Integer.parseInt(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (sta) {
            case 0:
                // For status 0, public events show an orange "open" badge and invitations a white
                // "pending" badge; the answer buttons are left as they are.
                if (mIsPublic) {
                    tv.setText(R.string.open);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.orange_button_background));
                    tv.setBackgroundResource(R.drawable.white_orange_button_shape);
                } else {
                    tv.setText(R.string.pending);
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tv.setBackgroundResource(R.drawable.invitatin_button_pending);
                }
                break;
            case 1:
                tv.setBackgroundResource(R.drawable.invitatin_button_accepted);
                tv.setText(R.string.accepted);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // Accepted, declined and full badges all hide the answer buttons. Status values
                // outside 0 to 3 leave the text view unchanged.
                ll.setVisibility(View.GONE);
                break;
            case 2:
                tv.setBackgroundResource(R.drawable.invitatin_button_declined);
                tv.setText(R.string.declined);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                ll.setVisibility(View.GONE);
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.white_orange_button_shape);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.orange_button_background));
                tv.setText(R.string.full);
                ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gathers the event's title, local date ("MMMM dd ,yyyy"), time ("h:mm a"), location and note
     * into a Bundle. A date or lookup error is printed and ignored.
     */
    private void shareOnFacebook(int position) {
        try {
            String tempdate = mDataList.get(position).getDate();
            Date eventDate = UtilsBuddypass.utcMilisToLocal(Long.parseLong(tempdate));
            SimpleDateFormat dat = new SimpleDateFormat("MMMM dd ,yyyy");
            SimpleDateFormat time = new SimpleDateFormat("h:mm a");
            Bundle bundle = new Bundle();
            bundle.putString("title", mDataList.get(position).getTitle());
            bundle.putString("date", dat.format(eventDate));
            bundle.putString("time", "at " + time.format(eventDate));
            bundle.putString("location", mDataList.get(position).getLocation());
            bundle.putString("note", mDataList.get(position).getNote());
            bundle.putString("link", "http://www.eventshare.example");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the row, then asks the event service whether this user may share this event. The
     * answer goes to shareEventOnFacebook; a failed or rejected call only shows a message. Without
     * a network a message is shown and no row is stored.
     */
    void shareOnFaceBook(int position) {
        if (ValidationUtils.isNetworkAvailable(mContext)) {
            mSelectedIndexForShare = position;
            RESTClient.getInstance().getEventService().invitationShareLimitFacebook(new BaseEventSM(mOwnUserId, mDataList.get(position).getId())).enqueue(new Callback<ResponseModel<EventShareSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<EventShareSM>> call, Response<ResponseModel<EventShareSM>> response) {
                    ResponseModel<EventShareSM> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        // The server's share flag decides the next step.
                        boolean canShare = responseModel.getData().isShare();
                        shareEventOnFacebook(canShare);
                    } else {
                        UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<EventShareSM>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                }
            });
        } else {
            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void shareEventOnFacebook(boolean canShare) {
        if (canShare) {
            // Runs the share only when a row is pending, then clears it so a repeated callback
            // does nothing.
            if (mSelectedIndexForShare != -1) {
                shareOnFacebook(mSelectedIndexForShare);
                mSelectedIndexForShare = -1;
            }
        } else {
            // A refused share shows an informational dialog instead.
            showAlertWhenAlreadySharedOnFacebook();
        }
    }

    private void showAlertWhenAlreadySharedOnFacebook() {
        // Only an OK label is given; the cancel label is empty and its callback does nothing.
        DialogUtils.showOkCancelWithCallback(mContext, "", mContext.getString(R.string.already_shared_on_fb), mContext.getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Finds the event by Event.equals, replaces it and rebinds only that row; events not in the
     * list are ignored.
     */
    public void updateEvent(Event tempEvent) {
        if (mDataList != null) {
            int indexOf = mDataList.indexOf(tempEvent);
            if (indexOf > -1) {
                mDataList.set(indexOf, tempEvent);
                notifyItemChanged(indexOf);
            }
        }
    }

    private boolean isOwnerEvent(Event event) {
        // A null event is never treated as owned.
        return event != null && mOwnUserId.equals(event.getUserId());
    }

    private boolean isFullNoAcceptNoDeclineEvent(Event event) {
        // Full means the range equals the range counter, ignoring case; a null event is never
        // full.
        return event != null && event.getRange().equalsIgnoreCase(event.getRangeCounter());
    }

}

/*
 * Binds a list of Event invitations to swipeable RecyclerView rows, each showing the sender
 * avatar, title, time, distance, attendee count and a status badge, plus either a
 * likes/comments/report footer or calendar/map/Facebook icons depending on the constructor flags.
 * onBindViewHolder drives each row and delegates to the bind helpers, while user taps are
 * forwarded to the listener objects passed in at construction. The like toggle is handled here
 * instead: doLikeAnyPost sends it through RESTClient and, on success, patches both the row views
 * and the Event held in mDataList. The adapter owns its list, one progress dialog and a distance
 * unit read once from default SharedPreferences; updateList and removeEvent change the list and
 * refresh every row.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.InvitationReceivedViewHolder;
import com.ta.buddypass.api.CreateJsonParamForWebService;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnCardIconClickListener;
import com.ta.buddypass.interfaces.OnEventClickListener;
import com.ta.buddypass.interfaces.OnNoYesInterface;
import com.ta.buddypass.models.MapObject;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the swipe library's adapter so a row can be dragged to reveal its delete area; the
 * inherited mItemManger remembers which positions are open across view recycling.
 */
public class InvitationReceivedRVAdapter extends RecyclerSwipeAdapter<InvitationReceivedViewHolder> {
    /**
     * Full opacity, restored on every bind because recycled rows may still carry the dimmed value
     * below.
     */
    private static final float mAlphaNormal = 1;
    /**
     * Opacity applied to the whole row when the event has already passed.
     */
    private static final float mAlphaPast = 0.2f;
    /**
     * Status code passed to bindStatus in place of the server's "0" when the event has reached
     * capacity, selecting the full badge.
     */
    private static final String FULL = "3";
    /**
     * Decides whether status 0 reads as open (public) or pending (private) in bindStatus.
     */
    private boolean mIsPublic = false;
    /**
     * The constructor copies the caller's elements into this list, but updateList later replaces
     * it with the caller's own list object.
     */
    private ArrayList<Event> mDataList = new ArrayList<>();
    private Context mContext;
    private final OnCardIconClickListener<Event, MapObject> onCardIconClickListener;
    /**
     * Compared case-insensitively with an event's user id to tell whether the current user created
     * it, which hides the yes/no answers and enables delete and the interested list.
     */
    private String mOwnUserId = "";
    private OnEventClickListener<Event> onInvitationsClickListener;
    private OnNoYesInterface<Event> onNoYesInterface;
    /**
     * When true, the footer is always shown, share is hidden, calendar/map/Facebook and
     * read/unread styling are skipped, and yes/no answers can stay visible for future events.
     */
    private final boolean isFromNow;
    /**
     * Post-invitation titles are rewritten into "title with name" form only when this is set.
     */
    private final boolean isPublicTab;

    /**
     * Created once in the constructor and made non-cancelable; shown for each like request and
     * dismissed when it completes or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Read only in the constructor, so a unit changed later in preferences is not seen by this
     * adapter.
     */
    private String mDistanceUnit;

    public InvitationReceivedRVAdapter(Context context, ArrayList<Event> dataList,
                                       boolean isPublic, @NonNull OnEventClickListener<Event> onInvitationsClickListener,
                                       OnNoYesInterface<Event> onInvitationAnswerClickListener
            , final OnCardIconClickListener<Event, MapObject> onCardIconClickListener, final boolean isFromNow, boolean isPublicTab) {
        mIsPublic = isPublic;
        // The list is cleared before copying so the adapter starts with exactly the caller's
        // events.
        this.mDataList.clear();
        this.isPublicTab = isPublicTab;
        this.mContext = context;
        this.mDataList.addAll(dataList);
        this.mOwnUserId = UtilsBuddypass.getOwnUserId();

        this.onInvitationsClickListener = onInvitationsClickListener;
        this.onNoYesInterface = onInvitationAnswerClickListener;
        this.onCardIconClickListener = onCardIconClickListener;
        this.isFromNow = isFromNow;
        progressDialog = UtilsBuddypass.showProgressDialog(mContext);
        // The dialog is null-checked here and at every later use, so all dialog calls tolerate a
        // null from showProgressDialog.
        if (progressDialog != null)

            progressDialog.setCancelable(false);
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        this.mDistanceUnit = mSharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT,
                ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);

    }

    @Override
    public InvitationReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent; the RecyclerView attaches them
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_list_received_row, parent, false);
        return new InvitationReceivedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InvitationReceivedViewHolder holder, final int viewHolderPosition) {
        // The adapter position, not the parameter, is used; every click closure below captures
        // this value, so it goes stale if the list shifts without a rebind.
        final int position = holder.getAdapterPosition();
        final Event event = this.mDataList.get(position);
        // Restores this row's open or closed swipe state, since the view may have been swiped for
        // another position.
        mItemManger.bindView(holder.itemView, position);
        // Re-enabled here because a like request disables ll_like and the view may be recycled
        // mid-request.
        holder.ll_like.setEnabled(true);
        holder.mUserImage.setImageBitmap(null);
        // The like click handler reads this tag back to find which Event in mDataList to toggle.
        holder.ll_like.setTag(position);
        // Yes/no answers start visible only for events made by others; later steps can only hide
        // them again, never show them.
        holder.yesNoLL.setVisibility(mOwnUserId.equalsIgnoreCase(event.getUserId()) ? View.GONE : View.VISIBLE);
        holder.mUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onUserPhotoClick(event.getUserId());
            }
        });
        holder.parentRow.setAlpha(mAlphaNormal);
        holder.parentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onEventClick(event, position);
            }
        });

        // Outside the Now screen, the footer appears only for accepted events (status "1").
        if (!isFromNow && !event.getStatus().equals("1")) {
            holder.flfooterview.setVisibility(View.GONE);
        } else {
            bindLikesCommentsReportView(holder, position, event);
        }
        if (isFromNow) {
            holder.mShare.setVisibility(View.INVISIBLE);
        } else {
            bindCalendarFbMapView(holder, position, event);
            // The received-time label is shown only while the invitation is not accepted.
            if (event.getReceivedAt() != null && !event.getStatus().equals("1")) {
                holder.tvReceivedTime.setVisibility(View.VISIBLE);
                holder.tvReceivedTime.setText(mContext.getString(R.string.received) + " " + TimeUtils.getInstanse().getRelatedTimeString(event.getReceivedAt()));
            } else {
                holder.tvReceivedTime.setVisibility(View.GONE);
            }
            // Unread events get bold text on every line plus the unread marker; read events reset
            // to normal so recycled rows lose earlier bolding.
            boolean eventRead = event.isRead();
            holder.mEventTitle.setTypeface(!eventRead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.mEventIsUnread.setVisibility(!eventRead ? View.VISIBLE : View.GONE);
            holder.tvReceivedTime.setTypeface(!eventRead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.mDistance.setTypeface(!eventRead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.mTime.setTypeface(!eventRead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.mNote.setTypeface(!eventRead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        bindUserImage(holder, event);

        // The date is a UTC millisecond string; 0 means no end date, and a non-numeric value is
        // caught, leaving mTime with whatever text the view already had.
        try {
            Date eventDate;
            long timesInlong = Long.parseLong(event.getDate());
            if (timesInlong != 0) {
                eventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);

                String currentDatetStringFormate = UtilsBuddypass.getDateInBuddyPassFormate(eventDate);
                holder.mTime.setText(currentDatetStringFormate);
            } else {
                holder.mTime.setText(R.string.open_ended);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.mDistance.setText(TimeUtils.getInstanse().getFormatterDistance(event.getDistance(), mDistanceUnit));


        // Together with bindStatus, yes/no ends up visible only on the Now screen for future
        // events by other users whose status is pending and not full.
        if (event.isPassed()) {
            //passed event
            holder.parentRow.setAlpha(mAlphaPast);
            holder.yesNoLL.setVisibility(View.GONE);
        } else {
            //future event
            if (!isFromNow) {
                holder.yesNoLL.setVisibility(View.GONE);
            }

        }

        // For example, "X has sent you an invitation - Dinner" becomes "Dinner with X"; the
        // own-user pattern "You sent an invite to X - Dinner" gives the same result, splitting at
        // the first " - " after the prefix. Titles that do not match are shown unchanged.
        if (event.isPostInvitation() && isPublicTab) {
            Pattern pattern;
            if (event.getUserId().equalsIgnoreCase(UtilsBuddypass.getOwnUserId()))
                pattern = Pattern.compile("You sent an invite to (.*?) - (.+)");
            else
                pattern = Pattern.compile("(.*?) has sent you an invitation - (.+)");
            Matcher matcher = pattern.matcher(event.getTitle());
            String friendName = null;
            String titleName = null;
            try {
                if (matcher.matches() && matcher.groupCount() == 2) {
                    friendName = matcher.group(1);
                    titleName = matcher.group(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mEventTitle.setText(!TextUtils.isEmpty(friendName) && !TextUtils.isEmpty(titleName) ? (titleName + " with " + friendName) : event.getTitle());
        } else {
            holder.mEventTitle.setText(event.getTitle());
        }
        // A null or empty count is treated as one person, and the number shown excludes the user:
        // "4" displays 3 between the two strings.
        int noOf = 1;
        if (event.getCountOfPeople() != null)
            if (event.getCountOfPeople().equalsIgnoreCase("")) {
                noOf = 1;
            } else {
                noOf = Integer.parseInt(event.getCountOfPeople());
            }
        String text = mContext.getString(R.string.you_) + (noOf - 1) + mContext.getString(R.string.attending);


        holder.mNoOfPeople.setText(text);
        holder.mNote.setText(event.getNote());

        // Capacity is compared differently per type: private events compare range with
        // rangeCounter, public ones compare range with countOfPeople. With range "10", count "10"
        // and status "0", the full badge replaces pending or open.
        if (!event.isPublic()) {
            if (event.getRange().equalsIgnoreCase(event.getRangeCounter()) && event.getStatus().equals("0")) {
                bindStatus(holder.mStatus, FULL, holder.yesNoLL);
            } else {
                bindStatus(holder.mStatus, event.getStatus(), holder.yesNoLL);
            }
        } else {
            if ((event.getRange().equalsIgnoreCase(event.getCountOfPeople())
                    && event.getStatus().equals("0"))) {
                bindStatus(holder.mStatus, FULL, holder.yesNoLL);
            } else {
                bindStatus(holder.mStatus, event.getStatus(), holder.yesNoLL);
            }
        }

        // Registers the delete area as what a right-edge drag reveals.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.deleteLL);

        holder.deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onDeleteClick(event, position);

            }
        });
    }

    /**
     * Clears the old bitmap first so a recycled row does not briefly show the previous sender;
     * Picasso crops the image into a circle and shows the placeholder while it loads.
     */
    private void bindUserImage(final InvitationReceivedViewHolder holder, Event event) {
        holder.mUserImage.setImageBitmap(null);
        if (!TextUtils.isEmpty(event.getAvatarPictureUrl())) {
            Picasso.with(mContext)
                    .load(event.getAvatarPictureUrl())
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(holder.mUserImage);
        } else {
            holder.mUserImage.setImageResource(R.drawable.user_avatar_holder);
        }
    }


    /**
     * Latitude and longitude default to 0 when parsing fails; the longitude falls back to
     * getLocationLogitude when getLocationLongitude is empty.
     */
    private void bindCalendarFbMapView(InvitationReceivedViewHolder holder, final int position, final Event event) {
        double lat = 0.0;
        double lng = 0.0;
        try {
            lat = Double.parseDouble(mDataList.get(position).getLocationLatitude());
            lng = Double.parseDouble(!TextUtils.isEmpty(mDataList.get(position).getLocationLongitude()) ? mDataList.get(position).getLocationLongitude() : mDataList.get(position).getLocationLogitude());
        } catch (Exception e) {
            // ignore
        }

        // The MapObject is stored as the icon's tag and read back in the click handler instead of
        // being captured.
        holder.mMapIcon.setTag(new MapObject(new LatLng(lat, lng), mDataList.get(position).getLocation()));
        holder.mMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardIconClickListener != null)
                    onCardIconClickListener.onMapIconClick((MapObject) v.getTag());
            }
        });

        // Open-ended events (date 0) cannot be added to a calendar, so the icon is disabled and
        // drawn at half opacity.
        String tempdate = event.getDate();
        if (Long.parseLong(tempdate) != 0) {
            holder.mAddCalendar.setEnabled(true);
            holder.mAddCalendar.setAlpha(mAlphaNormal);
            holder.mAddCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCardIconClickListener != null)
                        onCardIconClickListener.onCalendarIconClick(mDataList.get(position));
                }
            });
        } else {
            holder.mAddCalendar.setEnabled(false);
            holder.mAddCalendar.setAlpha(0.5f);
        }

        // A checked Facebook icon marks events already posted there; the click goes to the
        // listener either way.
        if (event.isPostedFB()) {
            holder.mFacebookShare.setImageResource(R.drawable.icon_checked_invitaion_facebook);
        } else {
            holder.mFacebookShare.setImageResource(R.drawable.icon_invitaion_facebook);
        }

        holder.mFacebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardIconClickListener != null)
                    onCardIconClickListener.onFacebookIconClick(event);
            }
        });
    }

    /**
     * Shows the footer and sets the like icon from getIsLike; the icon's "0"/"1" tag is the toggle
     * state the click handler reads, and mLikeText's tag holds the count as an Integer.
     */
    private void bindLikesCommentsReportView(final InvitationReceivedViewHolder holder, final int position, final Event event) {
        holder.flfooterview.setVisibility(View.VISIBLE);
        String like_count;
        holder.mLikeText.setTag(Integer.valueOf(event.getLikeCount()));
        like_count = event.getLikeCount();

        if (event.getIsLike().trim().equalsIgnoreCase("0")) {
            holder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_unlike_profile));
            holder.mLikeIconImage.setTag("0");
            holder.mLikeText.setText(getSpannableText(like_count, "Interested", false));

        } else if (event.getIsLike().trim().equalsIgnoreCase("1")) {
            holder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_profile));
            holder.mLikeIconImage.setTag("1");
            holder.mLikeText.setText(getSpannableText(like_count, "Interested", true));
        }

        // The interested list opens only for the event's creator, and only once at least one like
        // exists.
        if (Integer.valueOf(event.getLikeCount()) > 0 && mOwnUserId.equalsIgnoreCase(event.getUserId())) {
            holder.mLikeText.setEnabled(true);

        } else {
            holder.mLikeText.setEnabled(false);
        }

        if (!event.isCommented()) {
            holder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment));
        } else {
            holder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment_active));
        }

        holder.mCommentText.setText(getSpannableText(event.getCommentCount(), "Comments", event.isCommented()));

        // Reads the row position from ll_like's tag and the current state from the icon's tag,
        // then requests the opposite state; an AppsFlyer event carrying the Event is logged before
        // a like is sent.
        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    String st = (String) holder.mLikeIconImage.getTag();

                    if (st.trim().equalsIgnoreCase("0")) {
                        AppsFlyerLib.getInstance().trackEvent(mContext, "No thanks", new HashMap<String, Object>() {{
                            put("Event", event);
                        }});

                        doLikeAnyPost(holder.mLikeText, holder.mLikeIconImage, mDataList.get(pos).getId(), "1", position, holder.ll_like);
                    } else if (st.trim().equalsIgnoreCase("1")) {
                        doLikeAnyPost(holder.mLikeText, holder.mLikeIconImage, mDataList.get(pos).getId(), "0", position, holder.ll_like);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        holder.mLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onInterestedTextClick(event, position);
            }
        });

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onCommentsClick(event, position);
            }
        });

        // Both layouts are hidden first because recycled rows may still show the option from a
        // previous event.
        holder.mDeleteLayout.setVisibility(View.GONE);
        holder.mReportAbouseLayout.setVisibility(View.GONE);

        // Creators get a delete option in the footer, while others get a report option instead.
        if (event.getUserId().trim().equalsIgnoreCase(mOwnUserId)) {
            holder.mDeletePost.setVisibility(View.VISIBLE);
            holder.mDeleteLayout.setVisibility(View.VISIBLE);
            holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInvitationsClickListener.onDeleteClick(event, position);
                }
            });
        } else {
            holder.mReportAbuse_footer.setVisibility(View.VISIBLE);
            holder.mReportAbouseLayout.setVisibility(View.VISIBLE);
        }

        // The report listener is attached in both cases, but for the creator's own event its
        // layout stays hidden, so it cannot be tapped.
        holder.mReportAbouseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvitationsClickListener.onReportClick(event, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, so an empty or missing list yields zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the base adapter uses to find the
        // SwipeLayout in each row.
        return R.id.sl_InvitationListReceivedRow;
    }


    // Accepted, Pending, Declined, full
    private void bindStatus(TextView tv, String status, LinearLayout ll) {
        // Maps 0 to pending or open, 1 to accepted, 2 to declined and 3 to full; the last three
        // also hide the yes/no answers. An unparsable status counts as 0, and any other number
        // leaves the badge as it was.
        int sta = 0;
        try {
            sta = Integer.parseInt(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (sta) {
            case 0: {
                if (mIsPublic) {
                    tv.setText(R.string.open);
                    tv.setBackgroundResource(R.drawable.orange_button_shape);
                } else {
                    tv.setText(R.string.pending);
                    tv.setBackgroundResource(R.drawable.invitatin_button_pending);
                }
            }
            break;

            case 1: {
                tv.setBackgroundResource(R.drawable.invitatin_button_accepted);
                tv.setText(R.string.accepted);
                ll.setVisibility(View.GONE);
            }
            break;

            case 2: {
                tv.setBackgroundResource(R.drawable.invitatin_button_declined);
                tv.setText(R.string.declined);
                ll.setVisibility(View.GONE);
            }
            break;
            case 3: {
                //Event is full
                tv.setBackgroundResource(R.drawable.invitatin_button_full);
                tv.setText(R.string.full);
                ll.setVisibility(View.GONE);
            }

            break;

        }
    }

    /**
     * Offline, only a message is shown. Otherwise ll_like is disabled until a response or failure
     * arrives, so repeat taps cannot send overlapping requests.
     */
    private void doLikeAnyPost(final TextView textView, final ImageView likeIcon, String postid, final String status, final int index, final LinearLayout like_ll) {

        if (ValidationUtils.isNetworkAvailable(mContext)) {
            like_ll.setEnabled(false);
            CreateJsonParamForWebService.createJsonForPostEventLike(mOwnUserId, postid, status);

            if (progressDialog != null)
                progressDialog.show();

            // The Retrofit callback runs after the request completes, by which time the row's view
            // may have been rebound to another event.
            RESTClient.getInstance().getEventService().invitationLikeDislike(new EventStatusSM(mOwnUserId, postid, status)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    like_ll.setEnabled(true);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();
                    // On success the count comes from the stored Event, not the view: likeCount
                    // "4" with status "1" becomes 5, and with "0" becomes 3.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        int likeCounnt = 0;
                        try {
                            likeCounnt = Integer.parseInt(mDataList.get(index).getLikeCount());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        boolean isSaffon = status.trim().equalsIgnoreCase("1") ? true
                                : false;
                        likeCounnt = isSaffon ? (likeCounnt + 1) : (likeCounnt - 1);
                        Drawable drawable = ContextCompat.getDrawable(mContext, isSaffon ? R.drawable.icon_like_profile : R.drawable.icon_unlike_profile);
                        likeIcon.setImageDrawable(drawable);

                        textView.setText(getSpannableText("" + likeCounnt, mContext.getString(R.string.interested), isSaffon));
                        textView.setTag(Integer.valueOf(likeCounnt));
                        // Uses the same rule as bind time: the interested list stays enabled only
                        // for the creator when the new count is above zero.
                        textView.setEnabled(likeCounnt > 0
                                && mOwnUserId.equals(mDataList.get(index).getUserId()));
                        likeIcon.setTag(isSaffon ? "1" : "0");
                        // Writes the new state back into the Event so the next bind of this row
                        // shows the result.
                        mDataList.get(index).setIsLike(isSaffon ? "1" : "0");
                        mDataList.get(index).setLikeCount(String.valueOf(likeCounnt));
                    } else {
                        // The server's error message is shown and the row keeps its previous like
                        // state.
                        UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    // The dialog is dismissed and the row re-enabled before the generic error
                    // message, leaving the like state unchanged.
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
     * Only the number part is styled. For "12 Comments", characters 0 to 2 are colored, saffron
     * when active, and made bold unless the number is exactly "0".
     */
    private Spannable getSpannableText(String number, String text, boolean isSaffron) {
        String allText = number + " " + text;
        Spannable spannableString = new SpannableString(allText);
        int color = isSaffron ? ContextCompat.getColor(mContext, R.color.saffron) : ContextCompat.getColor(mContext, R.color.text_textcolor_recieved_adapter);
        if (!"0".equals(number)) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private boolean isFullNoAcceptNoDeclineEvent(Event event) {
        return event != null && event.getRange().equalsIgnoreCase(event.getRangeCounter());
    }

    /**
     * Keeps the passed list itself and redraws every row.
     */
    public void updateList(ArrayList<Event> updatedList) {
        mDataList = updatedList;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, including -1 from a failed lookup, are ignored; open swipe rows are
     * closed because positions shift after a removal.
     */
    public void removeEvent(int position) {
        if (position >= 0 && !mDataList.isEmpty() && mDataList.size() > position) {
            mDataList.remove(position);
            closeAllItems();
            notifyDataSetChanged();
        }

    }

    /**
     * indexOf finds the first element equal to the given Event and removes that one.
     */
    public void removeEvent(Event event) {
        if (mDataList != null && !mDataList.isEmpty()) {
            int position = mDataList.indexOf(event);
            removeEvent(position);
        }
    }

}

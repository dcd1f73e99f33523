/*
 * Adapter for a swipeable RecyclerView of events the user has sent invitations for, binding each
 * Event into an InvitationsSentRVHolder row. Binding fills the date, attendance counts, map tag
 * and icon states, and routes row, icon, comment, delete and report taps to the three listener
 * interfaces given to the constructor. The like toggle is handled here: it posts the new state
 * through RESTClient and, on success, patches both the row views and the Event in mDataList so
 * later rebinds agree. mDataList is the shared state; it is replaced by updateList and shrunk by
 * removeEvent or removeItem. The progress dialog and own user id are fixed at construction.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.ta.buddypass.InvitationInvitedPeopleList;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.InvitationsSentRVHolder;
import com.ta.buddypass.interfaces.OnCardIconClickListener;
import com.ta.buddypass.interfaces.OnEventClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.models.MapObject;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends RecyclerSwipeAdapter, which supplies mItemManger and closeAllItems used below to track
 * and close each row's swipe state.
 */
public class InvitationListSentRVAdapter extends RecyclerSwipeAdapter<InvitationsSentRVHolder> {

    /**
     * The adapter keeps the list object passed to updateList rather than a copy, so removals here
     * also change the caller's list.
     */
    private ArrayList<Event> mDataList = new ArrayList<>();
    /**
     * Intent extra keys read by InvitationInvitedPeopleList when one of the three count views is
     * tapped.
     */
    private static final String EVENT_ID = "event_id";
    private static final String INVITATION_TYPE = "invitation_type";
    private Context mContext;
    private OnSwipeClickListener<Event> onSwipeClickListener;
    private final OnEventClickListener<Event> eventOnEventClickListener;
    private final OnCardIconClickListener<Event, MapObject> onCardIconClickListener;
    /**
     * One shared dialog, shown only while a like request is in flight and dismissed in both
     * callbacks; every use is null-checked.
     */
    private ProgressDialog progressDialog;
    /**
     * Compared with each event's user id to choose between the delete and report footers and to
     * decide whether the Interested count is clickable.
     */
    private String mOwnUserId = "";
    /**
     * Rows for passed, dated events are dimmed to 0.3; everything else is drawn at full opacity.
     */
    private static final float mAlphaPast = 0.3f, mAlphaNormal = 1.0f;

    public InvitationListSentRVAdapter(Context context, OnSwipeClickListener<Event> eventoninvitationListSwipeListener, OnEventClickListener<Event> onEventClick, OnCardIconClickListener<Event, MapObject> cardIconClickListener) {
        mContext = context;
        mOwnUserId = UtilsBuddypass.getOwnUserId();
        onSwipeClickListener = eventoninvitationListSwipeListener;
        eventOnEventClickListener = onEventClick;
        onCardIconClickListener = cardIconClickListener;

        // The dialog is created once here and made non-cancelable so the user cannot dismiss it
        // while a like request is pending.
        progressDialog = UtilsBuddypass.showProgressDialog(mContext);

        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public InvitationsSentRVHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invitation_list_sent_row, parent, false);

        return new InvitationsSentRVHolder(view);
    }

    @Override
    public void onBindViewHolder(final InvitationsSentRVHolder viewHolder, final int VHPosition) {
        // Data lookups, view tags and listener arguments use the adapter position, while the bound
        // position is handed only to the swipe item manager.
        final int position = viewHolder.getAdapterPosition();
        final Event event = mDataList.get(position);
        // Lets the swipe manager restore this position's open or closed state on a recycled view.
        mItemManger.bindView(viewHolder.itemView, VHPosition);
        // Each count view stores the row position as its tag; the click handlers below parse it
        // back to find the event in mDataList.
        viewHolder.mPending.setTag(position);
        viewHolder.mAccepted.setTag(position);
        viewHolder.mDeclined.setTag(position);
        // Holders are recycled, so alpha and the calendar icon state are reset first; otherwise a
        // row reused from a past or open-ended event would stay dimmed or disabled.
        viewHolder.parentRow.setAlpha(mAlphaNormal);

        if (event.isPostedFB()) {
            viewHolder.mFacebookShare.setImageResource(R.drawable.icon_checked_invitaion_facebook);
        } else {
            viewHolder.mFacebookShare.setImageResource(R.drawable.icon_invitaion_facebook);
        }

        viewHolder.mAddCalendar.setEnabled(true);
        viewHolder.mAddCalendar.setAlpha(mAlphaNormal);
        viewHolder.parentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOnEventClickListener.onEventClick(event, position);
            }
        });
        viewHolder.deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwipeClickListener != null) {
                    onSwipeClickListener.onLeftSwipeClick(event, position);
                }
            }
        });
        bindLikesCommentsReportView(viewHolder, position, event);
        // A date of 0 marks an open-ended event, so only passed events with a real date are
        // dimmed.
        if (event.isPassed() && Long.parseLong(event.getDate()) != 0) {
            viewHolder.parentRow.setAlpha(mAlphaPast);
        }
        // A nonzero date is UTC milliseconds converted to local time; 0 shows the open-ended
        // label. If parsing throws, the stack trace is printed and the time text keeps its earlier
        // value.
        try {
            long timesInlong = Long.parseLong(event.getDate());

            if (timesInlong != 0) {
                Date eventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
                viewHolder.mTime.setText(UtilsBuddypass.getDateInBuddyPassFormate(eventDate));
            } else {
                viewHolder.mTime.setText(R.string.open_ended);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers the delete layout as the view revealed when the row is dragged from its right
        // edge.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.deleteLL);
        viewHolder.mEventTitle.setText(event.getTitle());
        viewHolder.mNoOfPeopel.setText(String.format(mContext.getString(R.string.attending_placeholder), event.getAccept()));
        viewHolder.mNote.setText(event.getNote());

        // Coordinates default to 0. Longitude comes from getLocationLongitude, or from
        // getLocationLogitude when that is empty. If the latitude parse throws, longitude is never
        // read and both stay 0.
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(event.getLocationLatitude());
            lng = Double.parseDouble(!TextUtils.isEmpty(event.getLocationLongitude()) ? event.getLocationLongitude() : event.getLocationLogitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map icon carries its coordinates and location name as a tag so its click handler
        // needs no list lookup.
        viewHolder.mMapIcon.setTag(new MapObject(new LatLng(lat, lng), event.getLocation()));

        try {
            int pending;

            // Private events show the server's pending count. Public events derive it as range
            // minus accepted minus declined; for example, range 50, accepted 12, declined 3 gives
            // 35. A parse failure also skips setting the accepted and declined texts.
            if (!event.isPublic()) {
                viewHolder.mPending.setText(event.getPending());
            } else {
                pending = event.getIntRange();
                int accept = Integer.parseInt(event.getAccept());
                int decline = Integer.parseInt(event.getReject());
                pending = pending - accept - decline;
                viewHolder.mPending.setText(String.valueOf(pending));
            }

            viewHolder.mAccepted.setText(event.getAccept());
            viewHolder.mDeclined.setText(event.getReject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three count handlers are identical: each reads the position from the tapped view's
        // tag at click time and opens the invited people list with that event's id and invitation
        // type.
        viewHolder.mPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(mContext, InvitationInvitedPeopleList.class);
                intent.putExtra(EVENT_ID, mDataList.get(pos).getId());
                intent.putExtra(INVITATION_TYPE, mDataList.get(pos).getInvitationType());
                mContext.startActivity(intent);
            }
        });

        viewHolder.mAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(mContext, InvitationInvitedPeopleList.class);
                intent.putExtra(EVENT_ID, mDataList.get(pos).getId());
                intent.putExtra(INVITATION_TYPE, mDataList.get(pos).getInvitationType());
                mContext.startActivity(intent);
            }
        });

        viewHolder.mDeclined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(mContext, InvitationInvitedPeopleList.class);
                intent.putExtra(EVENT_ID, mDataList.get(pos).getId());
                intent.putExtra(INVITATION_TYPE, mDataList.get(pos).getInvitationType());
                mContext.startActivity(intent);
            }
        });

        // Passes the MapObject stored in the icon's tag at bind time.
        viewHolder.mMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardIconClickListener.onMapIconClick((MapObject) v.getTag());
            }
        });

        // Only dated events get a calendar action; open-ended ones get a disabled icon at half
        // opacity.
        if (Long.parseLong(event.getDate()) != 0) {
            viewHolder.mAddCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardIconClickListener.onCalendarIconClick(event);
                }
            });
        } else {
            viewHolder.mAddCalendar.setEnabled(false);
            viewHolder.mAddCalendar.setAlpha(0.5f);
        }

        // The icon image was already chosen above from isPostedFB; the tap is only forwarded to
        // the listener.
        viewHolder.mFacebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardIconClickListener.onFacebookIconClick(event);
            }
        });
    }

    /**
     * Builds "number text" and colors only the number, with the saffron color when highlighted and
     * the received-adapter text color otherwise, bolding it unless it is exactly "0". For example,
     * ("3", "Interested", true) yields "3 Interested" with the "3" bold and saffron.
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
     * Fills the footer of like, comment, delete and report controls and wires their clicks; the
     * like toggle goes through doLikeAnyPost, while the other taps go to
     * eventOnEventClickListener.
     */
    private void bindLikesCommentsReportView(final InvitationsSentRVHolder holder, final int position, final Event event) {
        holder.flfooterview.setVisibility(View.VISIBLE);
        // Integer.valueOf throws NumberFormatException if the like count is not numeric, which
        // would stop the bind here.
        holder.mLikeText.setTag(Integer.valueOf(event.getLikeCount()));
        // the like click handler reads the row position from this tag
        holder.ll_like.setTag(position);

        String like_count = event.getLikeCount();

        // Only "0" and "1" are recognised, after trimming; any other value leaves the icon, its
        // tag and the text from the previous bind.
        if (event.getIsLike().trim().equalsIgnoreCase("0")) {
            holder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_unlike_profile));
            // The icon tag mirrors the like state, and the like click handler reads it to decide
            // which way to toggle.
            holder.mLikeIconImage.setTag("0");
            holder.mLikeText.setText(getSpannableText(like_count, "Interested", false));

        } else if (event.getIsLike().trim().equalsIgnoreCase("1")) {
            holder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_profile));
            holder.mLikeIconImage.setTag("1");
            holder.mLikeText.setText(getSpannableText(like_count, "Interested", true));
        }

        // The Interested count is tappable only when someone has liked the event and the viewer
        // owns it.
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

        // The comment count is highlighted with the same color as the icon state chosen just
        // above.
        holder.mCommentText.setText(getSpannableText(event.getCommentCount(), "Comments", event.isCommented()));

        // Tapping when the icon tag is "0" logs an AppsFlyer event and requests a like ("1");
        // tapping when it is "1" requests an unlike ("0"). Any exception is printed and the tap
        // does nothing further.
        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    String st = (String) holder.mLikeIconImage.getTag();
                    if (st.trim().equalsIgnoreCase("0")) {
                        // Double-brace initialisation creates an anonymous HashMap subclass
                        // holding the event under "Event" as the tracking payload.
                        Map<String, Object> eventName = new HashMap<String, Object>() {{
                            put("Event", event);
                        }};

                        AppsFlyerLib.getInstance().trackEvent(mContext, "No thanks", eventName);
                        // The post id is looked up by the tag position, while the bind-time
                        // position is passed as the index that the response callback updates.
                        doLikeAnyPost(holder.mLikeText, holder.mLikeIconImage, mDataList.get(pos).getId(), "1", position, holder.ll_like);
                    } else if (st.trim().equalsIgnoreCase("1")) {
                        doLikeAnyPost(holder.mLikeText, holder.mLikeIconImage, mDataList.get(pos).getId(), "0", position, holder.ll_like);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.mLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOnEventClickListener.onInterestedTextClick(event, position);
            }
        });

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOnEventClickListener.onCommentsClick(event, position);
            }
        });

        // Both footers are hidden first so a recycled holder shows only the one that fits the
        // current event's owner.
        holder.mDeleteLayout.setVisibility(View.GONE);
        holder.mReportAbouseLayout.setVisibility(View.GONE);

        if (event.getUserId().trim().equalsIgnoreCase(mOwnUserId)) {
            holder.mDeletePost.setVisibility(View.VISIBLE);
            holder.mDeleteLayout.setVisibility(View.VISIBLE);
            holder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventOnEventClickListener.onDeleteClick(event, position);
                }
            });

        } else {
            holder.mReportAbuse_footer.setVisibility(View.VISIBLE);
            holder.mReportAbouseLayout.setVisibility(View.VISIBLE);
        }

        // The report listener is attached for every row but can only be reached when the report
        // layout was made visible for events the user does not own.
        holder.mReportAbouseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventOnEventClickListener.onReportClick(event, position);
            }
        });
    }

    /**
     * indexOf matches with Event.equals; an event that is not found gives -1, which
     * removeEvent(int) ignores.
     */
    public void removeEvent(Event event) {
        if (mDataList != null && !mDataList.isEmpty()) {
            int i = mDataList.indexOf(event);
            removeEvent(i);
        }
    }

    /**
     * Out-of-range indexes are ignored. A valid removal closes all open swipe rows before a full
     * refresh, so no row stays open on a view that now shows a different event.
     */
    public void removeEvent(int i) {
        if (!mDataList.isEmpty()) {
            if (i > -1 && mDataList.size() > i) {
                mDataList.remove(i);
                closeAllItems();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the like ("1") or unlike ("0") for one event. Without network it only shows a message
     * and makes no request. Both callbacks dismiss the dialog and enable the like layout again.
     */
    private void doLikeAnyPost(final TextView textView, final ImageView likeIcon, String postid, final String status, final int index, final LinearLayout like_ll) {
        if (ValidationUtils.isNetworkAvailable(mContext)) {
            if (progressDialog != null) {
                progressDialog.show();
            }

            RESTClient.getInstance().getEventService().invitationLikeDislike(new EventStatusSM(mOwnUserId, postid, status))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            like_ll.setEnabled(true);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            ResponseModel<Object> responseModel = response.body();

                            // responseModel.isResult is read only when the HTTP response
                            // succeeded; any other case shows the error message RESTClient
                            // extracts from the response.
                            if (response.isSuccessful() && responseModel.isResult()) {
                                int likeCounnt = 0;
                                try {
                                    // The new count is based on the model's stored count, not the
                                    // text; an unparsable count counts as 0. For example, stored
                                    // "4" becomes 5 after a like and 3 after an unlike.
                                    likeCounnt = Integer.parseInt(mDataList.get(index).getLikeCount());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                boolean isSaffon = status.trim().equalsIgnoreCase("1");
                                likeCounnt += isSaffon ? 1 : -1;
                                Drawable drawable = ContextCompat.getDrawable(mContext, isSaffon ? R.drawable.icon_like_profile : R.drawable.icon_unlike_profile);
                                likeIcon.setImageDrawable(drawable);
                                textView.setText(getSpannableText(likeCounnt + "", mContext.getString(R.string.interested), isSaffon));
                                // The text tag, the icon tag and the model are all updated so the
                                // next tap and any later rebind see the new state.
                                textView.setTag(likeCounnt);
                                textView.setEnabled(likeCounnt > 0 && mOwnUserId.equals(mDataList.get(index).getUserId()));
                                likeIcon.setTag(isSaffon ? "1" : "0");
                                mDataList.get(index).setIsLike(isSaffon ? "1" : "0");
                                mDataList.get(index).setLikeCount(String.valueOf(likeCounnt));

                            } else {
                                UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            like_ll.setEnabled(true);
                            UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when updateList was given null.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which the swipe base class uses to find the
        // swipe view in each item.
        return R.id.sl_InvitationSentItem;
    }

    /**
     * @param mInvitationSentList To update list
     */
    public void updateList(ArrayList<Event> mInvitationSentList) {
        // Replaces the whole data set and rebinds everything; open swipe states are not closed
        // here.
        mDataList = mInvitationSentList;
        notifyDataSetChanged();
    }

    /**
     * @param selectedItem To remove item from recycler view.
     */
    public void removeItem(int selectedItem) {
        // Animates a single removal, then rebinds rows from that index onward. This matters
        // because bound rows keep their old positions in view tags and click handlers; for
        // example, after removing index 2 of 5, the rows now at 2 and 3 would otherwise still act
        // on positions 3 and 4.
        if (selectedItem > -1 && selectedItem < mDataList.size()) {
            mDataList.remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, mDataList.size());
        }
    }
}

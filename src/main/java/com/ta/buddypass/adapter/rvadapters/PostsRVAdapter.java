/*
 * Shows a list of posts as swipeable RecyclerView rows, each with avatar, name, age, distance,
 * message, optional image or video, interest and comment counts, yes/no buttons and a delete or
 * report action. onBindViewHolder fills a PostViewHolder from the Post at the row's adapter
 * position and wires click handlers that pass the post and that position to OnPostClickListener or
 * OnNoYesInterface. A tap on the like icon goes to doLikeAnyPost, which sends the new status
 * through Retrofit and, on success, updates the icon, the count label and the same Post in
 * mDataList in place. getSpanableText formats both count labels. updateList, removePost and
 * setDistanceUnit change the data or unit and notify the RecyclerView so rows are rebound.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnNoYesInterface;
import com.ta.buddypass.interfaces.OnPostClickListener;
import com.ta.buddypass.newapi.models.Post;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.PostStatusSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostsRVAdapter extends RecyclerSwipeAdapter<PostsRVAdapter.PostViewHolder> {

    /**
     * Used for inflating, reading preferences, loading images, starting activities and showing
     * dialogs and messages.
     */
    private Context mContext;
    /**
     * Read once in the constructor; isOwnerPost and the like request use it, while
     * onBindViewHolder and doLikeAnyPost read the id again on each call.
     */
    private String mOwnUserId;

    /**
     * The constructor fills this list by copying, but updateList replaces it with the caller's own
     * list object, so later changes the caller makes to that list reach the adapter.
     */
    private ArrayList<Post> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;

    private OnPostClickListener<Post> onPostClickListener;
    /**
     * One dialog shared by every row: shown when a like request starts and dismissed in both
     * callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Unit handed to the distance formatter; starts from the default shared preferences and is
     * replaced by setDistanceUnit.
     */
    private String mDistanceUnit;
    /**
     * May be null; the yes and no handlers check it before calling.
     */
    private OnNoYesInterface<Post> onNoYesInterface;

    /**
     * onPostClickListener must not be null because the name, comment, interest, report and delete
     * handlers call it without a check.
     */
    public PostsRVAdapter(Context mContext,
                          ArrayList<Post> data,
                          @NonNull OnPostClickListener<Post> onPostClickListener,
                          @Nullable OnNoYesInterface<Post> onNoYesInterface) {

        this.mContext = mContext;
        this.onNoYesInterface = onNoYesInterface;

        // addAll copies the element references into this adapter's own list, so adding to or
        // removing from the caller's list afterwards does not change the rows.
        mDataList.clear();
        mDataList.addAll(data);

        mOwnUserId = UtilsBuddypass.getOwnUserId();

        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.onPostClickListener = onPostClickListener;

        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        mDistanceUnit = mSharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);

        // The returned dialog may be null, which is why every use of progressDialog is guarded;
        // making it non-cancelable keeps the back key from dismissing it while a request is
        // running.
        progressDialog = UtilsBuddypass.showProgressDialog(this.mContext);
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }

    }

    /**
     * There is a single view type, so every row is inflated from the same layout; attachToRoot is
     * false because RecyclerView adds the view to the parent itself.
     */
    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PostViewHolder(
                mInflater.inflate(R.layout.announcement_row, parent, false));

    }

    /**
     * Every view the row touches is set on both branches of each condition, because holders are
     * recycled and would otherwise show state left over from an earlier post.
     */
    @Override
    public void onBindViewHolder(final PostViewHolder viewHolder,
                                 final int viewHolderPosition) {

        // Every click handler below captures this position, not the parameter, and uses it to
        // index mDataList. It is refreshed when the row is bound again, which removePost causes
        // for every row below a removed one.
        final int position = viewHolder.getAdapterPosition();
        final Post post = mDataList.get(position);

        // Compared with the post's user id below to decide whether the interest text is clickable
        // and whether delete or report is offered.
        final String myUserId = UtilsBuddypass.getOwnUserId();

        // Clears the recycled bitmap first so the previous row's avatar does not show while the
        // new one loads.
        viewHolder.mProfileImage.setImageBitmap(null);

        String userAvatar = post.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(mContext)
                    .load(userAvatar)
                    .fit()
                    .centerInside()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(viewHolder.mProfileImage);
        } else {
            // A recycled holder may still have a pending load for an earlier post; cancelling it
            // stops that image from arriving later over the placeholder.
            Picasso.with(mContext).cancelRequest(viewHolder.mProfileImage);
            viewHolder.mProfileImage.setImageResource(R.drawable.user_avatar_holder);
        }

        final String userFullName = post.getFirstname() + " " + post.getLastname();

        viewHolder.mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickListener.onUserPhotoClick(post.getUserId());
            }
        });

        viewHolder.mUserName.setText(userFullName);
        viewHolder.mPostCreatetionTime.setText(TimeUtils.getInstanse().getVariableTime(post.getCreatedOn()));

        // INVISIBLE rather than GONE keeps the header's layout space; a distance of zero or less
        // is treated as unknown and stays hidden.
        viewHolder.mDistance.setVisibility(View.INVISIBLE);
        if (post.getDistance() > 0.0) {
            viewHolder.mDistance.setText(TimeUtils.getInstanse().getFormatterDistance(post.getDistance(), mDistanceUnit));
            viewHolder.mDistance.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers both null and "", so either hides the message view entirely.
        if (!TextUtils.isEmpty(post.getMessage())) {
            viewHolder.mMessage.setText(post.getMessage());
            viewHolder.mMessage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMessage.setVisibility(View.GONE);
        }

        // Message type "0" is text only, "1" an image and "2" a video, compared after trimming and
        // ignoring case; any other value changes none of the media views.
        if (post.getMsgType().trim().equalsIgnoreCase("0")) {
            viewHolder.mMediaLayout.setVisibility(View.GONE);
        } else if (post.getMsgType().trim().equalsIgnoreCase("1")) {
            viewHolder.mMediaLayout.setVisibility(View.VISIBLE);
            UtilsBuddypass.loadImageThroughImageLoader(mContext,
                    post.getAttachmentPath(),
                    viewHolder.mImagebody,
                    viewHolder.mProgressBar);

            // Resets what a video row may have left on this holder: the play icon and the 90
            // degree rotation.
            viewHolder.mVideoPlay.setVisibility(View.GONE);
            viewHolder.mImagebody.setRotation(0);

            viewHolder.mImagebody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full image only when the attachment path is non-blank, for example
                    // a path of "  " does nothing.
                    if (post.getMsgType().trim().equalsIgnoreCase("1") &&
                            post.getAttachmentPath().trim().length() > 0) {
                        UtilsBuddypass.openImageInDialog(mContext, post.getAttachmentPath().trim());
                    }
                }
            });


        } else if (post.getMsgType().trim().equalsIgnoreCase("2")) {
            viewHolder.mMediaLayout.setVisibility(View.VISIBLE);
            UtilsBuddypass.loadImageThroughImageLoader(mContext,
                    post.getThumbUrl(),
                    viewHolder.mImagebody,
                    viewHolder.mProgressBar);

            // Video thumbnails are drawn rotated by 90 degrees; removing the image click listener
            // stops a handler left from an image row from opening a dialog.
            viewHolder.mImagebody.setRotation(90);
            viewHolder.mImagebody.setOnClickListener(null);

            viewHolder.mVideoPlay.setVisibility(View.VISIBLE);

            viewHolder.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.getMsgType().trim().equalsIgnoreCase("2")) {
                        // ACTION_VIEW with a video MIME type lets the system choose which
                        // installed player opens the attachment URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(post.getAttachmentPath().trim()), "video/*");
                        mContext.startActivity(intent);
                    }
                }
            });

        }

        /********* Like unlike click ***********/
        View.OnClickListener likeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon's tag holds "1" when liked and "0" when not, set here during binding
                // and again after a successful request; a tap requests the opposite, e.g. tag "0"
                // sends status "1".
                String st = (String) viewHolder.mLikeIconImage.getTag();
                if ("0".equalsIgnoreCase(st)) {
                    doLikeAnyPost(viewHolder.mLikeText, viewHolder.mLikeIconImage,
                            post.getId(), "1", position, viewHolder.ll_like);
                } else if ("1".equalsIgnoreCase(st)) {
                    doLikeAnyPost(viewHolder.mLikeText, viewHolder.mLikeIconImage,
                            post.getId(), "0", position, viewHolder.ll_like);
                }
            }
        };

        // The author of a post never sees the yes/no buttons on it.
        if (isOwnerPost((post))) {
            viewHolder.twoButtonsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.twoButtonsLayout.setVisibility(View.VISIBLE);
        }

        if (post.isLike()) {
            viewHolder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_profile));
            viewHolder.mLikeIconImage.setTag("1");
        } else {
            viewHolder.mLikeIconImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_unlike_profile));
            viewHolder.mLikeIconImage.setTag("0");
        }

        viewHolder.mLikeIconImage.setOnClickListener(likeClickListener);
        String like_count = post.getLikeCount();
        // The count is also stored as the text view's tag; the label itself reads like "3
        // Interested".
        viewHolder.mLikeText.setTag(Integer.valueOf(like_count));
        viewHolder.mLikeText.setText(getSpanableText(like_count, "Interested", post.isLike()));

        // The interest label is clickable only by the post's author and only when the count is not
        // "0", e.g. a count of "0" disables it even for the author.
        viewHolder.mLikeText.setEnabled(!"0".equals(like_count) &&
                myUserId.equalsIgnoreCase(post.getUserId()));

        viewHolder.mLikeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickListener.onInterestedTextClick(post, position);
            }
        });

        /********* comment click ***********/

        if (post.isCommented()) {
            viewHolder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment_active));
        } else {
            viewHolder.mCommentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_post_comment));
        }

        // Same formatting as the interest label; the comment icon and highlight colour reflect
        // whether the current user has commented.
        viewHolder.mCommentText.setText(getSpanableText(post.getCommentCount(), "Comments", post.isCommented()));
        viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickListener.onCommentsClick(post, position);
            }
        });

        // Stores the post's report value on the view for code that reads the tag later.
        viewHolder.mReportAbuse.setTag(post.getReportAbuse());

        viewHolder.tvButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNoYesInterface != null)
                    onNoYesInterface.onYesClick(post, position, false);
            }
        });

        viewHolder.tvButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNoYesInterface != null)
                    onNoYesInterface.onNoClick(post, position, false);
            }
        });

        // Both action layouts are hidden first, then exactly one is shown, so a recycled holder
        // never shows both.
        viewHolder.mDeleteLayout.setVisibility(View.GONE);
        viewHolder.mReportAbouseLayout.setVisibility(View.GONE);

        // Trims and ignores case here, whereas isOwnerPost compares exactly against the id
        // captured at construction.
        if (post.getUserId().trim().equalsIgnoreCase(myUserId)) {
            viewHolder.mDeletePost.setVisibility(View.VISIBLE);
            viewHolder.mDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mReportAbuse.setVisibility(View.VISIBLE);
            viewHolder.mReportAbouseLayout.setVisibility(View.VISIBLE);
        }

        // Listeners go on both layouts for every row; only the visible one receives taps.
        viewHolder.mReportAbouseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickListener.onReportClick(post, position);
            }
        });

        viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickListener.onDeleteClick(post, position);
            }
        });

    }

    /**
     * Looks up every child view once per holder so binding does not search the row again.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        private ImageView mProfileImage;

        private ImageView mImagebody;

        private ImageView mVideoPlay;

        private ImageView mLikeIconImage;

        private TextView mUserName;

        private TextView mPostCreatetionTime;

        private TextView mDistance;

        private TextView mReportAbuse;

        private TextView mMessage;

        private FrameLayout mMediaLayout;

        private TextView mLikeText;

        private TextView mCommentText;

        LinearLayout twoButtonsLayout;

        private ImageView mCommentImage;


        private LinearLayout mDeleteLayout, mReportAbouseLayout;

        private ProgressBar mProgressBar;

        private LinearLayout mNameLayout;

        private TextView mDeletePost;

        private TextView tvButtonYes, tvButtonNo;

        LinearLayout ll_like, ll_comment;

        PostViewHolder(View itemView) {
            super(itemView);

            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);

            mProfileImage = (ImageView) itemView.findViewById(R.id.announcement_row_header_userimage);

            mImagebody = (ImageView) itemView.findViewById(R.id.announce_row_body_imageview);

            mVideoPlay = (ImageView) itemView.findViewById(R.id.announce_row_body_imageview_play_video);

            mLikeIconImage = (ImageView) itemView.findViewById(R.id.announcement_row_footer_like_image);

            mUserName = (TextView) itemView.findViewById(R.id.announcement_row_header_username);

            mPostCreatetionTime = (TextView) itemView.findViewById(R.id.announcement_row_header_timeof_post);


            mDistance = (TextView) itemView.findViewById(R.id.announcement_row_header_distance);

            mReportAbuse = (TextView) itemView.findViewById(R.id.announcement_row_footer_report_abuse);

            mMessage = (TextView) itemView.findViewById(R.id.announce_row_body_text);

            mMediaLayout = (FrameLayout) itemView.findViewById(R.id.announce_row_body_media_frame_layout);

            mLikeText = (TextView) itemView.findViewById(R.id.announcement_row_footer_like_text);

            mCommentText = (TextView) itemView.findViewById(R.id.announcement_row_footer_comments_text);

            mCommentImage = (ImageView) itemView.findViewById(R.id.announcement_row_footer_comment_image);

            mDeleteLayout = (LinearLayout) itemView.findViewById(R.id.announcement_row_footer_report_delete_ll);

            mReportAbouseLayout = (LinearLayout) itemView.findViewById(R.id.announcement_row_footer_report_abuse_ll);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.announce_row_body_imageview_progressBar);

            mNameLayout = (LinearLayout) itemView.findViewById(R.id.announcement_row_header_title_forprofile);

            twoButtonsLayout = (LinearLayout) itemView.findViewById(R.id.layout_two_buttons_yes_no);

            mDeletePost = (TextView) itemView.findViewById(R.id.announcement_row_footer_report_delete);

            tvButtonYes = (TextView) itemView.findViewById(R.id.tv_two_buttons_yes);
            tvButtonNo = (TextView) itemView.findViewById(R.id.tv_two_buttons_no_thanks);

        }

    }

    /**
     * Guards a null list, which updateList can set.
     */
    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Required by the swipe adapter base class; every position returns 0 instead of a layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    /**
     * A null post gives false; otherwise true only on a case-sensitive match with the id read when
     * the adapter was created.
     */
    private boolean isOwnerPost(Post model) {

        return model != null && mOwnUserId.equals(model.getUserId());
    }

    /**
     * Sends status "1" (like) or "0" (unlike) for the post; with no network only a message is
     * shown and nothing is sent. While the request runs the like row is disabled and the shared
     * progress dialog shown, and both callbacks undo that before anything else.
     */
    private void doLikeAnyPost(final TextView textView,
                               final ImageView likeIcon,
                               final String postid,
                               final String status,
                               final int index, final LinearLayout like_ll) {

        final String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(mContext)) // check internet connection
        {
            like_ll.setEnabled(false);
            if (progressDialog != null) progressDialog.show();

            RESTClient.getInstance()
                    .getEventService()
                    .postLikeDislike(new PostStatusSM(mOwnUserId,
                            postid, status))
                    .enqueue(new Callback<ResponseModel<Object>>() {

                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call,
                                               Response<ResponseModel<Object>> response) {
                            like_ll.setEnabled(true);

                            if (progressDialog != null) progressDialog.dismiss();

                            ResponseModel<Object> responseModel = response.body();

                            // HTTP success is checked before the server's own result flag; if
                            // either fails the error message is shown and the row and data stay as
                            // they were.
                            if (response.isSuccessful() && responseModel.isResult()) {

                                // The starting count comes from the list item at the bound index,
                                // not from the view; an unparsable count counts as 0.
                                String like_count = mDataList.get(index).getLikeCount();
                                int likeCounnt = 0;

                                try {
                                    likeCounnt = Integer.parseInt(like_count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                boolean isSaffon = (status.trim().equalsIgnoreCase("1")) ? true : false;

                                // Example: a stored count of "4" with status "1" becomes 5, shown
                                // as bold saffron "5 Interested"; a count of "1" with status "0"
                                // becomes 0, shown unbolded.
                                likeCounnt = isSaffon ? likeCounnt + 1 : likeCounnt - 1;

                                Drawable drawable =
                                        ContextCompat.getDrawable(mContext,
                                                isSaffon ? R.drawable.icon_like_profile : R.drawable.icon_unlike_profile);
                                likeIcon.setImageDrawable(drawable);

                                textView.setText(getSpanableText(likeCounnt + "", "Interested", isSaffon));

                                textView.setTag(like_count);
                                // As in binding, the label is clickable only by the post's author
                                // and only while the new count is not zero.
                                textView.setEnabled(likeCounnt != 0 && userId.equals(mDataList.get(index).getUserId()));


                                likeIcon.setTag(isSaffon ? "1" : "0");

                                // Writes the new state back to the Post so a later rebind of this
                                // row shows the same icon and count.
                                mDataList.get(index).setIsLike((isSaffon ? "1" : "0"));
                                mDataList.get(index).setLikeCount(String.valueOf(likeCounnt));

                            } else {
                                UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            // On a transport failure the row is re-enabled and a generic error is
                            // shown; neither the views nor the Post change.
                            if (progressDialog != null) progressDialog.dismiss();
                            like_ll.setEnabled(true);
                            UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                        }
                    });
        } else {

            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));

        }
    }

    /**
     * Builds "number text" and styles only the number's characters; isSaffron selects the
     * highlight colour over the normal text colour. Example: "12" and "Comments" give "12
     * Comments" with characters 0 to 2 coloured and bold, while "0 Comments" is coloured but not
     * bold.
     */
    private Spannable getSpanableText(String number, String text, boolean isSaffron) {
        String allText = number + " " + text;
        int color;
        Spannable spannableString = new SpannableString(allText);

        if (isSaffron) {
            color = ContextCompat.getColor(mContext, R.color.saffron);
        } else {
            color = ContextCompat.getColor(mContext, R.color.text_textcolor_recieved_adapter);
        }

        if (!"0".equals(number))
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Does not write the unit to preferences; notifyDataSetChanged rebinds every row so all
     * distances are formatted again with the new unit.
     */
    public void setDistanceUnit(String unit) {
        mDistanceUnit = unit;
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's list object itself rather than copying it, and rebinds every row.
     */
    public void updateList(ArrayList<Post> mDataList) {

        this.mDataList = mDataList;
        notifyDataSetChanged();

    }

    /**
     * indexOf relies on Post.equals. An unknown post gives -1 and leaves the list unchanged. The
     * rows below the removed one are rebound, so their click handlers use their new positions.
     */
    public void removePost(Post postToRemove) {

        int position = mDataList.indexOf(postToRemove);

        if(!mDataList.isEmpty() && position >= 0) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            // The range covers every row now at or after the removed position, e.g. removing index
            // 1 from five posts rebinds rows 1 to 3 of the four left.
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }


}

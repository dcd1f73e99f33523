/*
 * Binds the members of a category to swipeable rows that show name, address, avatar and role
 * badge. When the viewer owns or administers the category, the rows also show per-member going and
 * paid controls. onBindViewHolder builds each row from the FriendsBean at its adapter position and
 * the shared categoryBean, and wires its clicks: swipe buttons and row taps go to the caller's
 * listeners, while status taps open a choice dialog or step the paid state. submitCustomCategory
 * and paidCustomCategory post the chosen code to the server, wrap the request in
 * onSendRequestStart and onSendRequestFinish, and on success store the code in the bean and redraw
 * the icon. The small change and set helpers hold the icon and visibility rules that both binding
 * and server replies use.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.UserSummaryGoingStatusDialog;
import com.ta.buddypass.adapter.holder.MemberCategoryViewHolder;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnPaidUserClickListener;
import com.ta.buddypass.interfaces.OnSendRequestListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.interfaces.OnUserSummaryGoingStatusListener;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.PayCustomCategorySM;
import com.ta.buddypass.rest.servermodels.PayedCountersModelSM;
import com.ta.buddypass.rest.servermodels.SubmitCountersModelSM;
import com.ta.buddypass.rest.servermodels.SubmitUserGoingCategorySM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row comes from mFriendList by adapter position, the viewer's role and the event time come
 * from categoryBean, and one paid-mark counter is shared by all rows.
 */
public class MembersListRVAdapter extends RecyclerSwipeAdapter<MemberCategoryViewHolder> {

    /**
     * Source of the rows, indexed by adapter position; update swaps in the caller's list
     * reference.
     */
    private List<FriendsBean> mFriendList;
    private Context mContext;
    private OnItemClickListener<FriendsBean> onItemClickListener;
    private OnSwipeClickListener<FriendsBean> onSwipeClickListener;
    private String mCategoryImgUrl;
    private String mDisUnit;
    /**
     * Supplies the viewer's owner and admin flags, the event date compared with the clock during
     * binding, and the category id sent with every status request.
     */
    private final CategoryBean categoryBean;
    private OnSendRequestListener<Object> onSubmitCounterListener;
    private OnPaidUserClickListener onPaidUserClickListener;
    /**
     * Counts how often any member was moved to paid, starting from the value the caller passes;
     * each increment is reported back through onPaidUserClickListener.
     */
    private int paidDialogCounter = 0;

    public MembersListRVAdapter( Context context, CategoryBean categoryBean, List<FriendsBean> friendList, String category_img_url, int paidDialogCounter,
                                OnSwipeClickListener<FriendsBean> onSwipeClickListener, OnItemClickListener<FriendsBean> onItemClickListener,
                                OnItemClickButton onItemClickButton,
                                OnSendRequestListener<Object> onSubmitCounterListener, OnPaidUserClickListener onPaidUserClickListener) {
        super();
        this.categoryBean = categoryBean;
        mFriendList = friendList;
        this.paidDialogCounter = paidDialogCounter;
        mContext = context;
        mCategoryImgUrl = category_img_url;
        this.onSwipeClickListener = onSwipeClickListener;
        this.onItemClickListener = onItemClickListener;
        this.onItemClickButton = onItemClickButton;
        this.onSubmitCounterListener = onSubmitCounterListener;
        this.onPaidUserClickListener = onPaidUserClickListener;

        // Distance unit read once from the default shared preferences, with DEFAULT_DISTANCE_UNIT
        // when none is stored; setDistanceUnit can replace it later.
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public MemberCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_row_members_list, parent, false);
        return new MemberCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemberCategoryViewHolder viewHolder, final int VHPosition) {
        // The position is read from the holder rather than the parameter; this same value picks
        // the bean, registers the row with the swipe item manager and is captured by the click
        // listener for the swipe callbacks.
        final int position = viewHolder.getAdapterPosition();

        // Lets the swipe library's item manager track the open or closed state of this row for
        // this position.
        mItemManger.bindView(viewHolder.itemView, position);
        final FriendsBean friendsBean = mFriendList.get(position);
        String m_fullName = friendsBean.getFirstname() + " " + friendsBean.getLastname();

        viewHolder.userName.setText(m_fullName);
        viewHolder.location.setText(friendsBean.getAddress());

        UtilsBuddypass.getOwnUserId();
        // Becomes true only when the viewer is owner or admin, the member is not the owner and the
        // category date is still ahead. It then shows the status and paid frames, hides the
        // member's admin badge and lets the submitted code below choose the status icon.
        boolean hideSwipes = false;
        if(categoryBean.isUserOwner() || categoryBean.isUserAdmin()){
            // An owner's row never gets status or paid controls, whatever the date.
            if(friendsBean.isOwner()) {
                viewHolder.flUserStatus.setVisibility(View.GONE);
                viewHolder.flPaidStatus.setVisibility(View.GONE);
            }
            else{
                // Example: with a date one hour ahead the frames are visible; once the date has
                // passed they are gone, though the paid icon below is still set.
                if(categoryBean.getDate() > System.currentTimeMillis()) {
                    hideSwipes = true;
                    viewHolder.flUserStatus.setVisibility(View.VISIBLE);
                    viewHolder.flPaidStatus.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.flUserStatus.setVisibility(View.GONE);
                    viewHolder.flPaidStatus.setVisibility(View.GONE);
                }
                // Starts from the no-reply text; the submitted-status switch further down replaces
                // it only when hideSwipes is set.
                viewHolder.tvNoReply.setVisibility(View.VISIBLE);
                viewHolder.ivUserStatus.setVisibility(View.GONE);
                setPaidStatus(viewHolder.ivPaidStatus, friendsBean.getPayed());
            }
        }
        else{
            viewHolder.flUserStatus.setVisibility(View.GONE);
            viewHolder.flPaidStatus.setVisibility(View.GONE);
        }



        // Owner and admin names are orange and all others dark gray; the owner check comes first,
        // so a member flagged as both gets only the owner badge.
        if(friendsBean.isOwner()) {
            viewHolder.admin.setVisibility(View.GONE);
            viewHolder.    owner.setVisibility(View.VISIBLE);
            viewHolder.userName.setTextColor(mContext.getResources().getColor(R.color.orenge));
        }
        else if(friendsBean.isAdmin()) {
            viewHolder.admin.setVisibility( hideSwipes ? View.GONE : View.VISIBLE);
            viewHolder.owner.setVisibility(View.GONE);
            viewHolder.userName.setTextColor(mContext.getResources().getColor(R.color.orenge));
        }
        else{
            viewHolder.admin.setVisibility(View.GONE);
            viewHolder.owner.setVisibility(View.GONE);
            viewHolder.userName.setTextColor(mContext.getResources().getColor(R.color.gray_dark));
        }

        // Clears the picture a recycled holder may still show before the new one is loaded.
        viewHolder.userPic.setImageBitmap(null);

        String userAvatar = friendsBean.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(mContext).load(userAvatar).fit().centerCrop().transform(new CircleTransform())
                    .placeholder(R.drawable.placeholder_profile_pic)
                    .into(viewHolder.userPic);
        } else {
            // Cancels any Picasso load still pending for this view from an earlier binding, so it
            // cannot overwrite the placeholder later.
            Picasso.with(mContext).cancelRequest(viewHolder.userPic);
            viewHolder.userPic.setImageResource(R.drawable.placeholder_profile_pic);
        }

        if(hideSwipes) {
            // Submitted codes: "1" shows the green check, "2" the red cross; null, "0" and any
            // other value show the no-reply text.
            if(friendsBean.getSubmitted() == null)
                changeSubmitStatusToReply(viewHolder);
            else
            switch ( friendsBean.getSubmitted()) {
                case "1":
                    changeSubmitStatusToYes(viewHolder);
                    break;
                case "2":
                    changeSubmitStatusToNo(viewHolder);
                    break;
                case "0":
                    changeSubmitStatusToReply(viewHolder);
                    break;
                default:
                    changeSubmitStatusToReply(viewHolder);
                    break;
            }
        }

        // Set again on every bind, so a tap acts on the bean of the row's current position.
        viewHolder.flPaidStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePaidStatus(friendsBean, viewHolder.ivPaidStatus);
            }
        });

        // The dialog's choices map to submit codes 1 for yes, 2 for no and 0 for no reply, each
        // sent with a progress dialog.
        View.OnClickListener onStatusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSummaryGoingStatusDialog statusDialog = UserSummaryGoingStatusDialog.newInstance(new OnUserSummaryGoingStatusListener() {
                    @Override
                    public void onYesClick() {
                        submitCustomCategory(friendsBean, viewHolder, 1, true);
                    }

                    @Override
                    public void onNoClick() {
                        submitCustomCategory(friendsBean, viewHolder,2, true);
                    }

                    @Override
                    public void onNoReplyClick() {
                        submitCustomCategory(friendsBean, viewHolder,0, true);
                    }
                });

                // The dialog opens only when the adapter's context is an Activity; with any other
                // context the tap does nothing.
                if(mContext instanceof Activity){
                    statusDialog.show( ((Activity)mContext).getFragmentManager(),"status_diaolg");
                }

            }
        };


        viewHolder.flUserStatus.setOnClickListener(onStatusClickListener);


        // Without a URL, iconCategory keeps whatever drawable it already had.
        if (mCategoryImgUrl != null && !mCategoryImgUrl.equalsIgnoreCase("")) {
            Picasso.with(mContext).load(mCategoryImgUrl).transform(new CircleTransform()).into(viewHolder.iconCategory);
        }
            // One listener serves the invite, chat and parent views and picks the callback by view
            // id; invite goes to the left-swipe callback, chat to the right-swipe callback, and a
            // row tap to the item listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.invite_AdapterRowOtherFriend:
                        if (onSwipeClickListener != null) {
                            onSwipeClickListener.onLeftSwipeClick(friendsBean, position);
                        }
                        break;

                    case R.id.chat_AdapterRowOtherFriend:
                        if (onSwipeClickListener != null) {
                            onSwipeClickListener.onRightSwipeClick(friendsBean, position);
                        }
                        break;

                    case R.id.parentView_AdapterRowOtherFriend:
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(friendsBean);
                        }

                        break;
                }

            }

        };


        // For other members, a right drag reveals chat and a left drag reveals invite. On the
        // viewer's own row, found by a case-insensitive id match, both views are removed from the
        // swipe layout, so neither can be reached.
        if (!friendsBean.getUserId().equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.chat);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.invite);
            viewHolder.invite.setOnClickListener(onClickListener);
            viewHolder.chat.setOnClickListener(onClickListener);
        } else {
            viewHolder.swipeLayout.removeView(viewHolder.invite);
            viewHolder.swipeLayout.removeView(viewHolder.chat);
        }
        viewHolder.parentView.setOnClickListener(onClickListener);
    }

    /**
     * Sends the viewer's going decision for this member in this category. The code is sent as a
     * string, so 2 becomes "2". This needs a network and a non-null categoryBean; otherwise only
     * the network message is shown. The row changes only after the server confirms.
     */
    private void submitCustomCategory(final FriendsBean friendsBean, final MemberCategoryViewHolder memberCategoryViewHolder, final int submit, final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(mContext) && categoryBean != null) {
            // The start callback fires only on this path, so a missing network or category opens
            // no progress that would need closing.
            onSubmitCounterListener.onSendRequestStart(isShowProgressDialog);
            RESTClient.getInstance()
                    .getCustomCategoryService()
                    .submitCustomCategoryForAdmin(new SubmitUserGoingCategorySM(UtilsBuddypass.getOwnUserId()
                            ,categoryBean.getCategory_id(), friendsBean.getUserId(),
                            "" + submit))
                    .enqueue(new Callback<ResponseModel<SubmitCountersModelSM>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<SubmitCountersModelSM>> call,
                                               Response<ResponseModel<SubmitCountersModelSM>> response) {
                            ResponseModel<SubmitCountersModelSM> model = response.body();
                            // Finish fires before the outcome is checked, so each start gets
                            // exactly one finish: here with the reply data, or null when the body
                            // is missing, and below on failure.
                            onSubmitCounterListener.onSendRequestFinish(isShowProgressDialog,
                                    model != null ? model.getData() : null);
                            // Success needs an HTTP success code, a body and the body's result
                            // flag; anything else shows the server's error message and leaves the
                            // bean and the row unchanged.
                            if (response.isSuccessful() && model != null && model.isResult()) {
                                // The bean keeps the confirmed value, so a later bind shows it.
                                friendsBean.setSubmitted("" + submit);
                                // Only codes 0, 1 and 2 redraw the row; any other value would be
                                // stored in the bean without changing the icon.
                                if ( 1 == submit) {
                                    changeSubmitStatusToYes(memberCategoryViewHolder);
                                } else if ( 2 == submit) {
                                    changeSubmitStatusToNo(memberCategoryViewHolder);
                                } else if ( submit == 0) {
                                    changeSubmitStatusToReply(memberCategoryViewHolder);
                                }

                            } else {
                                UtilsBuddypass.showMessage(mContext,
                                        RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<SubmitCountersModelSM>> call, Throwable t) {
                            // A transport failure closes the progress with no data and shows the
                            // generic service error.
                            onSubmitCounterListener.onSendRequestFinish(isShowProgressDialog, null);
                            UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Sends the member's paid code for this category as a string: 0 unpaid, 1 paid, 2 no charge.
     * It has the same network and categoryBean guard and the same start and finish pairing as
     * submitCustomCategory. The bean's payed value and the icon change only after the server
     * confirms, so a later bind draws the same icon.
     */
    private void paidCustomCategory(final FriendsBean friendsBean, final ImageView ivPaidStatus, final int paid, final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(mContext) && categoryBean != null) {
            onSubmitCounterListener.onSendRequestStart(isShowProgressDialog);
            RESTClient.getInstance()
                    .getCustomCategoryService()
                    .payCustomCategory(new PayCustomCategorySM(UtilsBuddypass.getOwnUserId()
                            ,categoryBean.getCategory_id(),
                            friendsBean.getUserId(),
                            "" + paid))
                    .enqueue(new Callback<ResponseModel<PayedCountersModelSM>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<PayedCountersModelSM>> call,
                                               Response<ResponseModel<PayedCountersModelSM>> response) {
                            ResponseModel<PayedCountersModelSM> model = response.body();
                            onSubmitCounterListener.onSendRequestFinish(isShowProgressDialog,
                                    model != null ? model.getData() : null);
                            if (response.isSuccessful() && model != null && model.isResult()) {
                                friendsBean.setPayed("" + paid);
                                if ( paid == 0) {
                                    setPaidStatusUnpaid(ivPaidStatus);
                                } else if ( 1 == paid) {
                                    setPaidStatusPayed(ivPaidStatus);
                                } else if ( 2 == paid) {
                                    setPaidStatusNoCharged(ivPaidStatus);
                                }
                            } else {
                                UtilsBuddypass.showMessage(mContext,
                                        RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<PayedCountersModelSM>> call, Throwable t) {
                            onSubmitCounterListener.onSendRequestFinish(isShowProgressDialog, null);
                            UtilsBuddypass.showServiceResponseErrorMessage(mContext);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Draws the paid icon from the stored code: null or "0" is unpaid, "1" paid, "2" no charge;
     * any other string leaves the icon from an earlier binding.
     */
    private void setPaidStatus(ImageView ivPaid, String status) {
        if(status == null){
            setPaidStatusUnpaid(ivPaid);
        }
        else {
            switch (status) {
                case "1":
                    setPaidStatusPayed(ivPaid);
                    break;
                case "2":
                    setPaidStatusNoCharged(ivPaid);
                    break;
                case "0":
                    setPaidStatusUnpaid(ivPaid);
                    break;
            }
        }
    }



    /**
     * Steps the stored code through the cycle unpaid, paid, no charge, unpaid, and sends the next
     * code. A code outside 0 to 2 leaves newStatus at 0, so unpaid is sent.
     */
    private void changePaidStatus(final FriendsBean friendsBean, final ImageView ivPaid) {
        String status = friendsBean.getPayed();
        int newStatus = 0;
        if( status == null || status.equals("0")){
            newStatus = 1;
            // The counter rises before any dialog, so a cancelled confirmation still counts.
            // Example: starting from 0, the first paid mark makes it 1 and the second makes it 2,
            // and both ask first; the third makes it 3 and is sent without asking.
            paidDialogCounter++;
            onPaidUserClickListener.incrementedPaidShowingDialogCount(paidDialogCounter);
        }
        else if ( status.equals("1") ){
            newStatus = 2;
        }
        else if ( status.equals("2")){
            newStatus = 0;
        }

        // The confirmation dialog is only shown for the first few "paid" marks
        if(newStatus == 1 && paidDialogCounter < 3){
            DialogUtils.showOkCancelWithCallback(mContext, "", mContext.getString(R.string.msg_mark_this_member_as_paid),
                    mContext.getString(R.string.lbl_yes), mContext.getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            dialog.dismiss();
                            paidCustomCategory(friendsBean, ivPaid, 1,true );
                        }

                        // Cancel sends nothing, so the bean and the icon keep their old state.
                        @Override
                        public void onDialogCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        else{
            paidCustomCategory(friendsBean, ivPaid, newStatus,true );
        }
    }

    private void setPaidStatusPayed(ImageView ivPaid){
        ivPaid.setImageResource(R.drawable.paid_icon);
        ivPaid.setBackgroundResource(android.R.color.transparent);
    }

    private void setPaidStatusUnpaid(ImageView ivPaid){
        ivPaid.setImageResource(R.drawable.unpaid_icon);
        ivPaid.setBackgroundResource(android.R.color.transparent);
    }

    private void setPaidStatusNoCharged(ImageView ivPaid){
        ivPaid.setImageResource(R.drawable.no_charge_icon);
        ivPaid.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * No reply: the icon is removed from the layout and the text shows.
     */
    private void changeSubmitStatusToReply(MemberCategoryViewHolder viewHolder){
        viewHolder.ivUserStatus.setVisibility(View.GONE);
        viewHolder.tvNoReply.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout while the red cross icon
     * shows.
     */
    private void changeSubmitStatusToNo(MemberCategoryViewHolder viewHolder){
        viewHolder.tvNoReply.setVisibility(View.INVISIBLE);
        viewHolder.ivUserStatus.setVisibility(View.VISIBLE);
        setNoStatus(viewHolder.ivUserStatus);
    }

    /**
     * Same layout rule as the no answer, with a green check.
     */
    private void changeSubmitStatusToYes(MemberCategoryViewHolder viewHolder){
        viewHolder.tvNoReply.setVisibility(View.INVISIBLE);
        viewHolder.ivUserStatus.setVisibility(View.VISIBLE);
        setOkStatus(viewHolder.ivUserStatus);
    }

    private void setNoStatus(ImageView statusView) {
        statusView.setBackgroundResource(R.drawable.circle_shape_red);
        statusView.setImageResource(R.drawable.close_white_icon);
    }

    private void setOkStatus(ImageView statusView) {
        statusView.setBackgroundResource(R.drawable.circle_shape_green);
        statusView.setImageResource(R.drawable.check_white_icon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mFriendList == null ? 0 : mFriendList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_AdapterRowOtherFriend;
    }


    /**
     * Method to update  Adapter
     */
    public void update(List<FriendsBean> friendList) {
        mFriendList = friendList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored unit and rebinds every row.
     */
    public void setDistanceUnit(String unit) {
        mDisUnit = unit;
        notifyDataSetChanged();
    }

    /**
     * Callback for kicking a member out; the constructor stores the instance it is given in
     * onItemClickButton.
     */
    public interface OnItemClickButton {
        void OnKickOutClick(FriendsBean friendsBean);
    }

    private OnItemClickButton onItemClickButton;

}

package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ta.buddypass.ChatActivity;
import com.ta.buddypass.InvitationCreateActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.ConversationViewHolder;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.servermodels.ChatMember;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation, and every row is swipeable.
 */
public class ConversationRVAdapter extends RecyclerSwipeAdapter<ConversationViewHolder> {
    private List<ChatModel> mConversationList;
    private Context mContext;
    private OnSwipeClickListener<ChatModel> onSwipeClickListener;
    private String mDisUnit;

    public ConversationRVAdapter(Context context,
                                 List<ChatModel> conversationList,
                                 OnSwipeClickListener<ChatModel> onSwipeClickListener) {
        mConversationList = conversationList;
        mContext = context;
        this.onSwipeClickListener = onSwipeClickListener;
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_row_swipe_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder viewHolder, final int position) {
        // Lets the swipe manager restore this row's open or closed state when the holder is
        // reused.
        mItemManger.bindView(viewHolder.itemView, position);
        // The left edge is registered with backLL, but dragging it open is then turned off.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.backLL);
        viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        // Holders are reused, so the badge is hidden first and shown only for a count that parses
        // above zero. A null or non-numeric count leaves it hidden.
        viewHolder.mUnreadMessageIndicator.setVisibility(View.INVISIBLE);

        final ChatModel conversationsBean = mConversationList.get(position);

        try {
            int unreadcount = Integer.parseInt(conversationsBean.getUnreadMessagesCount());
            if (unreadcount > 0) {
                viewHolder.mUnreadMessageIndicator.setVisibility(View.VISIBLE);
                viewHolder.mUnreadMessageIndicator.setText(String.valueOf(unreadcount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.mInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. removeItem rebinds later rows so this
                // stays current.
                openInvitationActivity(position);
            }
        });

        viewHolder.mLayoutFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChatScreen(position);
            }
        });

        viewHolder.mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only private chats open a profile, so clicking a group picture does nothing.
                if (!conversationsBean.isGroup()) {
                    ChatMember privateChatMember = conversationsBean.getPrivateChatMember();
                    Intent profileInten = new Intent(mContext, FriendProfileActivity.class);
                    profileInten.putExtra("friend_id", privateChatMember.getId());
                    profileInten.putExtra("friend_name", privateChatMember.getFirstName());
                    mContext.startActivity(profileInten);
                }
            }
        });

        // Clears any icons left on the reused view.
        viewHolder.mAwayFrom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.mAwayFrom.setText(UtilsBuddypass.getDate(conversationsBean.getCreatedAt()));
        if (conversationsBean.isGroup()) {
            initGroupChat(viewHolder, conversationsBean);
        } else {
            initPrivateChat(viewHolder, conversationsBean);
        }

        viewHolder.backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwipeClickListener != null) {
                    onSwipeClickListener.onLeftSwipeClick(conversationsBean, position);
                }
            }
        });

    }

    private void initPrivateChat(ConversationViewHolder viewHolder, ChatModel chatModel) {
        viewHolder.mUserPic.setGroupChat(chatModel);
        viewHolder.mUserName.setText(chatModel.getPrivateChatMember().getFullName());
        String distance = chatModel.getDistance();
        // -1 marks an unparseable distance, which then falls through to the last-message branch.
        double dis = -1;

        try {
            dis = Double.parseDouble(distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero is excluded. "1.5" shows the nearby banner, while "0", "3" or a non-number show the
        // last message.
        if (dis > 0 && dis <= 2) {
            String text = chatModel.getLastMessage().getUser().getFirstName()
                    + " is nearby, "
                    + TimeUtils.getInstanse().getFormatterDistance(distance, mDisUnit);

            viewHolder.mLocation.setText(text);
            viewHolder.mLocation.setBackgroundColor(ContextCompat.getColor(mContext, R.color.saffron));

        } else {
            ChatMessageSM lastMessage = chatModel.getLastMessage();
            // Image and video are checked before text, so an attachment shows its label instead of
            // any text.
            String s = lastMessage.isImageMessage()
                    ? mContext.getString(R.string.attachment_image)
                    : lastMessage.isVideoMessage()
                    ? mContext.getString(R.string.attachment_video)
                    : lastMessage.getText();
            viewHolder.mLocation.setText(s);
            viewHolder.mLocation.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initGroupChat(ConversationViewHolder viewHolder, ChatModel chatModel) {
        viewHolder.mUserPic.setGroupChat(chatModel);
        ArrayList<ChatMember> chatMembers = chatModel.getMembers();
        int memberCount = chatMembers.size();
        String userId = UtilsBuddypass.getOwnUserId();
        String conversationName = "";

        // The viewer is recognised by id, and names are taken from the other members.
        if (memberCount > 1) {
            if (memberCount == 2) {
                // Only two persons
                for (ChatMember chatMember : chatMembers) {
                    if (!userId.equals(chatMember.getId())) {
                        conversationName = chatMember.getFullName();
                        break;
                    }
                }
            } else if (memberCount == 3) {
                // Only three persons name
                int count = 0;

                // Joins the first names of the first two other members, e.g. "Ann, Bob".
                for (ChatMember chatMember : chatMembers) {
                    if (!userId.equals(chatMember.getId())) {
                        conversationName += chatMember.getFirstName();

                        if (++count < 2) {
                            conversationName += ", ";
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // First other member's name plus the count of the rest
                String firstUserName = "";

                for (ChatMember chatMember : chatMembers) {
                    if (!userId.equals(chatMember.getId())) {
                        firstUserName = chatMember.getFullName();
                        break;
                    }
                }

                // Leaves out the viewer and the named member, so 5 members give "plus 3
                // others...".
                String othersCount = String.valueOf(memberCount - 2);
                conversationName = firstUserName + ", plus " + othersCount + " others...";
            }
        } else {
            // With one member or none, the viewer's own name is shown.
            conversationName = UtilsBuddypass.getUserName();
        }

        viewHolder.mUserName.setText(conversationName);
        viewHolder.mLocation.setText(chatModel.getLastMessage().getText());
        viewHolder.mLocation.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return mConversationList == null ? 0 : mConversationList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_AdapterRowSwipeConversation;
    }

    public void update(List<ChatModel> list) {

        // Keeps the given list itself, not a copy, so changes the caller makes to it show up at
        // the next rebind.
        mConversationList = list;

        notifyDataSetChanged();
    }

    private void openChatScreen(int position) {
        mContext.startActivity(ChatActivity.getChatActivityInstance(mContext, mConversationList.get(position)));
    }

    private void openInvitationActivity(int position) {
        Intent intent = new Intent(mContext, InvitationCreateActivity.class);
        intent.putExtra("isCreate", true);
        // The shared selection is replaced, not added to. The viewer's own id is left out using a
        // case-insensitive match.
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        ArrayList<ChatMember> arrlst_conversation_contact = mConversationList.get(position).getMembers();
        for (int i = 0; i < arrlst_conversation_contact.size(); i++) {
            String id = arrlst_conversation_contact.get(i).getId();
            if (!id.equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
                UtilsBuddypass.SELECTED_USER_LIST.add(id);
            }
        }
        mContext.startActivity(intent);
    }

    public void removeItem(int selectedItem) {
        // Out-of-range indices are ignored.
        if (selectedItem > -1 && selectedItem < mConversationList.size()) {
            mConversationList.remove(selectedItem);
            notifyItemRemoved(selectedItem);
            // Rows after the removed one are rebound so their click listeners capture their new
            // positions.
            notifyItemRangeChanged(selectedItem, mConversationList.size());
        }
    }

    public void clearAllItems() {
        // Clears the held list, which is the same list object the caller passed in.
        mConversationList.clear();
        notifyDataSetChanged();
    }
}

package com.ta.buddypass;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.invitation.fragment.InvitationReceivedFragment;
import com.ta.buddypass.invitation.fragment.InvitationSentFragment;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invitations screen with three tabs: received (private), sent, and group invites (public). The
 * tab shown first depends on the server's count of received events.
 */
public class InvitationLIstActivity extends ActionBarSuperActivity implements
        View.OnClickListener {
    public static final String RECIEVED_TAG = "RECIEVED";
    private FrameLayout mListContainerFrame;
    private FragmentManager mFragmentManager;
    private InvitationReceivedFragment publicInvitationReceived, privateInvitationReceivedFragment;
    private InvitationSentFragment sentInvitationFragment;
    private TextView mTabRecieved, mTabGroupInvites, mTabSent, mSubTabRecieved;
    private LinearLayout llTabs;
    private final int REQUEST_CODE_CREATE_EVENT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation_list_main);
        initUi();
        // A launch from a notification adds to the app-rating launch count.
        if (getIntent() != null) {
            boolean isFromNotification = getIntent().getBooleanExtra(
                    "isFromNotification", false);
            if (isFromNotification) {
                AppRater.increaseCountLaunchApp(this);
            }
        }
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    private void initUi() {
        llTabs = (LinearLayout) findViewById(R.id.ll_event_tabs);
        mTabRecieved = (TextView) findViewById(R.id.activity_invitation_list_tab_revieved);
        mSubTabRecieved = (TextView) findViewById(R.id.activity_invitation_list_tab_revieved_pending);
        mTabSent = (TextView) findViewById(R.id.activity_invitation_list_tab_sent);
        mListContainerFrame = (FrameLayout) findViewById(R.id.activity_invitation_list_frame_for_fragment);
        mTabGroupInvites = (TextView) findViewById(R.id.activity_invitation_list_tab_groupInvite);
        ImageView mAddNewEvent = (ImageView) findViewById(R.id.add_new_event_InvitationLIstActivity);

        mAddNewEvent.setOnClickListener(this);
        mTabSent.setOnClickListener(this);
        mTabRecieved.setOnClickListener(this);
        mTabGroupInvites.setOnClickListener(this);
        checkReceivedEvents();
    }

    private void checkReceivedEvents() {
        // The tabs stay hidden until the count call returns, so no tab can be picked before the
        // first one is chosen.
        llTabs.setVisibility(View.INVISIBLE);
        progressDialog.show();
        RESTClient.getInstance().getEventService().getReceviedEventsCount(new BaseUserSM(UtilsBuddypass.getOwnUserId())).enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                llTabs.setVisibility(View.VISIBLE);
                // The count comes back as a string. Any value other than "0" opens the received
                // tab. "0", a false result or a failed call opens group invites instead.
                if (response.isSuccessful() && response.body().isResult() && !response.body().getData().equalsIgnoreCase("0")) {
                    setReceivedFragment();
                } else {
                    setGroupInvites();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                llTabs.setVisibility(View.VISIBLE);
                setGroupInvites();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.chat_menu, menu);

        MenuItem mNevBar = menu.findItem(R.id.conversation_icon);
        mNevBar.setVisible(true);

        View actionview = mNevBar.getActionView();
        ImageView menuItemImgV_Chat = (ImageView) actionview.findViewById(R.id.menuItemImgV_Chat);
        TextView messageCounter = (TextView)actionview.findViewById(R.id.menuItemText_messegeCounter);

        messageCounter.setVisibility(View.GONE);

        // The badge starts hidden and is shown only for a positive unread count.
        setmChatMessageCounter(messageCounter);

        long counters = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if (counters > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(counters));
        }

        menuItemImgV_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvitationLIstActivity.this, ConversationsActivity.class);
                startActivity(intent);

            }
        });

        // This always returns true, so the menu is shown whatever the superclass returns.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The chat icon's own click listener and a menu item selection both open conversations.
        if (id == R.id.conversation_icon) {
            Intent intent = new Intent(this, ConversationsActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invitation_list_tab_revieved:
                setReceivedFragment();
                break;
            case R.id.activity_invitation_list_tab_sent:
                setSentFragment();
                break;
            case R.id.activity_invitation_list_tab_groupInvite:
                setGroupInvites();
                break;
            case R.id.add_new_event_InvitationLIstActivity:
                Intent intent = new Intent(InvitationLIstActivity.this,
                        InvitationCreateActivity.class);
                intent.putExtra("isCreate", true);
                startActivityForResult(intent, REQUEST_CODE_CREATE_EVENT);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Tab state lives in each view's selected flag, not in fields; update() reads these flags.
     */
    boolean isReceivedSelect() {
        return mTabRecieved.isSelected();
    }

    boolean isMyEventTabSelect() {
        return mTabGroupInvites.isSelected();
    }

    boolean isSentTabSelect() {
        return mTabSent.isSelected();
    }

    public void setReceivedFragment() {
        mTabRecieved.setSelected(true);
        // The pending sub-label follows the received tab's selection.
        mSubTabRecieved.setSelected(true);
        mTabSent.setSelected(false);
        mTabGroupInvites.setSelected(false);

        mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        // Each tab fragment is created once and reused on later switches, so its arguments are set
        // only on that first creation.
        if (privateInvitationReceivedFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPublic", false);

            privateInvitationReceivedFragment = new InvitationReceivedFragment();
            privateInvitationReceivedFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(mListContainerFrame.getId(), privateInvitationReceivedFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved. This method
        // can be reached from the network callback.
        fragmentTransaction.commitAllowingStateLoss();
        UtilsBuddypass.setEventInLocalytics("My Events screen visited");
    }

    public void setSentFragment() {
        changeToSentFragemnt(false);
    }

    public void setSentFragment(boolean isFromPullToRefresh) {
        changeToSentFragemnt(isFromPullToRefresh);
    }

    private void changeToSentFragemnt(boolean isFromPullToRefresh) {
        mTabSent.setSelected(true);
        mTabRecieved.setSelected(false);
        mSubTabRecieved.setSelected(false);
        mTabGroupInvites.setSelected(false);

        mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (sentInvitationFragment == null) {
            sentInvitationFragment = new InvitationSentFragment();
            fragmentTransaction.replace(mListContainerFrame.getId(), sentInvitationFragment);
            fragmentTransaction.commit();
        } else {
            Fragment f = getFragmentManager().findFragmentById(mListContainerFrame.getId());
            // When the sent tab is already showing and the call comes from a pull-to-refresh, its
            // data is reloaded in place instead of replacing the fragment.
            if (f instanceof InvitationSentFragment && isFromPullToRefresh) {
                sentInvitationFragment.isFromPullToRefresh = true;
                sentInvitationFragment.getSentEventListDataAndSetIntoList(true);
            } else {
                fragmentTransaction.replace(mListContainerFrame.getId(), sentInvitationFragment);
                fragmentTransaction.commit();
            }
        }

        UtilsBuddypass.setEventInLocalytics("My Events screen visited");
    }

    public void setGroupInvites() {
        mTabGroupInvites.setSelected(true);
        mTabRecieved.setSelected(false);
        mSubTabRecieved.setSelected(false);
        mTabSent.setSelected(false);

        mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        if (publicInvitationReceived == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPublic", true);

            publicInvitationReceived = new InvitationReceivedFragment();
            publicInvitationReceived.setArguments(bundle);
        }
        fragmentTransaction.replace(mListContainerFrame.getId(), publicInvitationReceived);
        fragmentTransaction.commit();
        UtilsBuddypass.setEventInLocalytics("My Events screen visited");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When creating an event returns 101, the sent tab is shown and reloaded. The other
        // request/result pairs listed here only refresh the received or group tab.
        if (requestCode == REQUEST_CODE_CREATE_EVENT && resultCode == 101) {
            setSentFragment(true);
        } else if (requestCode == 500 && resultCode == 501) {
            update();
        } else if (requestCode == 210 && resultCode == 10002) {
            update();
        } else if (requestCode == 5000 && resultCode == 5001) {
            update();
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        setViewActive(mInvitation);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            setViewRightPadding(tvTitle, ConstantsBuddypass.ToolbarPadding.OnRightOneIcon.getValue());
            tvTitle.setText(R.string.lbl_invitation);
        }
    }

    /**
     * Only the received and group tabs refresh here; when the sent tab is selected nothing
     * happens. If the selected tab's fragment is missing, it is created through its setter.
     */
    public void update() {
        if (isReceivedSelect()) {
            if (privateInvitationReceivedFragment != null) {
                privateInvitationReceivedFragment.updateDate(false, true, true);
            } else {
                setReceivedFragment();
            }
        } else if (isMyEventTabSelect()) {
            if (publicInvitationReceived != null) {
                publicInvitationReceived.updateDate(false, true, true);
            } else {
                setGroupInvites();
            }
        }
    }
}

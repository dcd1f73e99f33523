/*
 * Shows the people invited to one event, with their invitation status as returned by the server.
 * onCreate reads the event id and invitation type from the launching intent, then initUI binds the
 * header and the list view to an adapter over an empty list. Next it sends one request with the
 * stored user id. A successful reply replaces the adapter's data, and any failure shows a message
 * instead. Slide animations play on opening and on going back.
 */
package com.ta.buddypass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.adapter.InvitedPeopleAdapter;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.EventTypeSM;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationInvitedPeopleList extends BaseActivity {
    /**
     * Falls back to "" when the intent carries no event id, so the request gets an empty id rather
     * than null.
     */
    private String mEventId = "";
    /**
     * Passed to the request as read from the intent, with no default.
     */
    private String mInvitationType;
    private InvitedPeopleAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list to show before the server replies;
     * setInvitedPeopleList later swaps in the server's list.
     */
    private ArrayList<InvitedPeopleBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
        setContentView(R.layout.invited_people_list);

        Intent intent = getIntent();
        mEventId = intent.getStringExtra("event_id");
        mInvitationType = intent.getStringExtra("invitation_type");
        if (mEventId == null) {
            mEventId = "";
        }
        initUI();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * Used to initialize ui elements
     */
    private void initUI() {
        TextView mBackHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        TextView mRighTopIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        TextView mScreenTitle = (TextView) findViewById(R.id.invitation_header_title);
        ListView mListView = (ListView) findViewById(R.id.invited_people_list_listview);

        mRighTopIcon.setVisibility(View.INVISIBLE);
        mScreenTitle.setText(getResources().getString(R.string.lbl_invited_people_list));
        mBackHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter must exist before the request starts, because the response callback calls
        // setInvitedPeopleList, which uses mAdapter.
        mAdapter = new InvitedPeopleAdapter(InvitationInvitedPeopleList.this,
                mDataList);
        mListView.setAdapter(mAdapter);

        callWebServiceAndSetDataInList();
    }

    /**
     * Used to call webservice and get data from server and set it into list.
     */
    private void callWebServiceAndSetDataInList() {

        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // If no user id was ever saved, "-1" is sent as the user id.
        String userId = sPrefs.getString(
                getString(R.string.PREF_KEY_USER_ID), "-1");

        // Without a network, only a message is shown and the list stays empty.
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getEventService().getInvitationStatusList(new EventTypeSM(userId ,mEventId,mInvitationType)).enqueue(new Callback<ResponseModel<ArrayList<InvitedPeopleBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call, Response<ResponseModel<ArrayList<InvitedPeopleBean>>> response) {
                    ResponseModel<ArrayList<InvitedPeopleBean>> customResponse = response.body();
                    // Both the HTTP status and the body's own result flag must be true. Otherwise
                    // the error text comes from RESTClient's reading of the response.
                    if (response.isSuccessful() && customResponse.isResult()) {
                        ArrayList<InvitedPeopleBean> invitedPeopleList = customResponse.getData();
                        setInvitedPeopleList(invitedPeopleList);
                    } else {
                        UtilsBuddypass.showMessage(InvitationInvitedPeopleList.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call, Throwable t) {
                    // Runs when no response arrived at all, such as on a connection error, so a
                    // general service error is shown.
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationInvitedPeopleList.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this,
                    getString(R.string.NETWORK_NOT_AVAILABLE));

        }
    }

    /**
     * Used to set data into list.
     *
     * @param dataList {@link ArrayList}<{@link InvitedPeopleBean}>
     */
    private void setInvitedPeopleList(ArrayList<InvitedPeopleBean> dataList) {
        // The field now points at the server's list rather than copying it, and the adapter is
        // told to show that list.
        mDataList = dataList;
        mAdapter.updateList(mDataList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the downward slide after the activity is finished, mirroring the upward slide used
        // in onCreate.
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
    }

}

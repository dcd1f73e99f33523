/*
 * Shows the device's contacts for inviting to an event and filters them by e-mail as the user
 * types. On API 23 and above it first checks or requests READ_CONTACTS. Once access is granted, or
 * on older versions, loadContacts reads and sorts contacts on a background thread and posts them
 * to the UI thread. There they go into the static mArrlist and a copy kept in mtempArrlist. The
 * text watcher builds a new ContactsAdapter over the matches from mtempArrlist on every change,
 * passing the event's e-mails as alreadyExists.
 */
package com.ta.buddypass.invitation.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.ContactsAdapter;
import com.ta.buddypass.bean.PhoneDetailInfo;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteSearchFragmentTab extends BaseFragment {

    private ListView mListView;
    private EditText mSearchEdittext;
    private ImageView mCrossImageSearch;
    /**
     * Static, so it is shared by every instance. It is assigned on the UI thread in
     * loadContacts.
     */
    public static List<PhoneDetailInfo> mArrlist;
    private ContactsAdapter mContactAdapter;
    /**
     * Copy of the loaded contacts used as the filter source; the constructor makes it empty, so
     * filtering before a load finds no matches.
     */
    private List<PhoneDetailInfo> mtempArrlist;
    private ProgressBar progresss;
    private Activity mActivity;
    /**
     * Per instance and false at start, so each new instance checks the permission on API 23 and
     * above.
     */
    private boolean requestIsAccess;
    private Event invitationSentBean;
    /**
     * E-mails taken from the event; null when the fragment has no arguments.
     */
    private List<String> alreadyExists;
    public InviteSearchFragmentTab()
    {
        mtempArrlist=new ArrayList<>();
    }
    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            invitationSentBean = getArguments().getParcelable("event");
            alreadyExists = invitationSentBean != null ? invitationSentBean.getEmails() : new ArrayList<String>();
        }
        View rootView = inflater.inflate(R.layout.search_layout, container, false);
        mListView = (ListView) rootView.findViewById(R.id.lv_search);
        mSearchEdittext = (EditText) rootView.findViewById(R.id.search_edittext);
        progresss=(ProgressBar)rootView.findViewById(R.id.progresss);
        mCrossImageSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
        mCrossImageSearch.setVisibility(View.GONE);
        mCrossImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdittext.setText("");
            }
        });


        // Runtime permissions exist from API 23; older versions load contacts straight away.
        if (Build.VERSION.SDK_INT >= 23 && requestIsAccess == false) {
            requestMultiplePermissions();
        } else {
            requestIsAccess = true;
            loadContacts();
        }

        setSearchbarAction();
        setSearchActionInputBox();
        return rootView;
    }
    private void loadContacts()
    {
        // The contact fetch runs off the UI thread, and every view change is posted back with
        // runOnUiThread.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progresss.setVisibility(View.VISIBLE);
                    }
                });
                final List<PhoneDetailInfo> loaded = UtilsBuddypass.fetchContactListDetail(mActivity);
                // A null or empty result only hides the progress bar and leaves the list without
                // an adapter.
                if (loaded != null && loaded.size() > 0) {
                    Collections.sort(loaded);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mArrlist = loaded;
                            mContactAdapter = new ContactsAdapter(mActivity, mArrlist, alreadyExists);
                            // A separate list, so clearing mArrlist in the text watcher leaves the
                            // filter source intact.
                            mtempArrlist = new ArrayList<PhoneDetailInfo>();
                            mtempArrlist.addAll(mArrlist == null ? new ArrayList<PhoneDetailInfo>() : mArrlist);
                            mListView.setAdapter(mContactAdapter);
                            progresss.setVisibility(View.GONE);
                        }
                    });

                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progresss.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        thread.start();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Contacts load only when a single result reports a grant; a denial shows a message,
            // and any other length does nothing. super is called for every request code.
            case BaseActivity.PERMISSION_CONTACTS_REQUEST_CODE: {

                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        requestIsAccess = true;
                        loadContacts();
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), "Contacts will not available");

                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(23)
    public void requestMultiplePermissions() {
        // Only reached on API 23 and above, which the annotation reflects. If access is already
        // granted, contacts load at once without a prompt.
        int hasReadPermission = getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    BaseActivity.PERMISSION_CONTACTS_REQUEST_CODE);
        } else {
            requestIsAccess = true;
            loadContacts();
        }
    }
    private void setSearchbarAction() {
        mSearchEdittext.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (mArrlist != null) {
                    // Clears the shared static list on every text change; filtering reads
                    // mtempArrlist instead.
                    mArrlist.clear();
                }
                if (mSearchEdittext.getText().toString().length() > 0)
                {
                    // Filter the loaded contacts by e-mail address
                    List<PhoneDetailInfo> mFriendstemp = new ArrayList<PhoneDetailInfo>();
                    for (int i = 0; i < mtempArrlist.size(); i++) {
                        if (mtempArrlist.get(i).getemailid().contains(mSearchEdittext.getText().toString())) {
                            mFriendstemp.add(mtempArrlist.get(i));
                        }
                    }
                    mContactAdapter = new ContactsAdapter(mActivity, mFriendstemp, alreadyExists);
                    mListView.setAdapter(mContactAdapter);
                } else {
                    // An empty box restores an adapter over the full copy.
                    mContactAdapter = new ContactsAdapter(mActivity, mtempArrlist, alreadyExists);
                    mListView.setAdapter(mContactAdapter);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Text of only spaces hides the cross and keyboard, while the list stays filtered
                // on those spaces.
                if (mSearchEdittext.getText().toString().trim().equalsIgnoreCase("")) {
                    mCrossImageSearch.setVisibility(View.GONE);
                    hideKeyboard();
                } else {
                    mCrossImageSearch.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    private void setSearchActionInputBox() {

        mSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only hides the keyboard, since filtering already happens while typing; returning
                // false lets default handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }
}

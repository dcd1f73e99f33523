/*
 * Shows the about screen. It fills in the installed app's version label and turns four rows into
 * links: one opens the tour screen, and three open PrivacyPolicyActivity with a page address and a
 * title taken from string resources. onCreate inflates the layout and calls init to wire the rows.
 * Clicks come back through onClick, and initToolbar, a hook called by the base class, sets the
 * toolbar title and the active entry.
 */
package com.ta.buddypass;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.utility.ConstantsBuddypass;

public class AboutUsActivity extends ActionBarSuperActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation, so the base class is handed this
        // activity again each time the user returns from a screen opened here.
        setInstance(this);
    }

    private void init() {

        LinearLayout mTakeAtour = (LinearLayout) findViewById(R.id.ll_take_a_tour);
        LinearLayout mTermsOfService = (LinearLayout) findViewById(R.id.ll_terms_of_service);
        LinearLayout mPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        LinearLayout mFaq = (LinearLayout) findViewById(R.id.ll_faq);

        TextView mVersionCodeTextView = (TextView) findViewById(R.id.activity_about_us_versioncode_text);

        // versionName stays null when the package lookup throws, and a null name hides the label
        // rather than showing "Version : null".
        String versionName = null;
        try {
            // Flag 0 asks only for basic package info, which is enough to read this app's own
            // version name.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (versionName == null) {
            mVersionCodeTextView.setVisibility(View.GONE);
        } else {
            mVersionCodeTextView.setVisibility(View.VISIBLE);
            mVersionCodeTextView.setText("Version : " + versionName);
        }

        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        mTakeAtour.setOnClickListener(this);
        mTermsOfService.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
        mFaq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each block opens one screen, and the break after each block keeps the cases from
            // falling through.
            case R.id.ll_take_a_tour: {
                Intent intent = new Intent(this, TourActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ll_terms_of_service: {
                // Terms, privacy and FAQ all reuse PrivacyPolicyActivity, which learns what to
                // load from the "url" extra and what to title itself from "screen_title"; both
                // keys must match what that activity reads.
                Intent browserIntent = new Intent(this, PrivacyPolicyActivity.class);
                browserIntent.putExtra("url", getResources().getString(R.string.lbl_link_terms_of_service));
                browserIntent.putExtra("screen_title", getResources().getString(R.string.lbl_terms_of_service));
                startActivity(browserIntent);
            }
            break;
            case R.id.ll_privacy_policy: {
                Intent browserIntent = new Intent(this, PrivacyPolicyActivity.class);
                browserIntent.putExtra("url", getResources().getString(R.string.lbl_link_privacy_policy));
                browserIntent.putExtra("screen_title", getResources().getString(R.string.lbl_privacy_policy));
                startActivity(browserIntent);
            }
            break;
            case R.id.ll_faq: {
                Intent browserIntent = new Intent(this, PrivacyPolicyActivity.class);
                browserIntent.putExtra("url", getResources().getString(R.string.lbl_link_faq));
                browserIntent.putExtra("screen_title", getResources().getString(R.string.lbl_faq));
                startActivity(browserIntent);
            }
            break;
            default:
                // Ids not handled here go to the base class handler, so views the base class wires
                // to this listener still respond.
                super.onClick(v);
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // When the toolbar is null, nothing below runs, so neither the title nor the active entry
        // is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(R.string.lbl_about_buddy_pass);
            setViewRightPadding(tvTitle, ConstantsBuddypass.ToolbarPadding.WithoutRightIcons.getValue());
            // mAbout is an inherited view; passing it to setViewActive marks it as this screen's
            // entry.
            setViewActive(mAbout);
        }
    }
}

/*
 * Hosts the custom group create fragment under a titled header and asks for confirmation before
 * leaving. The fragment is added to fl_container only on a fresh start. Both the header back arrow
 * and the system back button open the same Yes/No dialog, and only Yes finishes the activity.
 */
package com.ta.buddypass;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ta.buddypass.utility.DialogUtils;

public class CustomCategoryCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_category_create_);
        initUI();
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            CustomCategoryCreateUpdateFragment customCategoryCreateUpdateFragment = CustomCategoryCreateUpdateFragment.getInstance();
            getFragmentManager().beginTransaction().replace(R.id.fl_container, customCategoryCreateUpdateFragment).commit();
        }
    }

    private void initUI() {
        TextView tvBackArrow = (TextView) findViewById(R.id.invitation_header_left_icon);
        TextView tvRightIcon = (TextView) findViewById(R.id.invitation_header_right_icon);

        TextView tvHeader = (TextView) findViewById(R.id.invitation_header_title);
        tvHeader.setText(R.string.create_custom_group);


        // INVISIBLE rather than GONE keeps the icon's space, so the header layout stays the same.
        tvRightIcon.setVisibility(View.INVISIBLE);

        tvBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBackArrow();
            }
        });

    }

    private void onClickBackArrow() {
        DialogUtils.showOkCancelWithCallback(CustomCategoryCreateActivity.this,null, getString(R.string.event_alert_leave_page), getString(R.string.yes), getString(R.string.no),new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });
    }

    /**
     * super.onBackPressed is not called, so back never closes the screen directly; only Yes in the
     * dialog does.
     */
    @Override
    public void onBackPressed() {
    onClickBackArrow();
    }
}

/*
 * Toggles between a local choice and a country choice using two text views, where the selected
 * state of the local button is the only record of the current mode. It starts in country mode. A
 * click on the button that is not selected flips both selections and tells the listener, passing
 * true for local and false for country. A click on the button already selected does nothing.
 * onSwitch sets the state from outside without calling the listener.
 */
package com.ta.buddypass.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.R;

/**
 * Handles clicks on both of its own buttons and tells them apart by view id.
 */
public class CountrySwitcher extends LinearLayout implements View.OnClickListener {

    private TextView countryButton;
    private TextView localButton;
    private OnSwitchClick onSwitchClick;

    public CountrySwitcher(Context context) {
        super(context);
        init(context);
    }

    public CountrySwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountrySwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The local button starts unselected and the country button selected, so isLocal() is false
     * until the user or onSwitch changes it.
     */
    private void init(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.switcher, this, true);
        localButton = (TextView) v.findViewById(R.id.localButton);
        localButton.setOnClickListener(this);
        localButton.setSelected(false);

        countryButton = (TextView) v.findViewById(R.id.countryButton);
        countryButton.setOnClickListener(this);
        countryButton.setSelected(true);
    }

    public void setOnSwitchClick(OnSwitchClick onSwitchClick) {
        this.onSwitchClick = onSwitchClick;
    }

    public void setCountryName(@StringRes int resId) {
        countryButton.setText(resId);
    }

    public void setCountryName(@Nullable String text) {
        countryButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countryButton:
                // The mode check keeps a repeated click on the selected button from calling the
                // listener again.
                if (isLocal()) {
                    switchToCountry();
                }
                break;
            case R.id.localButton:
                if (!isLocal()) {
                    switchToLocal();
                }
                break;
        }

    }

    private void switchToCountry() {
        countryButton.setSelected(true);
        localButton.setSelected(false);
        // The listener is optional; without one, only the selection changes.
        if (onSwitchClick != null) {
            onSwitchClick.onCountryClick(false);
        }
    }

    /**
     * Sets both selections from the caller's value, for example true selects local, and does not
     * call the listener.
     */
    public void onSwitch(boolean isLocationNearBy) {
        countryButton.setSelected(!isLocationNearBy);
        localButton.setSelected(isLocationNearBy);
    }

    private void switchToLocal() {
        countryButton.setSelected(false);
        localButton.setSelected(true);
        if (onSwitchClick != null) {
            onSwitchClick.onCountryClick(true);
        }
    }

    public boolean isLocal() {
        // The null check makes this return false if it is called before init has found the button.
        return localButton != null && localButton.isSelected();
    }


    /**
     * Receives true when the user picks local and false when they pick country.
     */
    public interface OnSwitchClick {
        void onCountryClick(boolean isLocal);
    }
}

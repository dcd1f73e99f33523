/*
 * Spinner adapter for invitation status strings that colours items by position: 0 pending, 1
 * green, 2 red, 3 orange. The closed spinner colours a RelativeLayout (rl_spinner) in the host
 * Activity instead of its own view. Drop-down rows get their own background and white 12sp text.
 */
package com.ta.buddypass.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.ta.buddypass.R;

import java.util.ArrayList;

public class InvitationSpinnerAdapter extends ArrayAdapter<String>{

    private Context context;
    private RelativeLayout relativeLayout;

    public InvitationSpinnerAdapter(Context context, int textViewResourceId,ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        // The Context must be an Activity whose layout already contains rl_spinner when the
        // adapter is built; otherwise the cast fails or the field is null.
        this.relativeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_spinner);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Position 3 is drawn from item 0's view with its text replaced by the btn_lbl_Full
        // string, so item 3's own string never shows in the closed spinner.
        if (position == 3) {
            view = super.getView(0, convertView, parent);
            ((CheckedTextView) view).setText(context.getString(R.string.btn_lbl_Full));
        } else {
            view = super.getView(position, convertView, parent);
        }
        // Each bind colours the shared layout, e.g. position 2 turns it red.
        relativeLayout.setBackgroundColor(getColorPosition(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setBackgroundColor(getColorPosition(position));
        ((CheckedTextView)view).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ((CheckedTextView)view).setTextSize(12);
        return view;
    }

    public int getColorPosition(int position){
        // Positions outside 0–3 return 0, which is a fully transparent colour.
        int color = 0 ;
        switch (position){
            case 0:
                color = context.getResources().getColor(R.color.invt_pending);
                break;
            case 1:
                color = context.getResources().getColor(R.color.green_button_background);
                break;
            case 2:
                color = context.getResources().getColor(R.color.red_button_background);
                break;
            case 3:
                color = context.getResources().getColor(R.color.orange_button_background);
                break;
        }
        return color;
    }


}

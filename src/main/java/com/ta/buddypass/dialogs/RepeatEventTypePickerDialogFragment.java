/*
 * Shows a Holo-themed NumberPicker that scrolls through the repeat_event_list strings. OK reports
 * the string under the wheel to the callback and closes the dialog. The callback is held only in a
 * field set by newInstance.
 */
package com.ta.buddypass.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ta.buddypass.R;

public class RepeatEventTypePickerDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener, View.OnClickListener {

    private NumberPicker npRepeatEventType;
    private String[] items;
    /**
     * onValueChange updates this, but OK recomputes it from the picker, so the value reported
     * always matches the wheel.
     */
    private String selectedType;
    private TextView tvOk;
    private OnRepeatTypeSelected onRepeatTypeSelected;

    public interface OnRepeatTypeSelected{
        void onRepeatTypeSelected(String type);
    }

    public static RepeatEventTypePickerDialogFragment newInstance(OnRepeatTypeSelected onRepeatTypeSelected) {
        RepeatEventTypePickerDialogFragment dialog = new RepeatEventTypePickerDialogFragment();
        dialog.onRepeatTypeSelected = onRepeatTypeSelected;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set in onStart, when the dialog window exists. 0.2 gives a light dim behind it.
        params.dimAmount = 0.2f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in Theme_Holo_Light styles the inflated picker with that theme,
        // whatever the app theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.dialog_repeat_event_type, container, false);

        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);

        items = getResources().getStringArray(R.array.repeat_event_list);
        npRepeatEventType = (NumberPicker) view.findViewById(R.id.np_repeat_event_type);
        npRepeatEventType.setMinValue(0);
        // The range 0..5 spans six values. NumberPicker throws if the displayed array is shorter
        // than that, and entries past index 5 are never shown.
        npRepeatEventType.setMaxValue(5);
        npRepeatEventType.setDisplayedValues(items);
        // The wheel stops at the first and last entries instead of looping.
        npRepeatEventType.setWrapSelectorWheel(false);
        npRepeatEventType.setOnValueChangedListener(this);
        return view;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        selectedType = items[newVal];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // If the user never scrolls, getValue is 0 and the first entry is reported.
                selectedType = items[npRepeatEventType.getValue()];
                // With no callback, OK just closes the dialog.
                if (onRepeatTypeSelected != null) {
                    onRepeatTypeSelected.onRepeatTypeSelected(selectedType);
                }
                dismiss();
                break;
        }
    }
}

package com.ta.buddypass.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ta.buddypass.R;

/**
 * Time picker with a "TBA" check box. The listener hears the result both on Done and when the
 * dialog goes away without Done.
 */
public class TBATimePickerDialogFragment extends DialogFragment implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    private TimePicker tpTime;
    private OnTBATimeChangedListener onTimeChangedListener;
    private AppCompatCheckBox cbUseTBA;
    private boolean isDoneClicked = false;

    public interface OnTBATimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isTBA, boolean isDoneClicked);
    }

    public static TBATimePickerDialogFragment newInstance(OnTBATimeChangedListener onTimeChangedListener) {
        TBATimePickerDialogFragment dialog = new TBATimePickerDialogFragment();
        dialog.onTimeChangedListener = onTimeChangedListener;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.2f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Holo Light theme applies only to this inflation, so the TimePicker gets that look.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.dialog_tba_time, container, false);

        tpTime = (TimePicker) view.findViewById(R.id.dialog_time_picker);
        cbUseTBA = (AppCompatCheckBox) view.findViewById(R.id.cb_use_tba);
        TextView tvDone = (TextView) view.findViewById(R.id.tv_dialog_done);
        tvDone.setOnClickListener(this);

        // Starts on the current time, in the device's 12/24-hour format. Any later time change
        // unticks TBA.
        tpTime.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        tpTime.setOnTimeChangedListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_done:
                if (onTimeChangedListener != null) {
                    // Marked before calling out so onDestroy does not report this result a second
                    // time.
                    isDoneClicked = true;
                    onTimeChangedListener.onTimeChanged(tpTime, tpTime.getCurrentHour(), tpTime.getCurrentMinute(), cbUseTBA.isChecked(), true);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closing without Done still reports the current time and TBA state, with isDoneClicked
        // false so the listener can tell the two apart.
        if (!isDoneClicked && onTimeChangedListener != null
                && !(getActivity() != null && getActivity().isChangingConfigurations())) {
            onTimeChangedListener.onTimeChanged(tpTime, tpTime.getCurrentHour(), tpTime.getCurrentMinute(), cbUseTBA.isChecked(), false);
        }
        super.onDestroy();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Picking a concrete time clears TBA; the user can tick it again afterwards.
        cbUseTBA.setChecked(false);
    }
}

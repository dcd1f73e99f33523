/*
 * Shows a date picker with a TBA checkbox and reports the chosen date and checkbox state to a
 * listener. The listener fires once: from Done with isDoneClicked true, or from onDestroy with
 * false when the dialog closes any other way. A configuration change is the exception and fires
 * nothing. Picking a date clears the checkbox, and the optional checkbox label travels in the
 * arguments Bundle.
 */
package com.ta.buddypass.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ta.buddypass.R;

import java.util.Calendar;

public class TBADatePickerDialogFragment extends DialogFragment implements View.OnClickListener, DatePicker.OnDateChangedListener {

    private static final String KEY_CB_TEXT = "key_checkBoxText";
    private DatePicker dpDate;
    private OnTBAOnDateChangedListener onDateChangedListener;
    private AppCompatCheckBox cbUseTBA;
    private TextView tvDone;
    /**
     * Set by Done so that onDestroy does not report a second time.
     */
    private boolean isDoneClicked = false;

    public interface OnTBAOnDateChangedListener{
        void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth, boolean isTbaChecked, boolean isDoneClicked);
    }

    public static TBADatePickerDialogFragment newInstance(OnTBAOnDateChangedListener onDateChangedListener) {
        // A null label keeps the checkbox text from the layout.
        return newInstance(onDateChangedListener,null);
    }
    public static TBADatePickerDialogFragment newInstance(OnTBAOnDateChangedListener onDateChangedListener, String checkBoxText) {
        TBADatePickerDialogFragment dialog = new TBADatePickerDialogFragment();
        Bundle bundle = new Bundle();
        // The label goes in the arguments, so it survives recreation. The listener is only a
        // field.
        bundle.putString(KEY_CB_TEXT,checkBoxText);
        dialog.setArguments(bundle);
        dialog.onDateChangedListener = onDateChangedListener;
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
        Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.dialog_tba_date, container, false);

        dpDate = (DatePicker) view.findViewById(R.id.dialog_date_picker);
        cbUseTBA = (AppCompatCheckBox) view.findViewById(R.id.cb_use_tba);
        String cbText = getArguments().getString(KEY_CB_TEXT);
        if(!TextUtils.isEmpty(cbText)) {
            cbUseTBA.setText(cbText);
        }
        tvDone = (TextView) view.findViewById(R.id.tv_dialog_done);
        tvDone.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // Opens on today and registers this class for date changes. Calendar.MONTH is zero-based,
        // as is the getMonth value reported later.
        dpDate.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),this);

        // Days before today cannot be picked.
        dpDate.setMinDate(System.currentTimeMillis() - 1000);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_done:
                // Without a listener, Done only closes the dialog.
                if(onDateChangedListener != null) {
                    isDoneClicked = true;
                    onDateChangedListener.onDateChanged(dpDate,dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth(), cbUseTBA.isChecked(), true);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closing without Done, for example by back press or an outside tap, still reports the
        // current picker state with isDoneClicked false. The report is skipped while the activity
        // is recreating for a configuration change.
        if(!isDoneClicked && onDateChangedListener != null
                && !(getActivity() != null && getActivity().isChangingConfigurations())) {
            onDateChangedListener.onDateChanged(dpDate,dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth(), cbUseTBA.isChecked(), false);
        }
        super.onDestroy();
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Any date change unticks TBA. The user can tick it again afterwards.
        cbUseTBA.setChecked(false);
    }
}

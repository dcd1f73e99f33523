/*
 * Builds and shows app-styled confirmation dialogs and reports the user's choice through
 * DialogListener. showOkCancelWithCallback is the core: it sets a custom layout, fills the title,
 * message and button labels, applies fonts, and wires both buttons to dismiss the dialog before
 * calling the listener. The calendar and event-details helpers wrap it with their own listener,
 * which acts on OK by inserting a calendar entry or opening the invitation list, then forwards the
 * same choice to the caller's listener.
 */
package com.ta.buddypass.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ta.buddypass.InvitationLIstActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.newapi.models.Event;

public class DialogUtils {

    /**
     * get ok button action with callback
     *
     * @param pContext
     * @param title
     * @param message
     * @param positiveTxt
     * @param negativeTxt
     * @param dialogListener callback for dialog actions
     */
    public static void showOkCancelWithCallback(@NonNull final Context pContext,
                                                @Nullable String title, @NonNull String message,
                                                @Nullable String positiveTxt, @Nullable String negativeTxt,
                                                @Nullable final DialogListener dialogListener) {
        try {
            // Only a non-finishing Activity can host the dialog; for any other context, or a
            // finishing Activity, nothing is shown and neither listener method is ever called.
            if (pContext instanceof Activity && !((Activity) pContext).isFinishing()) {

                final Dialog dialog = new Dialog(pContext, R.style.stylePTRDialog);
                dialog.setContentView(R.layout.alert_dialog_lyt);

                TextView titleTv = (TextView) dialog.findViewById(R.id.alert_dialog_title);
                TextView messageTv = (TextView) dialog.findViewById(R.id.alert_dialog_description);

                // A null or empty title falls back to the app name string, so the title view is
                // never blank.
                if (TextUtils.isEmpty(title))
                    title = pContext.getString(R.string.buddypass);
                titleTv.setText(title);
                messageTv.setText(message);
                // A null typeface makes FontsUtils use its default asset font on every TextView
                // under the inner layout; the bold title style is set later so it is not
                // overwritten here.
                FontsUtils.updateFonts(dialog.findViewById(R.id.alert_dialog_inner_lyt),null);
                TextView cencelBtn = (TextView) dialog.findViewById(R.id.alert_dialog_cancel_button);
                TextView doneBtn = (TextView) dialog.findViewById(R.id.alert_dialog_done_button);

                if (!TextUtils.isEmpty(positiveTxt))
                    doneBtn.setText(positiveTxt);
                // With no negative label the cancel button is hidden, leaving only the confirm
                // button as a way to reach a callback.
                if (TextUtils.isEmpty(negativeTxt))
                    cencelBtn.setVisibility(View.GONE);
                else
                    cencelBtn.setText(negativeTxt);

                // The title was filled in above, so this runs for every shown dialog and the
                // message is always set to 14 scaled pixels.
                if (!TextUtils.isEmpty(title)) {
                    messageTv.setTextSize(14f);
                }

                // Passing null with BOLD picks the default family in bold, which replaces the font
                // updateFonts gave the title.
                titleTv.setTypeface(null,Typeface.BOLD);
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss first, then notify, so the listener receives an already closed
                        // dialog; with a null listener the click only closes it.
                        dialog.dismiss();
                        if (dialogListener != null)
                            dialogListener.onDialogOK(dialog);
                    }
                });

                cencelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (dialogListener != null)
                            dialogListener.onDialogCancel(dialog);
                    }
                });

                dialog.show();
            }

        } catch (Exception e) {
            // Any exception while building or showing is printed and swallowed, so the caller gets
            // no callback and no signal that the dialog failed.
            e.printStackTrace();
        }

    }

    /**
     * Callbacks for the two buttons only; closing the dialog by back press or outside touch
     * triggers neither method.
     */
    public interface DialogListener {
        void onDialogOK(DialogInterface dialog);

        void onDialogCancel(DialogInterface dialog);
    }

    /**
     * Asks the user whether an event added to my events should also be added to the calendar
     */
    public static void showDialogEventAddToCalendar(final Context pContext, final Event event, final DialogListener dialogListener) {
        // Supplies the default prompt text and delegates to the overload that takes a message.
        final String message = pContext.getString(R.string.this_event_has_been_added_to_my_events_do_you_want_to_add_to_calendar);
        showDialogEventAddToCalendar(message, pContext, event, dialogListener);
    }


    public static void showDialogEventAddToCalendar(String message, final Context pContext, final Event event, final DialogListener dialogListener) {

        // A null title makes the app name show; the buttons are labeled from the yes and no
        // resources.
        DialogUtils.showOkCancelWithCallback(pContext, null, message, pContext.getString(R.string.yes), pContext.getString(R.string.no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                // The event date must be a string Long.parseLong accepts; otherwise
                // NumberFormatException is thrown from the click handler before the caller's
                // listener is notified.
                UtilsBuddypass.insertEventInCalendar(pContext, event.getTitle(), Long.parseLong(event.getDate()), event.getLocation(), event.getNote());
                if (dialogListener != null)
                    dialogListener.onDialogOK(dialog);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (dialogListener != null)
                    dialogListener.onDialogCancel(dialog);
            }
        });
    }

    public static void showDialogOpenEventDetails(final Context context, final Event event, String message, final DialogListener dialogListener) {

        // Returns without showing anything or calling the listener when the event is null or its
        // title or the message is empty.
        if (event == null || TextUtils.isEmpty(event.getTitle()) || TextUtils.isEmpty(message))
            return;

        DialogUtils.showOkCancelWithCallback(context, null, message, context.getString(R.string.lbl_ok), context.getString(R.string.later), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();

                // -1 marks a failed parse: an id of "42" becomes 42 and opens the invitation list,
                // while a non-numeric id, or a negative one such as "-3", skips the launch but
                // still notifies the listener.
                int receivedEventID = -1;
                try {
                    receivedEventID = Integer.parseInt(event.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (receivedEventID > -1) {
                    // The context is an Activity here, since the dialog only appears for one, so
                    // no new-task flag is needed; the intent carries no event id.
                    Intent myIntent = new Intent(context, InvitationLIstActivity.class);
                    context.startActivity(myIntent);
                }

                if (dialogListener != null)
                    dialogListener.onDialogOK(dialog);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (dialogListener != null)
                    dialogListener.onDialogCancel(dialog);
            }
        });
    }
}

package com.ta.buddypass.utility;

import android.content.Context;
import android.util.TypedValue;

public class DPUtils {

    /**
     * The value is taken as dp and the result is in pixels: callers pass the
     * 25 dp status bar and subtract the result from screen coordinates (e.g. 50 px at density 2).
     */
    public static int convertDpToPx(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}

package com.ta.buddypass.utility;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.buddypass.BuddyPassApplication;

/**
 * This class is helper class to set custom font to various views
 */
public class FontsUtils {
    private static  final String  HELVERTICA_NEUE = "HelveticaNeue.ttf";
    private static  final String  HELVERTICA_NUEUE_MEDIUM = "HelveticaNeueMedium.ttf";
    private static final String FONT_NAME_AVENIRENEXT_BOLD = "AvenirNextLTPro-Bold.otf";
    private static final String OPEN_SANS_REGULAR = "OpenSansRegular.ttf";
    private static final String OPEN_SANS_SEMIBOLD = "OpenSansSemibold.ttf";
    private static final String OPEN_SANS_LIGHT = "OpenSansLight.ttf";
    /**
     * Sets a typeface to every TextView among the given views.
     *
     * @param typeface The {@link Typeface} to assign.
     * @param aViews   The list of {@link View}s to set the Typeface to.
     */
    public static void updateFontsForViews(Typeface typeface, View... aViews) {
        // guard clause for no views
        if (aViews == null || aViews.length < 1) {
            return;
        }

        // if our Typeface is null, get the default Typeface
        if (typeface == null) {
            // The default here is AvenirNext bold, unlike updateFonts, which defaults to
            // HelveticaNeue.
            typeface = getAvnireNextBoldTypeFace();
        }

        // Only the given views are touched; children of a ViewGroup are not searched.
        for (View aView : aViews) {
            // if our view is a TextView, set the Typeface
            if (aView instanceof TextView) {
                TextView textView = (TextView) aView;
                textView.setTypeface(typeface);
            }
        }
    }


    /**
     * Sets a typeface to every TextView inside of a view.
     *
     * @param view     The {@link View} to set the Typeface to, searched recursively.
     * @param typeface The {@link Typeface} to assign.
     */
    public static void updateFonts(View view, Typeface typeface) {
        // guard clause for no views
        if (view == null) {
            return;
        }

        // if our Typeface is null, get the default Typeface

        if (typeface == null) {
            // The default is resolved once before recursing and then passed down, so the whole
            // tree shares one loaded Typeface.
            typeface = getHelverticaNeue();
        }



        // if our view is a TextView, set the Typeface

        if (view instanceof TextView) {
            // Subclasses such as Button and EditText are TextViews, so they get the typeface too.
            TextView textView = (TextView) view;
            textView.setTypeface(typeface);
        }
        // else if it's a ViewGroup, recursively call this method
        else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            for(int i=0; i< viewGroup.getChildCount(); i++){
                View innerView = viewGroup.getChildAt(i);
                updateFonts(innerView,typeface);
            }
        }
    }

    /**
     * Each getter loads the file from assets/fonts again on every call, with no caching; a missing
     * file makes createFromAsset throw.
     */
    public static Typeface getHelverticaNeue(){
        return Typeface.createFromAsset(BuddyPassApplication.getContext().getAssets(),
                "fonts/" + HELVERTICA_NEUE);
    }

    public static Typeface getAvnireNextBoldTypeFace() {
        return Typeface.createFromAsset(BuddyPassApplication.getContext().getAssets(),
                "fonts/" + FONT_NAME_AVENIRENEXT_BOLD);
    }

    public static Typeface getOpenSansRegularTypeFace(){
        return  Typeface.createFromAsset(BuddyPassApplication.getContext().getAssets(),"fonts/"+OPEN_SANS_REGULAR);
    }

    public static Typeface getOpenSansSemiboldTypeFace(){
        return Typeface.createFromAsset(BuddyPassApplication.getContext().getAssets(),"fonts/"+OPEN_SANS_SEMIBOLD);
    }

    public static Typeface getOpenSansLightTypeFace(){
        return Typeface.createFromAsset(BuddyPassApplication.getContext().getAssets(),"fonts/"+OPEN_SANS_LIGHT);
    }
}

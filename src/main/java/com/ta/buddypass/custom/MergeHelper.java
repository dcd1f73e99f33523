package com.ta.buddypass.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Builds one bitmap from the left half of one image and the right half of another.
 */
public class MergeHelper {

    /**
     * Merges the first two images side by side into one bitmap of the given size,
     * after scaling the taller one down to the height of the other.
     * The list is cleared afterwards.
     */
    public static Bitmap mergeImages(ArrayList<Bitmap> images, int wx, int hx) {
        Bitmap left = images.get(0);
        Bitmap right = images.get(1);

        float ar;
        // Scales the taller bitmap down to the other's height, keeping its aspect ratio. For
        // example, heights of 200 and 400 give ar 0.5, so the 400-high bitmap is halved in both
        // dimensions.
        if (right.getHeight() > left.getHeight()) {
            ar = (float) left.getHeight() / (float) right.getHeight();
            right = scaleBitmap(right, ar);
        } else {
            ar = (float) right.getHeight() / (float) left.getHeight();
            left = scaleBitmap(left, ar);
        }

        Bitmap result = Bitmap.createBitmap(wx, hx, Bitmap.Config.ARGB_8888);

        // Each piece is wx/2 by hx. The left piece is taken from x = wx/2 of the left bitmap, so
        // that bitmap must be at least wx wide and hx high, or createBitmap throws.
        Bitmap rightCircle = Bitmap.createBitmap(right, 0, 0, wx / 2, hx);
        Bitmap leftCircle = Bitmap.createBitmap(left, wx / 2, 0, wx / 2, hx);

        Canvas c = new Canvas(result);
        c.drawBitmap(leftCircle, 0, 0, null);
        c.drawBitmap(rightCircle, leftCircle.getWidth(), 0, null);

        // The caller's list is emptied, so it cannot be reused for a second merge.
        images.clear();
        return result;
    }

    private static Bitmap scaleBitmap(Bitmap bm, float aspectRatio) {

        int width = bm.getWidth();

        int height = bm.getHeight();

        // The cast truncates: 333 × 0.5 gives 166.
        int newWidth = (int) (width * aspectRatio);

        int newHeight = (int) (height * aspectRatio);
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

}

/*
 * Loads an image file, scales it to fit inside a requested box while keeping its aspect ratio, and
 * can save the result as a PNG next to the source. getResizedFilePath stores the postfix in a
 * field, calls getResizedBitmap, writes the bitmap and returns the new path. It returns null when
 * decoding, writing or closing fails.
 */
package com.ta.buddypass.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

public class ResizeImageUtil {

	private String		filePostFix	= "_def";

	public String getResizedFilePath(Context con, String inptFilePath, String postfixInfileName, int with, int height) {
		String outPutFilePath = null;
		this.filePostFix = postfixInfileName;
		Bitmap resizedBitamp = getResizedBitmap(inptFilePath, with, height);
		if (resizedBitamp != null) {
			FileOutputStream out = null;
			// The postfix goes just before ".png", so "a/b.png" with "_s" becomes "a/b_s.png". A
			// path without ".png" is left unchanged, so the output path equals the input path.
			outPutFilePath = inptFilePath.replace(".png", filePostFix + ".png");
			try {
				out = new FileOutputStream(outPutFilePath);
				resizedBitamp.compress(Bitmap.CompressFormat.PNG, 50, out);
			}
			catch (Exception e) {
				e.printStackTrace();
				// writing failed, so no resized file is available
				outPutFilePath = null;
			}
			finally {
				try {
					if (out != null) {
						out.close();
					}
				}
				catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return outPutFilePath;
	}

	public Bitmap getResizedBitmap(String filePath, int newwidth, int newheight) {
		Bitmap bm = BitmapFactory.decodeFile(filePath);
		Bitmap resizedBitmap = null;
		if (bm != null) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			Matrix m = new Matrix();
			// CENTER uses one scale factor, the smaller of the two ratios, and createBitmap
			// applies only the scale. For example, 1000x500 into 200x200 gives a scale of 0.2 and
			// a 200x100 bitmap.
			m.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, newwidth, newheight),
			    Matrix.ScaleToFit.CENTER);
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
		}
		return resizedBitmap;
	}
}

/*
 * Loads a PNG from the app's assets, given a path without extension, as a Bitmap in one of three
 * sizes: a fixed square, the image's own size, or its size times PopItActivity.scale. Any failure,
 * such as a missing asset or an undecodable file, is swallowed and yields null.
 */
package com.zendevan.popittrial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapDisplayer {
	float mult;
	Context mcontext;
	String filePath;
	InputStream stream;
	int size;
	public BitmapDisplayer(Context context, String path, int imageSize) {
		filePath = path;
		mcontext = context;
		size = imageSize;
	}
	public BitmapDisplayer(Context context, String path, float imageMult) {
		filePath = path;
		mcontext = context;
		mult = imageMult;
	}
	public BitmapDisplayer(Context context, String path) {
		filePath = path;
		mcontext = context;
	}
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		stream = null;
		try {
			stream = mcontext.getAssets().open(filePath + ".png");
			// size stays 0 unless the int constructor was used; createScaledBitmap then throws,
			// and the catch leaves null to return.
			bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(stream), size, size, false);
		} catch (Exception e) {
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	public Bitmap getFullSizeBitmap() {
		Bitmap bitmap = null;
		stream = null;
		try {
			stream = mcontext.getAssets().open(filePath + ".png");
			Bitmap temp = BitmapFactory.decodeStream(stream);
			int imgWidth = temp.getWidth();
			int imgHeight = temp.getHeight();
			bitmap = Bitmap.createScaledBitmap(temp, imgWidth, imgHeight, false);
		} catch (Exception e) {
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	public Bitmap getScaledBitmap() {
		InputStream stream = null;
		Bitmap bitmap = null;
		try {
			float scale = PopItActivity.scale;
			stream = mcontext.getAssets().open(filePath + ".png");
			Bitmap temp = BitmapFactory.decodeStream(stream);
			// Truncates after scaling, e.g. a 33 px side at scale 1.5 becomes 49 px. A null decode
			// fails here and is caught, so null is returned.
			int imgWidth = (int) (temp.getWidth() * scale);
			int imgHeight = (int) (temp.getHeight() * scale);
			bitmap = Bitmap.createScaledBitmap(temp, imgWidth, imgHeight, false);
		} catch (Exception e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return bitmap;
	}
}

/*
 * Holds full pixel snapshots of both bitmaps and writes them back when replayed, using each
 * bitmap's width as the row stride, so each array needs at least width times height entries.
 */
package com.sylazo.photofunapp.undo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

public class FilterState extends State{
	int[] pixels0, pixels1;
	
	public FilterState(int[] pixels0, int[] pixels1) {
		// The arrays are copied, so later changes by the caller do not reach the snapshot.
		this.pixels0 = new int[pixels0.length];
		this.pixels1 = new int[pixels1.length];
		for (int i = 0; i < pixels0.length; i++)
			this.pixels0[i] = pixels0[i];
		for (int i = 0; i < pixels1.length; i++)
			this.pixels1[i] = pixels1[i];
	}
	
	public void place(Activity act, Bitmap bmp0, Bitmap bmp1) {
		Log.i("Test", pixels0.length + " " + pixels1.length);
		bmp0.setPixels(pixels0, 0, bmp0.getWidth(), 0, 0, bmp0.getWidth(), bmp0.getHeight());
		bmp1.setPixels(pixels1, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(), bmp1.getHeight());
	}
}

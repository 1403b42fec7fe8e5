/*
 * Base undo step whose place does nothing; subclasses redraw onto the bitmaps.
 */
package com.sylazo.photofunapp.undo;

import android.app.Activity;
import android.graphics.Bitmap;

public class State {
	public void place(Activity act, Bitmap bmp0, Bitmap bmp1){}
}

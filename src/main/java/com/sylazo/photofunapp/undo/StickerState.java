/*
 * Redraws a recorded sticker onto the first bitmap. It decodes the resource at full size, applies
 * the stored scale factor and rotation matrix, and centres the result on the stored bitmap
 * coordinates. The second bitmap is left untouched.
 */
package com.sylazo.photofunapp.undo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StickerState extends State {
	float x, y, scale;
	int index;
	Matrix rotate;
	
	public StickerState(float x, float y, int index, float scale, Matrix rotate) {
		this.x = x;
		this.y = y;
		this.index = index;
		this.scale = scale;
		this.rotate = rotate;
	}
	
	public void place(Activity act, Bitmap bmp0, Bitmap bmp1) {
		Canvas c = new Canvas(bmp0);
		Bitmap pic = BitmapFactory.decodeResource(act.getResources(), index);
		pic = Bitmap.createScaledBitmap(pic, (int)(pic.getWidth() * scale), (int)(pic.getHeight() * scale), false);
		pic = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), rotate, false);
		c.drawBitmap(pic, x - pic.getWidth() / 2, y - pic.getHeight() / 2, new Paint());
		pic.recycle();
	}
}

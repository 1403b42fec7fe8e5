/*
 * Puts a resource sticker on the edited photo at the touched point, or previews it at the view's
 * centre on a test bitmap. Both map view coordinates to bitmap pixels the same way, size the
 * sticker from the scale slider, turn it by the shared rotation degree and draw it centred on the
 * point. Placing also records the sticker in the undo history and blocks another placement for 250
 * ms.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sylazo.photofunapp.undo.Undo;

public class Sticker extends ArtType {
	//Wait time for adding different stickers
	volatile boolean wait;
	
	public Sticker(int id, int index, Context c) {
		super(id, index, c);
		type = Const.STICKERS;
		wait = false;
	}

	public void testDraw(View v) {
		Canvas canvas = new Canvas(EditActivity.testingBmp);
		float ch = canvas.getHeight();
		float cw = canvas.getWidth();
		float vh = v.getHeight();
		float vw = v.getWidth();
		float offsetl = 0;
		float offsett = 0;
		float scale;
		// Fit-centre mapping: the axis with the larger bitmap-to-view ratio fills the view, and
		// the other axis gets an equal margin on each side. For example, a 2000x1000 bitmap in a
		// 1000x1000 view gives scale 2 and offsett 250, so the view centre (500,500) maps to pixel
		// (1000,500).
		if (ch / vh > cw / vw) {
			scale = ch / vh;
			offsetl = (vw - cw / scale) / 2;
		} else {
			scale = cw / vw;
			offsett = (vh - ch / scale) / 2;
		}
		float finX = (vw / 2 - offsetl) * scale;
		float finY = (vh / 2 - offsett) * scale;
		float scaler = EditActivity.scale.getProgress();
		// Slider progress p gives 0.05 times 2 to the power p/4.5, so p=0 is 5%, p=9 is 20% and
		// p=18 is 80% of the resource size.
		scaler = (float) (0.1 * Math.pow(2, scaler / 4.5) / 2);
		Bitmap tmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scaler),
				(int) (bmp.getHeight() * scaler), false);
		Matrix matrix = new Matrix();
		matrix.postRotate(EditActivity.degree);
		tmp = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, false);
		canvas.drawBitmap(tmp, finX - tmp.getWidth() / 2, finY - tmp.getHeight() / 2, new Paint());
	}
	
	public void place(View v, MotionEvent event) {
		if (!EditActivity.opt_on && !wait) {
			Canvas canvas = new Canvas(EditActivity.editingBmp);
			float ch = canvas.getHeight();
			float cw = canvas.getWidth();
			float vh = v.getHeight();
			float vw = v.getWidth();
			float offsetl = 0;
			float offsett = 0;
			float scale;
			if (ch / vh > cw / vw) {
				scale = ch / vh;
				offsetl = (vw - cw / scale) / 2;
			} else {
				scale = cw / vw;
				offsett = (vh - ch / scale) / 2;
			}
			float finX = (event.getX() - offsetl) * scale;
			float finY = (event.getY() - offsett) * scale;
			float scaler = EditActivity.scale.getProgress();
			scaler = (float) (0.1 * Math.pow(2, scaler / 4.5) / 2);
			Bitmap tmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scaler),
					(int) (bmp.getHeight() * scaler), false);
			Matrix matrix = new Matrix();
			matrix.postRotate(EditActivity.degree);
			tmp = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, false);
			canvas.drawBitmap(tmp, finX - tmp.getWidth() / 2, finY - tmp.getHeight() / 2, new Paint());
			tmp.recycle();
			Undo.addSticker(finX, finY, index, scaler, matrix);
			Thread thread = new Thread() {
				public void run() {
					try {
						Thread.sleep(250);
						wait = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			// Set before the timer starts, so the timer's reset to false always comes after it.
			wait = true;
			thread.start();
		}
	}
}

package com.sylazo.photofunapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylazo.photofunapp.undo.Undo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Test helper: starts the editing screen as the splash does and drives it by touch.
 */
class Screen {
	static ActivityController<EditActivity> controller;

	static EditActivity launch() {
		// The app keeps its tool state in statics, which outlive one test's activity.
		EditActivity.opt_on = false;
		EditActivity.isEraserOn = false;
		EditActivity.isGlowOn = false;
		EditActivity.degree = 0;
		Arrays.fill(Undo.undos, null);
		controller = Robolectric.buildActivity(EditActivity.class).setup();
		EditActivity edit = controller.get();
		// Waits for the 2.5 s timer's newBlank, so that it can't land in the middle of a test.
		awaitRefit(EditActivity.bm);
		return edit;
	}

	/** Waits up to 5 s for the editor's timer to replace the picture first with a refitted one. */
	static void awaitRefit(Bitmap first) {
		for (int i = 0; i < 100 && EditActivity.bm == first; i++) {
			sleep(50);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void touch(View v, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger drawn in a straight line from (x0, y0) to (x1, y1). */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		touch(v, down, down, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++)
			touch(v, down, down + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		touch(v, down, down + 220, MotionEvent.ACTION_UP, x1, y1);
	}

	static void tap(View v, float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(v, down, down, MotionEvent.ACTION_DOWN, x, y);
		touch(v, down, down + 50, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	static void tap(View v) {
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** The picture's pixel under a point of the picture view, which is filled by the picture. */
	static int overlayAt(EditActivity edit, float x, float y) {
		float scale = (float) EditActivity.editingBmp.getWidth() / edit.img.getWidth();
		return EditActivity.editingBmp.getPixel((int) (x * scale), (int) (y * scale));
	}
}

/*
 * Keeps a ten-slot history of edits on top of two baseline snapshots of the activity's bitmaps:
 * the editing layer and the base photo. A new step fills the first empty slot. When all ten are
 * full, the oldest step is drawn permanently into the baselines and the rest shift left. Undo
 * rebuilds the image by replaying every step except the newest onto copies of the baselines.
 * makeInitial has to run before the other methods, since they use the stored activity and
 * baselines.
 */
package com.sylazo.photofunapp.undo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.sylazo.photofunapp.EditActivity;

import java.util.List;

public class Undo {
	public static State[] undos;
	static EditActivity act;
	static Bitmap bmp;
	static Bitmap editing;

	//Initialize the undo array
	static {
		undos = new State[10];
	}
	
	//Clear all the undos
	public static void clear() {
		for (int i = 0; i < undos.length; i++)
			undos[i] = null;
		editing.recycle();
		editing = EditActivity.editingBmp.copy(Bitmap.Config.ARGB_8888, true);
		bmp.recycle();
		bmp = EditActivity.bm.copy(Bitmap.Config.ARGB_8888, true);
	}

	//Initialize bitmap
	public static void makeInitial(EditActivity activity) {
		act = activity;
		if (bmp != null) {
			bmp.recycle();
		}
		if (editing != null) {
			editing.recycle();
		}
		bmp = EditActivity.bm.copy(Bitmap.Config.ARGB_8888, true);
		editing = EditActivity.editingBmp.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static void addPaint(List<Path> paths, List<Paint> paints,
			boolean erase, boolean glow) {
		// The search stops at index 9, so whenever this branch runs it stores the step; for
		// example, with slots 0-8 full it writes slot 9.
		if (undos[undos.length - 1] == null || undos[0] == null) {
			int i;
			for (i = 0; i < undos.length - 1; i++)
				if (undos[i] == null)
					break;
			if (i < undos.length) {
				undos[i] = new PaintState(paths, paints, erase, glow);
				return;
			}
		}
		// When the history is full, copies of the baselines receive the oldest step and become the
		// new baselines, and shifting frees the last slot.
		Bitmap bmp0 = editing.copy(Bitmap.Config.ARGB_8888, true);
		editing.recycle();
		Bitmap bmp1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
		bmp.recycle();
		undos[0].place(act, bmp0, bmp1);
		editing = bmp0.copy(Bitmap.Config.ARGB_8888, true);
		bmp0.recycle();
		bmp = bmp1.copy(Bitmap.Config.ARGB_8888, true);
		bmp1.recycle();
		for (int i = 0; i < undos.length - 1; i++)
			undos[i] = undos[i + 1];
		undos[undos.length - 1] = new PaintState(paths, paints, erase, glow);
	}

	public static void addSticker(float x, float y, int index, float scale, Matrix rotate) {
		if (undos[undos.length - 1] == null || undos[0] == null) {
			int i;
			for (i = 0; i < undos.length - 1; i++)
				if (undos[i] == null)
					break;
			if (i < undos.length) {
				undos[i] = new StickerState(x, y, index, scale, rotate);
				return;
			}
		}
		Bitmap bmp0 = editing.copy(Bitmap.Config.ARGB_8888, true);
		editing.recycle();
		Bitmap bmp1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
		bmp.recycle();
		undos[0].place(act, bmp0, bmp1);
		editing = bmp0.copy(Bitmap.Config.ARGB_8888, true);
		bmp0.recycle();
		bmp = bmp1.copy(Bitmap.Config.ARGB_8888, true);
		bmp1.recycle();
		for (int i = 0; i < undos.length - 1; i++)
			undos[i] = undos[i + 1];
		undos[undos.length - 1] = new StickerState(x, y, index, scale, rotate);
	}

	public static void addFilter(int[] pixels0, int[] pixels1) {
		int j;
		// Finds the newest filter step; because it holds whole pixel copies, it and every step
		// before it can be merged into the baselines.
		for (j = undos.length - 1; j >= 0; j--) {
			if (undos[j] != null && undos[j] instanceof FilterState)
				break;
		}
		if (j != -1) {
			for (int m = 0; m <= j; m++)
				undos[m].place(act, editing, bmp);
		}
		// Moves the later steps to the front: with a filter at j=3, slots 4-9 become 0-5 and slots
		// 6-9 are cleared. With no filter (j=-1), both loops change nothing.
		for (int k = j + 1; k < undos.length; k++) {
			Log.i("INFO", k - (j + 1) + "changed to " + k);
			undos[k - (j + 1)] = undos[k];
		}
		for (int l = undos.length - (j + 1); l < undos.length; l++) {
			Log.i("INFO", "" + l + "changed to null");
			undos[l] = null;
		}
		if (undos[undos.length - 1] == null || undos[0] == null) {
			int i;
			for (i = 0; i < undos.length - 1; i++)
				if (undos[i] == null)
					break;
			if (i < undos.length) {
				undos[i] = new FilterState(pixels0, pixels1);
				return;
			}
		}
		Bitmap bmp0 = editing.copy(Bitmap.Config.ARGB_8888, true);
		editing.recycle();
		Bitmap bmp1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
		bmp.recycle();
		undos[0].place(act, bmp0, bmp1);
		editing = bmp0.copy(Bitmap.Config.ARGB_8888, true);
		bmp0.recycle();
		bmp = bmp1.copy(Bitmap.Config.ARGB_8888, true);
		bmp1.recycle();
		for (int i = 0; i < undos.length - 1; i++)
			undos[i] = undos[i + 1];
		undos[undos.length - 1] = new FilterState(pixels0, pixels1);
	}

	
	public static void undo() {
		String str = "";
		for (int i = 0; i < undos.length; i++)
			str = str + " " + undos[i] + " ";
		Log.i("Test", str);
		// Replays onto copies so the baselines stay intact; the rebuilt bitmaps replace the
		// activity's bitmaps, which are recycled first.
		Bitmap bmp0 = editing.copy(Bitmap.Config.ARGB_8888, true);
		EditActivity.editingBmp.recycle();
		Bitmap bmp1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
		EditActivity.bm.recycle();
		int i;
		// Steps are replayed until the next slot is empty, which skips the newest step; that step
		// is then dropped. For example, with steps in slots 0-2, steps 0 and 1 are drawn and slot
		// 2 is cleared; with no steps, the result is just the baselines.
		for (i = 0; i < undos.length - 1; i++) {
			if (undos[i + 1] == null)
				break;
			undos[i].place(act, bmp0, bmp1);
		}
		if (i >= 0)
			undos[i] = null;
		EditActivity.editingBmp = bmp0.copy(Bitmap.Config.ARGB_8888, true);
		bmp0.recycle();
		EditActivity.bm = bmp1.copy(Bitmap.Config.ARGB_8888, true);
		bmp1.recycle();
	}
}

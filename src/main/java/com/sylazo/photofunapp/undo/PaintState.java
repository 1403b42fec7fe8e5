/*
 * Replays recorded brush strokes onto the first bitmap, pairing each path with the paint at the
 * same index, so the paints list must be at least as long as the paths list. Both lists are kept
 * by reference, not copied.
 */
package com.sylazo.photofunapp.undo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class PaintState extends State{
	List<Path> paths;
	List<Paint> paints;
	boolean erase, glow;
	
	public PaintState(List<Path> paths, List<Paint> paints, boolean erase, boolean glow) {
		this.paths = paths;
		this.paints = paints;
		this.erase = erase;
		this.glow = glow;
	}
	
	public void place(Activity act, Bitmap bmp0, Bitmap bmp1) {
		Canvas c = new Canvas(bmp0);
		for (int i = 0; i < paths.size(); i++) {
			if (erase) {
				Paint p = paints.get(i);
				// Erasing sets CLEAR on the stored paint itself, so the stroke wipes pixels to
				// transparent.
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				c.drawPath(paths.get(i), p);
			} else
				c.drawPath(paths.get(i), paints.get(i));
		}
	}
}

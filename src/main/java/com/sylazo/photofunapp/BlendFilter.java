package com.sylazo.photofunapp;

import android.graphics.Bitmap;

/**
 * Sets each pixel of a bitmap to result(its colour, the overlay's colour at the same place).
 * Without an overlay, the second colour is 0. The overlay must be at least as large as the bitmap.
 */
public abstract class BlendFilter {
	Bitmap overlay;

	public BlendFilter() {
		this(null);
	}

	public BlendFilter(Bitmap overlay) {
		this.overlay = overlay;
	}

	public abstract int result(int c1, int c2);

	public void apply(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		int[] over = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		if (overlay != null)
			overlay.getPixels(over, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = result(pixels[i], over[i]);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
	}
}

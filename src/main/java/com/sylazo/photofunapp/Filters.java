/*
 * Applies photo effects in place to two same-sized bitmaps, dest and back, running the same steps
 * on both. Each public filter copies both bitmaps into ARGB int arrays, runs one or more
 * androidjhlabs filters over them, and writes the results back with setPixels. It uses dest's
 * width and height for both, so back must have at least dest's dimensions and both must be
 * mutable. The colour effects first paint a gradient overlay, combine it per pixel through a
 * BlendFilter subclass, then apply a ContrastFilter. When finished is true the final arrays go to
 * Undo.addFilter; otherwise the call only changes the bitmaps.
 */
package com.sylazo.photofunapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.sylazo.photofunapp.undo.Undo;
import com.jabistudio.androidjhlabs.filter.BlockFilter;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.NoiseFilter;
import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Filters {
	
	/**
	 * Has no body; every filter calls it first, so code added here runs ahead of each effect.
	 */
	public static void setup() {
		
	}
	
	/**
	 * Passes the final dest and back pixel arrays to Undo.addFilter. Filters reach it only when
	 * their finished flag is set, so calls with finished false leave Undo untouched.
	 */
	public static void finish(int[] dest, int[] back) {
		Undo.addFilter(dest, back);
	}
	
	/**
	 * Gaussian blur with the given radius, applied to both bitmaps.
	 */
	public static void blur(Bitmap back, Bitmap dest, int radius, boolean finished) {
		setup();
		GaussianFilter filter = new GaussianFilter();
		filter.setRadius(radius);
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = filter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = filter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
	public static void sharpen(Bitmap back, Bitmap dest, int strength, boolean finished) {
		setup();
		SharpenFilter filter = new SharpenFilter();
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		// Values below 1 are raised to 1, so at least one sharpen pass runs; strength 3 gives
		// three passes on each bitmap.
		if (strength < 1)
			strength = 1;
		for (int i = 0; i < strength; i++) {
			im1 = filter.filter(im1, dest.getWidth(), dest.getHeight());
			im2 = filter.filter(im2, dest.getWidth(), dest.getHeight());
		}
		dest.setPixels(im1, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
		if (finished)
			finish(im1, im2);
	}
	
	public static void pixelate(Bitmap back, Bitmap dest, int blocksize, boolean finished) {
		setup();
		BlockFilter filter = new BlockFilter();
		// The slider value is offset by one, so 0 yields a block size of 1 and 5 yields 6-pixel
		// blocks.
		filter.setBlockSize(blocksize + 1);
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = filter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = filter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
		
	}
	
	/**
	 * Converts both bitmaps to grey with GrayscaleFilter; it takes no strength setting.
	 */
	public static void grayscale(Bitmap back, Bitmap dest, boolean finished) {
		setup();
		GrayscaleFilter filter = new GrayscaleFilter();
		
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = filter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = filter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
	public static void greenish(Bitmap back, Bitmap dest, int intensity, int brightness, int contrast,
			boolean finished) {
		setup();


		// The overlay is sized from back but painted over dest's width and height, another reason
		// both bitmaps must match.
		Bitmap flat = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(flat);
		int[] cols = new int[3];
		cols[0] = Color.rgb(147, 176, 132);
		cols[1] = Color.rgb(74, 120, 102);
		cols[2] = Color.rgb(36, 36, 36);
		// Radial gradient centred on the image with a radius of half the height. Null positions
		// space the three colours evenly from centre to edge, and CLAMP keeps the last colour
		// beyond the radius.
		RadialGradient grad = new RadialGradient(back.getWidth()/2, back.getHeight()/2, back.getHeight()/2, cols, null, Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setShader(grad);
		c.drawRect(0, 0, dest.getWidth(), dest.getHeight(), p);
		// Copied into a final local so the anonymous BlendFilter can read it.
		final int op = intensity;
		BlendFilter filter = new BlendFilter(flat) {
			public int result(int c1, int c2) {
				int r1 = Color.red(c1), r2 = Color.red(c2);
				int g1 = Color.green(c1), g2 = Color.green(c2);
				int b1 = Color.blue(c1), b2 = Color.blue(c2);
				// The overlay's own alpha is ignored; intensity takes its place as an alpha cap.
				int a1 = Color.alpha(c1), a2 = op;
				
				// Each channel keeps the smaller of the two values, a darken blend. Alpha becomes
				// min(photo alpha, intensity), so intensity 128 on an opaque pixel leaves alpha
				// 128.
				r1 = (r1 > r2 ? (r2) : r1);
				g1 = (g1 > g2 ? (g2) : g1);
				b1 = (b1 > b2 ? (b2) : b1);
				a1 = (a1 > a2 ? (a2) : a1);
				return Color.argb(a1, r1, g1, b1); 
			}
		};
		filter.apply(back);
		filter.apply(dest);
		
		ContrastFilter cfilter = new ContrastFilter();
		// Settings are scaled by a tenth: contrast 10 and brightness 10 give factors of 1.0.
		cfilter.setContrast(contrast * .1f);
		cfilter.setBrightness(brightness * .1f);
		
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = cfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = cfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
		
	}
	
	public static void sunrise(Bitmap back, Bitmap dest, int intensity, int brightness, int contrast,
			boolean finished) {
		setup();

		Bitmap flat = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(flat);
		int[] cols = new int[2];
		// The gradient colours carry intensity as alpha, and the blend below caps the photo's
		// alpha at that value.
		cols[0] = Color.argb(intensity, 170, 255, 0);
		cols[1] = Color.argb(intensity, 255, 60, 0);
		// Vertical gradient from the first colour at the top edge to the second at the bottom.
		LinearGradient grad = new LinearGradient(0, 0, 0, back.getHeight(), cols, null, Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setShader(grad);
		c.drawRect(0, 0, dest.getWidth(), dest.getHeight(), p);

		BlendFilter filter = new BlendFilter(flat) {
			public int result(int c1, int c2) {
				int r1 = Color.red(c1), r2 = Color.red(c2);
				int g1 = Color.green(c1), g2 = Color.green(c2);
				int b1 = Color.blue(c1), b2 = Color.blue(c2);
				int a1 = Color.alpha(c1), a2 = Color.alpha(c2);
				a1 = (a1 > a2 ? (a2) : a1);

				// Multiply blend: red 200 over overlay red 170 gives 200*170/255 = 133.
				r1 = (r1 * r2) / 255;
				g1 = (g1 * g2) / 255;
				b1 = (b1 * b2) / 255;
				return Color.argb(a1, r1, g1, b1);
			}
		};
		filter.apply(back);
		filter.apply(dest);
		ContrastFilter cfilter = new ContrastFilter();
		// The offset of 3 makes a setting of 0 give a factor of 0.3, and a setting of 7 give 1.0.
		cfilter.setBrightness((3 + brightness) * .1f);
		cfilter.setContrast((3 + contrast) * .10f);
		
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = cfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = cfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
	public static void faded(Bitmap back, Bitmap dest, int intensity, int brightness, int contrast,
			boolean finished) {

		setup();
		// Built without an overlay; result reads only its first argument.
		BlendFilter filter = new BlendFilter() {
			public int result(int c1, int c2) {
				int r1 = Color.red(c1);
				int g1 = Color.green(c1);
				int b1 = Color.blue(c1);
				int a1 = Color.alpha(c1);

				// Pulls each channel toward a fixed tint and brightens it: red 0 becomes 2*186/3 =
				// 124, and red 255 becomes 294 before the clamp below.
				r1 = 2 * (r1 + 186) / 3;
				g1 = 2 * (g1 + 178) / 3;
				b1 = 2 * (b1 + 140) / 3;
				// Red values from 198 upward exceed 255 and are cut to 255.
				r1 = (r1 > 255 ? 255 : r1);
				g1 = (g1 > 255 ? 255 : g1);
				b1 = (b1 > 255 ? 255 : b1);

				return Color.argb(a1, r1, g1, b1);

			}
		};
		filter.apply(back);
		filter.apply(dest);
		ContrastFilter cfilter = new ContrastFilter();
		// Brightness 0 gives 0.12 and contrast 0 gives 0.21.
		cfilter.setBrightness(.04f * (brightness + 3));
		cfilter.setContrast(.07f * (contrast + 3));

		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		im1 = cfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = cfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		// Monochrome noise is added after the contrast pass, with amount set to intensity and
		// distribution 0, on both arrays.
		NoiseFilter nfilter = new NoiseFilter();
		nfilter.setAmount(intensity);
		nfilter.setDistribution(0);
		nfilter.setMonochrome(true);
		
		im1 = nfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = nfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
	public static void chillout(Bitmap back, Bitmap dest, int intensity, int brightness, int contrast,
			boolean finished) {
		setup();

		Bitmap flat = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(flat);
		int[] cols = new int[3];
		cols[0] = Color.rgb(134, 158, 166);
		cols[1] = Color.rgb(109, 80, 110);
		cols[2] = Color.rgb(54, 58, 71);
		// Unlike greenish, the radius here is half the width.
		RadialGradient grad = new RadialGradient(back.getWidth()/2, back.getHeight()/2, back.getWidth()/2, cols, null, Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setShader(grad);
		c.drawRect(0, 0, dest.getWidth(), dest.getHeight(), p);
		final int op = intensity;
		BlendFilter filter = new BlendFilter(flat) {
			public int result(int c1, int c2) {
				int r1 = Color.red(c1), r2 = Color.red(c2);
				int g1 = Color.green(c1), g2 = Color.green(c2);
				int b1 = Color.blue(c1), b2 = Color.blue(c2);
				int a1 = Color.alpha(c1), a2 = op;
				// Each channel is multiplied by the overlay and then screened with it. Red 200
				// over 134 multiplies to 105, and the screen 255 - (150*121/255) gives 184.
				r1 = (r1 * r2) / 255;
				r1 = 255 - (((255 - r1) * (255 - r2)) / 255);
				g1 = (g1 * g2) / 255;
				g1 = 255 - (((255 - g1) * (255 - g2)) / 255);
				b1 = (b1 * b2) / 255;
				b1 = 255 - (((255 - b1) * (255 - b2)) / 255);
				a1 = (a1 > a2 ? (a2) : a1);
				return Color.argb(a1, r1, g1, b1); 
			}
		};
		filter.apply(back);
		filter.apply(dest);
		ContrastFilter cfilter = new ContrastFilter();
		// Both settings scale by 0.2 with no offset, so 5 gives a factor of 1.0.
		cfilter.setBrightness(brightness * .2f);
		cfilter.setContrast(contrast * .2f);
		
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = cfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = cfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
	public static void darklight(Bitmap back, Bitmap dest, int intensity, int brightness, int contrast,
			boolean finished) {
		setup();

		Bitmap flat = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(flat);
		int[] cols = new int[2];
		cols[0] = Color.rgb(0, 0, 0);
		cols[1] = Color.rgb(255, 255, 255);
		// Gradient from black at the top to white at the bottom.
		LinearGradient grad = new LinearGradient(0, 0, 0, back.getHeight(), cols, null, Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setShader(grad);
		c.drawRect(0, 0, dest.getWidth(), dest.getHeight(), p);
		final int op = intensity;
		BlendFilter filter = new BlendFilter(flat) {
			public int result(int c1, int c2) {
				int r1 = Color.red(c1), r2 = Color.red(c2);
				int g1 = Color.green(c1), g2 = Color.green(c2);
				int b1 = Color.blue(c1), b2 = Color.blue(c2);
				int a1 = Color.alpha(c1), a2 = op;
				a1 = (a1 > a2 ? (a2) : a1);
				// Multiplies by the overlay twice, so by its square. Red 200 under overlay 128
				// becomes 100 and then 50; the top row turns black and the bottom row keeps its
				// colour.
				r1 = (r1 * r2) / 255;
				g1 = (g1 * g2) / 255;
				b1 = (b1 * b2) / 255;
				r1 = (r1 * r2) / 255;
				g1 = (g1 * g2) / 255;
				b1 = (b1 * b2) / 255;
				return Color.argb(a1, r1, g1, b1); 
			}
		};
		filter.apply(back);
		filter.apply(dest);
		ContrastFilter cfilter = new ContrastFilter();
		// Settings of 0 give brightness 0.3 and contrast 0.05.
		cfilter.setBrightness(.3f * (brightness + 1));
		cfilter.setContrast(.05f * (contrast + 1));
		
		int[] im1 = AndroidUtils.bitmapToIntArray(dest);
		int[] im2 = AndroidUtils.bitmapToIntArray(back);
		
		im1 = cfilter.filter(im1, dest.getWidth(), dest.getHeight());
		im2 = cfilter.filter(im2, dest.getWidth(), dest.getHeight());
		
		dest.setPixels(im1, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		back.setPixels(im2, 0, dest.getWidth(), 0 , 0, dest.getWidth(), dest.getHeight());
		
		if (finished)
			finish(im1, im2);
	}
	
}

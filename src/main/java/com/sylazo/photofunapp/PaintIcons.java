/*
 * Builds the paint-colour icons from one paint drawable decoded at a quarter of its size. The
 * constructor renders two shared static bitmaps. One is a black silhouette of the icon offset down
 * and right as a drop shadow; the other is a greyed icon drawn over that shadow. getNormal draws a
 * tinted icon over the shadow for one entry of the colors table, or returns the erase icon for
 * column 0. Every construction rewrites the statics.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PaintIcons {
	public static Bitmap shadow = null;
	public static Bitmap greyed = null;
	/**
	 * Four rows of seven colour codes. getNormal reads it as colors[x][y-1], so x runs 0 to 3 and
	 * y runs 1 to 7.
	 */
	public static ColorCode[][] colors = {
		{
			new ColorCode(205, 37, 3),
			new ColorCode(223, 106, 19),
			new ColorCode(220, 215, 22),
			new ColorCode(37, 205, 91),
			new ColorCode(46, 37, 205),
			new ColorCode(152, 18, 224),
			new ColorCode(217, 26, 107)
		},{
			new ColorCode(255, 198, 198),
			new ColorCode(255, 248, 198),
			new ColorCode(213, 255, 198),
			new ColorCode(198, 255, 234),
			new ColorCode(198, 226, 255),
			new ColorCode(219, 198, 255),
			new ColorCode(255, 198, 241)
		},{
			new ColorCode(0, 0, 0),
			new ColorCode(125, 125, 125),
			new ColorCode(255, 255, 255),
			new ColorCode(235, 199, 158),
			new ColorCode(210, 180, 140),
			new ColorCode(166, 128, 100),
			new ColorCode(92, 64, 51),
		},{
			new ColorCode(59, 8, 14),
			new ColorCode(35, 59, 9),
			new ColorCode(9, 59, 52),
			new ColorCode(39, 5, 66),
			new ColorCode(64, 10, 74),
			new ColorCode(74, 10, 47),
			new ColorCode(66, 35, 5)
		}
	};
	/**
	 * Paint with no filter, used to copy the shadow unchanged.
	 */
	Paint blank = new Paint();
	Context c;
	public PaintIcons(Context ctxt) {
		c = ctxt;
		
		float saturation = 0f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        // ColorMatrix rows give R, G, B and A from the inputs R, G, B, A and an offset. This one
        // zeroes the colour channels and keeps alpha, producing a black silhouette of the icon.
        float[] mat = new float[] { 
        		0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0 };
        colorMatrix.set(mat);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
	    // Decodes at a quarter of the width and height.
	    options.inSampleSize = 4;
	    Bitmap src = BitmapFactory.decodeResource(c.getResources(),
				c.getResources().getIdentifier(Const.TYPES_PREFIX[Const.PAINTS] + 0, "drawable", "com.sylazo.photofunapp"), options);
		
		// The canvas is one twentieth larger on each axis, and the silhouette is drawn at that
		// offset. A 200x100 source yields a 210x105 shadow with the shape at (10, 5).
		shadow = Bitmap.createBitmap(src.getWidth() + src.getWidth()/20, src.getHeight() + src.getHeight()/20, Bitmap.Config.ARGB_8888);
		Canvas tmp = new Canvas(shadow);
		
		tmp.drawBitmap(src, src.getWidth()/20, src.getHeight()/20, paint);
		
		saturation = 0f;
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        float pre = .5f;
	    // Each output channel takes half of the next input channel: red from green, green from
	    // blue, blue from alpha, with alpha unchanged.
	    mat = new float[] { 
        		0, pre, 0, 0, 0,
                0, 0, pre, 0, 0,
                0, 0, 0, pre, 0,
                0, 0, 0, 1, 0 };
        colorMatrix.set(mat);
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint = new Paint();
        paint.setColorFilter(colorFilter);
        
        // The icon is drawn at (0, 0) over the shadow, so the shadow shows below and to the right
        // of it.
        greyed = Bitmap.createBitmap(src.getWidth() + src.getWidth()/20, src.getHeight() + src.getHeight()/20, Bitmap.Config.ARGB_8888);
		tmp = new Canvas(greyed);
		tmp.drawBitmap(shadow, 0, 0, blank);
		tmp.drawBitmap(src, 0, 0, paint);
		
	}
	
	public Bitmap getNormal(int x, int y) {
		Bitmap tmp = null;
		// Column 0 returns the erase icon on a larger transparent canvas with no shadow.
		if (y == 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = 4;
		    Bitmap src = BitmapFactory.decodeResource(c.getResources(),
					c.getResources().getIdentifier("erase", "drawable", "com.sylazo.photofunapp"), options);
		    
		    tmp = Bitmap.createBitmap(src.getWidth() + src.getWidth()/20, src.getHeight() + src.getHeight()/20, Bitmap.Config.ARGB_8888);
			Canvas can = new Canvas(tmp);
			Paint paint = new Paint();
			
			can.drawBitmap(src, 0, 0, paint);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inSampleSize = 4;
		    Bitmap src = BitmapFactory.decodeResource(c.getResources(),
					c.getResources().getIdentifier(Const.TYPES_PREFIX[Const.PAINTS] + 0, "drawable", "com.sylazo.photofunapp"), options);
		
		    // Tints the icon with the chosen ColorCode. The red, green and blue outputs are its r,
		    // g and b times the source's green, blue and alpha, and alpha is its a times the
		    // source alpha.
		    float[] mat = new float[] { 
		            0, colors[x][y-1].r, 0, 0, 0,
		            0, 0, colors[x][y-1].g, 0, 0,
		            0, 0, 0, colors[x][y-1].b, 0,
		            0, 0, 0, colors[x][y-1].a, 0 };
		    ColorMatrix colorMatrix = new ColorMatrix();
	        colorMatrix.set(mat);
		    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
		                colorMatrix);
		        Paint paint = new Paint();
		        paint.setColorFilter(colorFilter);
		        
		    tmp = Bitmap.createBitmap(src.getWidth() + src.getWidth()/20, src.getHeight() + src.getHeight()/20, Bitmap.Config.ARGB_8888);
			Canvas can = new Canvas(tmp);
			can.drawBitmap(shadow, 0, 0, blank);
			can.drawBitmap(src, 0, 0, paint);
		}
		return tmp;
	}
	
	/**
	 * Returns the same shared greyed bitmap whatever x and y are.
	 */
	public Bitmap getGrey(int x, int y) {
		return greyed;
	}
	
}

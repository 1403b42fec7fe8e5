/*
 * Builds thumbnail stickers from drawable resources: each method decodes the image at a quarter of
 * its size and lays it over a black drop shadow on a slightly larger canvas. One variant greys the
 * sticker by removing saturation, and the other keeps its colours. The shared unfiltered Paint is
 * used for the colour variant, and the Context only supplies resources.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class StickerIcons {
	Paint blank;
	Context c;
	
	public StickerIcons(Context c){
		this.c = c;
		blank = new Paint();
	}
	
	//Monochrome Stickers
	public Bitmap getGrey(int index){
		//Get sticker with monochrome sticker from resource
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, which is a sixteenth of the pixels, to
		// keep icon bitmaps small.
		options.inSampleSize = 4;
		Bitmap resultBitmap = BitmapFactory.decodeResource(c.getResources(), index, options);
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);	
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);	
		//Black shadow drawn offset behind the sticker
		ColorMatrix shadowMatrix = new ColorMatrix();
		shadowMatrix.setSaturation(0);
		// The alpha row copies the source alpha and every colour row is zero, so the shadow is
		// solid black in the sticker's shape; set replaces the saturation setting above.
		float[] shadowValues = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 1, 0 };
		shadowMatrix.set(shadowValues);
		ColorMatrixColorFilter shadowFilter = new ColorMatrixColorFilter(
				shadowMatrix);
		Paint shadowPaint = new Paint();
		shadowPaint.setColorFilter(shadowFilter);
		// The canvas grows by a twentieth in each direction to fit the shifted shadow: a 200x100
		// icon gives 210x105, with the shadow at (10,5) and the sticker drawn over it at the
		// origin.
		Bitmap back = Bitmap.createBitmap(resultBitmap.getWidth()
				+ resultBitmap.getWidth() / 20, resultBitmap.getHeight()
				+ resultBitmap.getHeight() / 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(back);
		canvas.drawBitmap(resultBitmap, resultBitmap.getWidth() / 20,
				resultBitmap.getHeight() / 20, shadowPaint);
		canvas.drawBitmap(resultBitmap, 0, 0, paint);
		return back;
	}
	
	public Bitmap getNormal(int index){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		Bitmap resultBitmap = BitmapFactory.decodeResource(c.getResources(), index, options);	
		//Black shadow drawn offset behind the sticker
		ColorMatrix shadowMatrix = new ColorMatrix();
		shadowMatrix.setSaturation(0);
		float[] shadowValues = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 1, 0 };
		shadowMatrix.set(shadowValues);
		ColorMatrixColorFilter shadowFilter = new ColorMatrixColorFilter(
				shadowMatrix);
		Paint shadowPaint = new Paint();
		shadowPaint.setColorFilter(shadowFilter);
		Bitmap back = Bitmap.createBitmap(resultBitmap.getWidth()
				+ resultBitmap.getWidth() / 20, resultBitmap.getHeight()
				+ resultBitmap.getHeight() / 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(back);
		canvas.drawBitmap(resultBitmap, resultBitmap.getWidth() / 20,
				resultBitmap.getHeight() / 20, shadowPaint);
		canvas.drawBitmap(resultBitmap, 0, 0, blank);
		return back;
	}
}

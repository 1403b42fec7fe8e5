/*
 * Base type for one piece of art placed on a photo: it holds a bitmap plus the tab, number and
 * resource index used to pick it. Subtypes built by CustomToggleButton override the empty place
 * and testDraw hooks.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ArtType {
	Bitmap bmp;
	/**
	 * index is a drawable resource id in the third constructor and -1 otherwise; every constructor
	 * shown sets type to -1.
	 */
	int index, type, num, tab;
	
	public ArtType(Context context){
		index = -1;
		num = -1;
		bmp = null;
		type = -1;
	}
	
	public ArtType(Bitmap b, int tab, int num, Context context){
		index = -1;
		this.num = num;
		this.tab = tab;
		bmp = b;
		type = -1;
	}
	
	public ArtType(int num, int index, Context context){
		this.index = index;
		this.num = num;
		// The bitmap is decoded from the resource id given as index.
		bmp = BitmapFactory.decodeResource(context.getResources(), index);
		Log.i("ISSUE", bmp + " " + this.num + " " + this.index);
		type = -1;
	}
	
	public void place(View v, MotionEvent e){
		// can be overridden in subclass
	}
	
	public void testDraw(View v){
		// can be overridden in subclass
	}
}

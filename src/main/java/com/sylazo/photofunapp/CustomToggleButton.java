/*
 * A toggle button view that inflates the toggle_button layout and feeds every touch through a
 * GestureDetector, which passes single taps and long presses to each registered ButtonListener
 * along with this view's id. The icon depends on type: paint icons come from
 * EditActivity.paintIcons by tab and number, and other types look up the drawable named
 * "s_tab_number" and take its normal or grey bitmap from EditActivity.stickerIcons. setIcon and
 * getArtType turn the current selection into a new ArtType. type starts at 0, which equals
 * Const.PAINTS, so a sticker button needs setType before it shows sticker icons.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomToggleButton extends LinearLayout implements GestureDetector.OnGestureListener{
	private Bitmap bmp;
	/**
	 * Only turnOn and turnOff change this; a tap reports the value but does not flip it.
	 */
	private boolean on = false;
	
	/**
	 * Listeners are called in the order they were added, and one added twice is called twice.
	 */
	private List<ButtonListener> subs = new ArrayList<ButtonListener>();
	private LinearLayout custom;
	private ImageView icon;
	private GestureDetector gestureScanner;
	private int type;
	/**
	 * current holds the resource id of the sticker drawable shown; setType and setIcon set it, and
	 * it stays 0 for paints.
	 */
	private int current;

	public CustomToggleButton(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.toggle_button, this);
		type = 0;
		gestureScanner = new GestureDetector(context, this);
		custom = (LinearLayout) this.findViewById(R.id.toggle_custom);
		icon = (ImageView) this.findViewById(R.id.toggle_icon);
		current = 0;
		currnum = 0;
		currtab = 0;
	}
	
	public CustomToggleButton(Context context, AttributeSet attrs, 
	        int defStyle) {
	    this(context, attrs);
	}
	
	public void addListener(ButtonListener lis){
		subs.add(lis);
	}
	
	public void removeListener(ButtonListener lis){
		subs.remove(lis);
	}
	
	private void longPress(int id){
		for(int i=0; i<subs.size(); i++){
			subs.get(i).LongPress(id);
		}
	}
	
	private void tap(int id, boolean on){
		for(int i=0; i<subs.size(); i++){
			subs.get(i).Tap(id, on);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.i("PRESS", "LONG");
		// A long press shows the selected look (black background, normal icon) without setting on.
		custom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_back));
		if(type == Const.PAINTS){
			icon.setImageBitmap(EditActivity.paintIcons.getNormal(currtab, currnum));
		}else{
			// getIdentifier returns 0 when no drawable has that name, and that 0 is passed to
			// getNormal.
			int id = this.getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] + "_" + currtab + "_" + currnum, "drawable", "com.sylazo.photofunapp");
			EditActivity.recycleDrawable(icon);
			icon.setImageBitmap(EditActivity.stickerIcons.getNormal(id));
		}
		this.longPress(this.getId());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("PRESS", "TAP");
		// Listeners get the state from before the tap and decide whether to call turnOn or
		// turnOff.
		this.tap(this.getId(), on);
		return false;
	}
	
	public boolean isOn(){
		return on;
	}
	
	public void turnOff(){
		on = false;
		custom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_bar));
		if(type == Const.PAINTS){
			// While the eraser is active, an off paint button shows the eraseOff bitmap instead of
			// the greyed icon.
			if(EditActivity.isEraserOn)
				icon.setImageBitmap(EditActivity.eraseOff);
			else
				icon.setImageBitmap(PaintIcons.greyed);
		}else{
			int id = this.getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] + "_" + currtab + "_" + currnum, "drawable", "com.sylazo.photofunapp");
			EditActivity.recycleDrawable(icon);
			icon.setImageBitmap(EditActivity.stickerIcons.getGrey(id));
		}
	}
	
	public void turnOn(){
		on = true;
		custom.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_back));
		if(type == Const.PAINTS){
			icon.setImageBitmap(EditActivity.paintIcons.getNormal(currtab, currnum));
		}else{
			int id = this.getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] + "_" + currtab + "_" + currnum, "drawable", "com.sylazo.photofunapp");
			EditActivity.recycleDrawable(icon);
			icon.setImageBitmap(EditActivity.stickerIcons.getNormal(id));
		}
	}
	
	public void setType(int t){
		type = t;
		// show the greyed icon for the type
		if(type == Const.PAINTS){
			icon.setImageBitmap(PaintIcons.greyed);
			// Paints reset the number to 1 but keep the tab; stickers show tab 0, icon 0 and store
			// its id, leaving currnum and currtab unchanged.
			currnum = 1;
		}else{
			int id = this.getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] + "_" + 0 + "_" + 0, "drawable", "com.sylazo.photofunapp");
			EditActivity.recycleDrawable(icon);
			icon.setImageBitmap(EditActivity.stickerIcons.getGrey(id));
			current = id;
		}		
	}

	/**
	 * currnum and currtab name the selected icon and its tab, as used in the "s_tab_number" names.
	 */
	private int currnum;
	public int currtab;
	
	/**
	 * The image is updated first so that current holds the new sticker id before a Sticker is
	 * built from it.
	 */
	public ArtType setIcon(int tab, int icon){ 
		currnum = icon;
		currtab = tab;
		if(type == Const.PAINTS){
			this.icon.setImageBitmap(EditActivity.paintIcons.getNormal(tab, icon));
		}else{
			int id = this.getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] + "_" + tab + "_" + icon, "drawable", "com.sylazo.photofunapp");
			EditActivity.recycleDrawable(this.icon);
			this.icon.setImageBitmap(EditActivity.stickerIcons.getNormal(id));
			current = id;
		}
		
		// This check is separate because any type other than paints uses the sticker lookup above,
		// while only STICKERS yields a Sticker; other types get a plain ArtType that decodes the
		// current id.
		if(type == Const.PAINTS){
			return new Paints(null, tab, icon, getContext());
		}else if(type == Const.STICKERS){
			return new Sticker(icon, current, getContext());
		}
		
		return new ArtType(icon, current, getContext());
	}
	
	/**
	 * Builds the same object as setIcon from the stored selection without changing the image.
	 */
	public ArtType getArtType(){
		if(type == Const.PAINTS){
			return new Paints(null, currtab, currnum, getContext());
		}else if(type == Const.STICKERS){
			return new Sticker(currnum, current, getContext());
		}
		
		return new ArtType(currnum, current, getContext());
	}
	
	public Drawable getIcon(){
		return icon.getDrawable();
	}
	
	public int getCurrent(){
		return current;
	}
	
	public boolean onTouchEvent(MotionEvent event){
		return gestureScanner.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.i("PRESS", "down");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("PRESS", "fling");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.i("PRESS", "show");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i("PRESS", "scroll");
		return false;
	}
	
}

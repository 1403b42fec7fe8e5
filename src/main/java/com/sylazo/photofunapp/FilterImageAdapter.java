/*
 * Feeds the filter picker grid, one cell per entry in NAMES, each a centred white label with the
 * drawable at the same index in IMAGES drawn above it. An item's id is its position.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The filter grid: each cell the filter's image over its name. The order is the one that
 * EditActivity's runFilterPreview and runFilter switch on.
 */
public class FilterImageAdapter extends BaseAdapter {
	/**
	 * Parallel to IMAGES: a new filter needs an entry in both arrays at the same index, or the
	 * label and picture fall out of step.
	 */
	static final String[] NAMES = {"Blur", "Sharpen", "Pixelate", "Grayscale", "Faded",
			"Darklight", "Chillout", "Sunrise", "Greenish"};
	static final int[] IMAGES = {R.drawable.filter_blur, R.drawable.filter_sharpen,
			R.drawable.filter_pixelate, R.drawable.filter_grayscale, R.drawable.filter_faded,
			R.drawable.filter_darklight, R.drawable.filter_chillout, R.drawable.filter_sunrise,
			R.drawable.filter_greenish};
	Context c;

	public FilterImageAdapter(Context c) {
		this.c = c;
	}

	@Override
	public int getCount() {
		// The count comes from NAMES alone, so IMAGES must be at least as long.
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view still holds another cell's text and drawable, so every property is set
		// again below.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(c);
		view.setText(NAMES[position]);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// The drawable goes on top; the zeros leave left, right and bottom empty.
		view.setCompoundDrawablesWithIntrinsicBounds(0, IMAGES[position], 0, 0);
		return view;
	}
}

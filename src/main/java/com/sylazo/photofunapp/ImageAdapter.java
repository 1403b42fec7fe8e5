package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a thumbnail of each file of a gallery page. The caller recycles bmps when the page goes.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int THUMB = 128;
	Context c;
	File[] files;
	Bitmap[] bmps;

	public ImageAdapter(Context c, File[] files) {
		this.c = c;
		// A null page is an empty one.
		this.files = files == null ? new File[0] : files;
		bmps = new Bitmap[this.files.length];
		for (int i = 0; i < bmps.length; i++) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(this.files[i].getAbsolutePath(), options);
			// The largest power of two that keeps the longer side at THUMB or more.
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bmps[i] = BitmapFactory.decodeFile(this.files[i].getAbsolutePath(), options);
		}
	}

	public File[] getImages() {
		return files;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(c);
		view.setLayoutParams(new AbsListView.LayoutParams(THUMB, THUMB));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageBitmap(bmps[position]);
		return view;
	}
}

/*
 * Shared constants for edit modes, filter codes, storage folders and the stickers and paints
 * catalog.
 */
package com.sylazo.photofunapp;

import android.os.Environment;

import java.io.File;

public class Const {
	/**
	 * BLUR through DARK are filter codes; STICKERS_PER_TAB, PAINTS_PER_TAB and ICON_MAX are
	 * counts.
	 */
	public static final int SHARP = 1, BLUR = 0, STICKERS_PER_TAB = 7, ICON_MAX = 5, PIXEL = 2, GALLERY = 3, GRAY=3, SUN=5, FADE=6, CHILL=7, DARK=8, GREEN = 4;
	public static final int PAINTS_PER_TAB = 7;
	/**
	 * IMAGES resolves to the PhotoFun folder inside the external storage Pictures directory.
	 */
	public static File ROOT = new File(Environment.getExternalStorageDirectory(), "Pictures");
	public static File IMAGES = new File(ROOT, "PhotoFun");
	/**
	 * These values index the parallel arrays below, so PAINTS (0) selects the title "Paints",
	 * prefix "p", length 3 and the four paint tabs.
	 */
	public static int PAINTS = 0, STICKERS = 1, FILTERS = 2;
	public static final String PREFS = "PhotoFunPrefs";
	// all the names of types/prefixes
	public static final String[] TYPES_TITLES = {"Paints", "Stickers", "Filters"};
	/**
	 * Prefixes begin drawable names of the form prefix_tab_number, such as "s_1_3".
	 */
	public static final String[] TYPES_PREFIX = {"p", "s", "f"};
	public static final int[] TYPES_LENGTHS = {3, 8, 0};
	public static final String[][] TABS = {{"Bold","Pastel", "Neutral", "Dark"}, {"Simple", "Accessories", "Food"}, {}};
	
}

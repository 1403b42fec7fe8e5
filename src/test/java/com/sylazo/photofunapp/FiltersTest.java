package com.sylazo.photofunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	@Test
	public void filterPreviewsRunsAndUndoes() {
		EditActivity edit = Screen.launch();
		Screen.drag(edit.img, 60, 100, 260, 100);
		edit.findViewById(R.id.wand_icon).performClick();
		Screen.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.f_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("Sunrise", ((TextView) grid.getChildAt(7)).getText().toString());
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		Screen.idle();

		TextView caption = (TextView) dialog.findViewById(R.id.caption2);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("Brightness", caption.getText().toString());
		SeekBar opacity = (SeekBar) dialog.findViewById(R.id.option1);
		assertEquals(255, opacity.getProgress());
		assertEquals(15, ((SeekBar) dialog.findViewById(R.id.option3)).getProgress());
		// The preview shows the filtered picture and follows the sliders.
		int before = EditActivity.bm3.getPixel(0, 0);
		assertNotEquals(Color.WHITE, before);
		((SeekBar) dialog.findViewById(R.id.option2)).setProgress(5);
		assertNotEquals(before, EditActivity.bm3.getPixel(0, 0));

		dialog.findViewById(R.id.run_filter).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.filter_pwheel).getVisibility());
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Screen.sleep(50);
			Screen.idle();
		}
		assertTrue(!dialog.isShowing());
		assertNotEquals(Color.WHITE, EditActivity.bm.getPixel(10, 10));
		assertNotEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 100));

		edit.findViewById(R.id.undo_icon).performClick();
		assertEquals(Color.WHITE, EditActivity.bm.getPixel(10, 10));
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 100));
	}

	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Runs a filter as the editor does: on the picture and on an overlay of the same size. */
	interface Filter {
		void run(Bitmap back, Bitmap dest);
	}

	static Bitmap filtered(Bitmap back, Filter f) {
		f.run(back, back.copy(Bitmap.Config.ARGB_8888, true));
		return back;
	}

	static void assertColor(int a, int r, int g, int b, int actual) {
		String msg = Integer.toHexString(actual);
		assertEquals(msg, a, Color.alpha(actual), 2);
		assertEquals(msg, r, Color.red(actual), 3);
		assertEquals(msg, g, Color.green(actual), 3);
		assertEquals(msg, b, Color.blue(actual), 3);
	}

	@Test
	public void pointFiltersFollowTheirRules() {
		Bitmap gray = filtered(solid(2, 2, Color.rgb(200, 40, 10)), (b, d) -> Filters.grayscale(b, d, false));
		int p = gray.getPixel(0, 0);
		assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p) && Color.red(p) > 0);

		// Faded pulls black two thirds of the way to its tone; brightness 22 is 1.0, contrast 11 is 0.98.
		Bitmap faded = filtered(solid(2, 2, Color.BLACK), (b, d) -> Filters.faded(b, d, 0, 22, 11, false));
		assertColor(255, 124, 118, 93, faded.getPixel(1, 1));
		// Its noise moves all three channels of a pixel together.
		Bitmap noisy = filtered(solid(20, 20, Color.BLACK), (b, d) -> Filters.faded(b, d, 20, 22, 11, false));
		int changed = 0;
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				p = noisy.getPixel(x, y);
				assertEquals(Color.red(p) - 124, Color.green(p) - 118, 1);
				if (Math.abs(Color.red(p) - 124) > 3)
					changed++;
			}
		}
		assertTrue(changed > 100);
	}

	@Test
	public void neighbourhoodFiltersFollowTheirRules() {
		Bitmap dot = solid(9, 9, Color.WHITE);
		dot.setPixel(4, 4, Color.BLACK);
		filtered(dot, (b, d) -> Filters.blur(b, d, 2, false));
		assertTrue(Color.red(dot.getPixel(4, 4)) > 0);
		assertTrue(Color.red(dot.getPixel(5, 4)) < 255);

		// Sharpening overshoots at an edge, and each pass of strength adds to it.
		int[] darkSide = new int[2];
		for (int i = 0; i < 2; i++) {
			final int strength = 1 + 2 * i;
			Bitmap edge = solid(8, 3, Color.rgb(100, 100, 100));
			for (int x = 4; x < 8; x++)
				for (int y = 0; y < 3; y++)
					edge.setPixel(x, y, Color.rgb(150, 150, 150));
			filtered(edge, (b, d) -> Filters.sharpen(b, d, strength, false));
			darkSide[i] = Color.red(edge.getPixel(3, 1));
		}
		assertTrue(darkSide[0] < 100);
		assertTrue(darkSide[1] < darkSide[0]);

		// Block size is the slider value plus one: 1 gives 2x2 blocks of their mean colour.
		Bitmap blocks = solid(4, 4, Color.BLACK);
		blocks.setPixel(0, 0, Color.rgb(200, 200, 200));
		filtered(blocks, (b, d) -> Filters.pixelate(b, d, 1, false));
		assertColor(255, 50, 50, 50, blocks.getPixel(1, 1));
		assertEquals(Color.BLACK, blocks.getPixel(2, 2));
	}

	@Test
	public void gradientBlendsFollowTheirRules() {
		// Slider values that make brightness and contrast 1.0 leave the blend itself to be seen.
		// Greenish keeps the darker of picture and a radial green, capping alpha at the opacity.
		Bitmap green = filtered(solid(101, 101, Color.WHITE), (b, d) -> Filters.greenish(b, d, 128, 10, 10, false));
		assertColor(128, 147, 176, 132, green.getPixel(50, 50));
		assertColor(128, 36, 36, 36, green.getPixel(0, 0));
		// Chillout multiplies, then screens with a radial colour: white under 134 gives 198.
		Bitmap chill = filtered(solid(101, 101, Color.WHITE), (b, d) -> Filters.chillout(b, d, 255, 5, 5, false));
		assertColor(255, 198, 219, 224, chill.getPixel(50, 50));
		// Sunrise multiplies with a yellow-green top and a red bottom.
		Bitmap sun = filtered(solid(1, 100, Color.WHITE), (b, d) -> Filters.sunrise(b, d, 255, 7, 7, false));
		assertColor(255, 170, 255, 0, sun.getPixel(0, 0));
		assertColor(255, 255, 60, 0, sun.getPixel(0, 99));
		// Darklight multiplies twice with black at the top and white at the bottom.
		Bitmap dark = filtered(solid(1, 100, Color.WHITE), (b, d) -> Filters.darklight(b, d, 200, 2, 19, false));
		assertColor(200, 0, 0, 0, dark.getPixel(0, 0));
		assertTrue(Color.red(dark.getPixel(0, 99)) > 200);
	}

	@Test
	public void addFilterBakesEarlierEdits() {
		EditActivity edit = Screen.launch();
		Screen.drag(edit.img, 60, 100, 260, 100);
		Filters.grayscale(EditActivity.bm, EditActivity.editingBmp, true);
		Screen.drag(edit.img, 60, 200, 260, 200);
		// The second filter bakes the first stroke and the first filter into the baseline.
		Filters.grayscale(EditActivity.bm, EditActivity.editingBmp, true);
		for (int i = 0; i < 3; i++)
			edit.undo(null);
		int first = Screen.overlayAt(edit, 160, 100);
		assertNotEquals(Color.TRANSPARENT, first);
		assertEquals(Color.red(first), Color.green(first));
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 200));
	}
}

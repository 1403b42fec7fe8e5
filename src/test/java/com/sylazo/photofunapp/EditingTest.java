/*
 * Robolectric tests of the editor's drawing tools, each run on a freshly launched EditActivity:
 * painting, erasing, glow strokes, stickers with their size and rotation, the options panel, undo
 * history and the mapping of touches into a letterboxed picture. Input goes through Screen's tap,
 * drag and touch helpers. Results are read back from the overlay with Screen.overlayAt, or
 * straight from EditActivity.editingBmp. Flags such as isEraserOn, isGlowOn, opt_on and degree are
 * static on EditActivity and are checked after each action.
 */
package com.sylazo.photofunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {
	EditActivity edit;

	@Before
	public void start() {
		// Before any pick, strokes come out in rgb(205, 37, 3), which several tests rely on.
		edit = Screen.launch();
	}

	/** Opens the paint or sticker list, picks tab and icon there. */
	void pick(CustomToggleButton toggle, int tab, int icon) {
		// The first tap switches the toggle on when it is off; the tap on an on toggle then opens
		// its list, whichever state it started in.
		if (!toggle.isOn())
			Screen.tap(toggle);
		Screen.tap(toggle);
		assertEquals(View.VISIBLE, edit.scroll.getVisibility());
		Screen.tap(edit.tabs.getChildAt(tab));
		Screen.tap(edit.lis.getChildAt(icon));
		// Picking an icon closes the list.
		assertEquals(View.GONE, edit.scroll.getVisibility());
	}

	@Test
	public void paintDrawsStrokeOfPickedColour() {
		Screen.tap(edit.paint);
		// The paint list has four tabs and eight icons on the one picked here.
		assertEquals(4, edit.tabs.getChildCount());
		assertEquals("Pastel", ((TextView) edit.tabs.getChildAt(1)).getText().toString());
		assertEquals(8, edit.lis.getChildCount());
		Screen.tap(edit.tabs.getChildAt(1));
		Screen.tap(edit.lis.getChildAt(3));
		assertEquals(View.GONE, edit.scroll.getVisibility());
		assertEquals(0, edit.lis.getChildCount());

		// A horizontal drag along y 100 from x 60 to x 260; x 160 lies mid-stroke, and y 200 is
		// well clear of it.
		Screen.drag(edit.img, 60, 100, 260, 100);
		assertEquals(Color.rgb(213, 255, 198), Screen.overlayAt(edit, 160, 100));
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 200));
	}

	@Test
	public void eraserClearsStroke() {
		Screen.drag(edit.img, 60, 100, 260, 100);
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 100));
		// Tab 0, icon 0 of the paint list is the eraser.
		pick(edit.paint, 0, 0);
		assertTrue(EditActivity.isEraserOn);
		// The erase spans x 100 to 220, so x 160 is cleared while x 70 keeps the earlier stroke.
		Screen.drag(edit.img, 100, 100, 220, 100);
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 100));
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 70, 100));
	}

	@Test
	public void glowLayersLandOnFingerUp() {
		// Only one of glowOn and glowOff is visible at a time; glowOff shows while glow is off.
		assertEquals(View.GONE, edit.glowOn.getVisibility());
		edit.findViewById(R.id.glowOff).performClick();
		assertTrue(EditActivity.isGlowOn);
		assertEquals(View.VISIBLE, edit.glowOn.getVisibility());
		assertEquals(View.GONE, edit.glowOff.getVisibility());
		long down = SystemClock.uptimeMillis();
		// All three events share one down time, so they form a single gesture.
		Screen.touch(edit.img, down, down, MotionEvent.ACTION_DOWN, 60, 100);
		Screen.touch(edit.img, down, down + 100, MotionEvent.ACTION_MOVE, 260, 100);
		// While the finger moves, the stroke is the plain colour; the glow layers come only with
		// ACTION_UP.
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 100));
		Screen.touch(edit.img, down, down + 200, MotionEvent.ACTION_UP, 260, 100);
		// The lighter core lies over the middle of the stroke.
		int core = Screen.overlayAt(edit, 160, 100);
		assertTrue(Color.green(core) > 37 && Color.blue(core) > 3);

		edit.glowOn.performClick();
		assertFalse(EditActivity.isGlowOn);
		assertEquals(View.VISIBLE, edit.glowOff.getVisibility());
	}

	@Test
	public void stickerPlacedWhereTapped() {
		Screen.tap(edit.sticker);
		assertTrue(edit.sticker.isOn());
		assertFalse(edit.paint.isOn());
		Screen.tap(edit.sticker);
		assertEquals(3, edit.tabs.getChildCount());
		assertEquals(7, edit.lis.getChildCount());
		Screen.tap(edit.tabs.getChildAt(2));
		Screen.tap(edit.lis.getChildAt(4));
		// Tab 2, icon 4 of the sticker list makes the current tool a sticker.
		assertEquals(Const.STICKERS, edit.current.type);

		Screen.tap(edit.img, 100, 120);
		assertEquals(Color.rgb(0x54, 0x6E, 0x7A), Screen.overlayAt(edit, 100, 120));
		// A second tap within 250 ms of a placement is ignored.
		Screen.tap(edit.img, 200, 250);
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 200, 250));
		// Waits out the 250 ms gap so the next tap places a sticker.
		Screen.sleep(300);
		Screen.tap(edit.img, 200, 250);
		assertEquals(Color.rgb(0x54, 0x6E, 0x7A), Screen.overlayAt(edit, 200, 250));

		// Back to paint.
		Screen.tap(edit.paint);
		assertTrue(edit.paint.isOn());
		assertFalse(edit.sticker.isOn());
	}

	@Test
	public void stickerSizeFollowsSliderAndTurnsBy30Degrees() {
		pick(edit.sticker, 0, 0);
		// In sticker mode the options panel shows the rotate control instead of glow; the second
		// click closes it again so taps reach the picture.
		edit.findViewById(R.id.paint_options).performClick();
		assertEquals(View.VISIBLE, edit.rotate.getVisibility());
		assertEquals(View.GONE, edit.glowOff.getVisibility());
		edit.findViewById(R.id.paint_options).performClick();
		// Converts view coordinates to bitmap pixels; for example, a bitmap twice the view's width
		// turns the tap at x 100 into x 200.
		float scale = (float) EditActivity.editingBmp.getWidth() / edit.img.getWidth();
		int x = (int) (100 * scale), y = (int) (120 * scale), red = Color.rgb(0xE5, 0x39, 0x35);

		// Slider 9 gives a fifth of the 400 px sticker, 80 px; its corner at (35, 35) is inside.
		EditActivity.scale.setProgress(9);
		Screen.tap(edit.img, 100, 120);
		assertEquals(red, EditActivity.editingBmp.getPixel(x + 35, y + 35));
		// Turned by 30 degrees, that corner is outside.
		edit.undo(null);
		// Plus turns by 30 degrees to 330, and minus brings it back to 0.
		edit.findViewById(R.id.plus).performClick();
		assertEquals(330, EditActivity.degree);
		// Sleeps past the 250 ms gap, since undo did not reset it.
		Screen.sleep(300);
		Screen.tap(edit.img, 100, 120);
		assertEquals(red, EditActivity.editingBmp.getPixel(x, y));
		assertEquals(Color.TRANSPARENT, EditActivity.editingBmp.getPixel(x + 35, y + 35));
		edit.findViewById(R.id.minus).performClick();
		assertEquals(0, EditActivity.degree);
		// Slider 0 gives a twentieth, 20 px.
		edit.undo(null);
		EditActivity.scale.setProgress(0);
		Screen.sleep(300);
		Screen.tap(edit.img, 100, 120);
		// A 20 px sticker centred on the tap reaches 10 px each way, so 8 px lies inside and 12 px
		// outside.
		assertEquals(red, EditActivity.editingBmp.getPixel(x + 8, y + 8));
		assertEquals(Color.TRANSPARENT, EditActivity.editingBmp.getPixel(x + 12, y + 12));
	}

	@Test
	public void optionsPanelPreviewsAndBlocksDrawing() {
		View options = edit.findViewById(R.id.paint_options);
		options.performClick();
		// In paint mode the panel shows the preview and the glow control, not rotate.
		assertTrue(EditActivity.opt_on);
		assertEquals(View.VISIBLE, edit.opt.getVisibility());
		assertEquals(View.VISIBLE, edit.testing.getVisibility());
		assertEquals(View.VISIBLE, edit.glowOff.getVisibility());
		assertEquals(View.GONE, edit.rotate.getVisibility());
		// The preview stroke runs through the middle of the preview picture.
		int w = EditActivity.testingBmp.getWidth() / 2, h = EditActivity.testingBmp.getHeight() / 2;
		// The preview stroke appears later, so this polls up to 60 times, 50 ms apart, about 3 s
		// in all.
		for (int i = 0; i < 60 && EditActivity.testingBmp.getPixel(w, h) == Color.TRANSPARENT; i++) {
			Screen.sleep(50);
			Screen.idle();
		}
		assertEquals(Color.rgb(205, 37, 3), EditActivity.testingBmp.getPixel(w, h));

		Screen.drag(edit.img, 60, 100, 260, 100);
		// While the panel is open, drags leave the overlay clear.
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 100));
		edit.onBackPressed();
		assertFalse(EditActivity.opt_on);
		assertEquals(View.GONE, edit.opt.getVisibility());
		assertEquals(View.GONE, edit.testing.getVisibility());
		// Two clicks open and close the panel again.
		options.performClick();
		options.performClick();
		assertFalse(EditActivity.opt_on);
		assertEquals(View.GONE, edit.opt.getVisibility());
	}

	@Test
	public void undoTakesBackLastPaintOrSticker() {
		// The stroke and the sticker are two history entries, and undo removes them newest first.
		Screen.drag(edit.img, 60, 100, 260, 100);
		pick(edit.sticker, 0, 0);
		Screen.tap(edit.img, 160, 250);
		assertNotEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 250));
		edit.findViewById(R.id.undo_icon).performClick();
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 250));
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 100));
		edit.findViewById(R.id.undo_icon).performClick();
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 100));
	}

	@Test
	public void undoKeepsTenEditsAndBakesOlderOnes() {
		// Eleven strokes 30 px apart, at y 20, 50 and so on up to 320.
		for (int i = 0; i < 11; i++)
			Screen.drag(edit.img, 60, 20 + 30 * i, 260, 20 + 30 * i);
		// Only ten edits are kept, so of the eleven undos, the last has nothing left to take back.
		for (int i = 0; i < 11; i++)
			edit.undo(null);
		// The first stroke was baked into the baseline when the eleventh came.
		assertEquals(Color.rgb(205, 37, 3), Screen.overlayAt(edit, 160, 20));
		for (int i = 1; i < 11; i++)
			assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 20 + 30 * i));
	}

	@Test
	public void touchMapsIntoLetterboxedPicture() {
		// A bare 400x400 view laid out by hand, not shown on screen.
		View v = new View(edit);
		v.layout(0, 0, 400, 400);
		// A 200x400 picture fills the height and leaves 100 px either side, a 400x200 one above and below.
		int[][] cases = {{200, 400, 200, 200, 100, 200}, {400, 200, 200, 150, 200, 50}};
		for (int[] c : cases) {
			EditActivity.editingBmp = Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888);
			Paints p = new Paints(null, 0, 1, edit);
			// Down and up 40 px apart across make a short stroke whose midpoint is the mapped
			// pixel.
			p.place(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[2] - 20, c[3], 0));
			p.place(v, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, c[2] + 20, c[3], 0));
			assertEquals(Color.rgb(205, 37, 3), EditActivity.editingBmp.getPixel(c[4], c[5]));
			// 20 px below the midpoint lies outside the stroke.
			assertEquals(Color.TRANSPARENT, EditActivity.editingBmp.getPixel(c[4], c[5] + 20));
		}
	}
}

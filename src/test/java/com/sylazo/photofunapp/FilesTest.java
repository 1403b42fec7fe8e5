/*
 * Robolectric tests of the editor's file handling: the New dialog's save, save as, blank canvas
 * and upload, sharing, the paged gallery, sampling and turning of opened pictures, upload from a
 * content provider, camera capture, the scanned-picture viewer, saving on Back, failed saves, a
 * picture named at start, file numbering, the rating prompt and the options menu. MediaStand is
 * registered under the "media" authority and answers every query, open and call with the file in
 * its static picked field. start empties Const.IMAGES, so counts and names begin from a known
 * state. Results are read from toasts, dialogs, started intents and EditActivity's static bitmaps.
 */
package com.sylazo.photofunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	/**
	 * The uri MediaStand's call returns, and the viewer is expected to open.
	 */
	static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
	/** A pick whose provider has no local file for it. */
	static final Uri NO_PATH = Uri.parse("content://media/external/images/media/8");

	/** Stands in for the media store: every row is the picture in "picked". */
	public static class MediaStand extends ContentProvider {
		/**
		 * Static and shared across tests, so each test that uploads sets it first.
		 */
		static File picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = !projection[i].equals(MediaStore.MediaColumns.DATA) ? "7" : uri.equals(NO_PATH) ? null : picked.getAbsolutePath();
			c.addRow(row);
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens picked read-only for any uri; when picked does not exist, open throws
			// FileNotFoundException, which is the unreadable upload case below.
			return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The scanner's call: answers the file's media store uri.
			Bundle out = new Bundle();
			// Always PICKED, whatever file was scanned.
			out.putParcelable(Intent.EXTRA_STREAM, PICKED);
			return out;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "image/jpeg"; }
		/**
		 * Unused write operations: insert gives null, and delete and update report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	EditActivity edit;

	@Before
	public void start() {
		// Registered before each launch so the activity's resolver finds it under "media".
		Robolectric.setupContentProvider(MediaStand.class, "media");
		edit = Screen.launch();
		// Clears pictures left from earlier tests so gallery counts start at zero.
		for (File f : Const.IMAGES.listFiles())
			f.delete();
	}

	static File jpeg(File f, int w, int h, int color) throws IOException {
		// Creates parent folders such as the cache's x and DCIM ones.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// JPEG shifts colours a little even at quality 100, hence the loose colour checks below.
		FiltersTest.solid(w, h, color).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		f.deleteOnExit();
		return f;
	}

	Dialog open(int id) {
		edit.findViewById(id).performClick();
		// Lets posted work run before the newest dialog is read.
		Screen.idle();
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		Screen.idle();
	}

	static boolean isRed(int c) {
		// A loose test, because JPEG compression moves exact channel values.
		return Color.red(c) > 150 && Color.green(c) < 100;
	}

	Intent sent() {
		// The next activity the editor started, or null when it started none, as the failed-save
		// test expects.
		return shadowOf(edit).getNextStartedActivity();
	}

	/** What a chooser offers, checked to send one JPEG. */
	static Uri sharedStream(Intent chooser) {
		// The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void newDialogSavesSavesAsMakesBlankAndUploads() {
		// Draws a red stroke so the saved file shows whether the overlay was written.
		Screen.drag(edit.img, 60, 100, 260, 100);
		String name = edit.imageName;
		Dialog d = open(R.id.new_icon);
		click(d, R.id.save_me);
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(new File(Const.IMAGES, name).getPath());
		// The saved picture's width over the view's width maps view coordinates into the file.
		float scale = (float) saved.getWidth() / edit.img.getWidth();
		assertTrue(isRed(saved.getPixel((int) (160 * scale), (int) (100 * scale))));
		// A corner far from the stroke keeps the white background.
		assertEquals(Color.WHITE, saved.getPixel(5, 5));

		((ViewGroup) d.findViewById(R.id.save_me).getParent()).getChildAt(3).performClick();
		AlertDialog saveAs = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(saveAs).getView()).setText("mine.jpg");
		saveAs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle();
		assertTrue(new File(Const.IMAGES, "mine.jpg").length() > 0);

		click(d, R.id.blank_canvas);
		// Blank canvas closes the dialog, whitens the picture, clears the overlay and moves to the
		// next number.
		assertFalse(d.isShowing());
		assertEquals(Color.WHITE, EditActivity.bm.getPixel((int) (160 * scale), (int) (100 * scale)));
		assertEquals(Color.TRANSPARENT, Screen.overlayAt(edit, 160, 100));
		// Characters 6 to 10 are the four digits after "PFIMG_"; for example, PFIMG_0003.jpg gives
		// 3, so the next name is PFIMG_0004.jpg.
		assertEquals(String.format("PFIMG_%04d.jpg", Integer.parseInt(name.substring(6, 10)) + 1), edit.imageName);

		click(open(R.id.new_icon), R.id.upload);
		// Upload starts a chooser that wraps a GET_CONTENT request for any image type.
		Intent pick = sent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
	}

	@Test
	public void shareSavesThenSendsThatJpeg() {
		// Share writes the picture under imageName first, then offers that file's uri.
		edit.findViewById(R.id.share_icon).performClick();
		File saved = new File(Const.IMAGES, edit.imageName);
		assertTrue(saved.length() > 0);
		assertEquals(Uri.fromFile(saved), sharedStream(sent()));
	}

	@Test
	public void galleryViewsEditsAndSharesAPicture() throws IOException {
		// One 300x200 blue picture, so the grid holds a single cell.
		File pic = jpeg(new File(Const.IMAGES, "PFIMG_0100.jpg"), 300, 200, Color.BLUE);
		Dialog gallery = open(R.id.gall_icon);
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		for (int button : new int[] {R.id.view_photo, R.id.share_photo, R.id.edit_photo}) {
			// Each pass taps the cell again to reopen its item dialog, since the button click
			// closes it.
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			click(ShadowDialog.getLatestDialog(), button);
			if (button == R.id.view_photo) {
				Intent view = sent();
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals(pic.getAbsolutePath(), new File(view.getData().getPath()).getAbsolutePath());
			} else if (button == R.id.share_photo) {
				assertEquals(Uri.fromFile(pic), sharedStream(sent()));
			}
		}
		// Edit closes the gallery and loads the file under its own name.
		assertFalse(gallery.isShowing());
		assertEquals("PFIMG_0100.jpg", edit.imageName);
		// Blue within 3, allowing for JPEG.
		assertEquals(255, Color.blue(EditActivity.bm.getPixel(100, 100)), 3);
	}

	@Test
	public void galleryPagesNineNewestFirstAndStopsAtTheEnds() throws IOException {
		File[] files = new File[11];
		// Eleven files whose modification times rise 1,000,000 ms apart, so p10 is newest and p0
		// oldest.
		for (int i = 0; i < 11; i++) {
			files[i] = jpeg(new File(Const.IMAGES, "p" + i + ".jpg"), 8, 8, Color.GRAY);
			files[i].setLastModified(1000000L * (i + 1));
		}
		Dialog gallery = open(R.id.gall_icon);
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// The first page runs from p10 down to p2, nine pictures.
		assertEquals(files[10], edit.imga.getImages()[0]);
		assertEquals(files[2], edit.imga.getImages()[8]);
		// Next gives the last page of two; Next again stays there; Prev returns to nine; Prev at
		// the first page stays at nine.
		int[][] steps = {{R.id.next_page, 2}, {R.id.next_page, 2}, {R.id.prev_page, 9}, {R.id.prev_page, 9}};
		for (int[] step : steps) {
			click(gallery, step[0]);
			assertEquals(step[1], grid.getAdapter().getCount());
		}
		click(gallery, R.id.next_page);
		// The last page holds p1 then p0, newest first.
		assertEquals(Arrays.asList(files[1], files[0]), Arrays.asList(edit.imga.getImages()));
	}

	/** Opens the newest picture from the gallery in the editor. */
	void editNewest() {
		Dialog gallery = open(R.id.gall_icon);
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		click(ShadowDialog.getLatestDialog(), R.id.edit_photo);
	}

	@Test
	public void openedPictureIsSampledToFitAndTurnedWhenWide() throws IOException {
		// 2000x1500 keeps the quarter-size probe and is turned; 600x400 loads whole and is turned.
		int[][] cases = {{2000, 1500, 375, 500}, {600, 400, 400, 600}, {400, 600, 400, 600}};
		for (int[] c : cases) {
			jpeg(new File(Const.IMAGES, "a.jpg"), c[0], c[1], Color.GREEN);
			editNewest();
			assertEquals(c[2], EditActivity.bm.getWidth());
			assertEquals(c[3], EditActivity.bm.getHeight());
			// The editing overlay is made at the same size as the picture.
			assertEquals(c[2], EditActivity.editingBmp.getWidth());
		}
	}

	@Test
	public void uploadCopiesPickedPictureUnderNextNameAndKeepsThePictureWhenUnreadable() throws IOException {
		// The picked file lies in the cache, outside Const.IMAGES, so upload must copy it.
		MediaStand.picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x/pic.jpg"), 300, 400, Color.RED);
		String next = null;
		for (Uri picked : new Uri[] {PICKED, NO_PATH}) {
			edit.uploadPhoto(null);
			// The expected name is computed before the result arrives, from the counter's value
			// then.
			next = String.format("PFIMG_%04d.jpg", edit.fileCounter + 1);
			shadowOf(edit).receiveResult(sent(), Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(next, edit.imageName);
			assertTrue(new File(Const.IMAGES, next).exists());
			// The centre of the 300x400 red picture.
			assertTrue(isRed(EditActivity.bm.getPixel(150, 200)));
		}

		// A file that does not exist, so opening the pick fails.
		MediaStand.picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
		Bitmap open = EditActivity.bm;
		edit.uploadPhoto(null);
		shadowOf(edit).receiveResult(sent(), Activity.RESULT_OK, new Intent().setData(PICKED));
		assertEquals(next, edit.imageName);
		// The failed upload keeps both the name and the same bitmap object.
		assertSame(open, EditActivity.bm);
	}

	@Test
	public void uploadFromPhotoFunOpensInPlace() throws IOException {
		// The pick already lies in Const.IMAGES, so it opens under its own name with no copy and
		// no new number.
		MediaStand.picked = jpeg(new File(Const.IMAGES, "mine.jpg"), 300, 400, Color.RED);
		int counter = edit.fileCounter;
		edit.uploadPhoto(null);
		shadowOf(edit).receiveResult(sent(), Activity.RESULT_OK, new Intent().setData(PICKED));
		assertEquals("mine.jpg", edit.imageName);
		assertEquals(counter, edit.fileCounter);
		assertEquals(1, Const.IMAGES.list().length);
	}

	@Test
	public void cameraSavesFirstThenOpensNewestPhoto() throws IOException {
		// The picture MediaStand reports for the camera's shot.
		MediaStand.picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/shot.jpg"), 300, 400, Color.RED);
		String current = edit.imageName;
		// save_first saves the current picture under its name before the capture starts.
		click(open(R.id.cam_icon), R.id.save_first);
		assertTrue(new File(Const.IMAGES, current).exists());
		Intent capture = sent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The result carries no data; the new picture comes from the provider.
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		// The capture's copy takes the counter's current value as its number.
		assertEquals(String.format("PFIMG_%04d.jpg", edit.fileCounter), edit.imageName);
		assertTrue(new File(Const.IMAGES, edit.imageName).exists());
		assertTrue(isRed(EditActivity.bm.getPixel(150, 200)));
	}

	@Test
	public void viewerOpensScannedPictureOrSaysEmpty() throws IOException {
		// openGallery starts ScanActivity rather than the gallery dialog.
		edit.openGallery(null);
		Intent scan = sent();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		// With Const.IMAGES empty, the viewer shows a toast and finishes.
		ScanActivity empty = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
		assertEquals("Gallery Empty!", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());

		jpeg(new File(Const.IMAGES, "PFIMG_0002.jpg"), 8, 8, Color.RED);
		ScanActivity viewer = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
		// Scanning finishes later, so this polls up to 250 times, 20 ms apart, about 5 s in all.
		for (int i = 0; i < 250 && !viewer.isFinishing(); i++)
			Screen.sleep(20);
		Intent view = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewer opens the uri MediaStand's call returned.
		assertEquals(PICKED, view.getData());
	}

	@Test
	public void backClosesOptionsThenAsksToSaveOnLastActivity() {
		edit.findViewById(R.id.paint_options).performClick();
		edit.onBackPressed();
		assertFalse(EditActivity.opt_on);
		assertFalse(edit.isFinishing());
		// Not the task's only activity: Back just leaves.
		edit.onBackPressed();
		assertTrue(edit.isFinishing());

		// A task list in which the editor is the only activity, so the next launch asks to save on
		// Back.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(edit, EditActivity.class);
		task.numActivities = 1;
		shadowOf((ActivityManager) edit.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		edit = Screen.launch();
		edit.onBackPressed();
		// Cancel leaves the editor open.
		click(ShadowDialog.getLatestDialog(), R.id.cancel_save);
		assertFalse(edit.isFinishing());
		edit.onBackPressed();
		// Saving then leaving writes the file and finishes.
		click(ShadowDialog.getLatestDialog(), R.id.save_first);
		assertTrue(new File(Const.IMAGES, edit.imageName).exists());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void failedSaveNeitherSharesNorTakesAPhotoNorLeaves() {
		// A folder under the picture's name: the JPEG can't be written.
		new File(Const.IMAGES, edit.imageName).mkdir();
		edit.findViewById(R.id.share_icon).performClick();
		assertEquals("Save failed!", ShadowToast.getTextOfLatestToast());
		click(open(R.id.cam_icon), R.id.save_first);
		// The camera is never started when the save first fails.
		assertNull(sent());

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(edit, EditActivity.class);
		task.numActivities = 1;
		shadowOf((ActivityManager) edit.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		edit.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.save_first);
		// The editor stays open when the save before leaving fails.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void pictureNamedAtStartStaysOpen() throws IOException {
		jpeg(new File(Const.IMAGES, "mine.jpg"), 300, 400, Color.RED);
		// The NAME extra opens a picture already in Const.IMAGES.
		Intent named = new Intent(edit, EditActivity.class).putExtra("NAME", "mine.jpg");
		EditActivity opened = Robolectric.buildActivity(EditActivity.class, named).setup().get();
		int counter = opened.fileCounter;
		Screen.awaitRefit(EditActivity.bm);
		assertEquals("mine.jpg", opened.imageName);
		assertTrue(isRed(EditActivity.bm.getPixel(150, 200)));
		// Opening an existing picture takes no new number.
		assertEquals(counter, opened.fileCounter);
	}

	@Test
	public void fileNumbersGoOnAfterARestart() {
		String first = edit.imageName;
		// A stopped and relaunched editor must pick a later name; zero-padded four digits make
		// string order match number order.
		Screen.controller.stop();
		edit = Screen.launch();
		assertTrue(edit.imageName.compareTo(first) > 0);
	}

	@Test
	public void raterAsksWhenDueUntilRatedThenOpensStorePage() {
		// Six launches stay under the seven needed.
		for (int i = 0; i < 6; i++)
			AppRater.app_launched(edit);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Moves the first launch four days back, past the three-day wait.
		edit.getSharedPreferences(AppRater.PREFS, Context.MODE_PRIVATE).edit()
			.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		// The seventh launch meets both limits, so the prompt shows.
		AppRater.app_launched(edit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Later sets no flag, so the next launch asks again.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screen.idle();
		AppRater.app_launched(edit);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ask);
		// Rate sets the flag and opens the store page for the package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle();
		assertEquals(Uri.parse("market://details?id=com.sylazo.photofunapp"), sent().getData());
		// Clears recorded dialogs so null then means no new prompt.
		ShadowAlertDialog.reset();
		AppRater.app_launched(edit);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		// An in-memory menu to inflate into.
		Menu menu = new RoboMenu(edit);
		assertTrue(edit.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}
}

/*
 * Tests app start under Robolectric: one test finds the manifest's launcher activity, lets its
 * delay run out on the main looper, then builds the editor from the intent the splash started and
 * checks the blank canvas before and after its timed refit. The other recreates the splash partway
 * through the delay and checks that the editor is started once. Both read the editor's static
 * fields, which outlive a single activity.
 */
package com.sylazo.photofunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's launcher activity, then the activity it asks for.
 * The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensBlankCanvasThenRefitsIt() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sylazo.photofunapp");
		// The class comes from the launch intent's component, so the test follows whatever
		// activity the manifest declares as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Moves the main looper's clock 2 s ahead, so delayed posts due by then run and the splash
		// can finish and start its next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, next).setup().get();

		Bitmap first = EditActivity.bm;
		// 486x648 is a 3:4 canvas (486 / 648 = 0.75).
		assertEquals(486, first.getWidth());
		assertEquals(648, first.getHeight());
		assertEquals(Color.WHITE, first.getPixel(240, 320));
		assertEquals(486, EditActivity.editingBmp.getWidth());
		assertEquals(648, EditActivity.editingBmp.getHeight());
		assertEquals(Color.TRANSPARENT, EditActivity.editingBmp.getPixel(240, 320));
		assertTrue(edit.paint.isOn());
		assertEquals(Const.PAINTS, edit.current.type);

		// After 2.5 s newBlank refits the canvas to the picture view's proportions.
		Screen.awaitRefit(first);
		// awaitRefit gives up after about 5 s without failing, so this check is what shows the
		// timer replaced the picture.
		assertNotSame(first, EditActivity.bm);
		int w = edit.img.getWidth(), h = edit.img.getHeight();
		// The height stays 648 and the width follows the view's ratio: a 300x400 view gives (int)
		// (648 * 300 / 400) = 486.
		assertEquals((int) (648f * w / h), EditActivity.bm.getWidth());
		assertEquals(Color.WHITE, EditActivity.bm.getPixel(10, 10));
		System.out.println("Started " + launcher.getSimpleName() + ", then " + next.getComponent().getShortClassName()
				+ ": a white " + EditActivity.bm.getWidth() + "x" + EditActivity.bm.getHeight()
				+ " canvas in a " + w + "x" + h + " view, paint tool " + (edit.paint.isOn() ? "on" : "off"));
	}

	@Test
	public void splashRecreatedDuringTheDelayOpensTheEditorOnce() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(EditActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity takes intents off a queue, so null here means the recreated
		// splash started no second editor.
		assertNull(app.getNextStartedActivity());
	}
}

package com.aldavik.phototanglerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectSettingsActivityTest {

	/** Opens the screen the way the app does, from the start's Settings item. */
	private ProjectSettingsActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ProjectSettingsActivity.class, intent).setup().get();
	}

	private void apply(ProjectSettingsActivity settings, String cx, String cy) {
		((EditText) settings.findViewById(R.id.editTextResolutionX)).setText(cx);
		((EditText) settings.findViewById(R.id.editTextResolutionY)).setText(cy);
		settings.findViewById(R.id.buttonSettingsApply).performClick();
	}

	@Test
	public void applyReturnsSizesInRange() {
		ProjectSettingsActivity settings = open();
		apply(settings, "256", "1024");
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		Intent data = shadowOf(settings).getResultIntent();
		assertEquals(256, data.getIntExtra("settingsCanvasWidth", 0));
		assertEquals(1024, data.getIntExtra("settingsCanvasHeight", 0));
		assertEquals(Color.rgb(100, 100, 100), data.getIntExtra("settingsBackgroundColor", 0));
	}

	@Test
	public void invalidSizeShowsDialogAndStays() {
		ProjectSettingsActivity settings = open();
		String[][] cases = { { "", "512" }, { "255", "512" }, { "512", "1025" } };
		for (String[] sizes : cases) {
			apply(settings, sizes[0], sizes[1]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Invalid Canvas Size", shadowOf(dialog).getTitle());
			dialog.dismiss();
			assertFalse(settings.isFinishing());
		}
	}

	@Test
	public void seekBarsRewriteTheirFields() {
		ProjectSettingsActivity settings = open();
		((SeekBar) settings.findViewById(R.id.seekBarResolutionX)).setProgress(100);
		((SeekBar) settings.findViewById(R.id.seekBarResolutionY)).setProgress(0);
		assertEquals("356", ((EditText) settings.findViewById(R.id.editTextResolutionX)).getText().toString());
		assertEquals("256", ((EditText) settings.findViewById(R.id.editTextResolutionY)).getText().toString());
	}

	@Test
	public void cancelButtonAndMenuItemCancel() {
		ProjectSettingsActivity settings = open();
		settings.findViewById(R.id.buttonSettingsCancel).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

		settings = open();
		shadowOf(settings).clickMenuItem(R.id.menu_edit_settings_cancel);
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
	}

	private ColorPickerDialog touchBall(ImageView ball) {
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void pickedColourTintsBallAndIsApplied() {
		ProjectSettingsActivity settings = open();
		ImageView ball = settings.findViewById(R.id.colorPickerBall);

		ColorPickerDialog picker = touchBall(ball);
		assertTrue(picker.isShowing());
		assertEquals(100, picker.m_bars[0].getProgress());
		picker.m_bars[0].setProgress(200);
		picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picker.isShowing());
		assertEquals(Color.rgb(100, 100, 100), ((PorterDuffColorFilter) ball.getColorFilter()).getColor());

		picker = touchBall(ball);
		picker.m_bars[0].setProgress(10);
		picker.m_bars[1].setProgress(20);
		picker.m_bars[2].setProgress(30);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picker.isShowing());
		assertEquals(Color.rgb(10, 20, 30), ((PorterDuffColorFilter) ball.getColorFilter()).getColor());

		apply(settings, "512", "512");
		assertEquals(Color.rgb(10, 20, 30), shadowOf(settings).getResultIntent().getIntExtra("settingsBackgroundColor", 0));
	}
}

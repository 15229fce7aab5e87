package com.aldavik.phototanglerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with one seek bar for each of red, green and blue, over a swatch that shows the
 * colour. Ok reports the colour to the listener; closing the dialog any other way changes nothing.
 */
public class ColorPickerDialog extends AlertDialog {

	public interface OnColorChangedListener {
		void colorChanged(Activity parent, View v, int color);
	}

	final SeekBar[] m_bars = new SeekBar[3];
	private final View m_swatch;

	public ColorPickerDialog(Context context, final Activity parent, final View v,
			final OnColorChangedListener listener, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_swatch = new View(context);
		m_swatch.setBackgroundColor(initialColor);
		layout.addView(m_swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);

		int[] channels = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < 3; i++) {
			m_bars[i] = new SeekBar(context);
			m_bars[i].setMax(255);
			m_bars[i].setProgress(channels[i]);
			m_bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					m_swatch.setBackgroundColor(getColor());
				}
			});
			layout.addView(m_bars[i]);
		}
		setView(layout);

		setButton(BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorChanged(parent, v, getColor());
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	private int getColor() {
		return Color.rgb(m_bars[0].getProgress(), m_bars[1].getProgress(), m_bars[2].getProgress());
	}
}

/*
 * Lets the user edit a project's background color and canvas width and height, which arrive as
 * intent extras, and hands the edited values back to the calling activity. The seek bars and text
 * fields both edit the size: moving a seek bar rewrites its text field, but typing does not move
 * the seek bar. Apply reads only the text fields, checks them against the min/max bounds and
 * either shows an error dialog or returns RESULT_OK with the color, width and height. The Cancel
 * button and the cancel menu item both return RESULT_CANCELED with no extras.
 */
package com.aldavik.phototanglerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

public class ProjectSettingsActivity extends Activity {

	private int m_background_color;
	private int m_canvas_width;
	private int m_canvas_height;
	/**
	 * Inclusive bounds for both canvas dimensions. With the default of 1024 for each, only exactly
	 * 1024 passes validation.
	 */
	private int m_canvas_size_max;
	private int m_canvas_size_min;
	
	private EditText m_editCX;
	private EditText m_editCY;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_settings);

		// Retrieve intent message
		m_background_color = this.getIntent().getIntExtra("settingsBackgroundColor", Color.rgb(100, 100, 100));
		m_canvas_width = this.getIntent().getIntExtra("settingsCanvasWidth", 0);
		m_canvas_height = this.getIntent().getIntExtra("settingsCanvasHeight", 0);
		m_canvas_size_max = this.getIntent().getIntExtra("settingsCanvasSizeMax", 1024);
		m_canvas_size_min = this.getIntent().getIntExtra("settingsCanvasSizeMin", 1024);

		m_editCX = findViewById(R.id.editTextResolutionX);
		m_editCX.setText(Integer.toString(m_canvas_width));
		m_editCY = findViewById(R.id.editTextResolutionY);
		m_editCY.setText(Integer.toString(m_canvas_height));

		ImageView colorPicker = findViewById(R.id.colorPickerBall);
		colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                	// The activity is passed as the parent so the listener can cast it back and
                	// store the chosen color in m_background_color.
                	ColorPickerDialog dlg = new ColorPickerDialog(v.getContext(), ProjectSettingsActivity.this, v, 
                			new ColorPickerDialog.OnColorChangedListener() {
		                    public void colorChanged(Activity parent, View v, int color) {
		                    	// Update the selected color
		                    	ImageView imageView = (ImageView)v;
		                        imageView.setColorFilter(color);
		                        ProjectSettingsActivity settingsActivity = (ProjectSettingsActivity) parent;
		                        settingsActivity.m_background_color = color;
		                    }
                		}, m_background_color);
                	dlg.show();
                }
                // Returning true consumes every touch on the color ball, not just the press that
                // opens the dialog.
                return true;
            }
        });
		colorPicker.setColorFilter(m_background_color);
		
	    Button button = findViewById(R.id.buttonSettingsApply);
	    button.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Update project's settings
	    		int cx = 0;
	    		int cy = 0;
	    		boolean canvas_size_valid = true;
	    		try {
	    			// If either field is empty or non-numeric, the exception leaves the unparsed
	    			// values at 0, and the size is flagged invalid.
	    			cx = Integer.parseInt(m_editCX.getText().toString());
	    			cy = Integer.parseInt(m_editCY.getText().toString());
	    		} catch (NumberFormatException e) {
	    			// Empty or non-numeric input is reported as an invalid size
	    			canvas_size_valid = false;
	    		}
	    		// With min 256 and max 2048, a width of 3000 or 100 fails here, while 2048 passes.
	    		if (cx < m_canvas_size_min || cx > m_canvas_size_max)
	    			canvas_size_valid = false;
	    		if (cy < m_canvas_size_min || cy > m_canvas_size_max)
	    			canvas_size_valid = false;
	    		if (!canvas_size_valid) {	
	    			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
	    			builder.setTitle("Invalid Canvas Size");
	    			builder.setMessage("The canvas width and height must each be between " + Integer.toString(m_canvas_size_min) +
	    					" and " + Integer.toString(m_canvas_size_max) + " pixels.  Please fix this before continuing.");
	    			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {
	    						}
	    			});
	    			AlertDialog dlg = builder.create();
	    			dlg.show();
	    		}
	    		else
	    		{	    			
		    		// The size fields are written only after validation succeeds. The color was
		    		// already stored when it was picked.
		    		m_canvas_width = cx;
		    		m_canvas_height = cy;	
		    		// Go back
		    		Intent data = new Intent();
		    		data.putExtra("settingsBackgroundColor", m_background_color);
		    		data.putExtra("settingsCanvasWidth", m_canvas_width);
		    		data.putExtra("settingsCanvasHeight", m_canvas_height);
		    		setResult(RESULT_OK, data);
		    		finish();
	    		}
	    	}
	    });
	    
	    button = findViewById(R.id.buttonSettingsCancel);
	    button.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Go back
	    		Intent data = new Intent();        	
	    		// The result intent carries no extras, so the caller gets no values on cancel.
	    		setResult(RESULT_CANCELED, data);
	    		finish();
	    	}
	    });
	    
	    SeekBar seekCX = findViewById(R.id.seekBarResolutionX);
	    // The seek bar runs from 0 to max-min and is offset by min. For example, with min 256, max
	    // 2048 and width 1024, the bar's max is 1792 and its progress is 768.
	    seekCX.setMax(m_canvas_size_max - m_canvas_size_min);
	    seekCX.setProgress(m_canvas_width - m_canvas_size_min);
	    // The listener is attached after setProgress, so the initial progress does not trigger
	    // onProgressChanged or overwrite the text field.
	    seekCX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {		
	    	@Override
	    	public void onStopTrackingTouch(SeekBar seekBar) {
	    	}			
	    	@Override
	    	public void onStartTrackingTouch(SeekBar seekBar) {
	    	}			
	    	@Override
	    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    		// This converts the progress back to pixels. With min 256, a progress of 768 gives
	    		// 1024.
	    		int value = progress + m_canvas_size_min;
	    		m_canvas_width = value;                		
	    		// This overwrites whatever the user typed in the width field, so the last edit
	    		// made with either control wins.
	    		m_editCX.setText(Integer.toString(value));
	    	}
	    });
	    
	    SeekBar seekCY = findViewById(R.id.seekBarResolutionY);
	    // Height uses the same min-offset mapping as width.
	    seekCY.setMax(m_canvas_size_max - m_canvas_size_min);
	    seekCY.setProgress(m_canvas_height - m_canvas_size_min);
	    seekCY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {		
	    	@Override
	    	public void onStopTrackingTouch(SeekBar seekBar) {
	    	}			
	    	@Override
	    	public void onStartTrackingTouch(SeekBar seekBar) {
	    	}			
	    	@Override
	    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    		int value = progress + m_canvas_size_min;
	    		m_canvas_height = value;                		
	    		m_editCY.setText(Integer.toString(value));
	    	}
	    });
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_project_settings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.menu_edit_settings_cancel:
	   		// Go back
    		Intent data = new Intent();        	
    		setResult(RESULT_CANCELED, data);
    		finish();
    		handled = true;
			break;
		default:
			// Any other item ID is left to the framework, and its result is returned unchanged.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}

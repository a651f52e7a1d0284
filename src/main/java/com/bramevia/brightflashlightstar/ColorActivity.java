/*
 * Shows a full-screen colour that the user picks by sliding a seekbar across ten equal bands of
 * the screen width. setContentView records the display width, Controll makes it the seekbar
 * maximum and paints the first colour, and each progress change maps the progress to one of ten
 * colour resources. The chosen progress is saved to the "value" preferences when a drag ends and
 * restored in onResume, which moves the seekbar and so repaints the colour.
 */
package com.bramevia.brightflashlightstar;

import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramevia.brightflashlightstar.staractivity.MyBaseActivity;

public class ColorActivity extends MyBaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private SeekBar mSeekColor;
	private View mLayoutColor;
	/**
	 * Ten colour resources, one for each tenth of the seekbar range; colorIndex picks the entry
	 * that is painted.
	 */
	private int[] colorArray = new int[] { R.color.color1, R.color.color2,
			R.color.color3, R.color.color4, R.color.color5, R.color.color6,
			R.color.color7, R.color.color8, R.color.color9, R.color.color10 };
	int tempX;
	private int endX = 0;
	
	private int colorIndex = 0;
	private boolean isSilding = false;
	private int j = 0;
	private int startX = 0;
	
	private int width;
	private ImageView mImglight;
	
	private int value;

	/**
	 * Các thành phần controll trong Activity
	 */
	@Override
	protected void Controll() {
		
		mLayoutColor.setBackgroundResource(colorArray[0]);
		mSeekColor.setOnSeekBarChangeListener(this);
		// The maximum is the screen width in pixels, so progress runs from 0 to width and the
		// bands in onProgressChanged are tenths of it; width must already have been set by
		// setContentView.
		mSeekColor.setMax(width);
	}

	/**
	 * Tìm id
	 */
	@Override
	protected void findViewById() {
		mSeekColor = (SeekBar) findViewById(R.id.seek);
		mLayoutColor = findViewById(R.id.color_layout);
	}

	/**
	 * Đặt ContentView
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_color);
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
	}

	/**
	 * Sự kiện thay đổi giá trị của seekbar
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Band edges come from integer division: with width 1080 the edges are 108, 216, 324 and
		// so on, so progress 150 falls in band 1. Progress 0 matches no band and keeps the
		// previous colorIndex.
		if (progress > 0 && progress <= width/10) {
			colorIndex = 0;
		}

		if (width / 10 < progress && progress <= width*2/10) {
			colorIndex = 1;
		}

		if (width*2/10 < progress && progress <= width*3/10) {
			colorIndex = 2;
		}

		if (width*3/10 < progress && progress <= width*4/10) {
			colorIndex = 3;
		}
		if (width*4/10 < progress && progress <= width*5/10) {
			colorIndex = 4;
		}

		if (width*5/10 < progress && progress <= width*6/10) {
			colorIndex = 5;
		}

		if (width*6/10 < progress && progress <= width*7/10) {
			colorIndex = 6;
		}

		if (width*7/10 < progress && progress <= width*8/10) {
			colorIndex = 7;
		}

		if (width*8/10 < progress && progress <= width*9/10) {
			colorIndex =8;
		}

		if (width*9/10 < progress && progress <= width) {
			colorIndex = 9;
		}

		mLayoutColor.setBackgroundResource(colorArray[colorIndex]);
	}
	

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferences.Editor editor = getSharedPreferences("value", MODE_PRIVATE).edit();
		editor.putInt("progressValue", seekBar.getProgress());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int p = getSharedPreferences("value", MODE_PRIVATE).getInt("progressValue", 0);
		// setProgress notifies the listener, so restoring the saved value also restores the
		// matching colour; with nothing saved the value is 0, which leaves the current colour in
		// place.
		mSeekColor.setProgress(p);
	}
}

/*
 * A plain screen whose background shade follows a seek bar. The bar's maximum is the display width
 * in pixels, so setContentView must set width before findViewById calls setMax. A finger moving
 * anywhere on the screen sets the progress to its x position, and lifting it saves that progress
 * to the "value1" preferences, which onResume restores.
 */
package com.bramevia.brightflashlightstar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.bramevia.brightflashlightstar.staractivity.MyBaseActivity;

public class WhiteBulbActivity extends MyBaseActivity implements
		SeekBar.OnSeekBarChangeListener {

	private SeekBar mSeekbar;
	private View mlayoutWhiteBulb;
	int width;

	/**
	 * Ten shades: the index is the tenth of the width that the progress falls in.
	 */
	private int[] colorArray = { R.color.blackcolor1, R.color.blackcolor2,
			R.color.blackcolor3, R.color.blackcolor4, R.color.blackcolor5,
			R.color.blackcolor6, R.color.blackcolor7, R.color.blackcolor8,
			R.color.blackcolor9, R.color.blackcolor10 };
	private int colorIndex = 0;

	@Override
	protected void Controll() {
		mSeekbar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void findViewById() {
		mlayoutWhiteBulb = findViewById(R.id.whitebulb_layout);
		mSeekbar = (SeekBar) findViewById(R.id.seek);
		mSeekbar.setMax(width);
	}

	/**
	 * Each range is open at the bottom and closed at the top, using integer division. With width
	 * 1080 a tenth is 108, so progress 300 (above 216, at most 324) picks index 2. Progress 0
	 * matches no range, so the previous shade stays.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress > 0 && progress <= (width / 10)) {
			colorIndex = 0;
		}
		if (width / 10 < progress && progress <= width * 2 / 10) {
			colorIndex = 1;
		}

		if (width * 2 / 10 < progress && progress <= width * 3 / 10) {
			colorIndex = 2;
		}

		if (width * 3 / 10 < progress && progress <= width * 4 / 10) {
			colorIndex = 3;
		}

		if (width * 4 / 10 < progress && progress <= width * 5 / 10) {
			colorIndex = 4;
		}

		if (width * 5 / 10 < progress && progress <= width * 6 / 10) {
			colorIndex = 5;
		}

		if (width * 6 / 10 < progress && progress <= width * 7 / 10) {
			colorIndex = 6;
		}

		if (width * 7 / 10 < progress && progress <= width * 8 / 10) {
			colorIndex = 7;
		}

		if (width * 8 / 10 < progress && progress <= width * 9 / 10) {
			colorIndex = 8;
		}

		if (width * 9 / 10 < progress && progress <= width) {
			colorIndex = 9;
		}

		mlayoutWhiteBulb.setBackgroundResource(colorArray[colorIndex]);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("value1", MODE_PRIVATE);
		int progress = sp.getInt("progressValue", 0);
		mSeekbar.setProgress(progress);
	}

	public boolean isOpen = false;
	private boolean isSilding = false;
	int tempX = 0;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Both branches set the progress to the current x, so moving in either direction works the
	 * same. Every touch event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tempX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			isSilding = true;
			int moveX = (int) event.getX();
			int diff = tempX - moveX;
			tempX = moveX;
			if (diff > 0 && isSilding) {
				mSeekbar.setProgress(tempX);

			} else {
				mSeekbar.setProgress(tempX);

			}
			break;
		// The progress is saved only when the finger lifts, so onResume restores the last released
		// value.
		case MotionEvent.ACTION_UP:
			isSilding = false;
			SharedPreferences sp = getSharedPreferences("value1", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("progressValue", mSeekbar.getProgress());
			editor.commit();
			break;
		}
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_whitebulb);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width in pixels of the default display; this becomes the seek bar's maximum.
		width = display.getWidth();
	}
}

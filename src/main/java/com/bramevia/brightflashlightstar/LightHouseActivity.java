/*
 * Makes a lighthouse-style flash by fading the main layout in from 0.1 to full alpha in an
 * endlessly repeating animation, and by flipping its background between white and a dark colour on
 * each repeat. The seekbar's progress selects the animation duration, so a higher position gives a
 * faster beam. Progress is set either through the seekbar or by dragging anywhere on the screen.
 * It is saved to the "value2" preferences when a screen drag lifts and is restored in onResume.
 */
package com.bramevia.brightflashlightstar;

import android.content.SharedPreferences;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.bramevia.brightflashlightstar.staractivity.MyBaseActivity;

public class LightHouseActivity extends MyBaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private AlphaAnimation alphaAnimation;
	private View mLayoutLighthouse;
	private SeekBar mSeek;
	private boolean flag = false;
	/**
	 * Duration in milliseconds chosen from the seekbar; it affects the beam only once
	 * onProgressChanged passes it to the animation.
	 */
	private int interval = 1000;
	private int width;
	private boolean isSilding = false;
	private int tempX = 0;

	/**
	 * Các thành phần controll trong Activity
	 */
	@Override
	protected void Controll() {
		mSeek.setOnSeekBarChangeListener(this);
		alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(400);
		mLayoutLighthouse.startAnimation(alphaAnimation);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// The background alternates once per cycle, so a full white-then-dark flash spans
				// two animation repeats.
				if (!flag) {
					mLayoutLighthouse.setBackgroundResource(R.color.white);
					flag = true;
				} else {
					mLayoutLighthouse.setBackgroundResource(R.color.blackcolor3);
					flag = false;
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * Tìm id
	 */
	@Override
	protected void findViewById() {
		mLayoutLighthouse = findViewById(R.id.lighthouse_layout);
		mSeek = (SeekBar) findViewById(R.id.seek);
		mSeek.setMax(width);
	}

	/**
	 * Đặt ContentView
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_lighthouse);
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
		// Bands are tenths of the width: with width 1080, progress 540 lies in (432, 540] and sets
		// 90 ms. Progress 0 matches no band and keeps the previous interval.
		if (progress > 0 && progress <= width / 10) {
			interval = 400;
		}

		if (width / 10 < progress && progress <= width * 2 / 10) {
			interval = 300;
		}

		if (width * 2 / 10 < progress && progress <= width * 3 / 10) {
			interval = 200;
		}

		if (width * 3 / 10 < progress && progress <= width * 4 / 10) {
			interval = 100;
		}
		if (width * 4 / 10 < progress && progress <= width * 5 / 10) {
			interval = 90;
		}

		if (width * 5 / 10 < progress && progress <= width * 6 / 10) {
			interval = 80;
		}

		if (width * 6 / 10 < progress && progress <= width * 7 / 10) {
			interval = 60;
		}

		if (width * 7 / 10 < progress && progress <= width * 8 / 10) {
			interval = 50;
		}

		if (width * 8 / 10 < progress && progress <= width * 9 / 10) {
			interval = 30;
		}

		if (width * 9 / 10 < progress && progress <= width) {
			interval = 10;
		}
		// Passes the chosen interval to the animation created in Controll, which must already
		// exist when progress first changes; this is what changes the flash speed.
		alphaAnimation.setDuration(interval);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		int p = getSharedPreferences("value2", MODE_PRIVATE).getInt("progressValue", 0);
		mSeek.setProgress(p);
	}

	/**
	 * Dragging across the screen moves the seekbar; releasing saves its progress
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Remembers the x position where the finger went down.
			tempX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			isSilding = true;
			int x = (int) event.getX();
			int dx = tempX - x;
			tempX = x;
			if (dx > 0 && isSilding) {
				// Progress becomes the finger's x position in pixels; since the seekbar maximum is
				// the screen width, position maps one to one, so a touch at x 540 gives progress
				// 540.
				mSeek.setProgress(tempX);
			} else {
				mSeek.setProgress(tempX);
			}
			break;
		case MotionEvent.ACTION_UP:
			isSilding = false;
			SharedPreferences prefs = getSharedPreferences("value2", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			int progress = mSeek.getProgress();
			editor.putInt("progressValue", progress);
			editor.commit();
			break;

		default:
			break;
		}

		// Returning true consumes the gesture, so the move and up events of the same touch keep
		// arriving here.
		return true;

	}
}

/*
 * Flashes an emergency light by alternating two full-screen panels, driven by one Handler loop on
 * message 291. mRunnable sends that message, and the handler swaps which panel is visible and
 * reposts mRunnable after interval milliseconds, so the loop runs until onDestroy clears the
 * handler. The four image buttons repaint the two panels with a colour pair, and the seekbar picks
 * the interval, which is saved in the "value3" preferences.
 */
package com.bramevia.brightflashlightstar;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramevia.brightflashlightstar.staractivity.MyBaseActivity;

public class EmergencyActivity extends MyBaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private View mlayoutEmergency, mlayoutRed, mlayoutBule;
	private ImageView mImgus, mImgsos, mImgambulance, mImgtruck;
	private SeekBar mSeek;
	/**
	 * Chooses the panel for the next tick: true makes the red panel visible, false the blue one.
	 */
	private boolean flag = false;
	private int interval = 400;
	// Khai báo Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Exactly one of the two panels is visible after each tick; INVISIBLE keeps the hidden
			// panel's layout space, so the layout does not shift.
			case 291:
				if (flag) {
					mlayoutRed.setVisibility(View.VISIBLE);
					mlayoutBule.setVisibility(View.INVISIBLE);
					flag = false;
				} else {
					mlayoutRed.setVisibility(View.INVISIBLE);
					mlayoutBule.setVisibility(View.VISIBLE);
					flag = true;
				}
				// interval is read here, so a seekbar change takes effect from the next flash.
				handler.postDelayed(mRunnable, interval);
				break;

			default:
				break;
			}
		}
	};

	private int width;
	private boolean isSilding = false;
	private int tempX = 0;

	/**
	 * Các thành phần controll trong Activity
	 */
	@Override
	protected void Controll() {
		mImgus.setOnClickListener(this);
		mImgsos.setOnClickListener(this);
		mImgambulance.setOnClickListener(this);
		mImgtruck.setOnClickListener(this);
		mSeek.setOnSeekBarChangeListener(this);
		handler.post(mRunnable);
	}

	/**
	 * Tìm id
	 */
	@Override
	protected void findViewById() {
		mlayoutRed = findViewById(R.id.red_layout);
		mlayoutBule = findViewById(R.id.bule_layout);
		mImgus = (ImageView) findViewById(R.id.us_img);
		mImgsos = (ImageView) findViewById(R.id.sos_img);
		mImgambulance = (ImageView) findViewById(R.id.ambulance_img);
		mImgtruck = (ImageView) findViewById(R.id.truck_img);
		mlayoutEmergency = findViewById(R.id.emergency_layout);
		mSeek = (SeekBar) findViewById(R.id.seek);
		// Relies on width having been set in setContentView, so progress spans 0 to the screen
		// width in pixels.
		mSeek.setMax(width);
	}

	/**
	 * Đặt ContentView
	 */

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_emergency);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
	}

	/**
	 * Sự kiện click một đối tượng trên layout
	 */
	@Override
	public void onClick(View v) {
		// Only the panel colours change; the flashing loop keeps running and simply alternates the
		// new pair.
		switch (v.getId()) {
		case R.id.us_img:
			mlayoutRed.setBackgroundColor(Color.RED);
			mlayoutBule.setBackgroundColor(Color.BLUE);
			break;
		case R.id.sos_img:
			mlayoutRed.setBackgroundColor(Color.YELLOW);
			mlayoutBule.setBackgroundColor(Color.RED);
			break;
		case R.id.ambulance_img:
			mlayoutRed.setBackgroundColor(Color.RED);
			mlayoutBule.setBackgroundColor(Color.WHITE);
			break;
		case R.id.truck_img:
			mlayoutRed.setBackgroundColor(Color.YELLOW);
			mlayoutBule.setBackgroundColor(Color.WHITE);
			break;
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(291);
		}
	};

	/**
	 * Sự kiện thay đổi giá trị của seek
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ten bands of width/10 each, going from 400 ms down to 10 ms: with width 720, progress
		// 100 lies in (72, 144] and gives 300 ms. Progress 0 matches no branch and leaves interval
		// as it was.
		if (progress > 0 && progress <= width / 10) {
			interval = 400;
		}

		else if (width / 10 < progress && progress <= width * 2 / 10) {
			interval = 300;
		}

		else if (width * 2 / 10 < progress && progress <= width * 3 / 10) {
			interval = 200;
		}

		else if (width * 3 / 10 < progress && progress <= width * 4 / 10) {
			interval = 100;
		}
		else if (width * 4 / 10 < progress && progress <= width * 5 / 10) {
			interval = 90;
		}

		else if (width * 5 / 10 < progress && progress <= width * 6 / 10) {
			interval = 80;
		}

		else if (width * 6 / 10 < progress && progress <= width * 7 / 10) {
			interval = 60;
		}

		else if (width * 7 / 10 < progress && progress <= width * 8 / 10) {
			interval = 50;
		}

		else if (width * 8 / 10 < progress && progress <= width * 9 / 10) {
			interval = 30;
		}

		else if (width * 9 / 10 < progress && progress <= width) {
			interval = 10;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferences.Editor editor = getSharedPreferences("value3", MODE_PRIVATE).edit();
		editor.putInt("progressValue", seekBar.getProgress());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int p = getSharedPreferences("value3", MODE_PRIVATE).getInt("progressValue", 0);
		// Restoring the saved progress fires onProgressChanged, which sets interval again from it.
		mSeek.setProgress(p);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}

/*
 * Runs a disco screen with two timed loops on one Handler: message 1 blinks a coloured light image
 * on and off, and message 2 steps the background through six colours. Each loop reposts its
 * Runnable after timeValue milliseconds, and each Runnable sends its message only while its guard
 * flag is false. Tapping a colour button stops the colour cycling, whitens the background and
 * restarts the blink with the matching light image. The seekbar sets timeValue and its progress is
 * kept in the "value5" preferences; an interstitial ad is also requested and shown on some app
 * openings.
 */
package com.bramevia.brightflashlightstar;

import android.content.Context;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DiscoActivity extends MyBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private ImageView mImgTraffic, mImgLightRed, mImgBule, mImgGreen, mImgRed, mImgYellow;
	private SeekBar mSeek;
	private View mLayoutDisco;
	private int[] colors = { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4, R.color.color5, R.color.color6 };
	private int currentColor = 0;    
    /**
     * Handles both loops on the main thread; timeValue is read when the next tick is posted, so a
     * speed change applies from the following tick rather than cutting a wait short.
     */
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		
    		switch (msg.what) {
			case 1:
				if (!flag) {
	    			mImgLightRed.setVisibility(View.VISIBLE);
					flag = true;
				} else {
					mImgLightRed.setVisibility(View.GONE);
					flag = false;
				}
				handler.postDelayed(runnable, timeValue);
				break;
			case 2:
				// Wraps through the six colours: index 5 plus 1, modulo 6, gives 0.
				currentColor = (currentColor + 1) % colors.length;
				mLayoutDisco.setBackgroundResource(colors[currentColor]);
				handler.postDelayed(runnable1, timeValue);
				break;
			default:
				break;
			}
    	}
    };
    
    
    
    /**
     * Blink state: true means the light image is currently visible.
     */
    private boolean flag = false;
    
	public boolean isChange = false;
	int width;
	private boolean isSilding = false;
	int tempX = 0;
	
	private boolean isopen = false;
    
    Runnable runnable = new Runnable() {
		public void run() {
			if (!isopen) {
				handler.sendEmptyMessage(1);	
			}
		}
	};
    
    /**
     * Once change() sets isChange to true, the next run sends nothing, and because only the
     * message handler reposts this runnable, the colour cycling ends for the rest of this
     * activity.
     */
    Runnable runnable1 = new Runnable() {
		public void run() {
			if (!isChange) {
				handler.sendEmptyMessage(2);	
			}
		}
	};
	
	/**
	 * Delay in milliseconds between ticks of both loops; it stays 350 until the seekbar lands in a
	 * band.
	 */
	private int timeValue = 350;
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private InterstitialAd mInterstitialAd;
	
	public int getNumOfOpenningApp() {
		SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", Context.MODE_PRIVATE);
		return sp.getInt("numOfOpenning", 0);
	}

	private void change() {
		isopen = false;
		isChange = true;
        mImgTraffic.setVisibility(View.VISIBLE);
        
    	mLayoutDisco.setBackgroundColor(Color.WHITE);
    	// Restarts the one blink loop rather than adding another beside it.
    	handler.removeCallbacks(runnable);
    	// The blink loop can be waiting either as a posted runnable or as a queued message 1, so
    	// both are cleared before a single new start is posted.
    	handler.removeMessages(1);
    	handler.post(runnable);
	}
	
	/**
	 * Các thành phần controll trong Activity
	 */
	@Override
	protected void Controll() {
		mImgBule.setOnClickListener(this);
		mImgYellow.setOnClickListener(this);
		mImgRed.setOnClickListener(this);
		mImgGreen.setOnClickListener(this);
		mSeek.setOnSeekBarChangeListener(this);
        
    	// Starts both loops; they then keep themselves going through the handler until onDestroy
    	// clears it.
    	handler.post(runnable);
    	handler.post(runnable1);
	}

	/**
	 * Tìm id
	 */
	@Override
	protected void findViewById() {
		mImgTraffic = (ImageView) findViewById(R.id.traffic_img);
		mImgLightRed = (ImageView) findViewById(R.id.lightred_img);
		mImgBule = (ImageView) findViewById(R.id.blue_img);
		mImgGreen = (ImageView) findViewById(R.id.green_img);
		mImgRed = (ImageView) findViewById(R.id.red_img);
		mImgYellow = (ImageView) findViewById(R.id.yellow_img);
		mLayoutDisco = findViewById(R.id.disco_layout);
		mSeek = (SeekBar) findViewById(R.id.seek);
		// Uses width, which setContentView must already have set; a width of 0 would leave the
		// seekbar with no range.
		mSeek.setMax(width);
	}

	/**
	 * Đặt ContentView
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_disco);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Shows the ad only when the stored opening count is at least 5 and a multiple of
				// 3, for example on the 6th and 9th openings but not on the 3rd or 7th.
				if (getNumOfOpenningApp() >= 5 && getNumOfOpenningApp() % 3 == 0) {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
			}

			@Override
			public void onAdClosed() {
			}

		});
		
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
	}

	/**
	 * Sự kiện click 1 đối tượng trong Layout
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blue_img:
			change();
			mImgLightRed.setImageResource(R.drawable.ic_scr_light_blue);
			break;
		case R.id.yellow_img:
			change();
			mImgLightRed.setImageResource(R.drawable.ic_scr_light_yellow);
			break;
		case R.id.red_img:
			change();
			mImgLightRed.setImageResource(R.drawable.ic_scr_light_red);
			break;
		case R.id.green_img:
			change();
			mImgLightRed.setImageResource(R.drawable.ic_scr_light_green);
			break;
		}
	}
	

	/**
	 * Sự kiện thay đổi giá trị của seekbar
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Bands are tenths of the width and get faster as progress grows: with width 1080,
		// progress 500 lies in (432, 540] and gives 140 ms. Progress 0 matches no branch and keeps
		// the current timeValue.
		if (progress > 0 && progress <= width/10) {
			timeValue = 300;
		}

		else if (width / 10 < progress && progress <= width*2/10) {
			timeValue = 250;
		}

		else if (width*2/10 < progress && progress <= width*3/10) {
			timeValue = 200;
		}

		else if (width*3/10 < progress && progress <= width*4/10) {
			timeValue = 150;
		}
		else if (width*4/10 < progress && progress <= width*5/10) {
			timeValue = 140;
		}

		else if (width*5/10 < progress && progress <= width*6/10) {
			timeValue = 130;
		}

		else if (width*6/10 < progress && progress <= width*7/10) {
			timeValue = 120;
		}

		else if (width*7/10 < progress && progress <= width*8/10) {
			timeValue = 100;
		}

		else if (width*8/10 < progress && progress <= width*9/10) {
			timeValue = 50;
		}

		else if (width*9/10 < progress && progress <= width) {
			timeValue = 10;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		SharedPreferences.Editor editor = getSharedPreferences("value5", MODE_PRIVATE).edit();
		editor.putInt("progressValue", seekBar.getProgress());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int p = getSharedPreferences("value5", MODE_PRIVATE).getInt("progressValue", 0);
		// setProgress fires onProgressChanged, which turns the saved position back into a speed.
		mSeek.setProgress(p);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every callback and message stops both self-reposting loops, so they no longer
		// touch views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
}

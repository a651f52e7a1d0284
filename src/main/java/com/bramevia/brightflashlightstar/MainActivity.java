/*
 * The home screen of a flashlight app. Its image buttons open other screens or a store page, and
 * its switch turns the camera torch on and off. Launches are counted in shared preferences, and
 * that count decides when a loaded interstitial ad is shown; the back key shows a rate prompt
 * until the user accepts it once. The camera is opened in onResume and released in onPause.
 * turnon, turnoff and onPause's release block all lock on the activity, so a switch thread cannot
 * touch a camera that is being released.
 */
package com.bramevia.brightflashlightstar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.brightflashlightstar.staractivity.MyBaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;

import java.io.IOException;

public class MainActivity extends MyBaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {
	private ImageView mImgbg, mImgSwicth, mImgGift, mImgWhiteBulb, mImgDisco,
			mImgColorTrans, mImgEmergency, mImgLightHourse;
	private TextView mGiftCount;
	/**
	 * Whether the back key shows the rate prompt; it is reloaded from preferences on each back
	 * press, so its starting value matters only until then.
	 */
	public boolean check_first1 = true;
	private LinearLayout mAdLayout;
	private SurfaceView surface_view;

	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	/**
	 * Name of the preference file that holds the rate-prompt flag.
	 */
	public static String prefname = "my_data";
	private InterstitialAd mInterstitialAd;

	/**
	 * Only starts loading; whether the ad is shown is decided later in the AdListener's
	 * onAdLoaded.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Read-modify-write of the launch counter in the OPENING_APP_COUNT file, so a stored 4 becomes
	 * 5; commit writes synchronously, so the new count is visible to the next read.
	 */
	public void increaseNumberOfOpenning() {
		SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("numOfOpenning", getNumOfOpenningApp() + 1);
		editor.commit();
	}

	/**
	 * Returns 0 when no count has been stored yet, so the first increment stores 1.
	 */
	public int getNumOfOpenningApp() {
		SharedPreferences settings = getSharedPreferences("OPENING_APP_COUNT",
				MODE_PRIVATE);
		return settings.getInt("numOfOpenning", 0);
	}

	/**
	 * Null before the first open, between onPause and onResume, or when both open attempts failed;
	 * the switch and turnon/turnoff all check for null.
	 */
	private Camera camera;

	/**
	 * Tries Camera.open() first and, only if that throws, camera id 0. Only that fallback path
	 * registers the surface callback and replaces the HandlerThread, quitting any earlier one. If
	 * both attempts throw, camera keeps its old value, so after a pause it stays null and the
	 * switch does nothing.
	 */
	private void initCamera() {

		try {
			camera = Camera.open();
		} catch (Exception e) {
			try {
				camera = Camera.open(0);
				mSurfaceHolder = surface_view.getHolder();
				mSurfaceHolder.addCallback(this);
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				if (mThread != null)
					mThread.quit();
				mThread = new HandlerThread("light");
				mThread.start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	private void startAct(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		this.startActivity(intent);
	}

	/**
	 * Every button routes to onClick below; this must run after findViewById, or the view fields
	 * are still null.
	 */
	@Override
	protected void Controll() {
		mImgGift.setOnClickListener(this);
		mImgSwicth.setOnClickListener(this);
		mImgWhiteBulb.setOnClickListener(this);
		mImgDisco.setOnClickListener(this);
		mImgColorTrans.setOnClickListener(this);
		mImgEmergency.setOnClickListener(this);
		mImgLightHourse.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		mImgGift = (ImageView) findViewById(R.id.img_gift);
		mGiftCount = (TextView) findViewById(R.id.gift_count);
		mImgSwicth = (ImageView) findViewById(R.id.switch1);
		mImgWhiteBulb = (ImageView) findViewById(R.id.img_whitebulb);
		mImgDisco = (ImageView) findViewById(R.id.img_color);
		mImgColorTrans = (ImageView) findViewById(R.id.img_sos);
		mImgEmergency = (ImageView) findViewById(R.id.emergency_img);
		mImgLightHourse = (ImageView) findViewById(R.id.lighthouse_img);
		surface_view = (SurfaceView) findViewById(R.id.surface_view);
		mImgbg = (ImageView) findViewById(R.id.img_bg);
	}

	/**
	 * Tries the market: scheme first; if no app handles it, the web store URL is tried, and a
	 * toast appears only if that fails too. The toast is built on this activity even when another
	 * context is passed.
	 */
	public void launchMarket(Context context, String packageUrlSuffix) {
		try {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ packageUrlSuffix)));
		} catch (ActivityNotFoundException anfe) {
			try {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageUrlSuffix)));
			} catch (Exception e) {
				Toast myToast = Toast.makeText(MainActivity.this,
						"unable to find market app", Toast.LENGTH_SHORT);
				myToast.show();
			}
		}
	}

	/**
	 * Uses this app's own package name, so the store page opened is this app's listing.
	 */
	public void launchMarket(Context context) {
		String packageSuffix = context.getPackageName();
		launchMarket(context, packageSuffix);	
	}

	/**
	 * The back key is always consumed (returns true); it either finishes at once or leaves
	 * finishing to a dialog button. Any other key goes to the superclass. If reading the flag
	 * throws, the prompt is shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {
				check_first1 = restoringPreferences1();
			} catch (Exception e) {
				check_first1 = true;
			}
			if (check_first1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setMessage(getResources()
						.getString(R.string.ad_exit_rate_msg));
				alert.setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								launchMarket(MainActivity.this);
								// Clearing the flag after opening the store stops the prompt on
								// later exits; the cancel button leaves the flag set, so the
								// prompt returns next time.
								savingPreferences1();
								finish();
							}
						});

				alert.setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						});

				// Dismissing the dialog without a button keeps the activity open and the flag
				// unchanged.
				alert.setCancelable(true);
				alert.show();

			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}

	/*
	 * Remembers that the rate prompt should no longer be shown on exit
	 */
	public void savingPreferences1() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean("check_first1", false);
		editor.commit();
	}

	/*
	 * Returns whether the rate prompt should still be shown on exit
	 */
	public boolean restoringPreferences1() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		return pre.getBoolean("check_first1", true);
	}

	@Override
	public void onClick(View v) {
		// Ids and targets as wired: img_sos opens ColorActivity and img_color opens
		// DiscoActivity.
		switch (v.getId()) {
		case R.id.img_whitebulb:
			startAct(WhiteBulbActivity.class);
			break;
		case R.id.img_gift:
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en")));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(MainActivity.this, "unable to find market app",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.emergency_img:
			startAct(EmergencyActivity.class);
			break;
		case R.id.img_sos:
			startAct(ColorActivity.class);
			break;
		case R.id.img_color:
			startAct(DiscoActivity.class);
			break;
		case R.id.lighthouse_img:
			startAct(LightHouseActivity.class);
			break;
		case R.id.switch1:
			// isOpen and the images change at once on the UI thread, while the camera call runs on
			// a new thread after a 100 ms sleep. Turning on needs a camera; turning off runs
			// either way, because turnoff ignores a null camera.
			if (!isOpen) {

				if (camera != null) {
					isOpen = true;
					mImgSwicth.setImageResource(R.drawable.flash_off);
					mImgbg.setImageResource(R.drawable.bg3);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(100);
								turnon();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}).start();

				}
			} else {
				isOpen = false;
				mImgSwicth.setImageResource(R.drawable.flash_on);
				mImgbg.setImageResource(R.drawable.bg_off);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							turnoff();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}

			break;
		}
	}
	/**
	 * Created only on initCamera's fallback path and quit in onDestroy.
	 */
	public HandlerThread mThread;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mThread != null)
			mThread.quit();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause and reopened in onResume, so it is null in
		// between; turnon() and turnoff() then do nothing. The lock keeps a switch thread from
		// using it while it is released.
		synchronized (this) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		initCamera();
		// A torch left on lights again, as the switch still shows.
		if (isOpen)
			turnon();
	}

	/**
	 * Runs the launch counter once per call, so each creation of this screen counts as a launch.
	 * It also sets up the AdMob interstitial and the MobileCore SDK.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);

		increaseNumberOfOpenning();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLoaded() {

				// Show an interstitial on every even launch, starting with the fifth
				if (getNumOfOpenningApp() >= 5
						&& getNumOfOpenningApp() % 2 == 0) {
					// Counts 5 and 7 skip the ad, while 6, 8 and later even counts reach here. If
					// AdMob reports nothing loaded, MobileCore's APP_START interstitial is shown,
					// but only when it is ready.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();

					} else {
						if (MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL,
								MobileCore.AD_UNIT_TRIGGER.APP_START)) {
							MobileCore.showInterstitial(MainActivity.this,
									MobileCore.AD_UNIT_TRIGGER.APP_START, null);

						}
					}
				}

			}
		});
		MobileCore.init(MainActivity.this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG,
				new UserProperties()
						.setGender(UserProperties.Gender.FEMALE)
						.setAgeRange(UserProperties.AgeRange._18_24),
				MobileCore.AD_UNITS.INTERSTITIAL);

		// Loads an APP_START interstitial once the unit initialises, and reloads it after a
		// dismissal raised by that trigger, so one is ready for the next even launch.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			@Override
			public void onAdUnitEvent(
					MobileCore.AD_UNITS adUnit,
					AdUnitEventListener.EVENT_TYPE eventType,
					MobileCore.AD_UNIT_TRIGGER... trigger) {

				if (adUnit == MobileCore.AD_UNITS.INTERSTITIAL
						&& eventType == EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED) {

					MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL,
							MobileCore.AD_UNIT_TRIGGER.APP_START);

				} else if (adUnit == MobileCore.AD_UNITS.INTERSTITIAL
						&& eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {

					// trigger is varargs and may be empty; then nothing is reloaded.
					for (MobileCore.AD_UNIT_TRIGGER myTrigger : trigger) {
						if (myTrigger.equals(MobileCore.AD_UNIT_TRIGGER.APP_START)) {
							MobileCore.loadAdUnit(
									MobileCore.AD_UNITS.INTERSTITIAL,
									MobileCore.AD_UNIT_TRIGGER.APP_START);

						}
					}
				}
			}
		});

	}

	/**
	 * Set only when initCamera falls back to camera id 0.
	 */
	private SurfaceHolder mSurfaceHolder;
	public boolean isOpen = false;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Attaches the preview to the surface; this is reached only through the fallback path, which
	 * opened a camera just before registering the callback.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Sets the flash mode to off, clears the preview callback and then stops the preview; it does
	 * nothing while the camera is released.
	 */
	public synchronized void turnoff() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	/**
	 * Sets torch mode, then starts the preview; it is called from switch threads and from
	 * onResume.
	 */
	public synchronized void turnon() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		}
	}

}

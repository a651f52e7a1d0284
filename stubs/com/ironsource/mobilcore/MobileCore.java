// Stand-in for the ad SDK, which no registry here serves: init reports success later on the main
// thread, loaded units are ready, and showing an interstitial logs instead of drawing an ad.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EnumSet;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	public enum AD_UNIT_TRIGGER {
		APP_START
	}

	private static AdUnitEventListener listener;
	private static final EnumSet<AD_UNITS> ready = EnumSet.noneOf(AD_UNITS.class);

	public static void init(Activity activity, String devHash, LOG_TYPE logType,
			UserProperties userProperties, final AD_UNITS... adUnits) {
		ready.clear();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AD_UNITS adUnit : adUnits) {
					report(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED);
				}
			}
		});
	}

	public static void setAdUnitEventListener(AdUnitEventListener eventListener) {
		listener = eventListener;
	}

	public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
		ready.add(adUnit);
	}

	public static boolean isReady(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
		return ready.contains(adUnit);
	}

	/**
	 * Draws no ad, unlike the real SDK's interstitial: this stub logs, drops the unit from ready
	 * and reports AD_UNIT_DISMISSED before returning.
	 */
	public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger,
			CallbackResponse callback) {
		Log.i("MobileCore", "showed interstitial for " + trigger);
		ready.remove(AD_UNITS.INTERSTITIAL);
		report(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
	}

	private static void report(AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType,
			AD_UNIT_TRIGGER... trigger) {
		if (listener != null) {
			listener.onAdUnitEvent(adUnit, eventType, trigger);
		}
	}
}

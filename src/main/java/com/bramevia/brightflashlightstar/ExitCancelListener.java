package com.bramevia.brightflashlightstar;

import android.app.Activity;

/**
 * Holds the activity that ExitCallback finishes.
 */
class ExitCancelListener {

	final Activity activity;

	ExitCancelListener(Activity activity) {
		this.activity = activity;
	}
}

package com.bramevia.brightflashlightstar;

import com.ironsource.mobilcore.CallbackResponse;

/**
 * Finishes the listener's activity on any confirmation; the type argument is ignored.
 */
class ExitCallback implements CallbackResponse {

	final ExitCancelListener listener;

	ExitCallback(ExitCancelListener listener){
		this.listener = listener;
	}

	@Override
	public void onConfirmation(TYPE type) {
		// Closes the activity once the ad callback confirms
		this.listener.activity.finish();
	}
}

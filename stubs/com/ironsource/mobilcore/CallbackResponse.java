// Stand-in for the ad SDK's confirmation callback, which no registry here serves.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
	}

	void onConfirmation(TYPE type);
}

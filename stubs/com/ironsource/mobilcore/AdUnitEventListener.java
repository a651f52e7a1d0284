// Stand-in for the ad SDK's event listener, which no registry here serves.
package com.ironsource.mobilcore;

public interface AdUnitEventListener {

	enum EVENT_TYPE {
		AD_UNIT_INIT_SUCCEEDED, AD_UNIT_DISMISSED
	}

	void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType,
			MobileCore.AD_UNIT_TRIGGER... trigger);
}

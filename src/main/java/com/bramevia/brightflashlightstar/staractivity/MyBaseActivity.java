package com.bramevia.brightflashlightstar.staractivity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen: onCreate sets the content (and the width that the screens read), then
 * looks up the views, then wires them.
 */
public abstract class MyBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		findViewById();
		Controll();
	}

	protected abstract void setContentView();

	protected abstract void findViewById();

	protected abstract void Controll();
}

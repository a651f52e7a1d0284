/*
 * Robolectric tests that drive MainActivity from its launcher entry. They cover the torch switch,
 * the buttons that open other screens, the back-key rate prompt, the store fallback and the ad
 * rules. Results are read through shadows: started intents, the resource ids behind drawables, the
 * shared-preferences counter "numOfOpenning", the camera's shadow state and log tags. The counter
 * starts at zero in each test because Robolectric gives every test a fresh application.
 * interstitialShownAfter is package-visible so that ScreensTest can reuse it.
 */
package com.bramevia.brightflashlightstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() runs create through resume, so MyBaseActivity's onCreate chain of setContentView,
	 * findViewById and Controll has already run.
	 */
	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Gives the resource id the drawable was built from, so it works only on ImageViews whose
	 * drawable came from a resource.
	 */
	private static int shownImage(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Mode 0 is MODE_PRIVATE, and a counter that was never written reads as 0.
	 */
	private static int openings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("OPENING_APP_COUNT", 0)
				.getInt("numOfOpenning", 0);
	}

	@Test
	public void launcherStartsMainScreenWithEveryButtonAndCountsTheOpening() {
		// Resolved from the manifest's launcher entry; if no launcher is declared this is null and
		// the next line throws.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bramevia.brightflashlightstar");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = launch();
		for (int id : new int[] { R.id.switch1, R.id.img_whitebulb, R.id.img_sos, R.id.img_color,
				R.id.emergency_img, R.id.lighthouse_img, R.id.img_gift }) {
			assertTrue(main.findViewById(id).isShown());
		}
		// Each launch adds one to the counter, so a second launch reads 2.
		assertEquals(1, openings());
		launch();
		assertEquals(2, openings());
	}

	/**
	 * Sleeps instead of idling the main looper, so it waits for changes made on another thread.
	 * After 100 tries (about 2 s) the asserts report whatever state is left.
	 */
	private static void waitForFlash(Camera camera, String mode, boolean previewing)
			throws InterruptedException {
		for (int i = 0; i < 100 && !(mode.equals(camera.getParameters().getFlashMode())
				&& shadowOf(camera).isPreviewing() == previewing); i++) {
			Thread.sleep(20);
		}
		assertEquals(mode, camera.getParameters().getFlashMode());
		assertEquals(previewing, shadowOf(camera).isPreviewing());
	}

	@Test
	public void switchTurnsTorchOnAndOffAndCameraFollowsPauseAndResume() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity main = controller.get();
		// The private camera field is read by reflection. Pause sets it to null and resume creates
		// a new one, so it is read again after each resume.
		Camera camera = ReflectionHelpers.getField(main, "camera");
		View switch1 = main.findViewById(R.id.switch1);

		switch1.performClick();
		// While the torch is on, the switch shows flash_off and the backdrop shows bg3; when the
		// torch is off they show flash_on and bg_off.
		assertEquals(R.drawable.flash_off, shownImage(switch1));
		assertEquals(R.drawable.bg3, shownImage(main.findViewById(R.id.img_bg)));
		waitForFlash(camera, Camera.Parameters.FLASH_MODE_TORCH, true);

		switch1.performClick();
		assertEquals(R.drawable.flash_on, shownImage(switch1));
		assertEquals(R.drawable.bg_off, shownImage(main.findViewById(R.id.img_bg)));
		waitForFlash(camera, Camera.Parameters.FLASH_MODE_OFF, false);

		// Pausing must release the camera and clear the field, so no camera is held in the
		// background.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(ReflectionHelpers.getField(main, "camera"));
		controller.resume();
		assertNotNull(ReflectionHelpers.getField(main, "camera"));

		// A torch left on across pause and resume lights again, so the switch still tells the truth.
		switch1.performClick();
		camera = ReflectionHelpers.getField(main, "camera");
		waitForFlash(camera, Camera.Parameters.FLASH_MODE_TORCH, true);
		// pause().resume() chains on the same controller; the torch is expected to light again on
		// the new camera.
		controller.pause().resume();
		assertEquals(R.drawable.flash_off, shownImage(switch1));
		waitForFlash(ReflectionHelpers.getField(main, "camera"), Camera.Parameters.FLASH_MODE_TORCH,
				true);
	}

	@Test
	public void lightButtonsOpenTheirScreensAsWired() {
		MainActivity main = launch();
		int[] ids = { R.id.img_whitebulb, R.id.img_sos, R.id.img_color, R.id.emergency_img,
				R.id.lighthouse_img };
		// Screens pair with ids by index, so img_sos opens ColorActivity and img_color opens
		// DiscoActivity.
		Class<?>[] screens = { WhiteBulbActivity.class, ColorActivity.class, DiscoActivity.class,
				EmergencyActivity.class, LightHouseActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent.
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void giftOpensTheDevelopersStorePage() {
		MainActivity main = launch();
		main.findViewById(R.id.img_gift).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the developer-page path is checked, not a particular developer id.
		assertTrue(intent.getDataString().contains("store/apps/developer?id="));
	}

	/**
	 * Calls onKeyDown directly rather than dispatching the key, then takes the newest dialog as
	 * the rate prompt.
	 */
	private static AlertDialog pressBack(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateButtonOpensStoreStopsThePromptAndExits() {
		MainActivity main = launch();
		AlertDialog prompt = pressBack(main);
		assertTrue(prompt.isShowing());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs tasks posted to the main looper, such as the store launch and finish, before
		// asserting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.bramevia.brightflashlightstar",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());

		// The rate choice persists: on a later launch, back returns true and finishes at once
		// without a prompt.
		MainActivity next = launch();
		assertTrue(next.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertTrue(next.isFinishing());
	}

	@Test
	public void cancelExitsAndThePromptComesBack() {
		MainActivity main = launch();
		// The negative button exits without starting any activity, and the next launch prompts
		// again.
		pressBack(main).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		MainActivity next = launch();
		assertTrue(pressBack(next).isShowing());
		assertFalse(next.isFinishing());
	}

	@Test
	public void storeFallsBackToTheWebPageThenToAToast() {
		// With activity checks on, startActivity throws when nothing resolves the intent. Since no
		// market or browser is registered, both attempts fail and only the toast remains.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity main = launch();
		main.launchMarket(main);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"http://play.google.com/store/apps/details?id=com.bramevia.brightflashlightstar"));
		// Registering a browser for exactly the web URL makes the second attempt fall through to
		// the web page.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(web, browser);
		main.launchMarket(main);
		assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	/** Opens the screen with the launch counter at earlierOpenings; true when an ad showed. */
	static boolean interstitialShownAfter(int earlierOpenings, Class<? extends Activity> screen) {
		// commit writes synchronously, so the screen about to launch reads this value.
		RuntimeEnvironment.getApplication().getSharedPreferences("OPENING_APP_COUNT", 0).edit()
				.putInt("numOfOpenning", earlierOpenings).commit();
		// Clears old entries so only this launch's log lines count.
		ShadowLog.clear();
		Robolectric.buildActivity(screen).setup();
		// show() of the InterstitialAd class on this classpath logs under this tag instead of
		// drawing an ad.
		return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
	}

	@Test
	public void interstitialShowsFromTheFifthOpeningOnEvenCounts() {
		// MainActivity adds one before deciding. 7 becomes the 8th opening, even and past the
		// fourth, so the ad shows. 3 becomes 4, too early. 8 becomes 9, which is odd.
		assertTrue(interstitialShownAfter(7, MainActivity.class));
		assertFalse(interstitialShownAfter(3, MainActivity.class));
		assertFalse(interstitialShownAfter(8, MainActivity.class));
	}

	@Test
	public void mobileCoreLoadsOnInitAndReloadsAfterAppStartDismissal() {
		MainActivity main = launch();
		// In MobileCore here only loadAdUnit marks a unit ready and init clears readiness, so
		// ready means the activity loaded the interstitial after init.
		assertTrue(MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNIT_TRIGGER.APP_START));
		// showInterstitial removes readiness and reports AD_UNIT_DISMISSED before returning. Being
		// ready again afterwards shows that the listener reloads on dismissal.
		MobileCore.showInterstitial(main, MobileCore.AD_UNIT_TRIGGER.APP_START, null);
		assertTrue(MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNIT_TRIGGER.APP_START));
	}

	@Test
	public void exitCallbackFinishesTheListenersActivity() {
		MainActivity main = launch();
		// CallbackResponse.TYPE has no constants here, so null is the only value that can be
		// passed.
		new ExitCallback(new ExitCancelListener(main)).onConfirmation(null);
		assertTrue(main.isFinishing());
	}
}

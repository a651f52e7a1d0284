/*
 * Robolectric tests for the five light screens. They drive seek bars, finger drags and clicks, and
 * advance the paused main looper's clock with idleFor. They then check background colours,
 * visibility toggles and animation durations. Timed loops run on virtual time, so their counts and
 * periods can be asserted exactly. Several tests open a screen a second time to show that the
 * slider position is saved and restored across launches.
 */
package com.bramevia.brightflashlightstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Advances the main looper's virtual clock by ms and runs every task due in that window, so
	 * delayed callbacks fire in a fixed order.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The cast throws unless the background is a plain ColorDrawable.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getColor(id);
	}

	private static SeekBar seek(Activity screen) {
		return screen.findViewById(R.id.seek);
	}

	/**
	 * A single-pointer event at (x, 100) with down time 0 and no meta keys.
	 */
	private static MotionEvent touch(int action, int x) {
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0);
	}

	/** Drags a finger across the screen from x 10 to x, then lets go. */
	private static void drag(Activity screen, int x) {
		screen.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		screen.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x));
		screen.onTouchEvent(touch(MotionEvent.ACTION_UP, x));
	}

	@Test
	public void whiteBulbDragPicksShadeSavesItAndRestoresIt() {
		WhiteBulbActivity bulb = open(WhiteBulbActivity.class);
		// The finger's x becomes the progress directly. Three quarters of max lies in the eighth
		// tenth (above 7/10, up to 8/10), so blackcolor8 is expected.
		int x = seek(bulb).getMax() * 3 / 4;
		drag(bulb, x);
		assertEquals(x, seek(bulb).getProgress());
		assertEquals(color(R.color.blackcolor8), background(bulb.findViewById(R.id.whitebulb_layout)));

		WhiteBulbActivity again = open(WhiteBulbActivity.class);
		assertEquals(x, seek(again).getProgress());
		assertEquals(color(R.color.blackcolor8), background(again.findViewById(R.id.whitebulb_layout)));
	}

	@Test
	public void colourSliderPositionIsSavedOnLetGoAndRestored() {
		ColorActivity colour = open(ColorActivity.class);
		SeekBar bar = seek(colour);
		// Touching the bar itself lets SeekBar map x through its own padding, so only a lower
		// bound on progress is checked.
		int x = bar.getWidth() / 2;
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x));
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x));
		int progress = bar.getProgress();
		assertTrue(progress > bar.getMax() / 4);
		int shown = background(colour.findViewById(R.id.color_layout));
		// A colour other than color1 shows the slider actually changed the background.
		assertNotEquals(color(R.color.color1), shown);

		ColorActivity again = open(ColorActivity.class);
		assertEquals(progress, seek(again).getProgress());
		assertEquals(shown, background(again.findViewById(R.id.color_layout)));
	}

	@Test
	public void slidersPickTheirBandByTenthsAndIgnoreZero() {
		WhiteBulbActivity bulb = open(WhiteBulbActivity.class);
		View bulbLayout = bulb.findViewById(R.id.whitebulb_layout);
		int max = seek(bulb).getMax();
		// Bands are tenths closed at the top. max/10 is still band one, one more step is band two,
		// and max is band ten.
		seek(bulb).setProgress(max / 10);
		assertEquals(color(R.color.blackcolor1), background(bulbLayout));
		seek(bulb).setProgress(max / 10 + 1);
		assertEquals(color(R.color.blackcolor2), background(bulbLayout));
		seek(bulb).setProgress(max);
		assertEquals(color(R.color.blackcolor10), background(bulbLayout));
		// Progress 0 keeps the previous band instead of picking one.
		seek(bulb).setProgress(0);
		assertEquals(color(R.color.blackcolor10), background(bulbLayout));

		ColorActivity colour = open(ColorActivity.class);
		View colourLayout = colour.findViewById(R.id.color_layout);
		// 85% lies in the band above 8/10 and up to 9/10, giving color9.
		seek(colour).setProgress(max * 85 / 100);
		assertEquals(color(R.color.color9), background(colourLayout));
		seek(colour).setProgress(0);
		assertEquals(color(R.color.color9), background(colourLayout));

		LightHouseActivity lighthouse = open(LightHouseActivity.class);
		View light = lighthouse.findViewById(R.id.lighthouse_layout);
		// Full slider gives a 10 ms fade; 0 again leaves the value as it was.
		seek(lighthouse).setProgress(max);
		assertEquals(10, light.getAnimation().getDuration());
		seek(lighthouse).setProgress(0);
		assertEquals(10, light.getAnimation().getDuration());
	}

	@Test
	public void discoCyclesColoursUntilALightIsPickedThenBlinksIt() {
		DiscoActivity disco = open(DiscoActivity.class);
		View layout = disco.findViewById(R.id.disco_layout);
		Set<Integer> seen = new HashSet<>();
		// Six 350 ms ticks give six different colours, so the default cycle steps every 350 ms
		// through at least six colours.
		for (int i = 0; i < 6; i++) {
			idle(350);
			seen.add(background(layout));
		}
		assertEquals(6, seen.size());

		// Offsets the click from a tick boundary so it cannot coincide with a colour step.
		idle(100);
		disco.findViewById(R.id.blue_img).performClick();
		// Picking a light turns the backdrop white, shows traffic_img and gives lightred_img the
		// picked colour's drawable.
		assertEquals(Color.WHITE, background(layout));
		assertEquals(View.VISIBLE, disco.findViewById(R.id.traffic_img).getVisibility());
		ImageView light = disco.findViewById(R.id.lightred_img);
		assertEquals(R.drawable.ic_scr_light_blue,
				shadowOf(light.getDrawable()).getCreatedFromResId());
		// A second pick restarts the one blink: it keeps toggling every 350 ms, ten times in 3.5 s.
		idle(100);
		disco.findViewById(R.id.yellow_img).performClick();
		int shown = light.getVisibility();
		int toggles = 0;
		for (int i = 0; i < 350; i++) {
			idle(10);
			toggles += light.getVisibility() == shown ? 0 : 1;
			shown = light.getVisibility();
			// The backdrop stays white while blinking, so the colour cycle has stopped.
			assertEquals(Color.WHITE, background(layout));
		}
		assertEquals(10, toggles);
	}

	@Test
	public void discoAndEmergencyLoopsStopWhenTheScreenCloses() {
		ActivityController<DiscoActivity> disco =
				Robolectric.buildActivity(DiscoActivity.class).setup();
		View layout = disco.get().findViewById(R.id.disco_layout);
		// After destroy, one second of idling must change nothing, so the posted loops are
		// removed.
		disco.pause().stop().destroy();
		int before = background(layout);
		idle(1000);
		assertEquals(before, background(layout));

		ActivityController<EmergencyActivity> emergency =
				Robolectric.buildActivity(EmergencyActivity.class).setup();
		View red = emergency.get().findViewById(R.id.red_layout);
		emergency.pause().stop().destroy();
		int shown = red.getVisibility();
		idle(1000);
		assertEquals(shown, red.getVisibility());
	}

	@Test
	public void discoSliderSetsTheCyclingSpeed() {
		DiscoActivity disco = open(DiscoActivity.class);
		View layout = disco.findViewById(R.id.disco_layout);
		// The tick already queued at the old speed fires within the first 350 ms. It reschedules
		// at full speed, so a change comes within the next 10 ms.
		seek(disco).setProgress(seek(disco).getMax());
		idle(350);
		int before = background(layout);
		idle(10);
		assertNotEquals(before, background(layout));
	}

	@Test
	public void discoInterstitialShowsFromTheFifthOpeningOnMultiplesOfThree() {
		// 9 shows the ad, 3 is a multiple of three but earlier than the fifth opening, and 8 is
		// not a multiple of three.
		assertTrue(MainActivityTest.interstitialShownAfter(9, DiscoActivity.class));
		assertFalse(MainActivityTest.interstitialShownAfter(3, DiscoActivity.class));
		assertFalse(MainActivityTest.interstitialShownAfter(8, DiscoActivity.class));
	}

	@Test
	public void emergencyPanelsAlternateAtTheSliderIntervalInThePickedColours() {
		EmergencyActivity emergency = open(EmergencyActivity.class);
		View red = emergency.findViewById(R.id.red_layout);
		View blue = emergency.findViewById(R.id.bule_layout);
		// The two panels start in opposite states, and after 400 ms each has flipped.
		int shown = red.getVisibility();
		assertNotEquals(shown, blue.getVisibility());
		idle(400);
		assertNotEquals(shown, red.getVisibility());
		assertEquals(shown, blue.getVisibility());

		// As with disco, the swap queued at the old interval fires first, then swaps follow within
		// 10 ms.
		seek(emergency).setProgress(seek(emergency).getMax());
		idle(400);
		shown = red.getVisibility();
		idle(10);
		assertNotEquals(shown, red.getVisibility());

		int[] ids = { R.id.us_img, R.id.sos_img, R.id.ambulance_img, R.id.truck_img };
		// Red-panel and blue-panel colours per button, by index: us gives red/blue, sos
		// yellow/red, ambulance red/white, truck yellow/white.
		int[][] pairs = { { Color.RED, Color.BLUE }, { Color.YELLOW, Color.RED },
				{ Color.RED, Color.WHITE }, { Color.YELLOW, Color.WHITE } };
		for (int i = 0; i < ids.length; i++) {
			emergency.findViewById(ids[i]).performClick();
			assertEquals(pairs[i][0], background(red));
			assertEquals(pairs[i][1], background(blue));
		}
	}

	@Test
	public void lighthouseFadesSwappingColoursAndKeepsTheDraggedDuration() {
		LightHouseActivity lighthouse = open(LightHouseActivity.class);
		View layout = lighthouse.findViewById(R.id.lighthouse_layout);
		// The fade lasts 400 ms before the slider is touched.
		assertEquals(400, layout.getAnimation().getDuration());
		// Frames as the host's drawing passes take them, one past each fade's end: every repeat
		// swaps the colour.
		Animation fade = layout.getAnimation();
		Set<Integer> seen = new HashSet<>();
		int swaps = 0;
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < 6; i++) {
			int before = background(layout);
			// Frames 401 ms apart each pass a fade's end. The first call only starts the fade, so
			// at least two swaps are required rather than six.
			fade.getTransformation(now + i * 401, new Transformation());
			seen.add(background(layout));
			swaps += before == background(layout) ? 0 : 1;
		}
		assertEquals(Set.of(color(R.color.white), color(R.color.blackcolor3)), seen);
		assertTrue(swaps >= 2);
		// The fade repeats without end: six cycles later it is still running.
		assertTrue(fade.hasStarted() && !fade.hasEnded());

		// Dragging to max pixels sets full progress and a 10 ms fade, and both are restored on the
		// next launch.
		drag(lighthouse, seek(lighthouse).getMax());
		assertEquals(10, layout.getAnimation().getDuration());
		LightHouseActivity again = open(LightHouseActivity.class);
		assertEquals(seek(lighthouse).getMax(), seek(again).getProgress());
		assertEquals(10, again.findViewById(R.id.lighthouse_layout).getAnimation().getDuration());
	}
}

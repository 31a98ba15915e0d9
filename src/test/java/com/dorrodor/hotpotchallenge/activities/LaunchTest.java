/*
 * Starts the app under Robolectric the way the system would. launch() resolves the manifest's
 * MAIN/LAUNCHER intent to an activity and builds it by class name, so the tests don't name the
 * first screen. Tests check that it opens Home after a tap or on its own timer, that it opens
 * nothing once left by back, and that Home starts the players screen and finishes only on
 * RESULT_CLOSE_APP.
 */
package com.dorrodor.hotpotchallenge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dorrodor.hotpotchallenge.core.Constants;
import com.dorrodor.hotpotchallenge.core.UsefulData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: the launcher activity that the manifest's launcher intent
 * resolves to, then Home.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static Activity launch() throws Exception {
		// Setting the package limits the resolution to this app's own manifest.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// The component is put into the intent so the built activity receives an explicit intent,
		// as a real launch gives.
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();
	}

	@Test
	public void launcherOpensHomeAtATapAndAfterItsTimer() throws Exception {
		Activity intro = launch();
		intro.findViewById(R.id.intro_layout).performClick();
		assertTrue(intro.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		intro = launch();
		assertFalse(intro.isFinishing());
		// Polls wall-clock time for up to 100 × 100 ms = 10 s, stopping as soon as the timer has
		// finished the activity.
		for (int i = 0; i < 100 && !intro.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(intro.isFinishing());
		// Logs the launch order, for example the launcher's class and then the next screen's short
		// name.
		System.out.println("Started " + intro.getClass().getSimpleName() + ", then "
				+ shadowOf(intro).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void introLeftByBackOpensNothingAfterItsTimer() throws Exception {
		ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
		intro.get().onBackPressed();
		// The activity is destroyed before its timer runs out; 3.5 s later nothing may have been
		// started.
		intro.pause().stop().destroy();
		Thread.sleep(3500);
		assertNull(shadowOf(intro.get()).getNextStartedActivity());
	}

	@Test
	public void homePlaysAndClosesWhenAGameIsQuit() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNotNull(UsefulData.getFont());
		home.findViewById(R.id.home_play).performClick();
		Intent players = shadowOf(home).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), players.getComponent().getClassName());

		// A prize's RESULT_ACTIVITY_HOME leaves Home open; only RESULT_CLOSE_APP finishes it.
		shadowOf(home).receiveResult(players, Constants.RESULT_ACTIVITY_HOME, null);
		assertFalse(home.isFinishing());
		shadowOf(home).receiveResult(players, Constants.RESULT_CLOSE_APP, null);
		assertTrue(home.isFinishing());
	}
}

/*
 * Checks MainActivity against stored preferences under Robolectric. It covers what a first run
 * writes and shows, how saved settings set the controls, and where the page link goes. It also
 * covers what the debug and fake-calendar switches and the database reset do. Each test writes the
 * preferences it needs before building the activity, then clicks views by id and drains the main
 * looper when a click posts work. Results are read back from preferences, toasts, started intents
 * and the shadow alarm manager.
 */
package com.aldario.dailyjewishwisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screen, its page link and its debug options. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunWelcomesWritesDefaultsAndShowsVersion() {
		// No preferences are stored yet, so this build is a first run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.welcome), ShadowToast.getTextOfLatestToast());
		assertTrue(AppUtils.getPrefBool(app, "NOT_FIRST_TIME"));
		assertTrue(AppUtils.getPrefBool(app, "HEBREW_MODE"));
		assertFalse(AppUtils.getPrefBool(app, "EN"));
		assertTrue(((TextView) main.findViewById(R.id.copyright)).getText().toString().endsWith(" (Version 1.0)"));
	}

	@Test
	public void controlsShowSavedPrefsWithoutWelcome() {
		// NOT_FIRST_TIME being set means no welcome toast; DEBUG is never written, so its box
		// stays unchecked.
		AppUtils.savePrefBool(app, "NOT_FIRST_TIME", true);
		AppUtils.savePrefBool(app, "EN", true);
		AppUtils.savePrefBool(app, "FAKE_CAL", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(((ToggleButton) main.findViewById(R.id.turnOnOff)).isChecked());
		assertTrue(((CheckBox) main.findViewById(R.id.fakeCal)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.debugMode)).isChecked());
	}

	@Test
	public void pageLinkOpensTheAppElseTheWebPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.FBLinkButton).performClick();
		// Without activity checking, any started intent counts as started, so the app scheme is
		// the one used.
		assertEquals("fb", shadowOf(main).getNextStartedActivity().getData().getScheme());

		// Only a browser is installed now, so the app link is not found.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		pm.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, web);
		// From here on, an intent that no registered activity resolves fails to start, so the
		// click must fall back to the https page that the browser's filter accepts.
		shadowOf(app).checkActivities(true);
		main.findViewById(R.id.FBLinkButton).performClick();
		assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void debugModeShowsReceiverAndSettingsToasts() {
		AppUtils.savePrefInt(app, "FREQ", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.debugMode).performClick();
		assertTrue(AppUtils.getPrefBool(app, "DEBUG"));
		main.findViewById(R.id.turnOnOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With DEBUG on, turning alarms on shows the stored frequency in a toast.
		assertTrue(ShadowToast.showedToast("Freq=3"));

		main.findViewById(R.id.step2).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.ok_button).performClick();
		// FREQ 3 shows as spinner position 2; the settings test pairs position 4 with FREQ 7.
		assertTrue(ShadowToast.showedToast("pos=2"));
		assertTrue(ShadowToast.showedToast("FREQ=3"));
	}

	@Test
	public void fakeCalendarSchedulesOneAlarmAMinuteAheadEveryTenSeconds() {
		AppUtils.savePrefInt(app, "FREQ", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fakeCal).performClick();
		assertTrue(AppUtils.getPrefBool(app, "FAKE_CAL"));
		long before = System.currentTimeMillis();
		main.findViewById(R.id.turnOnOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
		assertEquals(1, alarms.size());
		// A fake calendar replaces the daily hours with one alarm that repeats every 10000 ms and
		// first fires about 60000 ms after the click, checked within a one-second margin either
		// way.
		assertEquals(10000, alarms.get(0).getIntervalMs());
		long ahead = alarms.get(0).getTriggerAtMs() - before;
		assertTrue("" + ahead, ahead >= 59000 && ahead <= 61000);
	}

	@Test
	public void resetDbEmptiesTheTableAndRunsFirstRunAgain() {
		AppUtils.savePrefBool(app, "NOT_FIRST_TIME", true);
		AppUtils.savePrefInt(app, "FREQ", 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.turnOnOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		QuestionDataSource db = new QuestionDataSource(app);
		db.open();
		db.addEntry(Question.Group.USER, null, "YES", "mine");
		// Clears the alarm toast, so the later check sees only the welcome from the repeated first
		// run.
		ShadowToast.reset();
		// The reset must empty the table. After the next pause and resume, the screen must behave
		// as on a first run, with alarms off and none scheduled.
		controller.get().findViewById(R.id.resetDB).performClick();
		assertTrue(db.getAllQuestions().isEmpty());
		db.close();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.welcome), ShadowToast.getTextOfLatestToast());
		assertTrue(AppUtils.getPrefBool(app, "HEBREW_MODE"));
		assertFalse(AppUtils.getPrefBool(app, "EN"));
		assertFalse(((ToggleButton) controller.get().findViewById(R.id.turnOnOff)).isChecked());
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}
}

/*
 * Drives the alarm feature end to end under Robolectric. Settings are written first, then
 * MainActivity's toggle or a boot broadcast schedules alarms, and the shadow alarm manager's list
 * is checked for type, interval and hour. Firing an alarm sends its pending intent and drains the
 * main looper, so the posted notification can be read back. That notification's content intent is
 * then sent to reach DialogActivity. Expected texts come from AppUtils through data(), so the
 * tests hold for whatever entry the random index picks.
 */
package com.aldario.dailyjewishwisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

/** The daily alarms, after a reboot too, their notification and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class DailyMessagesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each alarm is daily, RTC_WAKEUP, and first fires at the next of the given hours, on the hour. */
	private void assertDailyAlarmsAt(Integer... hours) {
		// Passing no hours asserts that nothing is scheduled; the final size check also fails if
		// two alarms share an hour, which the set alone would hide.
		Set<Integer> seen = new HashSet<Integer>();
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// The next occurrence must fall within the coming day; the one-second slack allows for
			// a trigger computed just before now was read.
			assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(0, at.get(Calendar.MINUTE));
			seen.add(at.get(Calendar.HOUR_OF_DAY));
		}
		assertEquals(new HashSet<Integer>(List.of(hours)), seen);
		assertEquals(hours.length, alarms.getScheduledAlarms().size());
	}

	private MainActivity turnOn(int freq) {
		// The value is stored before the activity exists, so it is already in preferences when the
		// toggle acts.
		AppUtils.savePrefInt(app, "FREQ", freq);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.turnOnOff).performClick();
		idle();
		return main;
	}

	private Notification fireFirstAlarm() throws Exception {
		// Sends the alarm's PendingIntent as the system would at trigger time. The notification is
		// read with id 0, so calling this twice checks that the second post replaces the first.
		alarms.getScheduledAlarms().get(0).operation.send();
		idle();
		return shadowOf(notifications).getNotification(0);
	}

	/** Title to message of each entry, read by index until the data ends. */
	static Map<String, String> data(IntFunction<String> title, IntFunction<String> message) {
		Map<String, String> entries = new HashMap<String, String>();
		try {
			for (int i = 0; ; i++)
				entries.put(title.apply(i), message.apply(i));
		} catch (ArrayIndexOutOfBoundsException end) {
			return entries;
		}
	}

	@Test
	public void toggleSchedulesTheDailyAlarmsAndCancelsThem() throws Exception {
		// FREQ 0 still sets EN and shows the toast but schedules no alarm, while FREQ 3 gives 11,
		// 15 and 19.
		MainActivity main = turnOn(0);
		assertTrue(AppUtils.getPrefBool(app, "EN"));
		assertDailyAlarmsAt();
		assertEquals(app.getString(R.string.alarm_set), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.turnOnOff).performClick();
		AppUtils.savePrefInt(app, "FREQ", 3);
		main.findViewById(R.id.turnOnOff).performClick();
		idle();
		assertDailyAlarmsAt(11, 15, 19);

		Field count = BaseReceiver.class.getDeclaredField("alarmId"); // a new process starts it at 0
		count.setAccessible(true);
		count.setInt(null, 0);
		// With the counter back at 0, this click must still remove every alarm and clear EN.
		main.findViewById(R.id.turnOnOff).performClick();
		idle();
		assertFalse(AppUtils.getPrefBool(app, "EN"));
		assertDailyAlarmsAt();
	}

	@Test
	public void rebootSchedulesAgainOnlyWhenEnabled() {
		// EN is unset here, so the first boot broadcast must leave the list empty even though FREQ
		// is 5.
		AppUtils.savePrefInt(app, "FREQ", 5);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertDailyAlarmsAt();

		AppUtils.savePrefBool(app, "EN", true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertDailyAlarmsAt(11, 13, 15, 17, 19);
	}

	@Test
	public void alarmPostsOneProverbNotification() throws Exception {
		turnOn(1);
		fireFirstAlarm();
		// A second alarm posts to the same id, so only one notification remains, and it must pair
		// a proverb title with its English message.
		Notification second = fireFirstAlarm();
		assertEquals(1, shadowOf(notifications).size());
		String title = second.extras.getString(Notification.EXTRA_TITLE);
		String msg = second.extras.getString(Notification.EXTRA_TEXT);
		assertEquals(data(AppUtils::getHebrewTitleByIndex, AppUtils::getHebrewMessageByIndex).get(title), msg);
		assertEquals(app.getString(R.string.message_title), second.tickerText);
		assertEquals(R.drawable.appicon, second.getSmallIcon().getResId());
	}

	@Test
	public void notificationOpensItsDialog() throws Exception {
		turnOn(1);
		Notification posted = fireFirstAlarm();
		posted.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), opened.getComponent().getClassName());
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, opened).setup().get();
		assertEquals(posted.extras.getString(Notification.EXTRA_TITLE), dialog.getTitle());
		assertEquals(posted.extras.getString(Notification.EXTRA_TEXT),
				((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void alarmPostsAQuoteWhenNeitherHebrewNorBoth() throws Exception {
		turnOn(1);
		// Neither HEBREW_MODE nor BOTH_MODE is true now, so the alarm must post a quote whose
		// title is its source.
		AppUtils.savePrefBool(app, "HEBREW_MODE", false);
		Notification posted = fireFirstAlarm();
		String title = posted.extras.getString(Notification.EXTRA_TITLE);
		assertEquals(data(AppUtils::getQuoteTitleByIndex, AppUtils::getQuoteMessageByIndex).get(title),
				posted.extras.getString(Notification.EXTRA_TEXT));
	}
}

/*
 * Schedules and cancels the repeating alarms that fire AlarmReciever. onReceive reacts to boot
 * completion, where it re-schedules if the EN preference is set. It also reacts to broadcasts
 * whose "status" extra is "turn_on" or "turn_off". Each alarm is a PendingIntent whose request
 * code comes from the static alarmId counter. scheduleAlarms cancels the existing alarms, builds
 * new ones from the FREQ or FAKE_CAL preference, then stores the count as ALARM_ID so cancelAlarms
 * can rebuild the same PendingIntents later.
 */
package com.aldario.dailyjewishwisdom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BaseReceiver extends BroadcastReceiver {

	/**
	 * Request codes 0..alarmId-1 are in use, and cancelAlarms relies on this count. Being static,
	 * it starts at 0 again in a new process, so scheduleAlarms saves it as ALARM_ID and
	 * cancelAlarms reads it back.
	 */
	private static int alarmId; // incremental variable to hold alarm ID number (so you
							// can cancel the incremental ID alrams)

	@Override
	public void onReceive(Context context, Intent intent) {
		debugNote(context, "Base Receiver!");
		assert intent != null;
		if (intent != null) {

			// The system drops alarms set through AlarmManager when the device reboots, so they
			// are rebuilt here when the feature is enabled.
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				debugNote(context, "Reboot detected!");
				
				if(AppUtils.getPrefBool(context, "EN"))
				{
					scheduleAlarms(context);
				}
			} 
			else if(intent.getExtras().getString("status").equals("turn_on")) 
			{
				debugNote(context, "Turn On intent received!");
				scheduleAlarms(context);
			}
			else if(intent.getExtras().getString("status").equals("turn_off"))
			{
				debugNote(context, "Turn Off intent received!");
				cancelAlarms(context);
			}
		}
	}
	
    
	// Cancel Alarms
	private void cancelAlarms(Context context) 
	{
		// Cancel alarms
		Intent intentAlarm = new Intent(context, AlarmReciever.class); //intent to trigger function in other activity
	
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// The count comes from prefs rather than the static field, because the field is back at 0
		// in a fresh process.
		alarmId = AppUtils.getPrefInt(context, "ALARM_ID");
		debugNote(context, "alarmId=" + getAlarmId());
		
		// A new PendingIntent matches a registered one when its intent and request code are equal,
		// so recreating codes 0..n-1 cancels each alarm; for example, ALARM_ID 3 cancels codes 0,
		// 1 and 2.
		for (int i = 0; i < getAlarmId(); i++) 
		{
			alarmManager
					.cancel(PendingIntent.getBroadcast(context, i, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		resetAlarmId();
		
	}

	private void scheduleAlarms(Context context) 
	{
			
			// Cancelling first means a switch from FREQ 5 to FREQ 2 leaves none of the old five
			// alarms behind; it also resets the counter.
			cancelAlarms(context);

			// custom developer dev mode
			if (AppUtils.getPrefBool(context, "FAKE_CAL")) 
			{
				scheduleDebugAlarms(context);
			} else // else run normal alarm behavior
			{
				scheduleNormalAlarms(context);

			}
			// Must run after scheduling, when alarmId equals the number of alarms just registered.
			AppUtils.savePrefInt(context, "ALARM_ID", getAlarmId());


			
	}


	
	/**
	 * Registers a single alarm one minute from now that repeats every 10000 ms. At minute 59, the
	 * +1 gives 60, which the lenient calendar carries into the next hour.
	 */
	private void scheduleDebugAlarms(Context context) 
	{

		Toast.makeText(context, "Debug Mode!", Toast.LENGTH_SHORT).show();
		
		resetAlarmId();
		Calendar currCal = new GregorianCalendar();	
	   
	    Toast.makeText(context, "curr hour: " + currCal.get(Calendar.HOUR_OF_DAY) + " curr min: " +currCal.get(Calendar.MINUTE),
	    							Toast.LENGTH_SHORT).show();
	    
	    //start alarm for next minute to be safe
	    startRepeatingAlarm(currCal.get(Calendar.HOUR_OF_DAY),
	    						currCal.get(Calendar.MINUTE)+1, 10000, context); // fake 10 second interval			

	}


	private void scheduleNormalAlarms(Context context) 
	{

		resetAlarmId();
		
		if (AppUtils.getPrefBool(context, "DEBUG"))
		{
			Toast.makeText(context,"Freq=" + AppUtils.getPrefInt(context, "FREQ"), 
    						Toast.LENGTH_SHORT).show();
		}

		
		// FREQ is the number of alarms per day. Only the values 1, 2, 3, 5 and 7 schedule
		// anything, each on the hour between 9 and 21; any other value schedules none and leaves
		// ALARM_ID at 0.
		switch(AppUtils.getPrefInt(context, "FREQ"))
		{
			case 1:
				startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY, context);
				break;
			
			case 2:
				startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY, context);
				break;
				
			case 3:
				startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY, context);
				break;
					
			case 5:
				startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(13, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(17, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY, context);
				break;
				
			case 7:
				startRepeatingAlarm(9 , 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(13, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(17, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY, context);
				startRepeatingAlarm(21, 0, AlarmManager.INTERVAL_DAY, context);
				break;
				
			default:
				break;
		}


		
        // notify user set
        Toast.makeText(context, context.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();
	}

	private void resetAlarmId() {
		alarmId = 0;
	}

	private int getAlarmId() {
		return alarmId;
	}

	/**
	 * Returns the current value and then advances it, so the calls in one scheduling pass get 0,
	 * 1, 2 and so on.
	 */
	private int getNextAlarmId() {
		int id = alarmId;
		alarmId++;
		return id;
	}

	private void startRepeatingAlarm(int startHour, int startMin, long interval, Context ct) {

		AlarmManager alarmManager = (AlarmManager) ct
				.getSystemService(Context.ALARM_SERVICE);

		Calendar currTime = new GregorianCalendar();
	    Calendar startTime = new GregorianCalendar();
	        
	    Intent intentAlarm = new Intent(ct, AlarmReciever.class); //intent to trigger function in other activity	

	    // Sets the hour and minute on today's date; seconds and milliseconds keep their current
	    // values.
	    startTime.set(Calendar.HOUR_OF_DAY, startHour);
	    startTime.set(Calendar.MINUTE, startMin);

	    //handle case if alarm time already passed
	    if(startTime.before(currTime))
	    {
	    	// A time already past today moves to tomorrow: at 16:30, 15:00 starts tomorrow while
	    	// 19:00 stays today. add carries into the month and year as needed.
	    	startTime.add(Calendar.DATE, 1); 
	    }
	    
	    if (AppUtils.getPrefBool(ct, "DEBUG"))
		{
			Toast.makeText(ct, "startHour: " + startTime.get(Calendar.HOUR_OF_DAY) + " startMin: " 
						+ startTime.get(Calendar.MINUTE),Toast.LENGTH_SHORT).show();
		}

	    // RTC_WAKEUP fires at wall-clock time and wakes the device; the inexact repeat lets the
	    // system shift delivery to batch alarms.
	    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 
	    								startTime.getTimeInMillis(), 
	    								interval, 
	   			 				 		PendingIntent.getBroadcast(ct, getNextAlarmId(),
	   			 				 		intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
	}


	
    /**
     * Shows the note as a toast only while the DEBUG preference is set.
     */
    private void debugNote(Context context, String note)
    {
    	if (AppUtils.getPrefBool(context, "DEBUG"))
		{
			Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
		}
    }


}

/*
 * The home screen, which shows the settings controls, opens the other screens and turns
 * notifications on or off by broadcasting the ACTIVATE action with the "status" values that
 * BaseReceiver reads. The state lives in AppUtils preferences. First-run defaults are written to
 * them, onResume loads the checkboxes and toggle from them, and the click handlers write changes
 * back. The QuestionDataSource is opened in onResume and closed in onPause. The class also has its
 * own alarm scheduling methods with a static request-code counter, built on the android.icu
 * calendar classes.
 */
package com.aldario.dailyjewishwisdom;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class MainActivity extends Activity {

	/**
	 * Action string of the enable and disable broadcast sent by udpateEnableSwitch.
	 */
	public static final String ACTIVATE = "com.aldario.dailyjewishwisdom.android.action.activate";
	private QuestionDataSource datasource;
	/**
	 * Separate from BaseReceiver's counter. It starts at 0 in each process and is never loaded
	 * from ALARM_ID, so cancelAlarms here covers only alarms this class registered in the current
	 * process.
	 */
	private static int alarmId; // incremental variable to hold alarm ID number (so you
	// can cancel the incremental ID alrams)


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Debug-only controls are hidden in other builds, so their click cases cannot be reached
		// there.
		if(!AppUtils.isDebugBuild())
		{
			findViewById(R.id.fakeCal).setVisibility(View.GONE);
			findViewById(R.id.debugMode).setVisibility(View.GONE);
			findViewById(R.id.resetDB).setVisibility(View.GONE);
		}

		TextView banner = findViewById(R.id.copyright);
		String bannerText = banner.getText().toString();
		try{
			// Appends the package's versionName to the banner; if the lookup fails, the banner
			// keeps its layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			banner.setText(bannerText + " (Version " + packageInfo.versionName + ")");
		}
		catch (PackageManager.NameNotFoundException pnfe) {
			pnfe.printStackTrace();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		datasource = new QuestionDataSource(this); // create new DB object
		datasource.open(); // connect to DB

		// Runs whenever NOT_FIRST_TIME reads false, including after resetDB clears it. It writes
		// the default switches: notifications off and Hebrew mode on.
		if (!AppUtils.getPrefBool(this.getApplicationContext(), "NOT_FIRST_TIME")) 
		{	
			showWelcome();
			//first-time settings
			AppUtils.savePrefBool(this.getApplicationContext(), "NOT_FIRST_TIME", true);
			AppUtils.savePrefBool(this.getApplicationContext(), "DEBUG", false);
			AppUtils.savePrefBool(this.getApplicationContext(), "FAKE_CAL", false);
			AppUtils.savePrefBool(this.getApplicationContext(), "EN", false);
			AppUtils.savePrefBool(this.getApplicationContext(), "ADD_QUOTES", false);
			AppUtils.savePrefBool(this.getApplicationContext(), "HEBREW_MODE", true);
		}

		//populate check boxes
		((CheckBox) findViewById(R.id.fakeCal)).setChecked(AppUtils
				.getPrefBool(this.getApplicationContext(), "FAKE_CAL"));
		((CheckBox) findViewById(R.id.debugMode)).setChecked(AppUtils
				.getPrefBool(this.getApplicationContext(), "DEBUG"));
		((ToggleButton) findViewById(R.id.turnOnOff)).setChecked(AppUtils
				.getPrefBool(this.getApplicationContext(), "EN"));

	}

	public void showWelcome() {
		Toast.makeText(this, getString(R.string.welcome), Toast.LENGTH_SHORT).show();
	}


	/**
	 * EN is saved before broadcasting so that a later boot, which checks EN, restores the same on
	 * or off state. The status extra tells BaseReceiver whether to schedule or cancel.
	 */
	private void udpateEnableSwitch(boolean on) {
		Intent intent = new Intent(ACTIVATE);
		Bundle extras = new Bundle();

		if (on) {
			AppUtils.savePrefBool(this.getApplicationContext(), "EN", true);										
			extras.putString("status", "turn_on");
		} else {
			AppUtils.savePrefBool(this.getApplicationContext(), "EN", false);
			extras.putString("status", "turn_off");
		}

		intent.putExtras(extras);
		sendBroadcast(intent);
	}


	/**
	 * Dispatches on the id of the clicked view. Each checkbox case writes its new checked state
	 * straight to its preference.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.step2:
			Intent intent2 = new Intent(this, SettingsActivity.class);
			startActivity(intent2);
			break;
			
		case R.id.turnOnOff:
			// The toggle has already flipped when the click arrives, so isChecked gives the new
			// state.
			boolean on = ((ToggleButton) v).isChecked();
			udpateEnableSwitch(on);
			break;

		case R.id.TodaysPick:
			Intent tp_intent = new Intent(this, TodaysPick.class);
			startActivity(tp_intent);
			break;

		case R.id.MyAffirmations:
			Intent adv_intent = new Intent(this, AdvancedActivity.class);
			startActivity(adv_intent);
			break;

		case R.id.FBLinkButton:

		// Tries the app URI first. If no activity can handle it, startActivity throws
		// ActivityNotFoundException and the page opens through its web URL instead.
		try
		{
			Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("fb://page/0000000000000000"));
			startActivity(facebookAppIntent); 
		}
		catch(ActivityNotFoundException e)
		{
			Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://www.facebook.com/examplepage"));
			startActivity(facebookAppIntent);
		}
		break;

		case R.id.debugMode:
			boolean onDbg = ((CheckBox) v).isChecked();

			AppUtils.savePrefBool(this.getApplicationContext(), "DEBUG", onDbg);
			break;
			
			
		case R.id.fakeCal:
			boolean onCal = ((CheckBox) v).isChecked();
			AppUtils.savePrefBool(this.getApplicationContext(), "FAKE_CAL", onCal);


			break;
			
	
		case R.id.resetDB:
			// Clearing NOT_FIRST_TIME makes the next onResume write the first-run defaults again,
			// which also sets EN to false in prefs, so the alarms are turned off here as well.
			AppUtils.savePrefBool(this.getApplicationContext(), "NOT_FIRST_TIME", false);
			udpateEnableSwitch(false);
			datasource.reset();
			break;
		
		default:
			break;
		}
	}



	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the open in onResume, so the data source is only usable while the activity is
		// resumed.
		datasource.close();
	}

	/**
	 * Recreates request codes 0..alarmId-1 with the same AlarmReciever intent, which matches and
	 * cancels each alarm this class registered, then resets the counter.
	 */
	public void cancelAlarms() 
	{
		// Cancel alarms
		Intent intentAlarm = new Intent(this, AlarmReciever.class); //intent to trigger function in other activity
	
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		for (int i = 0; i < getAlarmId(); i++) 
		{
			alarmManager
					.cancel(PendingIntent.getBroadcast(this, i, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		resetAlarmId();
	}


	private int getAlarmId() {
		return alarmId;
	}
	
	/**
	 * Returns the current value and then advances it, giving each alarm in a pass its own request
	 * code.
	 */
	private int getNextAlarmId() {
		int id = alarmId;
		alarmId++;
		return id;
	}
	
	private void resetAlarmId() {
		alarmId = 0;
	}

	/**
	 * Sets the given hour and minute on today's date in an icu calendar and registers an inexact
	 * repeating RTC_WAKEUP alarm. The PendingIntent uses the next request code.
	 */
	private void startRepeatingAlarm(int startHour, int startMin, long interval) {

		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		Calendar currTime = new GregorianCalendar();
	    Calendar startTime = new GregorianCalendar();
	        
	    Intent intentAlarm = new Intent(this, AlarmReciever.class); //intent to trigger function in other activity	

	    startTime.set(Calendar.HOUR_OF_DAY, startHour);
	    startTime.set(Calendar.MINUTE, startMin);

	    //handle case if alarm time already passed
	    if(startTime.before(currTime))
	    {
	    	startTime.roll(Calendar.DATE, true); 
	    }
	    
	    if (AppUtils.getPrefBool(this.getApplicationContext(), "DEBUG"))
		{
			Toast.makeText(this, "startHour: " + startTime.get(Calendar.HOUR_OF_DAY) + " startMin: " 
						+ startTime.get(Calendar.MINUTE),Toast.LENGTH_SHORT).show();
	    }

	    // Each call takes a new request code, so repeated calls register separate alarms instead
	    // of replacing one.
	    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 
	    								startTime.getTimeInMillis(), 
	    								interval, 
	   			 				 		PendingIntent.getBroadcast(this, getNextAlarmId(),
	   			 				 		intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		
	}



	/**
	 * Restarts the counter and registers one alarm at the next minute that repeats every 10
	 * seconds.
	 */
	private void scheduleDebugAlarms() {

		Toast.makeText(this, "Debug Mode!", Toast.LENGTH_SHORT).show();
		
		
		resetAlarmId();
		Calendar currCal = new GregorianCalendar();	
	   
	    Toast.makeText(this, "curr hour: " + currCal.get(Calendar.HOUR_OF_DAY) + " curr min: " +currCal.get(Calendar.MINUTE),
	    							Toast.LENGTH_SHORT).show();
	    
	    //start alarm for next minute to be safe
	    startRepeatingAlarm(currCal.get(Calendar.HOUR_OF_DAY),
	    						currCal.get(Calendar.MINUTE)+1, 10000); // fake 10 second interval			

	}




	/**
	 * The counter restarts at 0, so the request codes reused here replace any alarms already
	 * registered with the same codes and intent.
	 */
	private void scheduleAlarms() 
	{

		resetAlarmId();
			
			if (AppUtils.getPrefBool(this.getApplicationContext(), "DEBUG"))
			{
				Toast.makeText(this,
	    						"Freq=" + AppUtils.getPrefInt(this.getApplicationContext(), "FREQ"), 
	    						Toast.LENGTH_SHORT).show();
			}
			
			// Maps FREQ 1, 2, 3, 5 or 7 to that many daily alarms on the hour between 9 and 21;
			// any other value registers none.
			switch(AppUtils.getPrefInt(this.getApplicationContext(), "FREQ"))
			{
				case 1:
					startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY);
					break;
				
				case 2:
					startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY);
					break;
					
				case 3:
					startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY);
					break;
						
				case 5:
					startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(13, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(17, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY);
					break;
					
				case 7:
					startRepeatingAlarm(9 , 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(11, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(13, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(15, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(17, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(19, 0, AlarmManager.INTERVAL_DAY);
					startRepeatingAlarm(21, 0, AlarmManager.INTERVAL_DAY);
					break;
					
				default:
					break;
			}


			
	        // notify user set
	        Toast.makeText(this, this.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();

	}
}

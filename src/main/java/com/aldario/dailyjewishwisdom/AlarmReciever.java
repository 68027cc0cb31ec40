/*
 * Runs when a scheduled alarm broadcast arrives and posts a random Hebrew proverb or quote, taken
 * from AppUtils, as a notification. Tapping the notification opens DialogActivity with the message
 * and title passed as extras. The HEBREW_MODE preference selects proverbs, and when BOTH_MODE is
 * set the choice between the two is made at random on each alarm. A QuestionDataSource is opened
 * at the start of onReceive and closed at the end.
 */
package com.aldario.dailyjewishwisdom;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class AlarmReciever extends BroadcastReceiver {

	private QuestionDataSource datasource;

	@Override
	public void onReceive(Context context, Intent intent) {

		datasource = new QuestionDataSource(context);
		datasource.open();


		String msg = null;
		String title = null;
		int quoteInd;

		// 1 = Hebrew proverb, 2 = quote
		int langOvrd = 0;
		// nextInt(2) returns 0 or 1, so langOvrd becomes 1 or 2 with equal odds. A value of 1
		// forces a proverb, and 2 falls to the quote branch unless HEBREW_MODE is also set.
		if(AppUtils.getPrefBool(context, "BOTH_MODE"))                       // check for both mode overide
		{
			Random rand = new Random();
			langOvrd = 1 + rand.nextInt(2);
		}


		if(AppUtils.getPrefBool(context, "HEBREW_MODE") || (langOvrd == 1))  //display Hebrew proverb
		{
			quoteInd = AppUtils.getRandomHebrewProverbInd();
			msg = AppUtils.getHebrewMessageByIndex(quoteInd);
			title = AppUtils.getHebrewTitleByIndex(quoteInd);
		}
		else
		{
		    quoteInd = AppUtils.getRandomQuoteInd();
		    msg = AppUtils.getQuoteMessageByIndex(quoteInd);
		    title = AppUtils.getQuoteTitleByIndex(quoteInd);
		}


		// No notification is posted unless both the message and the title lookups returned a
		// value.
		if (msg != null && title != null) {

			Intent notificationIntent = new Intent(context,
					DialogActivity.class);
			notificationIntent.putExtra("msg", msg);
			notificationIntent.putExtra("title", title);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, so a tap opens the latest message.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			//Build notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context.getApplicationContext())
						.setContentTitle(title)
						.setContentText(msg)
						.setSmallIcon(R.drawable.appicon)
						.setTicker(context.getString(R.string.message_title))
						.setContentIntent(pendingIntent);

			// Removes the notification from the shade once it is tapped.
			mBuilder.setAutoCancel(true);
			
			// show notification
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new alarm replace the previous notification instead of
			// adding another.
			mNotificationManager.notify(0, mBuilder.build());

			
		}
		datasource.close();
	}
}

package com.branelio.aman.expensetracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

public class MyReceiver extends BroadcastReceiver {

    Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {

        //vibration of phone
        Vibrator v=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // 2000 ms, so the phone vibrates for two seconds.
        v.vibrate(2000);


        //notification gets created

        NotificationManager mManager;
        mManager=(NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intent1 = new Intent(context.getApplicationContext(),MainActivity.class);
        // set before the PendingIntent copies the intent
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent,
        // updated in place.
        PendingIntent pendingnotification=PendingIntent.getActivity(context.getApplicationContext(),0,intent1, PendingIntent.FLAG_UPDATE_CURRENT);

       NotificationCompat.Builder Notification=new NotificationCompat.Builder(context);
       // The notification is posted with the fixed id 0, so a new reminder replaces the previous
       // one.
       notification=Notification.setContentIntent(pendingnotification)
               // note that this small icon is a mandatory field in notification
                .setSmallIcon(R.drawable.applogo)
                .setAutoCancel(true)
                .setContentTitle("Expense Tracker")
                .setContentText("Time to check your reminder")
                .setTicker("Expense Tracker").build();

        //if this method is not executed  notification will not pop on toolbar
        mManager.notify(0,notification);

    }
}

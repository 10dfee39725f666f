/*
 * Drives the reminder feature under Robolectric. Users are written to the Firebase "users" node,
 * and the device's own number is put in the "phone" shared preference. The app's screens are then
 * clicked as a user would click them. A reminder is sent through the Nav_ReminderFragment form and
 * its date and time dialogs, then read back through a child listener on the receiver's
 * "notfications" node. It is also checked on the receiver's side by switching the device number
 * and opening view_reminderfragment. The alarm tests pick a moment from a received row and inspect
 * the AlarmManager entry, and the last test calls MyReceiver directly.
 */
package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.branelio.aman.expensetracker.BeanClasses.NotiBean;
import com.branelio.aman.expensetracker.BeanClasses.UserBean;
import com.branelio.aman.expensetracker.fragments.Nav_ReminderFragment;
import com.branelio.aman.expensetracker.fragments.Tab_DashboardFragment;
import com.branelio.aman.expensetracker.fragments.view_reminderfragment;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemindersTest extends AppTest {

    /** A user as RegisterFragment stores one, and the phone it saves on this device. */
    private String registeredUser(String phone) {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("users");
        // push() gives a fresh key, so two calls with different numbers make two separate users.
        // The key is returned so a test can later read that user's reminders.
        String key = users.push().getKey();
        UserBean bean = new UserBean();
        bean.setPhone(phone);
        users.child(key).setValue(bean);
        // The last call decides which number the device claims. In the first test that makes
        // 9000000010, registered second, the sender.
        useDeviceOf(phone);
        return key;
    }

    private void useDeviceOf(String phone) {
        // commit() writes synchronously, so the number is in place before the test opens any
        // screen that reads it.
        app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putString("phone", phone).commit();
    }

    private static List<NotiBean> remindersOf(String key) {
        final List<NotiBean> reminders = new ArrayList<>();
        // The list is returned as soon as the listener is attached, and callers check its size at
        // once. They therefore expect existing children to arrive through onChildAdded before this
        // returns.
        FirebaseDatabase.getInstance().getReference().child("users").child(key).child("notfications")
                .addChildEventListener(new ChildEventListener() {
                    public void onChildAdded(DataSnapshot snapshot, String previous) {
                        reminders.add(snapshot.getValue(NotiBean.class));
                    }
                    public void onChildChanged(DataSnapshot snapshot, String previous) {
                    }
                    public void onChildRemoved(DataSnapshot snapshot) {
                    }
                    public void onChildMoved(DataSnapshot snapshot, String previous) {
                    }
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return reminders;
    }

    private static void confirm(AlertDialog dialog) {
        // View.NO_ID is passed in place of a child id because the button itself is what gets
        // pressed.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE), View.NO_ID);
    }

    private View reminderScreen(MainActivity activity) {
        // Opens the drawer's reminder entry and returns the root view of the Nav_ReminderFragment
        // it shows.
        drawer(activity, R.id.reminder);
        return fragmentView(activity, Nav_ReminderFragment.class);
    }

    private void send(View screen, String receiver) {
        // Fills receiver, title and content, then sets the date and time through the dialogs that
        // their fields open. The done button is pressed last, so the send sees every field set.
        setText(screen, R.id.message_recieverno, receiver);
        setText(screen, R.id.message_title, "Rent");
        setText(screen, R.id.message_content, "Pay the rent");
        click(screen, R.id.message_date);
        // Taken right after the click, so the latest dialog is the date dialog just opened.
        AlertDialog date = (AlertDialog) latestDialog();
        // DatePicker months are zero-based, so (2030, 4, 1) is 1 May 2030, which the form shows as
        // "1/5/2030".
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 4, 1);
        confirm(date);
        click(screen, R.id.message_time);
        AlertDialog time = (AlertDialog) latestDialog();
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        // Hour 9 and minute 5 show as "9:05 AM" in the time field.
        picker.setHour(9);
        picker.setMinute(5);
        confirm(time);
        click(screen, R.id.message_done);
    }

    @Test
    public void aReminderSentToARegisteredMobileIsReceivedThere() {
        // The receiver is registered first and the sender second, so the device ends up holding
        // the sender's number.
        String receiverKey = registeredUser("9000000020");
        registeredUser("9000000010");
        View screen = reminderScreen(dashboard("uma@example.com"));
        send(screen, "9000000020");
        assertEquals("1/5/2030", text(screen, R.id.message_date));
        assertEquals("9:05 AM", text(screen, R.id.message_time));
        assertEquals("Reminder Sent.", ShadowToast.getTextOfLatestToast());
        // Read after the send, so the list holds what the send stored: one reminder with the
        // sender's number and the content.
        List<NotiBean> stored = remindersOf(receiverKey);
        assertEquals(1, stored.size());
        assertEquals("9000000010", stored.get(0).getSender());
        assertEquals("Pay the rent", stored.get(0).getMessage());

        // With the receiver's number stored, the app treats this device as the receiver's.
        useDeviceOf("9000000020");
        MainActivity receiver = dashboard("vic@example.com");
        click(reminderScreen(receiver), R.id.message_view);
        View received = fragmentView(receiver, view_reminderfragment.class);
        assertEquals("Received Reminder", ((Toolbar) receiver.findViewById(R.id.toolbar)).getTitle().toString());
        // The latest dialog is expected to be dismissed once the received list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = (RecyclerView) received.findViewById(R.id.view_reminderlist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Rent", text(list.getChildAt(0), R.id.reminder_rowtitle));
        assertEquals("9000000010", text(list.getChildAt(0), R.id.reminder_rowsender));

        // A fresh dashboard for the same account must show the received reminder's title in its
        // reminder row.
        View dashboard = fragmentView(dashboard("vic@example.com"), Tab_DashboardFragment.class);
        assertEquals("Rent", text(dashboard, R.id.row_reminder_title));
    }

    @Test
    public void sendingChecksItsFieldsAndViewingTellsWhenNoneCame() {
        registeredUser("9000000030");
        MainActivity activity = dashboard("wes@example.com");
        View screen = reminderScreen(activity);
        setText(screen, R.id.message_recieverno, "9000000031");
        // Pressing done with only the receiver set must be refused with a snackbar.
        click(screen, R.id.message_done);
        assertEquals("Fill Complete Detail First", snackbarText(activity));
        // A fully filled form for a number no user has must end in the failure toast instead.
        send(screen, "9000000031");
        assertEquals("Sending Failed.Number not registered with Expense Tracker", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.message_view);
        fragment(activity, view_reminderfragment.class);
        assertEquals("No Received Reminder", ShadowToast.getTextOfLatestToast());
        // The local reminder table stays empty, since nothing was received for this device.
        assertEquals(0, MainActivity.handler.getReminderCursor().getCount());

        // a device whose number no user has
        useDeviceOf("9000000039");
        // Cleared so the next toast assertion can only match a toast raised after the number
        // switch.
        ShadowToast.reset();
        click(reminderScreen(activity), R.id.message_view);
        fragment(activity, view_reminderfragment.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No Received Reminder", ShadowToast.getTextOfLatestToast());
    }

    private void remindAt(View row, int year) {
        // The Remind button leaves two dialogs shown: time second to last and date last. The date
        // is confirmed first, then the time, fixing 21:30 on 1 May of the given year.
        click(row, R.id.Remind_button);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        AlertDialog time = (AlertDialog) shown.get(shown.size() - 2);
        AlertDialog date = (AlertDialog) shown.get(shown.size() - 1);
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(year, 4, 1);
        confirm(date);
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(21);
        picker.setMinute(30);
        confirm(time);
    }

    @Test
    public void remindSetsAnAlarmForAFutureMomentOnly() {
        // Registering also makes this device the user's own, so the reminder written below shows
        // in its received list.
        String key = registeredUser("9000000040");
        NotiBean bean = new NotiBean();
        bean.setTitle("Rent");
        bean.setSender("9000000041");
        // Writes a reminder straight into the user's "notfications" node, so the list has one row
        // without going through the send form.
        FirebaseDatabase.getInstance().getReference().child("users").child(key).child("notfications").push().setValue(bean);
        MainActivity activity = dashboard("xan@example.com");
        click(reminderScreen(activity), R.id.message_view);
        RecyclerView list = (RecyclerView) fragmentView(activity, view_reminderfragment.class).findViewById(R.id.view_reminderlist);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // A date in 2020 lies in the past, so the test expects the "Invalid Date/Time" toast and
        // no alarm.
        remindAt(list.getChildAt(0), 2020);
        assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        remindAt(list.getChildAt(0), 2030);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Calendar.set keeps the milliseconds from getInstance(), so both times are compared in
        // whole seconds.
        Calendar expected = Calendar.getInstance();
        expected.set(2030, 4, 1, 21, 30, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The alarm's PendingIntent must target MyReceiver, which the last test fires.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fires.getComponent().getClassName());
    }

    @Test
    public void theAlarmVibratesAndPostsANotificationThatOpensTheApp() {
        // Calls the receiver directly with an intent aimed at it, as the alarm would deliver it.
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class));

        assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Expects notification id 0, with the reminder text and a content intent that starts
        // MainActivity.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Time to check your reminder", shadowOf(notification).getContentText());
        PendingIntent opens = notification.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(opens).getSavedIntent().getComponent().getClassName());
    }
}

/*
 * Lists reminder entries in a RecyclerView and lets the user schedule a one-shot system alarm from
 * any row. The adapter binds each NotiBean in the list to a row. Each row's holder wires its
 * Remind button to two dialogs, a time picker and a date picker, whose pickers are kept in adapter
 * fields. Confirming the time dialog combines both pickers into a Calendar, refuses times not
 * after now, and passes the result to setAlarm, which registers a wakeup alarm that broadcasts to
 * MyReceiver.
 */
package com.branelio.aman.expensetracker.MyAdapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.branelio.aman.expensetracker.BeanClasses.NotiBean;
import com.branelio.aman.expensetracker.MyReceiver;
import com.branelio.aman.expensetracker.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyHolder>
{
    /**
     * These pickers are shared by every row, and each Remind click replaces both, so the time
     * dialog's OK reads whichever date picker was created last.
     */
    TimePicker pickerTime;
    DatePicker pickerDate;
    AlertDialog timealertDialog;
    AlertDialog datealertDialog;
    LayoutInflater inflater;
    Context Acontext;
    /**
     * This is the caller's list itself, not a copy, so code that changes it must notify the
     * adapter for the item count and bound rows to follow.
     */
    ArrayList<NotiBean> Adapt_rem_bean;

    public ReminderAdapter(Context context, ArrayList<NotiBean> reminder_bean)
    {
        Acontext=context;
        Adapt_rem_bean=reminder_bean;
        inflater=LayoutInflater.from(Acontext);
    }

    @Override
    public ReminderAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout is shared with other lists, so only its reminder section is made visible
        // here; attachToRoot is false because the RecyclerView adds the view itself.
        View view=inflater.inflate(R.layout.rowdesign_layouts,parent,false);
        view.findViewById(R.id.rowdesign_navreminder).setVisibility(View.VISIBLE);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position)
    {
        // Each of the five text views gets the matching NotiBean field for this position, which
        // overwrites whatever a recycled row showed before.
        holder.reminder_date.setText(Adapt_rem_bean.get(position).getDate());
        holder.reminder_title.setText(Adapt_rem_bean.get(position).getTitle());
        holder.reminder_message.setText(Adapt_rem_bean.get(position).getMessage());
        holder.reminder_sender.setText(Adapt_rem_bean.get(position).getSender());
        holder.reminder_time.setText(Adapt_rem_bean.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return Adapt_rem_bean.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        Button remind_btn;
        TextView reminder_title,reminder_sender,reminder_message,reminder_time,reminder_date;

        public MyHolder(View itemView)
        {
            super(itemView);
            reminder_title=itemView.findViewById(R.id.reminder_rowtitle);
            reminder_date=itemView.findViewById(R.id.reminder_rowdate);
            reminder_time=itemView.findViewById(R.id.reminder_rowtime);
            reminder_sender=itemView.findViewById(R.id.reminder_rowsender);
            reminder_message=itemView.findViewById(R.id.reminder_rowmsg);


            remind_btn=itemView.findViewById(R.id.Remind_button);
            remind_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if(v.getId()==R.id.Remind_button)
            {
                // The date dialog is shown on top of the time dialog; confirming the time sets the alarm.
                AlertDialog.Builder timeBuilder=new AlertDialog.Builder(Acontext);
                pickerTime=new TimePicker(Acontext);
                // Only the display is 12-hour; the hour read back is still 0 to 23, which is what
                // the Calendar.set call below expects.
                pickerTime.setIs24HourView(false);
                timeBuilder.setView(pickerTime);
                timeBuilder.setCancelable(true);
                timeBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // getHour and getMinute exist only from API 23, so older devices use the
                        // deprecated getCurrentHour and getCurrentMinute; both branches build the
                        // same alarm time.
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M )
                        {
                            Integer minutes = pickerTime.getMinute();
                            Integer hours = pickerTime.getHour();
                            pickerTime.setHour(hours);
                            pickerTime.setMinute(minutes);
                            Log.e(">>>pickertime",minutes+" "+hours);

                            Calendar current=Calendar.getInstance();
                            Calendar cal=Calendar.getInstance();
                            // DatePicker months are 0-based like Calendar's, so they pass through
                            // unchanged: March is month 2 in both. Seconds become 0, but
                            // milliseconds keep the current value from getInstance.
                            cal.set(pickerDate.getYear(),pickerDate.getMonth(),pickerDate.getDayOfMonth(),pickerTime.getHour(),pickerTime.getMinute(),0);
                            // A time equal to or before now is refused, so picking the current
                            // minute fails once its seconds have passed, e.g. 10:15 picked at
                            // 10:15:20.
                            if (cal.compareTo(current)<=0)
                            {
                                Toast.makeText(Acontext,"Invalid Date/Time",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                setAlarm(cal);
                            }
                        }
                        else
                        {
                            Integer hours = pickerTime.getCurrentHour();
                            Integer minutes = pickerTime.getCurrentMinute();
                            pickerTime.setCurrentHour(hours);
                            pickerTime.setCurrentMinute(minutes);
                            Log.e(">>>pickertime else",minutes+" "+hours);

                            Calendar current=Calendar.getInstance();
                            Calendar cal=Calendar.getInstance();
                            cal.set(pickerDate.getYear(),pickerDate.getMonth(),pickerDate.getDayOfMonth(),pickerTime.getCurrentHour(),pickerTime.getCurrentMinute(),0);
                            if (cal.compareTo(current)<=0)
                            {
                                Toast.makeText(Acontext,"Invalid Date/Time",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                setAlarm(cal);
                            }
                        }

                    }
                });
                // Cancel, like a back press or an outside tap, only closes the dialog and
                // schedules nothing.
                timeBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                timealertDialog=timeBuilder.create();
                timealertDialog.show();


                AlertDialog.Builder dateBuilder=new AlertDialog.Builder(Acontext);
                pickerDate=new DatePicker(Acontext);
                dateBuilder.setView(pickerDate);
                dateBuilder.setCancelable(true);
                dateBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Integer Date = pickerDate.getDayOfMonth();
                        Integer Month =pickerDate.getMonth() ;
                        Integer Year = pickerDate.getYear();
                        // Re-initialising with the values just read leaves the picker on the
                        // chosen date for the time dialog to read; this OK schedules nothing by
                        // itself.
                        pickerDate.init(Year, Month, Date, null);
                    }
                });
                dateBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                datealertDialog=dateBuilder.create();
                datealertDialog.show();


            }
        }

        private void setAlarm(Calendar targetCal)
        {
            Log.e(">>>>>>time","Alarm is set@ "+targetCal.getTime());
            Toast.makeText(Acontext, "Reminder at "+targetCal.getTime(), Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(Acontext, MyReceiver.class);
            // Request code 0 with an identical intent yields the same PendingIntent on every call,
            // so AlarmManager replaces any earlier reminder and at most one is pending. The intent
            // carries no row data.
            PendingIntent pendingIntent=PendingIntent.getBroadcast(Acontext,0,intent,0);

            AlarmManager alarmManager=(AlarmManager)Acontext.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock milliseconds and wakes the device; from API 19 on, set()
            // may deliver inexactly.
            alarmManager.set(AlarmManager.RTC_WAKEUP,targetCal.getTimeInMillis(),pendingIntent );
        }
    }
}

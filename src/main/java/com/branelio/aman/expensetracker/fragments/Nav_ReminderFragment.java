/*
 * Lets the user send a reminder (title, message, time, date) to another registered user, found by
 * their 10-digit mobile number, by writing it into that user's record in the Firebase users tree.
 * The time and date pickers format their choice into a string that is put both in a field and in
 * the matching TextView. The done button rereads every view through getAllText, validates the
 * values and queries users by phone. A child listener pushes a NotiBean for each match, and a
 * single value listener then detaches it and reports when nothing matched. Without network, a
 * dialog offers Wi-Fi settings, and onActivityResult checks connectivity again on return.
 */
package com.branelio.aman.expensetracker.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.branelio.aman.expensetracker.BeanClasses.NotiBean;
import com.branelio.aman.expensetracker.BeanClasses.UserBean;
import com.branelio.aman.expensetracker.FirebaseConstants;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;

import java.util.ArrayList;

/*
 *This fragment is used to send message to another user of this app.
 * implementing View.OnClickListener for setting the setOnClickListener over views
 * implementing AdapterView.OnItemSelectedListener for using the methods of spinner items  selections
 */
public class Nav_ReminderFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener  {
    private Spinner selectType;
    private ArrayList spinnerArray;
     EditText msg_reciever_mobile,msg_title,msg_content;
     TextView msg_time,msg_date,msg_done,view_reminder;
    /**
     * These fields are written by the pickers and by getAllText, and read by the Firebase
     * callbacks when those callbacks run, so a send uses the values held at that moment rather
     * than a copy taken at tap time.
     */
    private String select_type,mobile,date,time,message,title;
    View view;
    /**
     * Null when the "phone" key was never stored, and the NotiBean sender is then null too.
     */
    String sender;//own mobile no. from sharedpreference, sent along with the reminder
    SharedPreferences preference;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The shared nav layout is inflated with no parent, and only its reminder section is made
        // visible here.
        view= inflater.inflate(R.layout.nav_layouts,null);
        view.findViewById(R.id.nav_reminderfragment).setVisibility(View.VISIBLE);//visiblity of reminder layout

          findids(view);
          setListeners();
        //fetching no. from shared preference which was stored during register
        sender=getActivity().getSharedPreferences("phone",Context.MODE_PRIVATE).getString("phone",null);
          Log.e(">>>>>",sender+" ");
          return view;
    }
    private void findids(View view) {
        view.findViewById(R.id.nav_reminderfragment).setVisibility(View.VISIBLE);

        msg_reciever_mobile=view.findViewById(R.id.message_recieverno);
        msg_title=view.findViewById(R.id.message_title);
        msg_content=view.findViewById(R.id.message_content);

        msg_time=view.findViewById(R.id.message_time);
        msg_date=view.findViewById(R.id.message_date);
        msg_done=view.findViewById(R.id.message_done);
        view_reminder=view.findViewById(R.id.message_view);

    }

    /**
     * All four clickable views report to this fragment's onClick, which tells them apart by view
     * id.
     */
    private void setListeners() {
        msg_time.setOnClickListener(this);
        msg_date.setOnClickListener(this);
        msg_done.setOnClickListener(this);
        view_reminder.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs, but the ids are distinct, so at most one branch runs per
        // click.
        int id=v.getId();
        if(id==R.id.message_time){
            // creating time dialog which containing TimePicker of clock and OK&cancel button
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final TimePicker timepicker;
            timepicker=new TimePicker(getContext());
            // This only changes how the picker shows the clock; the hour read back is still on a
            // 0–23 scale, which is why the AM/PM text is worked out below.
            timepicker.setIs24HourView(false);//for setting clock time to 12 hour format
            builder.setView(timepicker);
            builder.setCancelable(true);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // getHour and getMinute exist from API 23 (M); older devices use
                    // getCurrentHour and getCurrentMinute, and both branches format the result the
                    // same way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                        Integer minutes=timepicker.getMinute();//getting minutes
                        Integer hours=timepicker.getHour();//getting hours
                        String AM_PM;
                        if(hours<12){//based on hours checking time is am OR pm
                            AM_PM="AM";
                        }else{
                            AM_PM="PM";
                        }
                        // The 0–23 hour is mapped onto 1–12: 0 gives 12 AM, 12 gives 12 PM and 13
                        // gives 1 PM.
                        hours=hours%12==0 ? 12 : hours%12;//12-hour clock for the AM/PM text
                        // Minutes below 10, including 0, get a leading zero: 21:07 becomes "9:07
                        // PM" and 0:00 becomes "12:00 AM", while 15:45 takes the last branch and
                        // becomes "3:45 PM".
                        if(minutes==0){
                             time=hours+":0"+minutes+" "+AM_PM;
                            // getAllText rereads this TextView on done, so the text shown here is
                            // the time that gets sent.
                            msg_time.setText(time);
                        }else if (minutes<10){
                             time=hours+":0"+minutes+" "+AM_PM;
                            msg_time.setText(time);
                        }else {
                            time=hours+":"+minutes+" "+AM_PM;
                            msg_time.setText(time);
                        }
                    }else {
                        Integer hours=timepicker.getCurrentHour();
                        Integer minutes=timepicker.getCurrentMinute();
                        String AM_PM;
                        if(hours<12){
                            AM_PM="AM";
                        }else{
                            AM_PM="PM";
                        }
                        // Same 0–23 to 1–12 mapping as the API 23 branch, so 0 gives 12 AM and 13
                        // gives 1 PM.
                        hours=hours%12==0 ? 12 : hours%12;//12-hour clock for the AM/PM text
                        if(minutes==0){
                            time=hours+":0"+minutes+" "+AM_PM;
                            msg_time.setText(time);
                        }else if (minutes<10){
                            time=hours+":0"+minutes+" "+AM_PM;
                            msg_time.setText(time);
                        }else {
                            time=hours+":"+minutes+" "+AM_PM;
                            msg_time.setText(time);
                        }
                    }
                }
            });
            // Cancel leaves the time field and msg_time as they were; pressing the button closes
            // the dialog.
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alertDialog = builder.create();

            alertDialog.show();
            }
            if(id==R.id.message_date){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // This dialog has only an OK button, and because it is cancelable the back key
                // also closes it without changing the date.
                final DatePicker datepicker=new DatePicker(getContext());
                builder.setView(datepicker);
                builder.setCancelable(true);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer Date=datepicker.getDayOfMonth();//getting days
                        // DatePicker months count from 0, hence +1: day 5 with month index 2 gives
                        // "5/3/" followed by the year, with no zero padding.
                        Integer Month=datepicker.getMonth()+1;//getting months
                        Integer Year=datepicker.getYear();//getting year
                         date =Date+"/"+Month+"/"+Year;
                        msg_date.setText(date);//entering date into date field
                        Log.e(">>>>>>",date+" ");
                    }
                });
                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
            if(id== R.id.message_done){
                // This runs before validation so that the checks see exactly what the views show,
                // including the picked time and date.
                getAllText();//fetch all texts from views
                if(Utility.isInternetAvailable(getContext())){
                    // Only the length of the trimmed number is checked, so a value must be exactly
                    // 10 characters; the other values only have to be non-empty after trimming.
                    if(mobile.length()==10&&!title.isEmpty()&&!message.isEmpty()&&!time.isEmpty()&&!date.isEmpty()) {
                        /*
                         * checking number of user exists int firebase user database or not querying over user mobile number
                         */
                        FirebaseApp.initializeApp(getActivity());
                        FirebaseConstants.mRef = FirebaseDatabase.getInstance().getReference();
                        FirebaseConstants.mUserRef = FirebaseConstants.mRef.child("users");
                        // Matches every user node whose "phone" child is exactly the entered
                        // string; the match is on the stored text as it stands.
                        final Query query = FirebaseConstants.mUserRef.orderByChild("phone").equalTo(mobile);// searching mobile number of send user into firebase databse

                        Log.e(">>>>query", query + " ");
                        //after getting  mobile number the data corresponding to this  mobile no. is in dataSnapshot
                        final ChildEventListener sendListener = query.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                                // This is the key of the user node under "users"; it is needed to
                                // build the path where the reminder is written.
                                String key = dataSnapshot.getKey();//getting user key, used for saving the reminder under the accepted user in firebase
                                Log.e(">>>", "accepted key " + key);
                                UserBean bean=dataSnapshot.getValue(UserBean.class);
                                // getValue returns null when the node cannot be read as a
                                // UserBean, and phone is null when the node has no "phone" child.
                                if(bean!=null){//the mobile was registered with this account
                                    String phone=bean.getPhone();
                                    if (phone != null) {

                                        Log.e(">>>","accepted phone "+phone);
                                        //accepted user  notification details setting to NotiBean
                                        NotiBean nBean=new NotiBean();
                                        nBean.setMessage(message);
                                        nBean.setTitle(title);
                                        nBean.setTime(time);
                                        nBean.setDate(date);
                                        nBean.setSender(sender); //sender no. number for sending who send the message
                                        //reminder sent successfully to the corresponding accepted user into firebase database
                                        FirebaseConstants.mUserRef.child(key).child("notfications").push().setValue(nBean);
                                        Log.e(">>>>","sent successfully");
                                        Toast.makeText(getContext(), "Reminder Sent.", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Log.e(">>>","phone number not match");
                                        Toast.makeText(getContext(), "Number not Registered.", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Log.e(">>>>","userbean null");
                                    Toast.makeText(getContext(), "Sending Failed.Number not registered with Expense Tracker", Toast.LENGTH_SHORT).show();
                                }

                            }
                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {
                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // Called when the query is refused, for example by database rules;
                                // no reminder is written in that case.
                                Toast.makeText(getContext(), "Sending Failed.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Value events come after the child events of the same data, so every
                        // registered user with this number has been sent to; later ones are not.
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Removing the child listener here means that users added later
                                // with this number are not sent this reminder.
                                query.removeEventListener(sendListener);
                                // With no matching children, onChildAdded never fires, so this
                                // toast is the user's only feedback.
                                if (!dataSnapshot.exists()) {
                                    Toast.makeText(getContext(), "Sending Failed.Number not registered with Expense Tracker", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });

                    }else {
                        // When the number is not 10 characters, a second snackbar about the number
                        // follows this general one.
                        Snackbar.make(view,"Fill Complete Detail First",Snackbar.LENGTH_SHORT).show();
                        if (mobile.length()!=10){//checking for a 10 digit number
                            Snackbar.make(view,"Enter valid number",Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    showInternetErrorDialog();
                }

            }
            if(id==R.id.message_view){
                if (Utility.isInternetAvailable(getContext())){
                    // The received reminders screen loads from the network, so it is opened only
                    // when a connection is available.
                    MainActivity.openFragment(R.id.container,new view_reminderfragment(),"Received Reminder");
                }else {
                    showInternetErrorDialog();
                }
            }
    }
/*
 Builds a dialog for taking the user's own mobile number for sending reminders
 */
    private void showAddNumberDialog() {
        View view=View.inflate(getContext(),R.layout.dialog_layouts,null);
        view.findViewById(R.id.reminder_phone_dialog).setVisibility(View.VISIBLE);
     final EditText phonenumber=view.findViewById(R.id.user_mobile);

        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setIcon(R.drawable.applogo);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed entry becomes the sender used by any send made afterwards in this
                // fragment.
                sender=phonenumber.getText().toString().trim();
                preference.edit().putString("phone",sender);
                Log.e(">>>> added number"," "+preference.getString("phone",null));
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
/*getting all texts from views*/
    private void getAllText() {
        // Every value is trimmed, so input that is only spaces counts as empty in the done check.
        mobile=msg_reciever_mobile.getText().toString().trim();
        title=msg_title.getText().toString().trim();
        message=msg_content.getText().toString().trim();
        time=msg_time.getText().toString().trim();
        date=msg_date.getText().toString().trim();
    }

    /**
     * Used by both the done and the view branches; it is not cancelable, so only Enable or Cancel
     * closes it.
     */
    public void showInternetErrorDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setMessage("Network Connection is not Available.Enable your Network Connection to run the app.");
        builder.setTitle("Error");
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent();
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                // Request code 1 is the one onActivityResult looks for when the user comes back
                // from Wi-Fi settings.
                startActivityForResult(intent,1);

            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, connectivity is checked again, and the dialog is shown
        // once more while the device is still offline.
        if(requestCode==1){
            if(!Utility.isInternetAvailable(getContext())){
                showInternetErrorDialog();
            }else {
                super.onResume();
            }
        }
        }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
/*for spinner select item*/
        select_type = selectType.getItemAtPosition(position).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

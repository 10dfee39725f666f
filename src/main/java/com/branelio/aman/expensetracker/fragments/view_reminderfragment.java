/*
 * Shows the reminders the current user has received. It finds the Firebase user whose phone
 * matches the number saved in local preferences, then lists that user's notifications in a
 * RecyclerView. A child listener handles each matching user, saving every notification to a shared
 * list and to the local database. A one-shot value listener on the same query removes the child
 * listener and handles the case where no user matches, while a non-cancellable progress dialog
 * covers the wait.
 */
package com.branelio.aman.expensetracker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.branelio.aman.expensetracker.BeanClasses.NotiBean;
import com.branelio.aman.expensetracker.BeanClasses.UserBean;
import com.branelio.aman.expensetracker.FirebaseConstants;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.MyAdapters.ReminderAdapter;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;
import java.util.Iterator;

public class view_reminderfragment extends Fragment {

    RecyclerView myReminderList;
    ReminderAdapter reminderAdapter;
    ArrayList<NotiBean> REMINDER_BEAN;
    ProgressDialog progressDialog;
    db_handler handler = MainActivity.handler;
    DatabaseReference mUserRef;
    /**
     * These scratch fields are overwritten for every notification read, so after the loop they
     * hold the last notification's values.
     */
    NotiBean notify;
    String message, sender, title, date, time;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_reminder, null);
        myReminderList = view.findViewById(R.id.view_reminderlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        myReminderList.setLayoutManager(layoutManager);
        REMINDER_BEAN = new ArrayList<>();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Processing..");
        progressDialog.setTitle("Fetching Data");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user. onChildAdded dismisses it, or the value
        // listener below when no user matches, or onCancelled.
        progressDialog.show();

        // Reads the phone number from the private preferences file named "phone", and getString
        // yields null if it was never stored.
        SharedPreferences sp = getActivity().getSharedPreferences("phone", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", null);
        Log.e(">>>", "user id at reminder " + phone);

        // Points the shared static root reference at the database root before the users node is
        // taken from it.
        FirebaseConstants.mRef = FirebaseDatabase.getInstance().getReference();
        mUserRef = FirebaseConstants.mRef.child("users");
        // Every user whose phone child equals the saved number counts as a match, and each match
        // fires onChildAdded once.
        final Query query = mUserRef.orderByChild("phone").equalTo(phone);

        final ChildEventListener reminderListener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // The user bean is used here only to log the phone, while the notifications are
                // read straight from the snapshot.
                UserBean bean = dataSnapshot.getValue(UserBean.class);
                Log.e(">>>", "phone " + bean.getPhone());

                // The key is spelled "notfications", and it has to match the stored data exactly
                // or every user falls into the no-reminder branch.
                if (dataSnapshot.hasChild("notfications")) {
                    // one iterator for the whole walk over the stored notifications
                    Iterator<DataSnapshot> itr = dataSnapshot.child("notfications").getChildren().iterator();
                    while (itr.hasNext()) {
                        DataSnapshot notificationSnapshot = itr.next();
                        notify = notificationSnapshot.getValue(NotiBean.class);

                        message = notify.getMessage();
                        title = notify.getTitle();
                        date = notify.getDate();
                        time = notify.getTime();
                        sender = notify.getSender();

                        Log.e(">>>", "message " + notify.getMessage());
                        Log.e(">>>", "sender " + notify.getSender());

                        // The list lives as long as this view, so notifications from several
                        // matching users pile up in it.
                        REMINDER_BEAN.add(notify);
                        // Each notification is also written to the local database every time this
                        // view fetches.
                        handler.addReminder(sender, title, message, date, time);
                    }

                    // A fresh adapter is set after each user's notifications, so the list shows
                    // everything gathered so far.
                    reminderAdapter = new ReminderAdapter(getContext(), REMINDER_BEAN);
                    myReminderList.setAdapter(reminderAdapter);
                    progressDialog.dismiss();

                } else {
                    // Reached when a user matches but has no notifications node.
                    Log.e(">>>", "no.....");
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "No Received Reminder", Toast.LENGTH_LONG).show();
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
                // Dismissing here keeps the non-cancellable dialog from blocking the screen when
                // the read is refused.
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Fetching Failed.", Toast.LENGTH_LONG).show();
            }
        });
        // Value events come after the child events of the same data, so every match has been
        // listed by then.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Once the child listener is removed, users added or matched later no longer add
                // to the list.
                query.removeEventListener(reminderListener);
                // With no match there are no child events, so this is the only place the dialog
                // gets dismissed in that case.
                if (!dataSnapshot.exists()) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "No Received Reminder", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


        return view;
    }
}

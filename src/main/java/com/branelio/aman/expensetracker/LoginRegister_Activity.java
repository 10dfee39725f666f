/*
 * Runs the login and registration flow in one activity. onCreate inflates the layout, makes the
 * toolbar the action bar and puts the first screen in the container; the login and register
 * screens later take its place in that same container. showInternetErrorDialog is a public helper
 * for callers that find no network, and it offers the Wi-Fi settings or a plain dismiss.
 */
package com.branelio.aman.expensetracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.branelio.aman.expensetracker.fragments.FirstFragment;

/**
 * Hosts the entry screen and then the login and register screens in one container.
 */
public class LoginRegister_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        setSupportActionBar(findViewById(R.id.toolbar));

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.first_activity_container, new FirstFragment()).commit();
        }
    }

    public void showInternetErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Network Connection is not Available.Enable your Network Connection to run the app.");
        builder.setTitle("Error");
        // The dialog can't be cancelled, so the back key or a tap outside does not close it; the
        // user has to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only opens the system Wi-Fi settings screen; nothing here checks the connection
                // again when the user comes back.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

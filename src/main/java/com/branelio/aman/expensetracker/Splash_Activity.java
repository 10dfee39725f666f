/*
 * Shows a splash layout for about three seconds and then routes by the LoginDetails ISLOGIN flag.
 * When it is set, MainActivity starts with the stored email; otherwise the login/register screen
 * starts. Either way this activity finishes, so Back does not return to it. Firebase is
 * initialised in onCreate before the wait begins.
 */
package com.branelio.aman.expensetracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;

public class Splash_Activity extends AppCompatActivity {

    SharedPreferences loginPreferences;
    boolean islogin;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_);

        FirebaseApp.initializeApp(this);

        // The wait runs on a background thread so the UI thread stays free to draw the splash;
        // startActivity and finish are called from this thread.
        Thread t=new Thread(){
            @Override
            public void run(){
                try {
                    // If interrupted, the wait ends early and routing goes ahead anyway.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                loginPreferences=getSharedPreferences("LoginDetails", MODE_PRIVATE);
                // A missing flag defaults to false, so a first launch goes to the login screen.
                islogin=loginPreferences.getBoolean("ISLOGIN",false);
                email=loginPreferences.getString("EMAIL",null);

               if(islogin)
               {
                   Intent intent=new Intent(Splash_Activity.this,MainActivity.class);
                   intent.putExtra("email",email);
                   startActivity(intent);
                   finish();
               }
               else{
                   startActivity(new Intent(Splash_Activity.this,LoginRegister_Activity.class));
                   finish();
               }

            }
        };
        t.start();
    }
}

package com.branelio.aman.expensetracker;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one request queue of the application.
 */
public class VolleySingletonClass {

    private static VolleySingletonClass instance;
    private RequestQueue requestQueue;
    private Context applicationContext;

    public static synchronized VolleySingletonClass getInstance() {
        if (instance == null) {
            instance = new VolleySingletonClass();
        }
        return instance;
    }

    /**
     * Made on first use from the application context, so no activity is kept alive by it.
     */
    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null || applicationContext != context.getApplicationContext()) {
            applicationContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(applicationContext);
        }
        return requestQueue;
    }
}

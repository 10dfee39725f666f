/*
 * Stand-in for Firebase's FirebaseApp, which no registry here serves. There is nothing to set up:
 * the database stand-in beside it keeps its tree in this process.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}

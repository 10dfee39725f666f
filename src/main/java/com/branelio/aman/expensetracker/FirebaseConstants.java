/*
 * Static Firebase database references and a user id, held in fields any class can read or write.
 */
package com.branelio.aman.expensetracker;

import com.google.firebase.database.DatabaseReference;

public class FirebaseConstants {

   public static DatabaseReference mRef;
   public static DatabaseReference mUserRef;
   public static String  UserId;
}

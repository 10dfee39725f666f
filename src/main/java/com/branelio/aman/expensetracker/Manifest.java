/*
 * Holds the app's cloud-to-device messaging permission name as a string constant.
 */
package com.branelio.aman.expensetracker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.branelio.aman.expensetracker.permission.C2D_MESSAGE";

    }
}

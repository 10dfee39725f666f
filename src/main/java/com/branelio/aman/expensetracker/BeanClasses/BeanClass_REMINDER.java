/*
 * Immutable holder for one stored reminder: the constructor fills all six fields once and the
 * getters expose them. The id is kept but has no getter here, and every value, date and time
 * included, stays a plain string.
 */
package com.branelio.aman.expensetracker.BeanClasses;

/**
 * One row of the REMINDERS table.
 */
public class BeanClass_REMINDER {

    private final String id, sender, title, message, date, time;

    public BeanClass_REMINDER(String id, String sender, String title, String message, String date, String time) {
        this.id = id;
        this.sender = sender;
        this.title = title;
        this.message = message;
        this.date = date;
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}

/*
 * Mutable reminder record with a getter and a setter for each field, the shape a Firebase snapshot
 * is mapped onto by property name. All five values are strings and stay null until set.
 */
package com.branelio.aman.expensetracker.BeanClasses;

/**
 * A reminder as stored in Firebase under the receiver's "notfications" child, one child per
 * property.
 */
public class NotiBean {

    private String message, title, time, date, sender;

    /**
     * Firebase's object mapping needs this no-argument constructor to create the bean before it
     * calls the setters.
     */
    public NotiBean() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}

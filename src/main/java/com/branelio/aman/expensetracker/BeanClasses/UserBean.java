package com.branelio.aman.expensetracker.BeanClasses;

/**
 * A user as stored in Firebase under "users": reminders find their receiver by this phone.
 */
public class UserBean {

    private String phone;

    public UserBean() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

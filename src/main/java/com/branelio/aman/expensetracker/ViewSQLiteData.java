/*
 * Converts the current row of a SQLite Cursor into list entries for accounts, categories,
 * expenses, incomes and reminders. Each method reads only the row the cursor is positioned on, so
 * the caller moves the cursor and calls once per row. The cursor's column order must match the
 * fixed indexes used here. Blob columns become Bitmaps through Utility.getImage, and the
 * transaction and reminder methods append a new bean to the passed list and return that same list.
 */
package com.branelio.aman.expensetracker;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.branelio.aman.expensetracker.BeanClasses.BeanClass_REMINDER;
import com.branelio.aman.expensetracker.BeanClasses.BeanClass_Transaction;

import java.util.ArrayList;

public class ViewSQLiteData {

    /**
     * Column 1 is the account type, 2 the name and 3 the amount; column 0 is not read. The three
     * lists grow in step, so index i in each describes the same account.
     */
    public static void fetchAccountData(Cursor cursor, ArrayList NameArray, ArrayList InitialAmntArray, ArrayList AccountTypeArray) {

        String type = cursor.getString(1);
        String name = cursor.getString(2);
        String amount = cursor.getString(3);
        NameArray.add(name);
        InitialAmntArray.add(amount);
        AccountTypeArray.add(type);

    }


    /**
     * Column 1 is the category name and column 2 its icon blob; the two lists stay index-aligned,
     * one entry each per call.
     */
    public static void fetchCategoryData(Cursor cursor, ArrayList cat_name, ArrayList<Bitmap> cat_icon) {

        String name = cursor.getString(1);
        byte[] image = cursor.getBlob(2);
        Bitmap image_bitmap = Utility.getImage(image);
        cat_name.add(name);
        cat_icon.add(image_bitmap);
        Log.e(">>> fetchedCategoryData", name + "  " + image_bitmap);

    }



    /**
     * Reads columns 0, 1, 3, 4 and 5 into the bean, skips column 2, and decodes column 6 as an
     * image blob. The bitmap goes to ImageBitmapArray rather than into the bean, so that list
     * stays index-aligned with the returned list only if both are filled by this method alone.
     */
    public static ArrayList<BeanClass_Transaction> fetchExpenseData(Cursor cursor, String ID, String CATEGORY, String AMOUNT,
                                                                    String DATE, String NOTE, BeanClass_Transaction beanExpenseObject,
                                                                    ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_EXPENSE, ArrayList<Bitmap> ImageBitmapArray) {

        String id = cursor.getString(0);
        String category = cursor.getString(1);
        String amount = cursor.getString(3);
        String date = cursor.getString(4);
        String note = cursor.getString(5);
        byte[] image = cursor.getBlob(6);
        Log.e(">>>>","fetchexpimage"+image);
        Bitmap image_bitmap = Utility.getImage(image);
        ImageBitmapArray.add(image_bitmap);
        // Reassigning the parameter creates a new bean for each row and leaves the caller's own
        // bean reference untouched.
        beanExpenseObject = new BeanClass_Transaction(id, category, amount, date, note);
        BEAN_ARRAYLIST_EXPENSE.add(beanExpenseObject);

        return BEAN_ARRAYLIST_EXPENSE;
    }

    /**
     * Same column layout as expenses without the image: columns 0, 1, 3, 4 and 5, with column 1
     * read as the account type.
     */
    public static ArrayList<BeanClass_Transaction> fetchIncomeData(Cursor cursor, String INC_ID, String INC_ACCOUNTTYPE,
                                                                   String INC_AMOUNT, String INC_DATE, String INC_NOTE,
                                                                   BeanClass_Transaction beanIncomeObject,
                                                                   ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_INCOME) {
        String id = cursor.getString(0);
        String accountType = cursor.getString(1);
        String amount = cursor.getString(3);
        String date = cursor.getString(4);
        String note = cursor.getString(5);
        beanIncomeObject = new BeanClass_Transaction(id, accountType, amount, date, note);
        BEAN_ARRAYLIST_INCOME.add(beanIncomeObject);
        Log.e(">>> fetchedIncomeDATA", id + amount + accountType + date + note);

        return BEAN_ARRAYLIST_INCOME;
    }


    /**
     * Reads columns 0 through 5 in order as id, sender, title, message, date and time, then
     * appends one bean per call.
     */
    public static ArrayList<BeanClass_REMINDER> fetchReminderData(Cursor cursor, String rem_id, String rem_sender, String rem_title,
                                                                  String rem_message, String rem_date, String rem_time,
                                                                  BeanClass_REMINDER beanReminderObject,
                                                                  ArrayList<BeanClass_REMINDER> bean_arraylist_reminder) {

        String id = cursor.getString(0);
        String sender = cursor.getString(1);
        String title = cursor.getString(2);
        String message = cursor.getString(3);
        String date = cursor.getString(4);
        String time = cursor.getString(5);
        beanReminderObject = new BeanClass_REMINDER(id, sender, title, message, date, time);

        bean_arraylist_reminder.add(beanReminderObject);

        Log.e(">>>>>>>", " " + id + message + time);

        return bean_arraylist_reminder;
    }


}

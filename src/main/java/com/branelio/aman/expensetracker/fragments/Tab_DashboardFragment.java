/*
 * Builds the dashboard tab. It inflates the shared tab layout, shows only the dashboard section,
 * fills three summary text views with the income, expense and balance totals from the shared
 * database handler, and previews one expense, one income and one reminder in their cards. Each
 * view...Data method asks the handler for a cursor and shows either the data card or its
 * empty-state card. It copies the cursor's first row into a list through ViewSQLiteData and sets a
 * flag. onCreateView then reads element 0 of that list only when the flag is true.
 */
package com.branelio.aman.expensetracker.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.aman.expensetracker.BeanClasses.BeanClass_REMINDER;
import com.branelio.aman.expensetracker.BeanClasses.BeanClass_Transaction;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.ViewSQLiteData;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Tab_DashboardFragment extends Fragment {
    /**
     * Read once when the fragment is constructed, so MainActivity.handler must already be set by
     * then; otherwise onCreateView fails at the first total it asks for.
     */
    db_handler handler = MainActivity.handler;
    //Variables for Reminder card
    String REM_ID;
    String REM_Sender;
    String REM_Title;
    String REM_Message;
    String REM_Date;
    String REM_Time;
    /**
     * viewReminder calls fetchReminderData once, on the cursor's first row, and onCreateView reads
     * only index 0 of this list.
     */
    ArrayList<BeanClass_REMINDER> BEAN_ARRAYLIST_REMINDER;
    /**
     * True only after viewReminder found at least one reminder row; it guards the get(0) calls
     * below, and a null cursor leaves it unchanged.
     */
    boolean checkReminderData = false;
    BeanClass_REMINDER beanReminderObject;
    //Variable for Expense Card
    View view;
    String ID;
    String AMOUNT;
    String ACCOUNTTYPE;
    String DATE;
    String CATEGORY;
    TextView TotalIncome;
    TextView TotalExpenses;
    TextView Balance;
    TextView NoData;
    ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_EXPENSE;
    /**
     * Same role as checkReminderData for the expense card: it is set by viewExpenseData and guards
     * the get(0) reads.
     */
    boolean checkExpenseData = false;
    BeanClass_Transaction beanExpenseObject;

    //Variables for Inc Card
    String INC_ID;
    String INC_AMOUNT;
    String INC_ACCOUNTTYPE;
    String INC_DATE;
    String INC_NOTE;
    ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_INCOME;
    /**
     * Passed to fetchExpenseData together with the expense list; index 0 supplies the expense
     * card's image.
     */
    ArrayList<Bitmap> image_bitmap;
    boolean checkIncomeData = false;
    BeanClass_Transaction beanIncomeObject;
    //Layouts for Dashboard
    CardView mydashboardExpList;
    CardView mydashboardIncList;
    CardView myBillReminderList;
    CardView noExpense;
    CardView noIncome;
    CardView noBill;
    CoordinatorLayout tab_dashboardlayout;

    //Components for Expense Card
    TextView tran_exp_category, tran_exp_amount, tran_exp_date, tran_exp_note;
    ImageView tran_exp_image;
    //Component for Income Card
    TextView tran_account, tran_amount, tran_date;
    ImageView tran_image;
    TextView tran_note;
    //Components for Bill Card
    TextView reminder_sender, reminder_title, reminder_message, reminder_date, reminder_time;


    //Floating Action Button
    private FloatingActionButton dashboardfab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same tab_layouts resource as the other tab fragments, with no parent, and
        // then reveals only the dashboard section of it.
        view = inflater.inflate(R.layout.tab_layouts, null);
        tab_dashboardlayout = view.findViewById(R.id.tab_dashboardfragment);
        tab_dashboardlayout.setVisibility(View.VISIBLE);

        //TextView for No Data Message
        NoData = view.findViewById(R.id.noData);

        //CardView Declaration
        mydashboardExpList = view.findViewById(R.id.mydashboardexplist);
        mydashboardIncList = view.findViewById(R.id.mydashboardinclist);
        myBillReminderList = view.findViewById(R.id.mydashboardremlist);
        noExpense = view.findViewById(R.id.noExpenseCard);
        noIncome = view.findViewById(R.id.noincomeCard);
        noBill = view.findViewById(R.id.noBillCard);

        //Info Cards Declaration
        TotalIncome = view.findViewById(R.id.dash_total_amnt);
        // Each total gets a "/-" suffix, so a total of 500 is shown as "500/-". The handler's
        // value must be non-null because toString is called on it.
        TotalIncome.setText(handler.getTotalIncome().toString() + "/-");
        TotalExpenses = view.findViewById(R.id.dash_expense);
        TotalExpenses.setText(handler.getTotalExpenses().toString() + "/-");
        Balance = view.findViewById(R.id.dash_balance);
        Balance.setText(handler.getBalance().toString() + "/-");

        //Expense Card Declaration
        tran_exp_category = view.findViewById(R.id.row_expense_category);
        tran_exp_amount = view.findViewById(R.id.row_expense_Amount);
        tran_exp_date = view.findViewById(R.id.row_expense_date);
        tran_exp_note = view.findViewById(R.id.row_expense_note);
        tran_exp_image = view.findViewById(R.id.row_expense_image);

        //Income Card Declaration
        tran_account = view.findViewById(R.id.row_income_account);
        tran_amount = view.findViewById(R.id.row_income_Amount);
        tran_date = view.findViewById(R.id.row_income_date);
        tran_image = view.findViewById(R.id.row_income_image);
        tran_note = view.findViewById(R.id.row_income_note);

        //Reminder Card
        reminder_sender = view.findViewById(R.id.row_reminder_sender);
        reminder_title = view.findViewById(R.id.row_reminder_title);
        reminder_message = view.findViewById(R.id.row_reminder_message);
        reminder_date = view.findViewById(R.id.row_reminder_date);
        reminder_time = view.findViewById(R.id.row_reminder_time);


        //Expense Arraylist Object Creation
        BEAN_ARRAYLIST_EXPENSE = new ArrayList<>();

        //Income Arraylist Object Creation
        BEAN_ARRAYLIST_INCOME = new ArrayList<>();

        //Reminder Arraylist Object Creation
        BEAN_ARRAYLIST_REMINDER = new ArrayList<>();

        //Arraylist to contain bitmap
        image_bitmap = new ArrayList<>();

        // The add button opens Add_transactionFragment in the activity's container with the title
        // "New Transaction".
        dashboardfab = view.findViewById(R.id.dashboardfab);
        dashboardfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.openFragment(R.id.container, new Add_transactionFragment(), "New Transaction");
            }
        });
        // Runs only after every card and text view above has been found and the lists have been
        // created, because it toggles card visibility and adds to the list. A new list is made on
        // each onCreateView, so a recreated view starts empty.
        viewExpenseData();
        //Show the first Expense in cardview
        if (checkExpenseData) {
            tran_exp_category.setText(BEAN_ARRAYLIST_EXPENSE.get(0).getCATEGORY());
            tran_exp_amount.setText(BEAN_ARRAYLIST_EXPENSE.get(0).getAMOUNT() + "/-");
            tran_exp_date.setText(BEAN_ARRAYLIST_EXPENSE.get(0).getDATE());
            tran_exp_note.setText(BEAN_ARRAYLIST_EXPENSE.get(0).getNOTE());
            // Takes the first bitmap to match the first expense row; get(0) needs fetchExpenseData
            // to have added at least one bitmap.
            tran_exp_image.setImageBitmap(image_bitmap.get(0));
        }



        viewIncomeData();

        //Show the first Income in cardview
        if (checkIncomeData) {
            // The income card's account text view shows the row's category value.
            tran_account.setText(BEAN_ARRAYLIST_INCOME.get(0).getCATEGORY());
            tran_amount.setText(BEAN_ARRAYLIST_INCOME.get(0).getAMOUNT() + "/-");
            tran_date.setText(BEAN_ARRAYLIST_INCOME.get(0).getDATE());
            tran_note.setText(BEAN_ARRAYLIST_INCOME.get(0).getNOTE());
        }
        viewReminder();
        // Fills the reminder card only when viewReminder found rows; with zero rows the empty bill
        // card is shown instead.
        if (checkReminderData) {
            reminder_sender.setText(BEAN_ARRAYLIST_REMINDER.get(0).getSender());
            reminder_title.setText(BEAN_ARRAYLIST_REMINDER.get(0).getTitle());
            reminder_message.setText(BEAN_ARRAYLIST_REMINDER.get(0).getMessage());
            reminder_date.setText(BEAN_ARRAYLIST_REMINDER.get(0).getDate());
            reminder_time.setText(BEAN_ARRAYLIST_REMINDER.get(0).getTime());
            Log.e(">>>>vr", BEAN_ARRAYLIST_REMINDER.get(0).getMessage() + " ");
        }


        return view;
    }

    /**
     * Reads only the first expense row: after moveToFirst it calls fetchExpenseData once and does
     * not loop, unlike the expense tab. With rows, the list card replaces the empty card and the
     * flag is set. With zero rows, the empty card is shown and the flag is cleared. With a null
     * cursor it only logs, so the flag and both cards keep their earlier state.
     */
    public void viewExpenseData() {
        Cursor cursor = handler.getExpenseCursor();
        if (cursor != null) {
            Log.e(">>>>", "cursor not null");
            if (cursor.getCount() > 0) {
                noExpense.setVisibility(View.GONE);
                mydashboardExpList.setVisibility(View.VISIBLE);

                cursor.moveToFirst();
                ViewSQLiteData.fetchExpenseData(cursor, ID, AMOUNT, ACCOUNTTYPE, DATE, CATEGORY, beanExpenseObject, BEAN_ARRAYLIST_EXPENSE, image_bitmap);
                checkExpenseData = true;

            } else {
                Log.e(">>> fetchExpense", "No Expenseto Show");
                mydashboardExpList.setVisibility(View.GONE);
                noExpense.setVisibility(View.VISIBLE);
                checkExpenseData = false;
            }
            // Closed only after the fetch, because the cursor cannot be read once it is closed.
            cursor.close();
        } else {
            Log.e(">>> getCursorEXPENSE", "cursor is null");
        }
    }

    /**
     * Same pattern as viewExpenseData for income. Only the first row is fetched, no bitmaps are
     * collected, and checkIncomeData guards the income card.
     */
    public void viewIncomeData() {
        Cursor cursor = handler.getIncomeCursor();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                noIncome.setVisibility(View.GONE);
                mydashboardIncList.setVisibility(View.VISIBLE);
                cursor.moveToFirst();
                ViewSQLiteData.fetchIncomeData(cursor, INC_ID, INC_AMOUNT, INC_ACCOUNTTYPE, INC_DATE, INC_NOTE, beanIncomeObject, BEAN_ARRAYLIST_INCOME);
                checkIncomeData = true;
            } else {
                Log.e(">>> fetchIncome", "No Income to Show");

                noIncome.setVisibility(View.VISIBLE);
                mydashboardIncList.setVisibility(View.GONE);
                checkIncomeData = false;

            }
            cursor.close();
        } else {
            Log.e(">>> getCursorIncome", "cursor is null");
        }
    }

    /**
     * Same pattern for reminders: it fetches the first row only, toggles the bill card against its
     * empty card, and sets checkReminderData.
     */
    public void viewReminder() {
        Cursor cursor = handler.getReminderCursor();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                noBill.setVisibility(View.GONE);
                myBillReminderList.setVisibility(View.VISIBLE);
                cursor.moveToFirst();
                ViewSQLiteData.fetchReminderData(cursor, REM_ID, REM_Sender, REM_Title, REM_Message, REM_Date, REM_Time, beanReminderObject, BEAN_ARRAYLIST_REMINDER);
                checkReminderData = true;
            } else {
                noBill.setVisibility(View.VISIBLE);
                myBillReminderList.setVisibility(View.GONE);
                checkReminderData = false;
            }
            cursor.close();
        } else {
            Log.e(">>> getCursorIncome", "cursor is null");
        }
    }
}

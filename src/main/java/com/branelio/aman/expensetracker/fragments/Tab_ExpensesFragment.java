/*
 * Shows every stored expense in a searchable RecyclerView inside the shared tab layout, and can
 * serialise the loaded expenses to JSON. onCreateView creates the static expense list, then
 * viewExpenseData walks the whole expense cursor, adding each row through ViewSQLiteData. It shows
 * either the search view and add button or the empty-state layout with its own add button. Only
 * when rows were found does an Expense_Adapter get attached and the search box get wired to its
 * filter. exportExpenseData reads whatever the most recent load put in the static list.
 */
package com.branelio.aman.expensetracker.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branelio.aman.expensetracker.BeanClasses.BeanClass_Transaction;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.MyAdapters.Expense_Adapter;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.ViewSQLiteData;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_ExpensesFragment extends Fragment {
    db_handler handler = MainActivity.handler;

    /**
     * These are static, so they are shared by every instance of this fragment.
     */
    static String ID;
    static String AMOUNT;
    static String CATEGORY;
    static String DATE;
    static String NOTE;

    byte[] ImageByteArray;
    /**
     * Created fresh in each onCreateView and passed to fetchExpenseData together with the bean
     * list; both are then handed to Expense_Adapter.
     */
    ArrayList<Bitmap> ImageBitmapArray;

    /**
     * Replaced with a new list on every onCreateView. exportExpenseData reads it, so the list is
     * null until a view has been created at least once.
     */
    static ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_EXPENSE;
    boolean checkData = false;
    BeanClass_Transaction beanExpenseObject;

    RecyclerView myExpenseList;
    SearchView searchView;
    /**
     * Assigned only when expenses exist; with no rows it keeps any adapter an earlier view
     * created, or null.
     */
    public static Expense_Adapter expense_adapter;
    LinearLayout NODATA_LAYOUT;
    CoordinatorLayout tab_expenselayout;

    View view;

    private FloatingActionButton expensefab;
    private FloatingActionButton nodatafab;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_layouts, null);
        ImageBitmapArray = new ArrayList<>();
        tab_expenselayout = view.findViewById(R.id.tab_expensefragment);
        tab_expenselayout.setVisibility(View.VISIBLE);
        NODATA_LAYOUT = view.findViewById(R.id.NOD_LAYOUT);

        nodatafab = view.findViewById(R.id.nodatafab);
        //RecyclerView Declaration
        myExpenseList = view.findViewById(R.id.myexpenselist);
        searchView = view.findViewById(R.id.expense_searchView);
        //Arraylist Object Creation
        BEAN_ARRAYLIST_EXPENSE = new ArrayList<>();

        // Must run after NODATA_LAYOUT, nodatafab, searchView and the list are set up, because it
        // changes their visibility and adds to the list.
        viewExpenseData();


        if (checkData) {
            //Show the Expenses in the list
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            myExpenseList.setLayoutManager(linearLayoutManager);
            expense_adapter = new Expense_Adapter(getContext(), BEAN_ARRAYLIST_EXPENSE, ImageBitmapArray);
            myExpenseList.setAdapter(expense_adapter);

            // Search is wired only when there is data; with no rows the search view is hidden
            // anyway.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each change passes the full query text to the adapter's filter. Returning
                    // false leaves SearchView's default handling in place.
                    expense_adapter.getFilter().filter(s);      //here adapter is my custom Adapter
                    return false;
                }
            });
            checkData = true;
        }

        return view;
    }

    /**
     * Reads every row: one fetch after moveToFirst, then one per moveToNext until the cursor runs
     * out, so three rows give three fetch calls. With zero rows it shows the empty layout and its
     * add button and clears checkData. A null cursor only logs, leaving checkData unchanged.
     */
    public void viewExpenseData() {
        Cursor cursor = handler.getExpenseCursor();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                NODATA_LAYOUT.setVisibility(View.GONE);
                nodatafab.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);

                // The expense add button is found and wired only in this branch. When there are no
                // rows, nodatafab is the button that opens the add screen.
                expensefab = view.findViewById(R.id.expensefab);
                expensefab.setVisibility(View.VISIBLE);
                expensefab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.openFragment(R.id.container, new Add_transactionFragment(), "New Transaction");
                    }
                });
                cursor.moveToFirst();
                ViewSQLiteData.fetchExpenseData(cursor, ID, CATEGORY, AMOUNT, DATE, NOTE, beanExpenseObject, BEAN_ARRAYLIST_EXPENSE, ImageBitmapArray);
                while (cursor.moveToNext()) {
                    ViewSQLiteData.fetchExpenseData(cursor, ID, CATEGORY, AMOUNT, DATE, NOTE, beanExpenseObject, BEAN_ARRAYLIST_EXPENSE, ImageBitmapArray);
                }
                checkData = true;
            } else {
                Log.e(">>> fetchExpense", "No Expenseto Show");
                NODATA_LAYOUT.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                nodatafab.setVisibility(View.VISIBLE);


                nodatafab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.openFragment(R.id.container, new Add_transactionFragment(), "New Transaction");
                    }
                });
                checkData = false;
            }
            cursor.close();
        } else {
            Log.e(">>> getCursorEXPENSE", "cursor is null");
        }
    }

    /**
     * Fills the given object with userId "1", paymentType "Expense", a paymentInfo array built
     * from the static list, and a total. Each entry maps category to source, note to time, date
     * and amount. Amounts are summed as longs, so "120" and "80" give a total of "200". A
     * non-integer amount makes Long.valueOf throw NumberFormatException, which the catch does not
     * handle. A JSONException is only printed, which leaves the object partly filled.
     */
    public static void exportExpenseData(JSONObject export_expenseobject) {
        try {
            export_expenseobject.put("userId", "1");
            export_expenseobject.put("paymentType", "Expense");

            JSONArray array = new JSONArray();
            long total = 0;
            // Adds one paymentInfo entry per element of the expense list, with its note in "time".
            // An empty list gives an empty array.
            for (int i = 0; i < BEAN_ARRAYLIST_EXPENSE.size(); i++) {
                BeanClass_Transaction expense = BEAN_ARRAYLIST_EXPENSE.get(i);

                HashMap<String, String> map = new HashMap<>();
                map.put("source", expense.getCATEGORY());
                map.put("time", expense.getNOTE());
                map.put("date", expense.getDATE());
                map.put("amount", expense.getAMOUNT());
                total += Long.valueOf(expense.getAMOUNT());

                JSONObject inner_obj = new JSONObject(map);
                array.put(inner_obj);
            }

            // Stored as a string; an empty list gives "0" and an empty paymentInfo array.
            export_expenseobject.put("total", String.valueOf(total));
            export_expenseobject.put("paymentInfo", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

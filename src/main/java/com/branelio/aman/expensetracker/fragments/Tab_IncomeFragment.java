/*
 * Shows every stored income in a searchable RecyclerView inside the shared tab layout.
 * onCreateView finds the views and wires the add button. viewIncomeData then walks the whole
 * income cursor into a fresh list through ViewSQLiteData and shows either the list with its search
 * view or the empty-state layout with its own add button. Only when rows were found does
 * onCreateView attach an Income_Adapter and connect the search box to its filter.
 */
package com.branelio.aman.expensetracker.fragments;

import android.database.Cursor;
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
import com.branelio.aman.expensetracker.MyAdapters.Income_Adapter;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.ViewSQLiteData;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Tab_IncomeFragment extends Fragment {
    db_handler handler = MainActivity.handler;

    String INC_ID;
    String INC_AMOUNT;
    String INC_ACCOUNTTYPE;
    String INC_DATE;
    String INC_NOTE;
    /**
     * Recreated in each onCreateView; unlike the expense tab it is an instance field, and no
     * bitmaps are collected for it.
     */
    ArrayList<BeanClass_Transaction> BEAN_ARRAYLIST_INCOME;
    boolean checkData = false;
    BeanClass_Transaction beanIncomeObject;

    View view;

    Income_Adapter income_adapter;
    RecyclerView myIncomeList;
    LinearLayout NODATA_LYOUT;
    private FloatingActionButton incomefab;
    private FloatingActionButton nodatafab;
    SearchView searchView;
    CoordinatorLayout tab_incomelayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab_layouts, null);
        tab_incomelayout = view.findViewById(R.id.tab_incomefragment);
        tab_incomelayout.setVisibility(View.VISIBLE);

        nodatafab = view.findViewById(R.id.nodatafab);
        NODATA_LYOUT = view.findViewById(R.id.NOD_LAYOUT);
        myIncomeList = view.findViewById(R.id.myincomelist);
        searchView = view.findViewById(R.id.income_searchView);

        //Arraylist Object Creation
        BEAN_ARRAYLIST_INCOME = new ArrayList<>();
        incomefab = view.findViewById(R.id.incomefab);
        // Hidden at first; viewIncomeData shows it only when income rows exist.
        searchView.setVisibility(View.GONE);
        incomefab.setVisibility(View.VISIBLE);
        // Wired before viewIncomeData, which attaches the same listener again when rows exist. The
        // button stays visible whether or not there are rows.
        incomefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openFragment(R.id.container, new Add_transactionFragment(), "New Transaction");
            }
        });
        // Runs after all the views it toggles have been found and the list has been created.
        viewIncomeData();
        if (checkData) {
            //Show the Incomes in the list
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            myIncomeList.setLayoutManager(linearLayoutManager);
            income_adapter = new Income_Adapter(getContext(), BEAN_ARRAYLIST_INCOME);
            myIncomeList.setAdapter(income_adapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each change passes the full query text to the income adapter's filter;
                    // returning false keeps SearchView's default handling.
                    income_adapter.getFilter().filter(s);
                    return false;
                }
            });
            checkData = true;

        }

        return view;

    }

    /**
     * Fetches one row after moveToFirst and one per moveToNext, so every income row ends up in the
     * list. With zero rows it hides the list and search view, shows the empty layout and
     * nodatafab, and clears checkData. A null cursor only logs.
     */
    public void viewIncomeData() {
        Cursor cursor = handler.getIncomeCursor();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                NODATA_LYOUT.setVisibility(View.GONE);
                nodatafab.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);

                incomefab.setVisibility(View.VISIBLE);
                incomefab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.openFragment(R.id.container, new Add_transactionFragment(), "New Transaction");
                    }
                });
                // Unlike the expense tab, the list's visibility is toggled here in both branches.
                myIncomeList.setVisibility(View.VISIBLE);
                cursor.moveToFirst();
                ViewSQLiteData.fetchIncomeData(cursor, INC_ID, INC_ACCOUNTTYPE, INC_AMOUNT, INC_DATE, INC_NOTE, beanIncomeObject, BEAN_ARRAYLIST_INCOME);
                while (cursor.moveToNext()) {
                    Log.e(">>>>", "while execute");
                    ViewSQLiteData.fetchIncomeData(cursor, INC_ID, INC_ACCOUNTTYPE, INC_AMOUNT, INC_DATE, INC_NOTE, beanIncomeObject, BEAN_ARRAYLIST_INCOME);
                }
                checkData = true;
            } else {
                Log.e(">>> fetchIncome", "No Income to Show");
                NODATA_LYOUT.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                myIncomeList.setVisibility(View.GONE);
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
            Log.e(">>> getCursorIncome", "cursor is null");
        }
    }
}

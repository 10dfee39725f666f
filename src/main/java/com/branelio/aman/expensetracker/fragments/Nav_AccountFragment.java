/*
 * Lists the user's accounts from the database handler in a RecyclerView and adds new ones through
 * a dialog. On view creation, each row of the handler's cursor is copied into three parallel lists
 * (name, initial amount, type), which the adapter displays. The floating button opens a dialog
 * with a type spinner and two text fields. Confirming stores the account through the handler,
 * reads back only the cursor's last row, appends it to the lists and passes them to the adapter
 * again. An empty table shows the noData view, which is hidden once an account is added.
 */
package com.branelio.aman.expensetracker.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.MyAdapters.NavAccount_Adapter;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Nav_AccountFragment extends Fragment {
    FloatingActionButton floatingActionButton;
    AlertDialog dialog;
    /**
     * Copied from MainActivity's static field when the fragment is constructed, so that field must
     * already be set; a later change to it is not seen here.
     */
    db_handler handler = MainActivity.handler;
    /**
     * NameArray, InitialAmntArray and AccountTypeArray are parallel: each account has one entry at
     * the same index in each list, and only fetchAccountData fills them.
     */
    ArrayList<String> SpinnerArray,NameArray,InitialAmntArray,AccountTypeArray;
    Spinner typespinner;
    CardView dialog_addacc;
    EditText name,initialamount;
    Button Okbtn,Cancelbtn;
    /**
     * atype keeps the last type the dialog's spinner reported and carries over to the next dialog.
     * accountname and intamt are read on each OK tap.
     */
    String atype,accountname,intamt;
    RecyclerView recyclerview;
    TextView NoData;
    NavAccount_Adapter adapter;
    ArrayList<Integer> TypeImageArray;
    CoordinatorLayout nav_account_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_layouts, null);

        nav_account_layout = view.findViewById(R.id.nav_accountfragment);
        nav_account_layout.setVisibility(View.VISIBLE);
        NameArray = new ArrayList<>();
        SpinnerArray = new ArrayList<>();
        InitialAmntArray = new ArrayList<>();
        AccountTypeArray = new ArrayList<>();
        // Reassigned to the dialog's own spinner each time the button opens a dialog.
        typespinner = view.findViewById(R.id.acctype_spinner);
        floatingActionButton = view.findViewById(R.id.accountfab);
        NoData = view.findViewById(R.id.noData);
        recyclerview = view.findViewById(R.id.myaccountlist);

        SpinnerArray.add("Bank");
        SpinnerArray.add("Cash");
        SpinnerArray.add("Card");

        // One adapter over the fixed Bank/Cash/Card list, reused by the spinner of every dialog.
        final ArrayAdapter<String> spinneradapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item,SpinnerArray);

        // Runs before the adapter is created, so the adapter starts with the accounts already in
        // the lists.
        viewAccountData();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(manager);
        adapter = new NavAccount_Adapter(getContext(),NameArray,InitialAmntArray,AccountTypeArray);
        recyclerview.setAdapter(adapter);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a fresh dialog view, so the views and listeners below are
                // bound anew each time. dialog points to the newest dialog for OK and Cancel.
                View view = View.inflate(getContext(), R.layout.dialog_layouts,null );

                dialog_addacc = view.findViewById(R.id.dialog_addacc);
                dialog_addacc.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setView(view);
                builder.setCancelable(true);
                dialog = builder.create();
                dialog.show();

                    typespinner = view.findViewById(R.id.acctype_spinner);
                    typespinner.setAdapter(spinneradapter);

                    name = view.findViewById(R.id.accname_edittext);
                    initialamount = view.findViewById(R.id.accinitialamt_edittext);


                    Okbtn = view.findViewById(R.id.okbtn);
                    Cancelbtn = view.findViewById(R.id.cancelbtn);

                typespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        // Android reports the spinner's initial position once it is laid out, so
                        // atype is normally set to Bank even if the user picks nothing.
                        atype = typespinner.getItemAtPosition(position).toString();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                    Okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            accountname = name.getText().toString().trim();
                            intamt = initialamount.getText().toString().trim();

                            // A blank name or amount keeps the dialog open. The amount is passed
                            // on as the entered text.
                            if(accountname.isEmpty() || intamt.isEmpty() ) {
                                Snackbar.make(v,"Fill your complete Details .",Snackbar.LENGTH_SHORT).show();
                            }
                            else {
                                dialog.dismiss();
                                NoData.setVisibility(View.GONE);
                                // The row is added before reading back, because
                                // viewRecentAccountData takes the cursor's last row to be the new
                                // account.
                                handler.addAccount(atype,accountname,intamt);
                                viewRecentAccountData();
                                }


                        }
                    });
                     Cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


            }
        });


        return  view;
    }
    /**
     * Reads every row in cursor order: moveToFirst covers the first row and the loop each later
     * one, so N rows give N entries per list. The cursor is closed for both empty and non-empty
     * results.
     */
    public void viewAccountData() {
        Cursor cursor = handler.getCursor();

        if(cursor != null) {

            if(cursor.getCount() != 0 ) {
                cursor.moveToFirst();
                fetchAccountData(cursor);
                while (cursor.moveToNext()) {
                    fetchAccountData(cursor);
                }
                Log.e(">>> fetchAccountData " ,"Account found");
            }

            else {
                NoData.setVisibility(View.VISIBLE);
            }
            cursor.close();

        }
        else {

            Log.e(">>> getACCOUNTCURSOR" , "cursor null"  );
        }
    }
    /**
     * Appends only the last row instead of reloading, so the lists grow by one per added account
     * without repeating earlier rows. This relies on the cursor ordering the newest account last.
     */
    public void viewRecentAccountData() {
        Cursor cursor = handler.getCursor();
        if(cursor != null) {
            cursor.moveToLast();
            fetchAccountData(cursor);
            // The adapter receives the same lists again so it picks up the new entry.
            adapter.updateArray(NameArray,InitialAmntArray,AccountTypeArray);
            cursor.close();
        }
        else {

            Log.e(">>> fetchRCNTAccount " , "No Recently Added Account." );
        }

    }
    /**
     * Reads type, name and initial amount from columns 1 to 3 of the current row and appends one
     * to each list, keeping all three the same length.
     */
    public void fetchAccountData(Cursor cursor) {
        String atype,aname,aintamt;

        atype = cursor.getString(1);
        aname = cursor.getString(2);
        aintamt = cursor.getString(3);

        Log.e(">>> fetchedAccountData" , atype + aname +aintamt );

        NameArray.add(aname);
        InitialAmntArray.add(aintamt);
        AccountTypeArray.add(atype);

    }
}

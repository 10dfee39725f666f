/*
 * Backs up income and expense records to a remote server and restores them, driven by four text
 * buttons. Exporting income builds a JSON object from the income cursor, exporting expenses has
 * Tab_ExpensesFragment.exportExpenseData fill an object, and both are posted by exportData.
 * importData posts a request, reads the returned backups, keeps those of the asked paymentType and
 * writes each entry through handler. Every request goes to the same URL through the shared Volley
 * queue and is handled when its response arrives.
 */
package com.branelio.aman.expensetracker.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.VolleySingletonClass;
import com.branelio.aman.expensetracker.db_handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nav_DatabaseFragment extends Fragment implements View.OnClickListener {
    LinearLayout nav_database_layout;
    TextView import_income,import_expense,export_income,export_expense;
    JSONObject import_incomeobject,import_expenseobject,export_incomeobject,export_expenseobject;
    /**
     * Read from MainActivity's static field when the fragment is constructed.
     */
    db_handler handler = MainActivity.handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.nav_layouts,null);
        nav_database_layout=view.findViewById(R.id.nav_databasefragment);


    nav_database_layout.setVisibility(View.VISIBLE);
        import_income=view.findViewById(R.id.import_income);
        import_expense=view.findViewById(R.id.import_expense);
        export_income=view.findViewById(R.id.export_income);
        export_expense=view.findViewById(R.id.export_expense);

        import_income.setOnClickListener(this);
        import_expense.setOnClickListener(this);
        export_income.setOnClickListener(this);
        export_expense.setOnClickListener(this);

        return  view;
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        if (id == R.id.import_income) {
            Toast.makeText(getContext(), "import income", Toast.LENGTH_SHORT).show();
            importData("Income");
        }
        if (id == R.id.import_expense) {
            Toast.makeText(getContext(), "import expense", Toast.LENGTH_SHORT).show();
            importData("Expense");
        }
        if (id == R.id.export_income) {
            Toast.makeText(getContext(), "export income", Toast.LENGTH_SHORT).show();
            // One entry per stored income, newest first, with its note in "time". The entry's
            // fields go through a HashMap, so their order in the JSON is not fixed.
            export_incomeobject = new JSONObject();
            try {
                // The fixed userId matches the one importData asks for, so exported backups are
                // the ones imported later.
                export_incomeobject.put("userId","1");
                export_incomeobject.put("paymentType","Income");
                JSONArray array = new JSONArray();
                // Sum of the amount column read as whole numbers; amounts "200" and "350" give a
                // total sent as "550".
                long total = 0;
                Cursor cursor = handler.getIncomeCursor();
                // The cursor starts before its first row, so moveToNext visits every row once.
                while (cursor.moveToNext()) {
                    HashMap<String,String> innerdata = new HashMap<>();
                    // Column 1 is sent as source, 3 as amount, 4 as date and 5 as time.
                    innerdata.put("source",cursor.getString(1));
                    innerdata.put("time",cursor.getString(5));
                    innerdata.put("date",cursor.getString(4));
                    innerdata.put("amount",cursor.getString(3));
                    total += Long.valueOf(cursor.getString(3));
                    JSONObject inner_obj = new JSONObject(innerdata);
                    array.put(inner_obj);
                }
                cursor.close();
                export_incomeobject.put("total",String.valueOf(total));
                export_incomeobject.put("paymentInfo",array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try, so when a JSONException occurs the object is still posted with
            // whatever fields were set.
            exportData(export_incomeobject);
        }
        if (id == R.id.export_expense) {
            Toast.makeText(getContext(), "export expense", Toast.LENGTH_SHORT).show();
            export_expenseobject=new JSONObject();
            // Passes the empty object to Tab_ExpensesFragment.exportExpenseData and posts whatever
            // it holds afterwards.
            Tab_ExpensesFragment.exportExpenseData(export_expenseobject);
            exportData(export_expenseobject);
        }
    }

    /**
     * Queues a form-encoded POST with type "addData" and the JSON text in the jsonData field. The
     * response and any error are only logged.
     */
    public void exportData(final JSONObject expenseobject){
        String url = "http://backup.example/expensemoney/backupProcess.php";
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(">>>> response",response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(">>>> error",error.toString());
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("type","addData");
               // Volley calls getParams when it builds the request body, so the object's text is
               // taken at send time, not when the request is queued.
               params.put("jsonData",expenseobject.toString());
                return params;
            }
        };
        // The request runs in the background, and this method returns right after queueing it.
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).add(request);
    }

    /**
     * Queues a POST with type "getPaymentData" for userId "1" and adds the entries of the backups
     * of that paymentType to the database. Errors are dropped.
     */
    public void importData(final String paymentType){
        String url = "http://backup.example/expensemoney/backupProcess.php";
       StringRequest importRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be an object whose data array holds backups, each with
                    // paymentType and paymentInfo; a missing key throws, stopping the loop, while
                    // entries already added stay in the database.
                    JSONArray backups = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < backups.length(); i++) {
                        // No check against stored rows is made, so every import adds all matching
                        // entries again.
                        if (!paymentType.equals(backups.getJSONObject(i).getString("paymentType"))) {
                            continue;
                        }
                        JSONArray entries = backups.getJSONObject(i).getJSONArray("paymentInfo");
                        // Entries were sent newest first, so the oldest is added first.
                        for (int j = entries.length() - 1; j >= 0; j--) {
                            JSONObject entry = entries.getJSONObject(j);
                            String source = entry.getString("source");
                            if (paymentType.equals("Income")) {
                                // Argument order is amount, source, date, time, which differs from
                                // the order of the JSON fields.
                                handler.addIncome(entry.getString("amount"), source, entry.getString("date"), entry.getString("time"));
                            } else {
                                // The backup holds no image.
                                handler.addExpenses(entry.getString("amount"), source, handler.getCatID(source),
                                        entry.getString("date"), entry.getString("time"), new byte[0]);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {
               Map<String,String> params=new HashMap<String, String>();
              params.put("type","getPaymentData");
              params.put("userId","1");
               return params;
           }
        };
        // Queued on the shared queue; the listener above runs only once a response arrives.
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).add(importRequest);
    }
}

package com.branelio.aman.expensetracker.fragments;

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
import com.branelio.aman.expensetracker.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers four backup actions on the shared nav layout, and only the database section is made
 * visible.
 */
public class Nav_DatabaseFragment extends Fragment implements View.OnClickListener {
    LinearLayout nav_database_layout;
    TextView import_income,import_expense,export_income,export_expense;
    JSONObject import_incomeobject,import_expenseobject,export_incomeobject,export_expenseobject;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.nav_layouts,null);
        nav_database_layout=(LinearLayout)view.findViewById(R.id.nav_databasefragment);


    nav_database_layout.setVisibility(View.VISIBLE);
        import_income=(TextView)view.findViewById(R.id.import_income);
        import_expense=(TextView)view.findViewById(R.id.import_expense);
        export_income=(TextView)view.findViewById(R.id.export_income);
        export_expense=(TextView)view.findViewById(R.id.export_expense);

        import_income.setOnClickListener(this);
        import_expense.setOnClickListener(this);
        export_income.setOnClickListener(this);
        export_expense.setOnClickListener(this);

        return  view;
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        // Only import income and the two exports do more than show a toast.
        if (id == R.id.import_income) {
            Toast.makeText(getContext(), "import income", Toast.LENGTH_SHORT).show();
            importData();
        }
        if (id == R.id.import_expense) {
            Toast.makeText(getContext(), "import expense", Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.export_income) {
            Toast.makeText(getContext(), "export income", Toast.LENGTH_SHORT).show();
            // The income payload is built from fixed values: userId "1", total "10000", and one
            // entry of amount "10000". The entry's fields go through a HashMap, so their order in
            // the JSON is not fixed.
            export_incomeobject = new JSONObject();
            try {
                export_incomeobject.put("userId","1");
                export_incomeobject.put("total","10000");
                export_incomeobject.put("paymentType","Income");
                JSONArray array = new JSONArray();
                HashMap<String,String> innerdata = new HashMap<>();
                innerdata.put("source","Salary");
                innerdata.put("time","Add note");
                innerdata.put("date","23/04/2017");
                innerdata.put("amount","10000");
                JSONObject inner_obj = new JSONObject(innerdata);
                array.put(inner_obj);
                export_incomeobject.put("paymentInfo",array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            exportData(export_incomeobject);
        }
        if (id == R.id.export_expense) {
            Toast.makeText(getContext(), "export expense", Toast.LENGTH_SHORT).show();
            export_expenseobject=new JSONObject();
            // The empty object is handed to Tab_ExpensesFragment.exportExpenseData, and then that
            // same object is sent.
            Tab_ExpensesFragment.exportExpenseData(export_expenseobject);
            exportData(export_expenseobject);
        }
    }

    /**
     * Builds a form-encoded POST with type "addData" and the JSON text in the jsonData field. The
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
               params.put("jsonData",expenseobject.toString());
                return params;
            }
        };
    }

    /**
     * Builds a POST with type "getPaymentData" for userId "1". Both listeners are empty, so any
     * reply is ignored.
     */
    public void importData(){
        String url = "http://backup.example/expensemoney/backupProcess.php";
       StringRequest impoortincomerequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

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
    }
}

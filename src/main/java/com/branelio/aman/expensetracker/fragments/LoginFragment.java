/*
 * Shows a login form, checks the entered email and password, and sends them as a GET query through
 * the app's shared Volley queue. The response listener copies status, message and userId into
 * fields. The fragment is registered as the queue's finished-request listener and reads those
 * fields once the request is done. On a "Success" status it writes the details to the
 * "LoginDetails" preferences, starts MainActivity and finishes the host activity; otherwise it
 * shows the server's message. When the view is created, the same preferences refill the form if a
 * login was saved with the checkbox ticked.
 */
package com.branelio.aman.expensetracker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.branelio.aman.expensetracker.LoginRegister_Activity;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;
import com.branelio.aman.expensetracker.VolleySingletonClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the login button and the register link, and as the listener
 * for finished requests on the shared queue.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, RequestQueue.RequestFinishedListener<Object> {

    EditText lemail, lpassword;
    CheckBox lcheckBox;
    Button loginbtn;
    TextView lregister;
    SharedPreferences loginPreferences;
    SharedPreferences.Editor loginPrefsEditor;
    Boolean saveLogin;
    View view;
    public Context context;
    FragmentManager manager;
    /**
     * Filled by onClick and checkedChanged from the form, and by the response listener from the
     * reply. onRequestFinished reads all of them, so they carry state between the two halves of a
     * login.
     */
    private String email, password, message, status, userId;
    ProgressDialog progressDialog;
    JsonObjectRequest jsonObjectRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("LogIn...");
        view = inflater.inflate(R.layout.login_fragment, null);
        initviews();
        loginPreferences = getContext().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // This one editor is kept and reused by every write in onRequestFinished.
        loginPrefsEditor = loginPreferences.edit();
        manager = getActivity().getSupportFragmentManager();

        // The listener is attached before the saved state is restored, so setChecked(true) below
        // also runs checkedChanged. The fields are filled first, so the label turns to
        // "Remembered".
        lcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedChanged(isChecked, buttonView);
            }
        });
        saveLogin = loginPreferences.getBoolean("SAVELOGIN", false);
        if (saveLogin == true) {
            lemail.setText(loginPreferences.getString("EMAIL", ""));
            lpassword.setText(loginPreferences.getString("PASSWORD", ""));
            lcheckBox.setChecked(true);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

            int id = v.getId();

            // Both buttons reach these checks, so a register tap also runs the checks below. Only
            // a login-button tap with valid input sends a request.
            email = lemail.getText().toString().trim();
            password = lpassword.getText().toString().trim();
            String URL;

            if (id == R.id.register) {

                manager.beginTransaction().replace(R.id.first_activity_container, new RegisterFragment()).commit();
            }

            if (email.isEmpty()) {
                Snackbar.make(v, "Enter email First", Snackbar.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                lemail.setError("Invalid Email");
            } else if (password.isEmpty()) {
                Snackbar.make(v, "Enter your Password ", Snackbar.LENGTH_LONG).show();
            } else if (id  == R.id.login_btn) {
                if(Utility.isInternetAvailable(getContext())) {
                // Uri.encode stops characters such as & or = in the values from splitting the
                // query; for example, a password a&b is sent as a%26b.
                URL = "http://backend.example/expensemoney/userLogin.php?type=login&email=" + Uri.encode(email) +
                        "&password=" + Uri.encode(password);
                hitURL(URL);
                progressDialog.show();
                }
                else {
                    ((LoginRegister_Activity)getActivity()).showInternetErrorDialog();
                }
        }
    }

    /**
     * Builds a JSON GET request for URL, queues it, and keeps this fragment registered for
     * finished-request callbacks. The reply is handled later, after this method returns.
     */
    private void hitURL(String URL) {
        jsonObjectRequest = new JsonObjectRequest(URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing key throws at its getString. That field and the ones after it keep
                    // whatever an earlier reply set, which is null at first.
                    status = response.getString("status");
                    message = response.getString("message");
                    userId = response.getString("userId");
                    Log.e(">>>>>", "hiturl" + status + message + userId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only logged; status is left alone. onRequestFinished therefore sees the value
                // from an earlier reply, null on a first try, which fails the "Success" check.
                Log.e(">>> volleylogin ", error.toString());
            }
        });

        // Timeout of 15 seconds, up to 5 retries, backoff multiplier of 1 per retry

        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                15000,
                5,
                1f
        );

        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).add(jsonObjectRequest);
        // Listened to once, however often login is tapped.
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).removeRequestFinishedListener(this);
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).addRequestFinishedListener(this);
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // The queue is the app's, so other requests finishing are told here too.
        if (request != (Request) jsonObjectRequest) {
            return;
        }
        progressDialog.dismiss();
        // The constant comes first, so a null status counts as failure instead of throwing.
        if("Success".equals(status)) {

            Log.e(">>>>", "request finished if part " + status + " " + userId + message);

            // When ticked, the details stay saved, and SAVELOGIN makes onCreateView refill the
            // form next time.
            if (lcheckBox.isChecked()) {

                loginPrefsEditor.putString("EMAIL",email );
                loginPrefsEditor.putString("PASSWORD", password);
                loginPrefsEditor.putString("USERID", userId);
                loginPrefsEditor.putBoolean("SAVELOGIN", true);
                loginPrefsEditor.commit();
            } else {
                loginPrefsEditor.putString("EMAIL", email);
                loginPrefsEditor.putString("PASSWORD", password);
                loginPrefsEditor.putString("USERID", userId);
                // clear() takes effect before the puts of the same commit, so they are committed
                // first and then cleared.
                loginPrefsEditor.commit();
                loginPrefsEditor.clear();
                loginPrefsEditor.commit();
            }

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("email", email);
            // Written after either branch above, so ISLOGIN and EMAIL survive even the clear. With
            // the box unticked, the file ends up holding only ISLOGIN=true and EMAIL.
            loginPrefsEditor.putBoolean("ISLOGIN", true);
            loginPrefsEditor.putString("EMAIL", email);
            loginPrefsEditor.commit();

            // The reply can arrive after the fragment has left its activity. startActivity and
            // getActivity() need it attached, so navigation is skipped in that case.
            if (isAdded()) {
                startActivity(intent);
                getActivity().finish();
            }

        }
        else {
            // Built from the same fields, so the text is whatever the last parsed reply left
            // there.
            Toast.makeText(context,"Login "+ status + " " + message,Toast.LENGTH_SHORT).show();
            Log.e(">>>>", "request finished elsepart" + status + "  " + message + userId);
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }

        }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login that finishes after the screen is gone is not answered.
        VolleySingletonClass.getInstance().getRequestQueue(context).removeRequestFinishedListener(this);
    }

    /**
     * Must run after view is inflated, because every lookup goes through it. Both clickable views
     * share this fragment's onClick, which tells them apart by id.
     */
    private void initviews(){
        lemail = view.findViewById(R.id.login_email);
        lpassword = view.findViewById(R.id.login_password);
        lcheckBox = view.findViewById(R.id.login_checkbox);
        loginbtn = view.findViewById(R.id.login_btn);
        lregister = view.findViewById(R.id.register);

        loginbtn.setOnClickListener(this);
        lregister.setOnClickListener(this);

    }
    /**
     * Only changes the checkbox label; whether details are remembered is decided from isChecked()
     * at login time. Ticking with an empty field shows a prompt but leaves the box ticked. The
     * method also overwrites email and password with the form's current text.
     */
    private void checkedChanged(boolean isChecked, CompoundButton buttonView){

        email = lemail.getText().toString().trim();
        password = lpassword.getText().toString().trim();

        if (isChecked) {
            if(!email.isEmpty() && !password.isEmpty()) {
                lcheckBox.setText("Remembered");
            }

            else {
                Snackbar.make(buttonView, "Enter Email/Password First", Snackbar.LENGTH_LONG).show();
            }

        } else {
            lcheckBox.setText("Remember me");


        }
    }

}

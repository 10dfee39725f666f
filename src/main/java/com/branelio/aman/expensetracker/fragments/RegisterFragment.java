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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.FirebaseDatabase;
import com.branelio.aman.expensetracker.BeanClasses.UserBean;
import com.branelio.aman.expensetracker.FirebaseConstants;
import com.branelio.aman.expensetracker.LoginRegister_Activity;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;
import com.branelio.aman.expensetracker.VolleySingletonClass;

import org.json.JSONException;
import org.json.JSONObject;

/*
 RegisterFragment is for registration with a new user
 * implemented  RequestQueue.RequestFinishedListener<Object> for:
    1.http Request finishing*/
public class RegisterFragment extends Fragment implements View.OnClickListener,RequestQueue.RequestFinishedListener<Object> {
     EditText email,password,mobile,username;//mobile is stored in shardpredrence after successfull registration
    Button createbtn;// it is create button for creating account
    JsonObjectRequest jsonRequest;
    public  Context context;
    SharedPreferences loginPreferences;
    SharedPreferences.Editor loginPrefsEditor;
    String status,message;
    FragmentManager manager;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    String cemail,cpassword,cphone,cusername;
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

             view=inflater.inflate(R.layout.register_fragment,null);

            findids(view);

           progressDialog=new ProgressDialog(getContext());
            progressDialog.setMessage("Signing in...");
            progressDialog.setCancelable(false);

            manager=getActivity().getSupportFragmentManager();
            return  view;
    }

    @Override
    public void onClick(View v) {
      /*  getting all tecxt from edittext as string using trim and is ampty methods of string class
         1.IS TRIM REMOVE THE SPACES first and last of string
         2.is empty is check string has text or null*/
         cemail=email.getText().toString().trim();
         cpassword=password.getText().toString().trim();
         cphone=mobile.getText().toString().trim();
         cusername=username.getText().toString().trim();

        /* check all fields has data or not */
        if(cusername.isEmpty()){
            snackbar(v,"Enter username ");
        }else if(cemail.isEmpty()){
            snackbar(v,"Enter email id");
        }else if(!Patterns.EMAIL_ADDRESS.matcher(cemail).matches()){////check valid email
            snackbar(v,"Invalid Email"); 
            
        }else if(cpassword.isEmpty()||cpassword.length()<8/*check valid length*/){
      snackbar(v,"Enter Password of minimum 8 words");
        }else if(cphone.isEmpty()||cphone.length()<10/*check valid length*/||cphone.length()>10) {
            snackbar(v,"Enter valid mobile no.");
        }else if(!android.util.Patterns.PHONE.matcher(cphone).matches()){
            snackbar(v,"Invalid Mobile Number");
        }else{
           
        /*  following method for fetching id of clicking  button*/
        switch (v.getId()){ 
            case R.id.createaccount_btn:
                    if(Utility.isInternetAvailable(getContext())){
                      String  URL="http://registration.example/expensemoney/" +"userRegister.php?type=userRegister&" +
                                "userName="+Uri.encode(cusername)+"&userContact="+Uri.encode(cphone)+"&userEmail="+Uri.encode(cemail)+"&userPassword="+Uri.encode(cpassword);

                        hitUrl(URL);//hitting url to server for registration
                        progressDialog.show();//showing loading dialog for waiting moment of response fetching and sucessful registrration
                    }else {
                        ((LoginRegister_Activity)getActivity()).showInternetErrorDialog();
                    }
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    //hiting the url and getting the response, creating the firebase user with its phone no. after successful response
    private void hitUrl(String URL) {
        jsonRequest=new JsonObjectRequest(URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    status=response.getString("status");
                    message=response.getString("message");
                    //after getting  success sucessful response
                    if(status.contains("Success")){
                     FirebaseConstants.mRef =FirebaseDatabase.getInstance().getReference();
                     FirebaseConstants.mUserRef = FirebaseConstants.mRef.child("users");

            //push() creates a new child under users with a random key, which becomes the UserId
            FirebaseConstants.UserId =  FirebaseConstants.mUserRef.push().getKey();// user key
          Log.e("userid","user key "+FirebaseConstants.UserId);
                UserBean bean=new UserBean();
                bean.setPhone(cphone);//setting the phone only
                //store the UserBean object under the new user key
               FirebaseConstants.mUserRef.child(FirebaseConstants.UserId).setValue(bean);
                }
                    Log.e("userid","status"+status);
                    Log.e("userid","message"+message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                  Log.e(">>>  Volley error", error.toString());

            }
        });
        // for resending request for five retries
        DefaultRetryPolicy retryPolicy=new DefaultRetryPolicy(15*1000,5,1.0f);
        jsonRequest.setRetryPolicy(retryPolicy);
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).add(jsonRequest);
        // Listened to once, however often create is tapped.
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).removeRequestFinishedListener(this);
        VolleySingletonClass.getInstance().getRequestQueue(getContext()).addRequestFinishedListener(this);

    }
/*called by the request queue when a request is finished*/
    @Override
    public void onRequestFinished(Request<Object> request) {
        // The queue is the app's, so other requests finishing are told here too.
        if (request != (Request) jsonRequest) {
            return;
        }

        if("Success".equals(status)){
            //storing the user generating medile no. in sharedpreference
            // after getting success responnse from server and also storing user log in details
               SharedPreferences preferences = getActivity().getSharedPreferences("phone", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor=preferences.edit();
                editor.putString("phone",cphone);
                editor.putString("userid", FirebaseConstants.UserId);
                editor.commit();

        loginPreferences = context.getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        loginPrefsEditor.putString("EMAIL",cemail);
        loginPrefsEditor.putString("PASSWORD",cpassword);
                loginPrefsEditor.putString("PHONE",cphone);
                loginPrefsEditor.putBoolean("ISLOGIN",true);
        loginPrefsEditor.putBoolean("SAVELOGIN",true);
        loginPrefsEditor.commit();//saving login details success full

            progressDialog.dismiss();//dismissing the progress dialog
           Intent intent = new Intent(context, MainActivity.class);
           intent.putExtra("email",cemail);
           if (isAdded()){
               startActivity(intent);
               getActivity().finish();// and starting next activity  and finish the login/regiser activty
           }
        }else {
            progressDialog.dismiss();//dismissing the progress dialog if get unsuccessfull response
            Toast.makeText(context, status+" "+message, Toast.LENGTH_SHORT).show();
            //if responce is unsuccess then output s,message toasting
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A registration that finishes after the screen is gone is not answered.
        VolleySingletonClass.getInstance().getRequestQueue(context).removeRequestFinishedListener(this);
    }

    //for findig id of views
    public void findids(View view) {
            email=view.findViewById(R.id.email);
            password=view.findViewById(R.id.password);
            mobile=view.findViewById(R.id.mobile);
            username=view.findViewById(R.id.username);
            createbtn=view.findViewById(R.id.createaccount_btn);
            toolbar=getActivity().findViewById(R.id.toolbar);

        createbtn.setOnClickListener(this);
    }
    /*event failed snack when generated in this activty*/
    public void snackbar(View v,String Message) {
        Snackbar.make(v,Message,Snackbar.LENGTH_SHORT).show();
    }
}

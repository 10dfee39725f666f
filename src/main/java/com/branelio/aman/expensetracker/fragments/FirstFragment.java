/*
 * Shows the start screen with login and create-account buttons and hides the host activity's
 * toolbar. Each button checks for a network connection. If one is available, it replaces the
 * activity's first_activity_container with a LoginFragment or a RegisterFragment. Otherwise it
 * asks the host, which must be a LoginRegister_Activity, to show its connection error dialog.
 */
package com.branelio.aman.expensetracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.branelio.aman.expensetracker.LoginRegister_Activity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;

public class FirstFragment extends Fragment implements View.OnClickListener {

    Button aLogin, aCreateAcc;
    FragmentManager manager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.first_fragment, null);

        aLogin = view.findViewById(R.id.login_btn);
        aCreateAcc = view.findViewById(R.id.createacc_btn);
        manager = getActivity().getSupportFragmentManager();

        aLogin.setOnClickListener(this);
        aCreateAcc.setOnClickListener(this);

        // The toolbar belongs to the activity, not this layout, so replacing this fragment does
        // not bring it back.
        Toolbar toolbar=getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.login_btn)
        {
            // The replace is committed without addToBackStack, so pressing back does not return to
            // this screen.
            if(Utility.isInternetAvailable(getContext()))
                manager.beginTransaction().replace(R.id.first_activity_container, new LoginFragment()).commit();
            else
                ((LoginRegister_Activity)getActivity()).showInternetErrorDialog();
        }
        if(v.getId()==R.id.createacc_btn)
        {
            if(Utility.isInternetAvailable(getContext()))
                manager.beginTransaction().replace(R.id.first_activity_container, new RegisterFragment()).commit();
            else
                ((LoginRegister_Activity)getActivity()).showInternetErrorDialog();
        }
    }
}

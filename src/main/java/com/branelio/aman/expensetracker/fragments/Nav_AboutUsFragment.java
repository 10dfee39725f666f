/*
 * Inflates the layout shared by the nav screens and sets its about-us section visible. The other
 * sections are left as the layout defines them.
 */
package com.branelio.aman.expensetracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.aman.expensetracker.R;

/**
 * Shows what the app is, the about-us section of the shared nav layout.
 */
public class Nav_AboutUsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters are not applied here; the fragment
        // manager attaches the returned view to the container.
        View view = inflater.inflate(R.layout.nav_layouts, null);
        view.findViewById(R.id.nav_aboutusfragment).setVisibility(View.VISIBLE);
        return view;
    }
}

package com.branelio.aman.expensetracker.MyAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branelio.aman.expensetracker.fragments.Tab_DashboardFragment;
import com.branelio.aman.expensetracker.fragments.Tab_ExpensesFragment;
import com.branelio.aman.expensetracker.fragments.Tab_IncomeFragment;
import com.branelio.aman.expensetracker.fragments.Tab_ReportFragment;

//Viewpager adapter for main viewpager
public class My_viewpager_Adapter extends FragmentPagerAdapter {
    /**
     * Supplies the four main tabs to a ViewPager: dashboard, expenses, income and report, at
     * positions 0 to 3.
     */
    public My_viewpager_Adapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {


        if(position==0){
            return new Tab_DashboardFragment();
        }else if(position==1){
            return new Tab_ExpensesFragment();
        }else if(position==2){
            return new Tab_IncomeFragment();
        }else if(position==3){
            return new Tab_ReportFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem. With a count of 4, the pager asks only for positions
        // 0 to 3.
        return 4;
    }
}

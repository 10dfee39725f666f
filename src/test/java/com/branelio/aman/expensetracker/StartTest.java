package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void newUserLandsOnTheEntryScreen() {
        Intent next = startFromSplash();
        // Only the target class of the splash's next intent is compared; its extras are not
        // checked.
        assertEquals(LoginRegister_Activity.class.getName(), next.getComponent().getClassName());

        LoginRegister_Activity activity = launch(LoginRegister_Activity.class, next);
        assertEquals("Login", ((Button) activity.findViewById(R.id.login_btn)).getText().toString());
        assertEquals("Create account", ((Button) activity.findViewById(R.id.createacc_btn)).getText().toString());
    }

    @Test
    public void loggedInUserLandsOnTheDashboard() {
        login("ann@example.com");
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity activity = launch(MainActivity.class, next);
        // With no data yet, the dashboard has four tabs and shows "0/-" for total, expense and
        // balance. The drawer header shows the logged-in email.
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("0/-", ((TextView) activity.findViewById(R.id.dash_total_amnt)).getText().toString());
        assertEquals("0/-", ((TextView) activity.findViewById(R.id.dash_expense)).getText().toString());
        assertEquals("0/-", ((TextView) activity.findViewById(R.id.dash_balance)).getText().toString());
        View header = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("ann@example.com", ((TextView) header.findViewById(R.id.header_email)).getText().toString());
    }
}

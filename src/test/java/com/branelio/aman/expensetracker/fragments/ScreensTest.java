/*
 * Drives MainActivity through the AppTest helpers and checks what each screen holds or shows
 * afterwards. The chart tests share the withExpensesAndIncomes fixture, and shown flattens a
 * chart's data into label=value strings so that the sums compare as lists. The other tests open
 * screens from the drawer or the options menu. They then check visibility, text, the toolbar title
 * read by title, the intents started and the back stack.
 */
package com.branelio.aman.expensetracker.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.branelio.aman.expensetracker.AppTest;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {

    /**
     * Writes through MainActivity.handler as it stands after the first dashboard call, then
     * returns the activity from a second call for the same email, which opens after the rows are
     * stored. Expected totals: Food 120+80=200, Travel 300, expenses 500, incomes 1000+50=1050.
     */
    private MainActivity withExpensesAndIncomes() {
        dashboard("quin@example.com");
        db_handler db = MainActivity.handler;
        db.addCategory("Food", new byte[]{1});
        db.addCategory("Travel", new byte[]{1});
        db.addExpenses("120", "Food", db.getCatID("Food"), "1/3/2024", "lunch", new byte[]{1});
        db.addExpenses("300", "Travel", db.getCatID("Travel"), "2/3/2024", "train", new byte[]{1});
        db.addExpenses("80", "Food", db.getCatID("Food"), "3/3/2024", "dinner", new byte[]{1});
        db.addIncome("1000", "Salary", "1/3/2024", "march");
        db.addIncome("50", "Other", "4/3/2024", "gift");
        return dashboard("quin@example.com");
    }

    /** Each label with the value of its entry. */
    private static List<String> shown(ChartData<?> data) {
        List<String> shown = new ArrayList<>();
        for (Entry entry : data.getDataSet().getEntries()) {
            // Looks up each entry's label by its x index; the value is a float, so 200 prints as
            // 200.0, which is why the expected strings end in .0.
            shown.add(data.getXVals().get(entry.getXIndex()) + "=" + entry.getVal());
        }
        return shown;
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void reportsTabChartsExpensePerCategoryAndBothTotals() {
        MainActivity activity = withExpensesAndIncomes();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        Tab_ReportFragment reports = fragment(activity, Tab_ReportFragment.class);

        assertEquals(Arrays.asList("Food=200.0", "Travel=300.0"), shown(reports.data));
        // BarChartData alternates each category name with its total as text, in the same order as
        // the chart entries.
        assertEquals(Arrays.asList("Food", "200.0", "Travel", "300.0"), reports.BarChartData);
        assertEquals(Arrays.asList("EXPENSE=500.0", "INCOME=1050.0"), shown(reports.ie_data));
        assertEquals("Reports", title(activity));
    }

    @Test
    public void summaryChartsExpensesIncomeVersusExpenseAndIncomePerSource() {
        MainActivity activity = withExpensesAndIncomes();
        shadowOf(activity).clickMenuItem(R.id.summary);
        Menu_SummaryFragment summary = fragment(activity, Menu_SummaryFragment.class);

        assertEquals(Arrays.asList("Food=200.0", "Travel=300.0"), shown(summary.expense_data));
        assertEquals(Arrays.asList("EXPENSE=500.0", "INCOME=1050.0"), shown(summary.ie_data));
        // Income is grouped by source rather than by date: Salary 1000 and Other 50, in the order
        // they were added.
        assertEquals(Arrays.asList("Salary=1000.0", "Other=50.0"), shown(summary.income_data));
        assertEquals(Arrays.asList("Salary", "1000.0", "Other", "50.0"), summary.Income_PieChartData);
        assertEquals("Summary", title(activity));
    }

    @Test
    public void helpAndAboutUsShowTheirText() {
        MainActivity activity = dashboard("rae@example.com");
        shadowOf(activity).clickMenuItem(R.id.help);
        View help = fragmentView(activity, Menu_HelpFragment.class).findViewById(R.id.menu_helpfragment);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(find(help, TextView.class).getText().length() > 0);
        assertEquals("Help", title(activity));

        drawer(activity, R.id.aboutus);
        View about = fragmentView(activity, Nav_AboutUsFragment.class).findViewById(R.id.nav_aboutusfragment);
        assertEquals(View.VISIBLE, about.getVisibility());
        assertTrue(find(about, TextView.class).getText().length() > 0);
        assertEquals("Expense Tracker", title(activity));
    }

    @Test
    public void calculatorStartsTheInstalledOneElseTheCalculatorCategory() {
        MainActivity activity = dashboard("sam@example.com");
        drawer(activity, R.id.calculator);
        // No calculator package is installed yet, so the expected start is an intent that only
        // carries the calculator category.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_CALCULATOR));

        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.example.Calculator";
        shadowOf(app.getPackageManager()).installPackage(calculator);
        ComponentName main = new ComponentName(calculator.packageName, calculator.packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives the fake package a MAIN/LAUNCHER activity, which the second drawer click is
        // expected to start by its component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        drawer(activity, R.id.calculator);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // getNextStartedActivity removes what it returns, so null here shows that the second click
        // started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backReturnsToTheDashboardThenAsksBeforeExiting() {
        MainActivity activity = dashboard("tia@example.com");
        drawer(activity, R.id.category);
        fragment(activity, Nav_CategoryFragment.class);
        // Back from a drawer screen should return to the dashboard tab fragment with an empty back
        // stack, with the pager and tabs shown and the fragment container hidden.
        activity.onBackPressed();
        fragment(activity, Tab_DashboardFragment.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        assertFalse(MainActivity.nav_Menu.findItem(R.id.dashboard).isVisible());
        assertEquals("Dashboard", title(activity));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A second back on the dashboard opens the exit dialog instead of closing at once, and the
        // yes button then finishes the activity.
        activity.onBackPressed();
        assertEquals("Are you sure you want to exit?", text(dialogView(), R.id.alertmessage));
        click(dialogView(), R.id.yesbtn);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Builds three pie charts from the app's database handler when the view is created: expenses per
 * category, total expense against total income, and income per category. For each category chart,
 * the handler fills a label list and a value list that are passed in empty. The values are then
 * turned into entries whose x-index matches the label at the same position. The charts are built
 * only in onCreateView, from the data present at that moment.
 */
package com.branelio.aman.expensetracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;

import java.util.ArrayList;

public class Menu_SummaryFragment extends Fragment {

    PieChart expense_piechart, income_piechart, ie_chart;
    PieData expense_data, income_data, ie_data;
    PieDataSet expense_dataset, income_dataset, ie_dataset;
    ArrayList<String> expense_labels, income_labels, ie_labels, Expense_PieChartData, Income_PieChartData, expense_chartlabels, income_chartlabels;
    ArrayList<Float> expense_floatentries, income_floatentries;
    ArrayList<Entry> expense_entries, income_entries, ie_entries;
    Float totalIncome, totalExpense;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_layouts, null);
        view.findViewById(R.id.menu_summaryfragment).setVisibility(View.VISIBLE);


        expense_piechart = view.findViewById(R.id.expense_piechart);

        expense_entries = new ArrayList<Entry>();
        expense_floatentries = new ArrayList<Float>();
        expense_labels = new ArrayList<String>();
        expense_chartlabels = new ArrayList<String>();

        // The two lists are read back after this call, so the handler is relied on to fill them in
        // place, one label and one value per category, in matching order.
        Expense_PieChartData = MainActivity.handler.expPerCategory(expense_chartlabels, expense_floatentries);

        for (int j = 0; j < expense_floatentries.size(); j++) {
            // In Entry(value, index), index j ties the value to label j in the PieData below. For
            // example, values [40, 60] with labels [Food, Rent] give Food 40% and Rent 60% of the
            // circle.
            expense_entries.add(new Entry(expense_floatentries.get(j), j));
        }

        expense_dataset = new PieDataSet(expense_entries, "Expenses");

        // Copies the labels in order into the list given to PieData, so indices still match the
        // entries.
        for (int i = 0; i < expense_chartlabels.size(); i++) {
            expense_labels.add(expense_chartlabels.get(i));
        }

        expense_data = new PieData(expense_labels, expense_dataset);
        expense_piechart.setData(expense_data);
        expense_piechart.setDescription("Expenses");

        expense_dataset.setColors(ColorTemplate.VORDIPLOM_COLORS);
        expense_piechart.animateY(3000);


        // The totals are cast to float because chart entries hold float values.
        totalIncome = (float) (MainActivity.handler.getTotalIncome());
        totalExpense = (float) (MainActivity.handler.getTotalExpenses());

        ie_chart = view.findViewById(R.id.incVexp_piechart);
        ie_entries = new ArrayList<Entry>();
        ie_labels = new ArrayList<String>();

        // Expense is index 0 and income is index 1, matching the order of the labels added below.
        // For example, expense 100 and income 300 draw slices of a quarter and three quarters.
        ie_entries.add(new Entry(totalExpense, 0));
        ie_entries.add(new Entry(totalIncome, 1));

        ie_dataset = new PieDataSet(ie_entries, " ");

        ie_labels.add("EXPENSE");
        ie_labels.add("INCOME");
        ie_data = new PieData(ie_labels, ie_dataset);
        ie_chart.setData(ie_data);
        ie_chart.setDescription("Income Vs Expense");
        ie_dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        ie_chart.animateY(2000);



        income_piechart = view.findViewById(R.id.income_piechart);

        income_entries = new ArrayList<Entry>();
        income_floatentries = new ArrayList<Float>();
        income_labels = new ArrayList<String>();
        income_chartlabels = new ArrayList<String>();

        // Same fill-in-place pattern as the expense chart, using income categories.
        Income_PieChartData = MainActivity.handler.incPerCategory(income_chartlabels, income_floatentries);

        for (int k = 0; k < income_floatentries.size(); k++) {
            income_entries.add(new Entry(income_floatentries.get(k), k));
        }

        income_dataset = new PieDataSet(income_entries, "Income");

        for (int l = 0; l < income_chartlabels.size(); l++) {
            income_labels.add(income_chartlabels.get(l));
        }

        income_data = new PieData(income_labels, income_dataset);
        income_piechart.setData(income_data);
        income_piechart.setDescription(" ");

        income_dataset.setColors(ColorTemplate.VORDIPLOM_COLORS);
        income_piechart.animateY(3000);


        return view;
    }
}

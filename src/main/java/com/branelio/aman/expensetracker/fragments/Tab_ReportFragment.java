/*
 * Builds the report tab by reading per-category expense totals and overall income and expense
 * totals from the shared database handler, then plotting them in two horizontal bar charts.
 * Category names and amounts come back in two parallel lists, and each item's position becomes its
 * bar index, so label i names bar i. The charts get data only when at least one category comes
 * back; otherwise the view is returned with no chart data set.
 */
package com.branelio.aman.expensetracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Tab_ReportFragment extends Fragment {

    HorizontalBarChart barChart, ie_chart;
    ArrayList<BarEntry> entries;
    ArrayList<BarEntry> ie_entries;
    ArrayList<Float> floatentries;
    ArrayList<String> labels;
    ArrayList<String> ie_labels;
    ArrayList<String> chartlabels;
    ArrayList<String> BarChartData;
    BarDataSet dataset, ie_dataset;
    BarData data, ie_data;

    /**
     * Taken from MainActivity's static field when the fragment object is created, so that field
     * must already hold a handler before this fragment is built.
     */
    db_handler handler = MainActivity.handler;

    Float totalIncome, totalExpense;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_layouts, null);
        view.findViewById(R.id.tab_reportfragment).setVisibility(View.VISIBLE);

        //from layout
        barChart = view.findViewById(R.id.chart);
        ie_chart = view.findViewById(R.id.ie_chart);

        //expense by category
        entries = new ArrayList<>();
        ie_entries = new ArrayList<>();
        floatentries=new ArrayList<>();
        labels = new ArrayList<>();
        ie_labels = new ArrayList<>();

        chartlabels=new ArrayList<>();
        // The two lists passed in are read after this call as category names and amounts, paired
        // by position.
        BarChartData = handler.expPerCategory(chartlabels,floatentries);


        Log.e(">>>>>>>>>.labels", chartlabels + " ");
        Log.e(">>>>>>>>>.entry", floatentries + " ");

        Log.e(">>>>>> label size", chartlabels.size() + " ");
        Log.e(">>>>>> floatentrysize", floatentries.size() + " ");

        // With no category labels, neither chart receives data and the income and expense totals
        // are never read.
        if (chartlabels.size() != 0) {

             totalIncome = (float) handler.getTotalIncome();
             totalExpense = (float) handler.getTotalExpenses();

            //expense by category bar graph

            // lets draw chart here
            for (int i = 0; i < floatentries.size(); i++) {
                // Each amount's list position becomes its x index: amounts [120.0, 45.5] give bars
                // at indexes 0 and 1, which line up with the first two labels copied below.
                entries.add(new BarEntry(floatentries.get(i), i));
            }
            dataset = new BarDataSet(entries, "Expense Amount");

            for (int i = 0; i < chartlabels.size(); i++) {
                labels.add(chartlabels.get(i));
            }


            //income and expense bar chart

            ie_entries.add(new BarEntry(totalExpense, 0));
            ie_entries.add(new BarEntry(totalIncome, 1));
            ie_dataset = new BarDataSet(ie_entries, "Expenses vs Income");
            ie_labels.add("EXPENSE");
            ie_labels.add("INCOME");
            ie_data = new BarData(ie_labels, ie_dataset);
            ie_chart.setData(ie_data);
            ie_chart.setDescription(" ");
            ie_chart.setMinimumWidth(10);
            ie_dataset.setColors(ColorTemplate.JOYFUL_COLORS);
            ie_chart.animateY(2000);

            data = new BarData(labels, dataset);
            barChart.setData(data);
            barChart.setDescription(" ");
            barChart.setMinimumWidth(10);
            dataset.setColors(ColorTemplate.VORDIPLOM_COLORS);
            barChart.animateY(2000);
        } else {
            Log.e(">>>tab_report", "no data to show");
        }

        return view;
    }
}

/*
 * Provides the form for recording one transaction, either an expense or an income, and saves it
 * through the shared db_handler. Arguments, when present, prefill the category, amount, note and
 * an image. The radio buttons switch between a category field for expenses and an account spinner
 * for income. One onClick serves every registered view: it re-reads all inputs, refreshes that
 * switch, then acts on the clicked id by opening the date dialog, opening the category screen or
 * saving. A successful save finishes the host activity and starts a new MainActivity.
 */
package com.branelio.aman.expensetracker.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Add_transactionFragment extends Fragment implements View.OnClickListener
{
    /**
     * This is read when the fragment is constructed, so MainActivity.handler must already be set
     * by then.
     */
    db_handler handler= MainActivity.handler;

    private EditText AT_amount,AT_Note;
    private TextView AT_Category,AT_DATE;
    private byte[] ImageByteArray;
    private Spinner spinner;
    /**
     * The field is static, but onCreateView replaces it with a new four-entry list each time, so
     * it never grows.
     */
    private static ArrayList<String> accounts;
    private ArrayAdapter adapt;
    /**
     * Account is written only by the spinner's selection listener; the other strings are refreshed
     * from the views at the start of each click.
     */
    private String Amount,Note,category,date,Account;
    private Button AT_SAVEBTN;
    private DatePicker datepicker;
    private int Date,month,year;
    private RadioButton AT_Expense,AT_Income;
    private ImageView AT_CAT_Image;
    private int categoryId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.addtransaction_fragment,null);

        findTabIds(view);
        setTabListeners();


        accounts=new ArrayList<>();
        accounts.add("Salary");
        accounts.add("Bank Deposit");
        accounts.add("Saving");
        accounts.add("Other");
        // findTabIds checks the expense radio, so the form starts in expense mode and the income
        // spinner starts hidden.
        spinner.setVisibility(View.GONE);


        Bundle bundle= getArguments();
        if(bundle!=null){
            // All three strings are trimmed directly, so a bundle must carry "name", "Amount" and
            // "Note"; the image bytes may be absent, and then addExpenses gets null.
            category= getArguments().getString("name").trim();
            Amount = getArguments().getString("Amount").trim();
            Note = getArguments().getString("Note").trim();
            ImageByteArray=getArguments().getByteArray("ImageByteArray");
            Log.e(">>>>>>","Addtrans byteimage array"+ImageByteArray);

            AT_Category.setText(category);
            AT_amount.setText(Amount);
            AT_Note.setText(Note);
        }
        else
        {
            Log.e(">>>","Bundle >>>>> empty bundle");
        }



        adapt=new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,accounts);
        spinner.setAdapter(adapt);

        showCurrentDate();
        return view;
    }

    @Override
    public void onClick(View v)
    {
        int id=v.getId();
        // Every click, including a radio tap, first re-reads the inputs, so save uses exactly the
        // text shown, the date label included.
        Amount = AT_amount.getText().toString().trim();
        Note = AT_Note.getText().toString().trim();
        date=AT_DATE.getText().toString().trim();
        category=AT_Category.getText().toString().trim();


        // Radio taps have no branch below, so this visibility switch is their whole effect.
        if (AT_Income.isChecked())
        {
            AT_Category.setVisibility(View.GONE);
            AT_CAT_Image.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        }
        else
        {
            AT_Category.setVisibility(View.VISIBLE);
            AT_CAT_Image.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }

        if(id==R.id.AT_date)
        {
            // The dialog does not block. The next line restores the text from the stored
            // Date/month/year fields, which the dialog's OK sets to the picked date.
            changeDate();
            AT_DATE.setText(Date + "/" + month + "/" + year);
        }

        if(id==R.id.AT_select_category)
        {
            // The category screen is blocked only when both are empty: an amount of 50 with no
            // note still opens it, passing both values under lowercase keys.
            if (Amount.isEmpty() && Note.isEmpty())
            {
                Toast.makeText(getContext(),"Enter Amount/Note First",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Nav_CategoryFragment frg=new Nav_CategoryFragment();
                Bundle bundle=new Bundle();
                bundle.putString("amount",Amount);
                bundle.putString("note",Note);
                frg.setArguments(bundle);

                MainActivity.openFragment(R.id.container,frg,"Category");
            }
        }

        if(id==R.id.AT_save_btn)
        {

                if (AT_Expense.isChecked())
                {
                    // An expense needs all four text values; the category name is turned into its
                    // id before saving.
                    if (Amount.isEmpty() || date.isEmpty() || Note.isEmpty() || category.isEmpty())
                    {
                        Snackbar.make(v,"Enter Complete Details First",Snackbar.LENGTH_SHORT).show();
                    }
                    else
                    {
                        categoryId=handler.getCatID(category);
                        handler.addExpenses(Amount,category,categoryId,date,Note,ImageByteArray);

                        // The current activity is finished and a new MainActivity started, so the
                        // screen after saving is built from scratch.
                        getActivity().finish();

                        Intent intent=new Intent(getActivity(),MainActivity.class);
                        startActivity(intent);
                    }
                }

            if (AT_Income.isChecked())
            {
                // Income uses the spinner's Account in place of the category, and the category
                // text is ignored on this path.
                if (Amount.isEmpty() || date.isEmpty() || Note.isEmpty() || Account.isEmpty())
                {
                    Snackbar.make(v,"Enter Complete Details First",Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    handler.addIncome(Amount,Account,date,Note);

                    getActivity().finish();

                    startActivity(new Intent(getActivity(),MainActivity.class));
                }
            }
            Log.e(">>>>",Account+" "+Amount+" "+date+" "+category+" "+Note);

        }
    }

    private void findTabIds(View v)
    {
        AT_amount=v.findViewById(R.id.AT_amount);
        AT_Expense=v.findViewById(R.id.AT_radio_exp);
        AT_Income=v.findViewById(R.id.AT_radio_income);

        AT_DATE=v.findViewById(R.id.AT_date);
        AT_Note=v.findViewById(R.id.AT_Note);
        AT_SAVEBTN=v.findViewById(R.id.AT_save_btn);
        AT_Category=v.findViewById(R.id.AT_select_category);
        AT_CAT_Image=v.findViewById(R.id.AT_CAT_Image);

        spinner=v.findViewById(R.id.AT_account);

        AT_Expense.setChecked(true);

    }

    private void setTabListeners()
    {
        AT_DATE.setOnClickListener(this);
        AT_Category.setOnClickListener(this);
        AT_Expense.setOnClickListener(this);
        AT_Income.setOnClickListener(this);
        AT_SAVEBTN.setOnClickListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Account=spinner.getItemAtPosition(position).toString().trim();
                Log.e(">>>>>",Account);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void showCurrentDate()
    {

        // A newly built DatePicker starts at today's date, and that is how the current day is read
        // here.
        datepicker=new DatePicker(getContext());

        Date = datepicker.getDayOfMonth();
        // DatePicker months run 0 to 11, so +1 gives the usual label: day 5 of month index 2 shows
        // as 5/3/ followed by the year, with no zero padding.
        month = datepicker.getMonth() + 1;
        year = datepicker.getYear();

        AT_DATE.setText(Date + "/" + month + "/" + year);
        Log.e(">>>date",AT_DATE+"");
    }

    private void changeDate()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        // This local picker hides the field of the same name; only the OK handler reads it, and
        // Cancel leaves the fields and the label unchanged.
        final DatePicker datepicker=new DatePicker(getContext());
        builder.setView(datepicker);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Same +1 as in showCurrentDate. The Date/month/year fields keep the picked date,
                // so tapping the date field again shows it.
                Date = datepicker.getDayOfMonth();
                month =datepicker.getMonth() + 1;
                year = datepicker.getYear();
                date=Date + "/" + month + "/" + year;
                AT_DATE.setText(date);

            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }



}

/*
 * Shows income transactions as cards and lets the user search them by category and delete them
 * with a long press. BeanIncomeArray holds the rows on screen, and filterList holds the unfiltered
 * rows that searches run over. The two are the same list until CustomFilter replaces the shown
 * list with matching copies, and an empty search puts filterList back on screen. Confirming a
 * delete removes the row from the lists and then from the database through MainActivity's handler.
 */
package com.branelio.aman.expensetracker.MyAdapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branelio.aman.expensetracker.BeanClasses.BeanClass_Transaction;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

//Main income Adapter

public class Income_Adapter extends RecyclerView.Adapter<Income_Adapter.MyHolder> implements Filterable, View.OnLongClickListener {

    /**
     * BeanIncomeArray is the shown list and filterList is the unfiltered one. They are one list
     * object until a non-empty search gives BeanIncomeArray a list of copies.
     */
    ArrayList<BeanClass_Transaction> BeanIncomeArray, filterList;
    LayoutInflater inflater;
    Context context;
    /**
     * Read from MainActivity's static field when the adapter is constructed.
     */
    db_handler handler = MainActivity.handler;
    /**
     * Overwritten on each bind, and set again to the pressed row's id just before the database
     * delete.
     */
    String db_id = "";
    TextView alertmsg;
    ImageView alerticon;
    /**
     * Replaced on every customDialog call, so the yes action is always attached to the dialog
     * currently open.
     */
    Button mpositivebtn, mnegativebtn;
    AlertDialog alert;

    /**
     * Created on the first getFilter call and reused after that.
     */
    CustomFilter filter;

    public Income_Adapter(Context context, ArrayList<BeanClass_Transaction> bean_arraylist_income) {
        this.context = context;
        this.BeanIncomeArray = bean_arraylist_income;
        this.filterList = bean_arraylist_income;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowdesign_layouts, parent, false);

        MyHolder holder = new MyHolder(view);
        holder.rowdesign.setOnLongClickListener(this);//long click listner for delete recycler view item
        // The holder is kept as the tag so onLongClick can recover the row position from the
        // pressed card.
        holder.rowdesign.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tran_amount.setText(BeanIncomeArray.get(position).getAMOUNT() + "/-");
        // The income card shows the transaction's category in its account text view.
        holder.tran_account.setText(BeanIncomeArray.get(position).getCATEGORY());
        holder.tran_note.setText(BeanIncomeArray.get(position).getNOTE());
        holder.tran_date.setText(BeanIncomeArray.get(position).getDATE());
        db_id = BeanIncomeArray.get(position).getID();
    }

    @Override
    public int getItemCount() {
        return BeanIncomeArray.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        final MyHolder holder = (MyHolder) v.getTag();
        if (id == holder.rowdesign.getId()) {
            // Captured at the long press and used when yes is pressed.
            final int position = holder.getAdapterPosition();
            customDialog("Delete this item?");
            // This must follow customDialog, which creates this button.
            mpositivebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // id of the long-clicked row, not of the last bound one
                    db_id = BeanIncomeArray.get(position).getID();
                    // The id is read first because it can't be fetched after this removal. While a
                    // filter shows a copy, the row leaves the unfiltered list too.
                    if (BeanIncomeArray != filterList) filterList.remove(BeanIncomeArray.get(position));
                    // When both fields are the same list, this single removal covers filterList
                    // too. Removing by object, as on the line above, finds the entry through
                    // BeanClass_Transaction's equals.
                    BeanIncomeArray.remove(position);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, BeanIncomeArray.size());
                    // The database delete comes after the in-memory removal and uses the id read
                    // before it.
                    handler.deleteIncomeData(db_id);
                    Log.e(">>>>", "deleted item" + db_id);
                    Toast.makeText(context, "Item deleted", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }

    /**
     * Holds the views of one income card inside the shared row layout.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tran_account, tran_amount, tran_note, tran_date;
        ImageView tran_image;
        CardView rowdesign;

        public MyHolder(View itemView) {
            super(itemView);
            rowdesign = itemView.findViewById(R.id.rowdesign_navincome);
            // Makes the income design of the shared rowdesign_layouts visible.
            rowdesign.setVisibility(View.VISIBLE);
            tran_account = itemView.findViewById(R.id.row_income_account);
            tran_amount = itemView.findViewById(R.id.row_income_Amount);
            tran_date = itemView.findViewById(R.id.row_income_date);
            tran_image = itemView.findViewById(R.id.row_income_image);
            tran_note = itemView.findViewById(R.id.row_income_note);
        }
    }


    //custom alertbox
    public void customDialog(String Message) {
        // Builds and shows a dialog that can't be cancelled by back or outside touch, so only its
        // buttons close it. The caller wires the yes button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = inflater.inflate(R.layout.customize_alertbox, null);

        mpositivebtn = v.findViewById(R.id.yesbtn);
        mnegativebtn = v.findViewById(R.id.nobtn);
        alertmsg = v.findViewById(R.id.alertmessage);
        alerticon = v.findViewById(R.id.alerticon);
        builder.setView(v);
        builder.setCancelable(false);
        alertmsg.setText(Message);
        alerticon.setImageResource(R.drawable.doubt3);

        mnegativebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // Stored so both button listeners can dismiss it.
        alert = builder.create();
        alert.show();
    }


    /**
     * performFiltering runs off the main thread and publishResults on it, so the shown list
     * changes only in publishResults.
     */
    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // Uppercasing both sides makes the category test a case-insensitive substring
                // match. For example, "sal" becomes "SAL" and matches "Salary".
                constraint = constraint.toString().toUpperCase();
                ArrayList<BeanClass_Transaction> filters = new ArrayList<BeanClass_Transaction>();

                for (int i = 0; i < filterList.size(); i++) {

                    if (filterList.get(i).getCATEGORY().toUpperCase().contains(constraint)) {
                        String Id = filterList.get(i).getID();
                        String Category = filterList.get(i).getCATEGORY();
                        String Amount = filterList.get(i).getAMOUNT();
                        String Date = filterList.get(i).getDATE();
                        String Note = filterList.get(i).getNOTE();

                        // Matches are new objects holding the copied fields, not the entries of
                        // filterList.
                        BeanClass_Transaction beanClass_transaction = new BeanClass_Transaction(Id, Category, Amount, Date, Note);
                        filters.add(beanClass_transaction);
                    }

                }

                results.count = filters.size();
                results.values = filters;

            } else {
                results.count = filterList.size();
                // With a null or empty search, the unfiltered list object itself is returned and
                // shown again.
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // filterList is left as it is, so the next search still covers every income row.
            BeanIncomeArray = (ArrayList<BeanClass_Transaction>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown list, which filtering then searches.
     */
    public void updateArray(ArrayList<BeanClass_Transaction> bean_arraylist_income) {
        // Both fields point to the new list, which also drops any active search.
        this.BeanIncomeArray = bean_arraylist_income;
        this.filterList = bean_arraylist_income;
        notifyDataSetChanged();
    }

}

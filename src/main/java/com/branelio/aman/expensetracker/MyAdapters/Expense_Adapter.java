/*
 * Shows expense transactions as cards with category, amount, date, note and an image, and lets the
 * user search them by category and delete them. Two list fields share the work: Tran_BeanExpArray
 * holds the rows on screen, and filterList holds the unfiltered rows that the search runs over and
 * that ImageBitmap lines up with by index. CustomFilter swaps the shown list for a list of
 * matching copies, or back to filterList when the search is empty. A long press opens a
 * confirmation dialog, and its yes button removes the row from both lists, from ImageBitmap and
 * from the database through MainActivity's handler.
 */
package com.branelio.aman.expensetracker.MyAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

//Main Expense list adapter

public class Expense_Adapter extends RecyclerView.Adapter<Expense_Adapter.MyHolder> implements Filterable, View.OnLongClickListener {

    LayoutInflater inflater;
    Context context;
    /**
     * Rows currently shown. This is either the same list object as filterList or, while a
     * non-empty search is applied, a new list of copies built by CustomFilter.
     */
    ArrayList<BeanClass_Transaction> Tran_BeanExpArray;
    /**
     * Read from MainActivity's static field once, when the adapter is constructed, so that field
     * must already be set by then.
     */
    db_handler handler = MainActivity.handler;
    ArrayList<Bitmap> ImageBitmap;
    /**
     * Overwritten on every bind, so it holds the id of the last bound row until the delete handler
     * sets it just before the database call.
     */
    String db_id = "";
    TextView alertmsg;
    ImageView alerticon;
    /**
     * Reassigned by every customDialog call, and the long-click handler attaches its delete action
     * to the buttons of the dialog it has just opened.
     */
    Button mpositivebtn, mnegativebtn;
    AlertDialog alert;

    private ArrayList<BeanClass_Transaction> filterList;
    /**
     * Created on the first getFilter call and reused after that.
     */
    CustomFilter filter;

    /**
     * Both list fields start as the same list, so until a search runs, a removal from one shows in
     * the other.
     */
    public Expense_Adapter(Context context, ArrayList<BeanClass_Transaction> bean_arraylist_expense, ArrayList<Bitmap> ImageBitmap) {
        this.context = context;
        this.Tran_BeanExpArray = bean_arraylist_expense;
        this.filterList = bean_arraylist_expense;
        this.ImageBitmap = ImageBitmap;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowdesign_layouts, parent, false);
        MyHolder holder = new MyHolder(view);
        holder.rowdesign.setOnLongClickListener(this);  //long click listner for delete recycler view item
        // The holder is stored as the card's tag so onLongClick can get from the pressed card back
        // to its adapter position.
        holder.rowdesign.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tran_category.setText(Tran_BeanExpArray.get(position).getCATEGORY());
        holder.tran_amount.setText(Tran_BeanExpArray.get(position).getAMOUNT() + "/-");
        holder.tran_date.setText(Tran_BeanExpArray.get(position).getDATE());
        holder.tran_note.setText(Tran_BeanExpArray.get(position).getNOTE());
        // ImageBitmap is read at the row's index in the unfiltered list, so it must be as long as
        // that list and in the same order.
        holder.tran_image.setImageBitmap(ImageBitmap.get(filterList.indexOf(Tran_BeanExpArray.get(position))));
        db_id = Tran_BeanExpArray.get(position).getID();
    }

    @Override
    public int getItemCount() {
        return Tran_BeanExpArray.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    /**
     * Deletes only after the yes button is pressed. Returning false reports the long click as not
     * consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        final MyHolder holder = (MyHolder) v.getTag();
        if (id == holder.rowdesign.getId()) {
            // The position is taken at the moment of the long press and used later by the click
            // handler.
            final int position = holder.getAdapterPosition();
            customDialog("Delete this item?");
            // This must come after customDialog, because that call creates the button this
            // listener is attached to.
            mpositivebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // id of the long-clicked row, not of the last bound one
                    db_id = Tran_BeanExpArray.get(position).getID();
                    // The id is read first because it can't be fetched from the list after this
                    // removal. The row and its image leave the unfiltered list too.
                    int index = filterList.indexOf(Tran_BeanExpArray.get(position));
                    // When both fields point to the same list, the removal from Tran_BeanExpArray
                    // below already removes the row from filterList, so a second removal would
                    // drop another row. Example: the shown copy list is [X] and X sits at index 2
                    // of filterList, so deleting position 0 removes index 2 from filterList and
                    // ImageBitmap, and index 0 from the shown list.
                    if (Tran_BeanExpArray != filterList) filterList.remove(index);
                    // Removes by int index, which keeps the bitmaps aligned with filterList.
                    ImageBitmap.remove(index);
                    Tran_BeanExpArray.remove(position);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, Tran_BeanExpArray.size());
                    // The database row is deleted after the in-memory lists, using the id saved
                    // before the removal.
                    handler.deleteExpenseData(db_id);
                    Toast.makeText(context, "Item deleted", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }


    /**
     * Holds the views of one expense card inside the shared row layout.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tran_category, tran_amount, tran_account, tran_note, tran_date;
        ImageView tran_image;
        CardView rowdesign;


        public MyHolder(View itemView) {
            super(itemView);
            rowdesign = itemView.findViewById(R.id.rowdesign_navexpense);
            // rowdesign_layouts is also inflated by the other adapters, each of which makes its
            // own card visible. This one shows the expense card.
            rowdesign.setVisibility(View.VISIBLE);
            tran_category = itemView.findViewById(R.id.row_expense_category);
            tran_amount = itemView.findViewById(R.id.row_expense_Amount);
            tran_date = itemView.findViewById(R.id.row_expense_date);
            tran_note = itemView.findViewById(R.id.row_expense_note);
            tran_image = itemView.findViewById(R.id.row_expense_image);
        }
    }


    /**
     * Android's Filter runs performFiltering off the main thread and publishResults on it, so the
     * shown list is replaced only in publishResults.
     */
    class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {

                // Both the search text and each category are uppercased, which makes the match a
                // case-insensitive substring test. For example, "fo" becomes "FO" and matches the
                // category "Food" once it is uppercased to "FOOD".
                constraint = constraint.toString().toUpperCase();
                ArrayList<BeanClass_Transaction> filters = new ArrayList<BeanClass_Transaction>();

                for (int i = 0; i < filterList.size(); i++) {

                    if (filterList.get(i).getCATEGORY().toUpperCase().contains(constraint)) {
                        String Id = filterList.get(i).getID();
                        String Category = filterList.get(i).getCATEGORY();
                        String Amount = filterList.get(i).getAMOUNT();
                        String Date = filterList.get(i).getDATE();
                        String Note = filterList.get(i).getNOTE();
                        // Each match is a new object built from the five copied fields, not the
                        // entry held in filterList.
                        BeanClass_Transaction beanClass_transaction = new BeanClass_Transaction(Id, Category, Amount, Date, Note);
                        filters.add(beanClass_transaction);
                    }
                }

                results.count = filters.size();
                results.values = filters;

            } else {
                // A null or empty search returns filterList itself, so the shown list becomes the
                // unfiltered list object again instead of a copy.
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is swapped. filterList stays as it is, so later searches still
            // cover every row.
            Tran_BeanExpArray = (ArrayList<BeanClass_Transaction>) results.values;
            notifyDataSetChanged();

        }
    }

    /**
     * Replaces the shown list, which filtering then searches.
     */
    public void updateArray(ArrayList<BeanClass_Transaction> bean_arraylist_expense) {
        // Both fields get the same list, which drops any active search. ImageBitmap is not
        // replaced, so it must already match the new list in length and order.
        this.Tran_BeanExpArray = bean_arraylist_expense;
        this.filterList = bean_arraylist_expense;
        notifyDataSetChanged();
    }

    /**
     * Builds and shows a dialog that back presses and outside touches can't close, so only its
     * buttons dismiss it.
     */
    public void customDialog(String Message) {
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

        // Only the no button gets its action here. The caller sets what yes does.
        mnegativebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // Kept in a field so the button listeners can dismiss it.
        alert = builder.create();
        alert.show();
    }

}

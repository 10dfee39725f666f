/*
 * Shows accounts as cards with name, type and initial amount, read at the same position from three
 * parallel string lists. The item count comes from the name list, so the other two must be at
 * least as long. updateArray swaps all three lists and redraws.
 */
package com.branelio.aman.expensetracker.MyAdapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.aman.expensetracker.R;

import java.util.ArrayList;

//Account adapter for Frt Add account
public class NavAccount_Adapter extends RecyclerView.Adapter<NavAccount_Adapter.MyHolder> {

    /**
     * ANameArray, AinitialAmntArray and AaccountTypeArray are parallel lists, and the same index
     * describes one account.
     */
    ArrayList<String> ANameArray;
    ArrayList<String> AinitialAmntArray;
    ArrayList<String> AaccountTypeArray;
    LayoutInflater inflater;
    String type;

    Context Acontext;
    /**
     * Overwritten with the card of each newly created row.
     */
    CardView rowdesign_navacc;

    public NavAccount_Adapter(Context context,
                              ArrayList<String> nameArray,
                              ArrayList<String> initialAmntArray,
                              ArrayList<String> AccountTypeArray) {
        this.Acontext = context;
        this.ANameArray = nameArray;
        this.AinitialAmntArray = initialAmntArray;
        this.AaccountTypeArray = AccountTypeArray;
        this.inflater = LayoutInflater.from(Acontext);
    }

    @Override
    public NavAccount_Adapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowdesign_layouts, parent, false);
        rowdesign_navacc = view.findViewById(R.id.rowdesign_navacc);
        // Makes the account design of the shared rowdesign_layouts visible.
        rowdesign_navacc.setVisibility(View.VISIBLE);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(NavAccount_Adapter.MyHolder holder, int position) {
        // All three lists are read at the same position, so a shorter amount or type list throws
        // IndexOutOfBoundsException here.
        holder.accountammount.setText(AinitialAmntArray.get(position));
        holder.accountname.setText(ANameArray.get(position));
        holder.accounttype.setText(AaccountTypeArray.get(position));
    }

    @Override
    public int getItemCount() {
        // Only the name list sets the count.
        return ANameArray.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView accountname, accounttype, accountammount;
        ImageView accountimage;

        public MyHolder(View v) {
            super(v);
            accountimage = v.findViewById(R.id.accimage);
            accountname = v.findViewById(R.id.accname);
            accounttype = v.findViewById(R.id.acctype);
            accountammount = v.findViewById(R.id.initialamnt);
        }
    }

    /**
     * All three lists are replaced together and must stay parallel.
     */
    public void updateArray(ArrayList<String> nameArray, ArrayList<String> initialAmntArray, ArrayList<String> AccountTypeArray) {
        this.ANameArray = nameArray;
        this.AinitialAmntArray = initialAmntArray;
        this.AaccountTypeArray = AccountTypeArray;
        notifyDataSetChanged();
    }

}

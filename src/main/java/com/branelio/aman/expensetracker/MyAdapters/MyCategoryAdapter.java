/*
 * Lists categories as icon-and-name rows. A tap hands the chosen category, together with the
 * amount and note the adapter was created with, back to the hosting activity through the SendDate
 * callback. The callback is taken from the context when the adapter is attached to a RecyclerView,
 * and the icon of the tapped row goes along as bytes. updateAdapter replaces the names, icons,
 * amount and note together and redraws.
 */
package com.branelio.aman.expensetracker.MyAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelio.aman.expensetracker.Image_Upload;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

//Onclick to each other and get data on frt Add expense/income



public class MyCategoryAdapter extends RecyclerView.Adapter<MyCategoryAdapter.MyHolder> {

    /**
     * The receiver of tapped categories, set in onAttachedToRecyclerView.
     */
    SendDate mCallBack;
    db_handler handler = MainActivity.handler;
    /**
     * The amount and note are not shown by this adapter. They are passed back unchanged with each
     * chosen category.
     */
    String Amount;
    String ANote;
    private ArrayList<String> ANameArray;
    private LayoutInflater inflater;
    private Context Acontext;
    /**
     * Icons by position. This list must be at least as long as ANameArray and in the same order.
     */
    ArrayList<Bitmap> AImageBitmap;
    /**
     * Bytes of the last tapped icon, rebuilt on each tap.
     */
    byte[] image_byte_array;
    LinearLayout rowdesign_navcategory;
    FragmentManager manager;

    public MyCategoryAdapter(Context context,
                             ArrayList<String> cat_name,
                             ArrayList<Bitmap> cat_icon,
                             String Amount,
                             String Note) {
        this.Amount = Amount;
        this.Acontext = context;
        this.ANameArray = cat_name;
        this.AImageBitmap = cat_icon;
        this.ANote = Note;
        this.inflater = LayoutInflater.from(Acontext);
        // This cast requires the context to be an AppCompatActivity.
        manager = ((AppCompatActivity) context).getSupportFragmentManager();
    }

    @Override
    public MyCategoryAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rowdesign_layouts, null);
        // Overwritten with the card of each newly created row, and used here to show the category
        // design of the shared layout.
        rowdesign_navcategory = view.findViewById(R.id.rowdesign_navcategory);
        rowdesign_navcategory.setVisibility(View.VISIBLE);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCategoryAdapter.MyHolder holder, int position) {
        holder.catimage.setImageBitmap(AImageBitmap.get(position));
        holder.catname.setText(ANameArray.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the names alone.
        return ANameArray.size();
    }

    public void updateAdapter(ArrayList<String> cat_name,
                              ArrayList<Bitmap> cat_icon,
                              String Amount,
                              String Note) {
        this.ANameArray = cat_name;
        this.AImageBitmap = cat_icon;
        this.Amount = Amount;
        this.ANote = Note;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting activity. It receives the trimmed name, a file path, the stored
     * amount and note, and the icon as bytes.
     */
    public interface SendDate {
        public void sendData(String CategoryName,
                             String categoryImage,
                             String Amount,
                             String Note,
                             byte[] image_byte_array);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The context must implement SendDate, or this cast throws ClassCastException.
        mCallBack = (SendDate) Acontext;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView catimage;
        TextView catname;
        String catename;

        public MyHolder(View v) {
            super(v);
            catimage = v.findViewById(R.id.AT_cat_icon);
            catname = v.findViewById(R.id.AT_name);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read back from the row's text view and trimmed.
                    catename = catname.getText().toString().trim();
                    // A file is obtained from Image_Upload.createFile on each tap, and only its
                    // absolute path is passed on.
                    String categoryImage = Image_Upload.createFile(Acontext).getAbsolutePath();
                    // getAdapterPosition gives the row's current position, so the icon bytes
                    // belong to the same row as the name.
                    image_byte_array = Utility.getBytes(AImageBitmap.get(getAdapterPosition()));
                    Snackbar.make(v, catename, Snackbar.LENGTH_LONG).show();
                    mCallBack.sendData(catename, categoryImage, Amount, ANote, image_byte_array);
                }
            });
        }
    }
}

/*
 * Shows the stored categories in a grid and lets the user add a category with a name and an
 * optional picture from the camera or gallery. onCreateView loads every category row into cat_name
 * and cat_icon, then shows either the list or the no-data layout depending on checkdata. Either
 * floating button opens the add dialog, and tapping its image opens the upload dialog, whose
 * choices start an activity whose result onActivityResult turns into image_byteArray. The add
 * button stores the name and bytes through handler, appends the newest row to the lists and
 * refreshes the adapter. Both dialogs are built from the one shared builder.
 */
package com.branelio.aman.expensetracker.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.branelio.aman.expensetracker.Image_Upload;
import com.branelio.aman.expensetracker.MainActivity;
import com.branelio.aman.expensetracker.MyAdapters.MyCategoryAdapter;
import com.branelio.aman.expensetracker.R;
import com.branelio.aman.expensetracker.Utility;
import com.branelio.aman.expensetracker.ViewSQLiteData;
import com.branelio.aman.expensetracker.db_handler;

import java.util.ArrayList;

public class Nav_CategoryFragment extends Fragment implements View.OnClickListener {
    RecyclerView myCategorylist;
    CoordinatorLayout nav_category_layout;
    LinearLayout dialog_uploadimage;
    LinearLayout dialog_addcategory;
    FloatingActionButton floatingActionButton;
    ImageView Uploadcamera, Uploadgallery, IMAGEVIEW;
    AlertDialog.Builder builder;
    AlertDialog dialogUPLOADIMG;
    AlertDialog dialogADDCAT;//DIALOG_ADD_CATEGORY
    ArrayList<String> cat_name;
    ArrayList<Bitmap> cat_icon;
    MyCategoryAdapter adapter;
    int mNoOfColumns;
    GridLayoutManager gridLayoutManager;
    /**
     * Read from MainActivity's static field when the fragment is constructed, so it holds whatever
     * that field held at that moment.
     */
    db_handler handler = MainActivity.handler;
    LinearLayout NODATA_LAYOUT;
    FloatingActionButton nodatafab;
    /**
     * Set by viewCatData, and true only after at least one category row was read, which decides
     * whether the grid or the no-data layout is shown.
     */
    Boolean checkdata = false;
    /* >>>>>>>>ADD_CATEGORY_DIALOG>>>>>>>>*/
    Button ADDBTN;
    String CATNAME;
    /**
     * Stays null until onActivityResult gets a bitmap, and is null again after each add. If it is
     * null when the add button is pressed, the app logo is stored instead.
     */
    byte[] image_byteArray;
    Bitmap image_bitmap;
    EditText DIALOGNAME;
    String Amount, Note;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_layouts, null);
        nav_category_layout = view.findViewById(R.id.nav_categoryfragment);
        NODATA_LAYOUT = view.findViewById(R.id.NOD_LAYOUT);
        nodatafab = view.findViewById(R.id.nodatafab);
        nav_category_layout.setVisibility(View.VISIBLE);
        //initialize bundle
        if (this.getArguments() != null) {
            // Both keys are expected whenever arguments are set, and their trimmed values are only
            // handed on to the adapter.
            Amount = this.getArguments().getString("amount").trim();
            Note = this.getArguments().getString("note").trim();
        } else {
            Log.e(">>>", "Bundle >>>>> empty bundle");
            Amount = "0";
            Note = "";
        }
        // viewCatData and viewLastCatData append into these lists, and the same list objects are
        // passed to the adapter.
        cat_name = new ArrayList<>();
        cat_icon = new ArrayList<>();

            /*Grid layout Data */
        mNoOfColumns = Utility.calculateNoOfColumns(getActivity().getApplicationContext());
        //initialize
        floatingActionButton = view.findViewById(R.id.categoryfab);
        floatingActionButton.setOnClickListener(this);
        // Kept hidden until rows exist; with no data only nodatafab is offered for adding.
        floatingActionButton.setVisibility((View.GONE));
        nodatafab.setOnClickListener(this);
        //setting dailog
        builder = new AlertDialog.Builder(getContext());
        myCategorylist = view.findViewById(R.id.mycategorylist);
        gridLayoutManager = new GridLayoutManager(getContext(), mNoOfColumns);
        adapter = new MyCategoryAdapter(getContext(), cat_name, cat_icon, Amount, Note);
        myCategorylist.setLayoutManager(gridLayoutManager);
        // Must run before the check below, because it is what sets checkdata.
        viewCatData();
        if (checkdata == false) {
            NODATA_LAYOUT.setVisibility(View.VISIBLE);
            myCategorylist.setVisibility(View.GONE);
            nodatafab.setVisibility(View.VISIBLE);
        } else {
            myCategorylist.setVisibility(View.VISIBLE);
            NODATA_LAYOUT.setVisibility(View.GONE);
            nodatafab.setVisibility(View.GONE);
            // The adapter is attached here only when rows exist; otherwise it is first attached
            // after the first add in onClick.
            myCategorylist.setAdapter(adapter);
            floatingActionButton.setVisibility((View.VISIBLE));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
            /*<<<<<<<<<<<ADD CATEGORY ON CATEGORYFRAGMENT>>>>>>>>>>>>>>*/
        if (id == R.id.categoryfab) {
            addCategoryDialog(v);
        }
        if (id == R.id.nodatafab) {
            addCategoryDialog(v);
        }
        /*selecting image from camera and gallery*/
        if (id == R.id.ATDIALOG_Image) {
            uploadImageDialog();
        }
        if (id == R.id.upload_camera) {
            uploadFromCamera();
        }
        if (id == R.id.upload_gallery) {
            uploadFromGallery();
        }
        if (id == R.id.ATDIALOG_ADDBTN) {
            // Trimming makes a name of only spaces count as empty, so it is rejected by the check
            // below.
            CATNAME = DIALOGNAME.getText().toString().trim();
            Log.e(">>>>", "check1" + image_byteArray);
            if (CATNAME.isEmpty() == false) {
                if (image_byteArray == null) {
                    Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.applogo);
                    image_byteArray = Utility.getBytes(icon);
                }
                handler.addCategory(CATNAME, image_byteArray);
                // The next category starts without a picked image again.
                image_byteArray = null;
                dialogADDCAT.dismiss();
                // Appends only the cursor's last row, taken as the category just added, instead of
                // reloading every row, so the lists grow by exactly one entry.
                viewLastCatData();
                NODATA_LAYOUT.setVisibility(View.GONE);
                myCategorylist.setVisibility(View.VISIBLE);
                // Passes the same list objects again together with the amount and note read in
                // onCreateView.
                adapter.updateAdapter(cat_name, cat_icon, Amount, Note);
                myCategorylist.setAdapter(adapter);
                Toast.makeText(getContext(), CATNAME, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Enter Category Name", Toast.LENGTH_SHORT).show();
            }
        }
    }   /*<<<<<<<<<<End of onclick method >>>>>>>>>>>>>>>>>>>>*/

    /* >>>>>>>>>>>>>>>>>>>>>> Viewing(RETRIEVING) Data from sqlite>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/
    public void viewLastCatData() {
        // Reads a single row: the last one when the cursor has any rows.
        Cursor c = handler.getCatCursor();
        if (c != null) {
            c.moveToFirst();
            if (c.getCount() > 0) {
                c.moveToLast();
            }
            ViewSQLiteData.fetchCategoryData(c, cat_name, cat_icon);
            c.close();
        } else {
            Log.e(">>>> fetchRCNTCATData", "error in fetching last row");
        }
    }

    public void viewCatData() {
        Cursor c = handler.getCatCursor();
        if (c != null) {
            // Reads each row in cursor order: the first through moveToFirst, the rest through
            // moveToNext, so three rows add three names and three icons. A null cursor leaves
            // checkdata unchanged.
            if (c.getCount() != 0) {
                c.moveToFirst();
                ViewSQLiteData.fetchCategoryData(c, cat_name, cat_icon);
                while (c.moveToNext()) {
                    ViewSQLiteData.fetchCategoryData(c, cat_name, cat_icon);
                }
                checkdata = true;
            } else {
                Log.e(">>> fetchCategorydata", "No UserCategory Account");
                checkdata = false;
            }
            c.close();
        }
    }   /*<<<<<<<<<<< End Of Viewing (RETRIEVING) Data from sqlite>>>>>>>>>>>>>>>>>*/

    /* @@@@@@@@@@@@@@@@@@@@@@@@ Upload Category Image >>>>>>>>>>>>>>>>>>>>>>*/
    public void uploadImageDialog() {
        // Uses the same layout as the add dialog but shows only its upload section; the camera and
        // gallery clicks come back to onClick.
        View view_uploadImage = this.getLayoutInflater(null).inflate(R.layout.dialog_layouts, null);  //getLayoutInflater() -- For Fragments Only
        dialog_uploadimage = view_uploadImage.findViewById(R.id.dialog_uploadimage);
        dialog_uploadimage.setVisibility(View.VISIBLE);
        builder.setView(view_uploadImage);
        Uploadcamera = view_uploadImage.findViewById(R.id.upload_camera);
        Uploadgallery = view_uploadImage.findViewById(R.id.upload_gallery);
        Uploadcamera.setOnClickListener(this);
        Uploadgallery.setOnClickListener(this);
        // The shared builder now holds this view, and create makes a new dialog from it, which is
        // the one the upload handlers dismiss.
        dialogUPLOADIMG = builder.create();
        dialogUPLOADIMG.show();
    }

    private void uploadFromGallery() {
        dialogUPLOADIMG.dismiss();
        // Below KitKat, ACTION_GET_CONTENT is used instead; both branches use request code 10,
        // against 20 for the camera, and the code is passed on to Image_Upload.imageUploadResult
        // in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int Request_Code_Document = 10;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT); //works only for API 19 and above
            // Filter to show only images, using the image MIME data type.
            intent.setType("image/*");
            if (Image_Upload.isValidIntent(intent, getContext())) {
                startActivityForResult(intent, Request_Code_Document);
            } else {
                Toast.makeText(getContext(), "Invalid intent", Toast.LENGTH_SHORT).show();
            }
        } else {
            int Request_GET_CONTENT = 10;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT); //used below API 19
            intent.setType("image/*");
            if (Image_Upload.isValidIntent(intent, getContext())) {
                startActivityForResult(intent, Request_GET_CONTENT);
            } else {
                Toast.makeText(getContext(), "No Valid Intent", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadFromCamera() {
        dialogUPLOADIMG.dismiss();
        int Request_Image_Capture = 20;//camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//camera
        // The file's Uri is set as EXTRA_OUTPUT, so the camera app writes the full-size image to
        // that file rather than returning it in the result intent.
        Uri image_uri = Uri.fromFile(Image_Upload.createFile(getContext()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        if (Image_Upload.isValidIntent(intent, getContext())) {
            startActivityForResult(intent, Request_Image_Capture);
        } else {
            Toast.makeText(getContext(), "No Valid Intent", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int req_code, int resultcode, Intent data) {
        super.onActivityResult(req_code, resultcode, data);
        // IMAGEVIEW is the picture view of the most recent add dialog.
        image_bitmap = Image_Upload.imageUploadResult(getContext(), req_code, resultcode, data, IMAGEVIEW);
        // A null bitmap leaves any earlier picked image in image_byteArray in place.
        if (image_bitmap != null) {
            image_byteArray = Utility.getBytes(image_bitmap);
        }
    }  /*<<<<<<<<<<<<<<<< END Upload Category Image >>>>>>>>>>>>>>>>>>>>>>*/
    /*@@@@@@@@@@@@@@@@@@@@@@@ Adding Category Dialog @@@@@@@@@@@@@@@@@@@@*/

    private void addCategoryDialog(View v) {
        // A fresh view is inflated each time, so ADDBTN, IMAGEVIEW and DIALOGNAME always point at
        // the latest dialog, whose name field onClick reads.
        View add_Category = View.inflate(getContext(), R.layout.dialog_layouts, null);
        dialog_addcategory = add_Category.findViewById(R.id.dialog_addcategory);
        dialog_addcategory.setVisibility(View.VISIBLE);
        // Replaces whatever view the shared builder held from the upload dialog before the add
        // dialog is created.
        builder.setView(add_Category);
        dialogADDCAT = builder.create();
        dialogADDCAT.show();
        ADDBTN = add_Category.findViewById(R.id.ATDIALOG_ADDBTN);
        IMAGEVIEW = add_Category.findViewById(R.id.ATDIALOG_Image);
        DIALOGNAME = add_Category.findViewById(R.id.ATDIALOG_Name);
        ADDBTN.setOnClickListener(this);
        IMAGEVIEW.setOnClickListener(this);
    }   /*@@@@@@@@@@@@@@@@@@@@@@@ End Adding Category Dialog @@@@@@@@@@@@@@@@@@@@*/

}

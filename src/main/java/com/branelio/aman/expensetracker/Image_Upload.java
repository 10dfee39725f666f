/*
 * Turns a picked gallery image or a camera capture into a Bitmap and shows it in an ImageView. For
 * gallery picks it also writes a JPEG copy into the app's external Pictures directory. createFile
 * makes a uniquely named temporary .jpg there and records its path in mCurrentPath.
 * imageUploadResult reads that path back for camera results (request code 20) and calls createFile
 * again for gallery results (request code 10). findGalleryPicturePath resolves a content URI to a
 * filesystem path through MediaStore, and isValidIntent reports whether any activity can handle an
 * intent.
 */
package com.branelio.aman.expensetracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Image_Upload {


    /**
     * Absolute path of the file most recently made by createFile; it links starting a capture to
     * handling its result, and each later createFile call overwrites it.
     */
    static  String mCurrentPath;

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory, then writes the bytes to path,
     * replacing any earlier content there; I/O errors are only printed, and the File object is
     * returned whether or not the write succeeded.
     */
    public static File createFileFromBitmap(Bitmap bitmap,String path)
    {
        ByteArrayOutputStream byte_stream=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byte_stream);
        byte[]b=byte_stream.toByteArray();

        File f=new File(path);

        try {
            FileOutputStream fout=new FileOutputStream(f);
            fout.write(b);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * The name prefix is JS_ followed by the local time as yyyyMMdd_HHmmss and an underscore;
     * createTempFile appends a random part and .jpg, so two calls in the same second still get
     * distinct files. On an IOException it returns null and leaves mCurrentPath unchanged.
     */
    public static File createFile(Context context)
    {


        File image = null;
        String time_stamp=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String image_name="JS_"+time_stamp+"_";
        File directory_name = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);


        try {
            image = File.createTempFile(image_name,".jpg",directory_name);
           mCurrentPath=image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }





    /**
     * Returns the MediaStore DATA column, a file path, for the image, or null when no row matches
     * or the column is absent.
     */
    public static String findGalleryPicturePath(Uri uri,Context context){

        String image_path = null;
        // document ids have the form "type:id"; the part after the colon is the media id
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)){

            // From KitKat on, a documents-provider URI names the media id; other URIs are queried
            // directly below.
            String Id= DocumentsContract.getDocumentId(uri).split(":")[1];
            // Looks the image up in the external images table by _ID, passing the id as a
            // selection argument instead of splicing it into the where clause.
            String[]colums={MediaStore.Images.Media.DATA};
            String seletion=MediaStore.Images.Media._ID + "=?";
            Cursor cursor=context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,colums,seletion,new String[]{Id},null);
            int Index=cursor.getColumnIndex(colums[0]);
            // Only the first row is read; moveToFirst is false for an empty result, which leaves
            // image_path null.
            if(cursor.moveToFirst() && Index != -1) image_path=cursor.getString(Index);
            cursor.close();
        }
        else {
            String[]colums={MediaStore.Images.Media.DATA};
            // Any other URI, such as a plain MediaStore content URI, is queried directly for the
            // DATA column.
            Cursor cursor=context.getContentResolver().query(uri,colums,null,null,null);
            int Index = cursor.getColumnIndex(colums[0]);
            if(cursor.moveToFirst() && Index != -1) image_path = cursor.getString(Index);
            cursor.close();
        }

        return image_path;
    }


    /**
     * MATCH_DEFAULT_ONLY counts only activities with the DEFAULT category, the ones startActivity
     * would accept for an implicit intent, so true means at least one such activity is installed.
     */
    public static boolean isValidIntent(Intent intent,Context context){
        PackageManager manager=context.getPackageManager();
        List<ResolveInfo>activities=manager.queryIntentActivities(intent ,PackageManager.MATCH_DEFAULT_ONLY);
    return activities.size()>0;
    }

    /**
     * Takes onActivityResult-style arguments. Request 10 is a gallery pick whose URI comes in
     * data, and request 20 is a camera shot saved to mCurrentPath. Returns the decoded bitmap, or
     * null for any other code, a cancelled result or a failed decode.
     */
    public static Bitmap imageUploadResult(Context context,int requestCode,int resultCode,Intent data,ImageView imageview)
    {
        Bitmap bitmap=null;
        // data is required here because the picked image's URI travels in it.
        if(requestCode ==10 && resultCode == Activity.RESULT_OK && data!= null){

            Uri uri=data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),uri);
                String path =findGalleryPicturePath(uri,context);
                // The copy goes to a new file of the app's, leaving the picked picture as it was.
               createFileFromBitmap(bitmap,createFile(context).getAbsolutePath());
                imageview.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Request code 20 reads from mCurrentPath, so createFile must have run before this request
        // was started. A camera given an output file usually returns no data.
        if( requestCode == 20 && resultCode == Activity.RESULT_OK){

            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),Uri.fromFile(new File(mCurrentPath)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even when decoding failed, in which case the ImageView is cleared with null.
            imageview.setImageBitmap(bitmap);

        }

        return bitmap;
    }


}

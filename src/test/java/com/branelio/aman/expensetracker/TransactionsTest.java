/*
 * Exercises the money screens against the db_handler held in MainActivity.handler. Covered are the
 * add-transaction form, categories and their icons, accounts, the dashboard totals, and the
 * expense and income tabs with their search filters. Each test sets activity with dashboard(),
 * then either clicks through fragments or writes rows through db_handler and reopens the dashboard
 * to see them. Picture picking works by registering a fake camera or gallery activity and
 * MediaStoreProvider under the media store authority, then returning a result with receiveResult.
 * The balance is checked after changes as total income minus total expenses.
 */
package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.branelio.aman.expensetracker.BeanClasses.BeanClass_Transaction;
import com.branelio.aman.expensetracker.MyAdapters.Expense_Adapter;
import com.branelio.aman.expensetracker.MyAdapters.Income_Adapter;
import com.branelio.aman.expensetracker.fragments.Add_transactionFragment;
import com.branelio.aman.expensetracker.fragments.Nav_AccountFragment;
import com.branelio.aman.expensetracker.fragments.Nav_CategoryFragment;
import com.branelio.aman.expensetracker.fragments.Tab_DashboardFragment;
import com.branelio.aman.expensetracker.fragments.Tab_ExpensesFragment;
import com.branelio.aman.expensetracker.fragments.Tab_IncomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class TransactionsTest extends AppTest {

    /**
     * Set at the start of each test through dashboard(). The helpers below read it, so they only
     * work after it is set.
     */
    private MainActivity activity;

    private db_handler db() {
        // Reads the static field on every call, so it follows whichever MainActivity last set it.
        return MainActivity.handler;
    }

    private byte[] logo() {
        // The app logo as bytes, used as the image blob for categories and expenses. Its width of
        // 96 pixels is what the size checks compare against.
        return Utility.getBytes(BitmapFactory.decodeResource(app.getResources(), R.drawable.applogo));
    }

    private View openForm() {
        // Opens the add form through the dashboard's floating button and returns the
        // Add_transactionFragment's view.
        click(fragmentView(activity, Tab_DashboardFragment.class), R.id.dashboardfab);
        return fragmentView(activity, Add_transactionFragment.class);
    }

    private View drawerScreen(int item, Class<? extends android.support.v4.app.Fragment> type) {
        drawer(activity, item);
        return fragmentView(activity, type);
    }

    private static RecyclerView list(View root, int id) {
        // Runs the tasks queued on the main looper first, so adapter changes posted there are laid
        // out before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (RecyclerView) root.findViewById(id);
    }

    private int count(Cursor cursor) {
        int count = cursor.getCount();
        // Closes the cursor after counting, so one-line checks leave no cursor open.
        cursor.close();
        return count;
    }

    @Test
    public void expenseIsSavedWithTheChosenCategory() {
        activity = dashboard("gil@example.com");
        db().addCategory("Food", logo());
        View form = openForm();
        setText(form, R.id.AT_amount, "120");
        setText(form, R.id.AT_Note, "lunch");
        click(form, R.id.AT_select_category);

        RecyclerView grid = list(fragmentView(activity, Nav_CategoryFragment.class), R.id.mycategorylist);
        // The first cell is Food, the only category added.
        grid.getChildAt(0).performClick();
        form = fragmentView(activity, Add_transactionFragment.class);
        assertEquals("Food", text(form, R.id.AT_select_category));
        assertEquals("120", text(form, R.id.AT_amount));
        assertEquals("lunch", text(form, R.id.AT_Note));
        click(form, R.id.AT_save_btn);

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Cursor row = db().getExpenseCursor();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(Arrays.asList("Food", String.valueOf(db().getCatID("Food")), "120", "lunch"),
                Arrays.asList(row.getString(1), row.getString(2), row.getString(3), row.getString(5)));
        assertTrue(row.getBlob(6).length > 0);
        assertEquals(-120L, (long) db().getBalance());
    }

    @Test
    public void transactionFormChecksItsFieldsAndSetsTheDate() {
        activity = dashboard("hal@example.com");
        View form = openForm();
        click(form, R.id.AT_select_category);
        assertEquals("Enter Amount/Note First", ShadowToast.getTextOfLatestToast());

        setText(form, R.id.AT_amount, "75");
        click(form, R.id.AT_save_btn);
        assertEquals("Enter Complete Details First", snackbarText(activity));
        assertEquals(0, count(db().getExpenseCursor()));

        click(form, R.id.AT_date);
        AlertDialog dialog = (AlertDialog) latestDialog();
        // Month 0 is January, so the field reads "15/1/2024". The neutral button pressed next must
        // leave that date unchanged.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2024, 0, 15);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE), View.NO_ID);
        assertEquals("15/1/2024", text(form, R.id.AT_date));
        click(form, R.id.AT_date);
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL), View.NO_ID);
        assertEquals("15/1/2024", text(form, R.id.AT_date));
    }

    @Test
    public void incomeIsSavedUnderItsSource() {
        activity = dashboard("ida@example.com");
        View form = openForm();
        click(form, R.id.AT_radio_income);
        Spinner sources = (Spinner) form.findViewById(R.id.AT_account);
        assertEquals(View.VISIBLE, sources.getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.AT_select_category).getVisibility());
        assertEquals(Arrays.asList("Salary", "Bank Deposit", "Saving", "Other"), Arrays.asList(
                sources.getItemAtPosition(0), sources.getItemAtPosition(1), sources.getItemAtPosition(2), sources.getItemAtPosition(3)));
        sources.setSelection(2);
        setText(form, R.id.AT_amount, "500");
        setText(form, R.id.AT_Note, "bonus");
        click(form, R.id.AT_save_btn);

        assertTrue(activity.isFinishing());
        Cursor row = db().getIncomeCursor();
        row.moveToFirst();
        assertEquals(Arrays.asList("Saving", "3", "500", "bonus"),
                Arrays.asList(row.getString(1), row.getString(2), row.getString(3), row.getString(5)));
        assertEquals(500L, (long) db().getBalance());
    }

    @Test
    public void categoriesAreAddedWithTheLogoAsIcon() {
        activity = dashboard("jay@example.com");
        View screen = drawerScreen(R.id.category, Nav_CategoryFragment.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NOD_LAYOUT).getVisibility());

        click(screen, R.id.nodatafab);
        View dialog = dialogView();
        click(dialog, R.id.ATDIALOG_ADDBTN);
        assertEquals("Enter Category Name", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(db().getCatCursor()));

        setText(dialog, R.id.ATDIALOG_Name, "Travel");
        click(dialog, R.id.ATDIALOG_ADDBTN);
        RecyclerView grid = list(screen, R.id.mycategorylist);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Travel", text(grid.getChildAt(0), R.id.AT_name));
        Cursor row = db().getCatCursor();
        row.moveToFirst();
        assertEquals(96, Utility.getImage(row.getBlob(2)).getWidth());
    }

    /**
     * Temp file that the gallery test fills with the logo. MediaStoreProvider reports it as the
     * file of picture 7, so it must be set before that picture is queried.
     */
    private static File picked;

    /**
     * The device's media store: the camera intent has it scan the file it is to write, and it
     * knows the file of picture 7.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has the requested columns, but the row for id 7 holds one value, so it
            // fits only a single-column query. Any other id gives an empty cursor, which is how
            // picture 8 has no row.
            MatrixCursor cursor = new MatrixCursor(columns);
            if ("7".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{picked.getPath()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCategoryTakesThePictureTheCameraTook() throws Exception {
        activity = dashboard("kim@example.com");
        // Registers MediaStoreProvider under MediaStore.AUTHORITY so the app's media store calls
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        View screen = drawerScreen(R.id.category, Nav_CategoryFragment.class);
        click(screen, R.id.nodatafab);
        View addDialog = dialogView();
        click(addDialog, R.id.ATDIALOG_Image);
        click(dialogView(), R.id.upload_camera);

        // The camera intent must be the next activity started for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // a camera given an output file returns no data
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);

        setText(addDialog, R.id.ATDIALOG_Name, "Photo");
        click(addDialog, R.id.ATDIALOG_ADDBTN);
        // Once a category exists, the add button is categoryfab rather than nodatafab.
        click(screen, R.id.categoryfab);
        setText(dialogView(), R.id.ATDIALOG_Name, "Plain");
        click(dialogView(), R.id.ATDIALOG_ADDBTN);
        // The test expects Photo's row first and Plain's second.
        Cursor row = db().getCatCursor();
        row.moveToFirst();
        // Robolectric's media store reads every picture as a blank 100 x 100 one; the logo is 96.
        assertEquals(100, Utility.getImage(row.getBlob(2)).getWidth());
        row.moveToNext();
        assertEquals(96, Utility.getImage(row.getBlob(2)).getWidth());
    }

    @Test
    public void aCategoryTakesAGalleryPictureAndLeavesItAsItWas() throws Exception {
        activity = dashboard("kit@example.com");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        picked = File.createTempFile("picked", ".png");
        byte[] original = logo();
        Files.write(picked.toPath(), original);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);

        View screen = drawerScreen(R.id.category, Nav_CategoryFragment.class);
        // picture 8 has no row in the media store
        for (String picture : new String[]{"7", "8"}) {
            // The first pass uses nodatafab because no category exists yet; the second uses
            // categoryfab.
            click(screen, picture.equals("7") ? R.id.nodatafab : R.id.categoryfab);
            View addDialog = dialogView();
            click(addDialog, R.id.ATDIALOG_Image);
            click(dialogView(), R.id.upload_gallery);
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
            shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + picture)));
            setText(addDialog, R.id.ATDIALOG_Name, "Picture " + picture);
            click(addDialog, R.id.ATDIALOG_ADDBTN);
        }

        assertTrue(Arrays.equals(original, Files.readAllBytes(picked.toPath())));
        Cursor row = db().getCatCursor();
        // Starting before the first row, moveToNext visits each row, and the count check after the
        // loop confirms there were two.
        while (row.moveToNext()) {
            assertEquals(100, Utility.getImage(row.getBlob(2)).getWidth());
        }
        assertEquals(2, row.getCount());
    }

    @Test
    public void dashboardShowsTotalsAndTheNewestOfEach() {
        activity = dashboard("lee@example.com");
        View empty = fragmentView(activity, Tab_DashboardFragment.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noExpenseCard).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.mydashboardexplist).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noincomeCard).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noBillCard).getVisibility());

        db().addCategory("Food", logo());
        db().addIncome("1000", "Salary", "1/3/2024", "march");
        db().addExpenses("120", "Food", 1, "2/3/2024", "lunch", logo());
        db().addExpenses("80", "Food", 1, "3/3/2024", "dinner", logo());
        db().addReminder("9000000001", "Rent", "Pay the rent", "5/3/2024", "9:30 AM");
        // Reopened so the dashboard reads the rows just written.
        activity = dashboard("lee@example.com");
        View view = fragmentView(activity, Tab_DashboardFragment.class);
        assertEquals("1000/-", text(view, R.id.dash_total_amnt));
        assertEquals("200/-", text(view, R.id.dash_expense));
        assertEquals("800/-", text(view, R.id.dash_balance));
        assertEquals(View.VISIBLE, view.findViewById(R.id.mydashboardexplist).getVisibility());
        assertEquals("dinner", text(view, R.id.row_expense_note));
        assertEquals("80/-", text(view, R.id.row_expense_Amount));
        assertEquals("Salary", text(view, R.id.row_income_account));
        assertEquals("Rent", text(view, R.id.row_reminder_title));
        assertEquals(View.GONE, view.findViewById(R.id.noBillCard).getVisibility());
    }

    @Test
    public void listsShowNewestFirstAndDeleteAfterConfirming() {
        activity = dashboard("max@example.com");
        db().addExpenses("120", "Food", 1, "2/3/2024", "lunch", logo());
        db().addExpenses("300", "Travel", 2, "4/3/2024", "train", logo());
        db().addIncome("1000", "Salary", "1/3/2024", "march");
        db().addIncome("50", "Other", "6/3/2024", "gift");
        activity = dashboard("max@example.com");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);

        pager.setCurrentItem(1);
        RecyclerView expenses = list(fragmentView(activity, Tab_ExpensesFragment.class), R.id.myexpenselist);
        assertEquals("Travel", text(expenses.getChildAt(0), R.id.row_expense_category));
        assertEquals("Food", text(expenses.getChildAt(1), R.id.row_expense_category));
        expenses.getChildAt(0).findViewById(R.id.rowdesign_navexpense).performLongClick();
        assertEquals("Delete this item?", text(dialogView(), R.id.alertmessage));
        click(dialogView(), R.id.nobtn);
        assertEquals(2, expenses.getAdapter().getItemCount());
        expenses.getChildAt(0).findViewById(R.id.rowdesign_navexpense).performLongClick();
        click(dialogView(), R.id.yesbtn);
        assertEquals(1, expenses.getAdapter().getItemCount());
        assertEquals(1, count(db().getExpenseCursor()));
        assertEquals(930L, (long) db().getBalance());

        pager.setCurrentItem(2);
        RecyclerView incomes = list(fragmentView(activity, Tab_IncomeFragment.class), R.id.myincomelist);
        assertEquals("Other", text(incomes.getChildAt(0), R.id.row_income_account));
        incomes.getChildAt(0).findViewById(R.id.rowdesign_navincome).performLongClick();
        click(dialogView(), R.id.yesbtn);
        assertEquals(1, incomes.getAdapter().getItemCount());
        assertEquals(880L, (long) db().getBalance());
    }

    @Test
    public void accountsAreAddedFromTheDrawer() {
        activity = dashboard("ned@example.com");
        View screen = drawerScreen(R.id.accounts, Nav_AccountFragment.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noData).getVisibility());

        click(screen, R.id.accountfab);
        View dialog = dialogView();
        click(dialog, R.id.okbtn);
        assertEquals(0, count(db().getCursor()));
        assertEquals("Fill your complete Details .", text(dialog, android.support.design.R.id.snackbar_text));
        setText(dialog, R.id.accname_edittext, "Wallet");
        click(dialog, R.id.okbtn);
        assertEquals(0, count(db().getCursor()));

        ((Spinner) dialog.findViewById(R.id.acctype_spinner)).setSelection(1);
        // Final try with spinner index 1, which the list must show as "Cash", plus name and an
        // initial amount of 50.
        setText(dialog, R.id.accname_edittext, "Wallet");
        setText(dialog, R.id.accinitialamt_edittext, "50");
        click(dialog, R.id.okbtn);
        RecyclerView accounts = list(screen, R.id.myaccountlist);
        assertEquals(1, accounts.getAdapter().getItemCount());
        View row = accounts.getChildAt(0);
        assertEquals(Arrays.asList("Wallet", "Cash", "50"),
                Arrays.asList(text(row, R.id.accname), text(row, R.id.acctype), text(row, R.id.initialamnt)));
    }

    @Test
    public void balanceFollowsEachAddAndDelete() {
        activity = dashboard("oli@example.com");
        db().addIncome("1000", "Bank Deposit", "1/3/2024", "deposit");
        assertEquals(1000L, (long) db().getBalance());
        db().addExpenses("250", "Food", 1, "2/3/2024", "groceries", logo());
        assertEquals(750L, (long) db().getBalance());
        db().deleteExpenseData(String.valueOf(1));
        assertEquals(1000L, (long) db().getBalance());
        db().deleteIncomeData(String.valueOf(1));
        assertEquals(0L, (long) db().getBalance());
        assertEquals(Arrays.asList(0L, 0L), Arrays.asList(db().getTotalIncome(), db().getTotalExpenses()));
        // the seeded income category's own name
        db().addIncome("40", "Others", "5/3/2024", "found");
        // The new income of 40 alone makes total income and balance 40.
        assertEquals(Arrays.asList(40L, 40L), Arrays.asList(db().getTotalIncome(), db().getBalance()));
    }

    /**
     * Starts the adapter's asynchronous filter, then idles until the adapter reports the expected
     * count. The type bound lets one helper serve both Expense_Adapter and Income_Adapter.
     */
    private <A extends RecyclerView.Adapter<?> & Filterable> void filter(final A adapter, String query, final int count) {
        adapter.getFilter().filter(query);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return adapter.getItemCount() == count;
            }
        });
    }

    private static int imageWidth(View row) {
        // Width of the bitmap in a row's expense image; it tells the 96-pixel logo from the
        // 10-pixel test bitmap.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.row_expense_image)).getDrawable()).getBitmap().getWidth();
    }

    private void deleteFirstRow(RecyclerView list, int card) {
        // Long-presses the first row's card and confirms with yes.
        list.getChildAt(0).findViewById(card).performLongClick();
        click(dialogView(), R.id.yesbtn);
    }

    @Test
    public void filteredRowsKeepTheirImagesAndStayDeletedOnceTheFilterIsCleared() {
        activity = dashboard("rex@example.com");
        db().addExpenses("120", "Food", 1, "2/3/2024", "lunch", logo());
        db().addExpenses("300", "Travel", 2, "4/3/2024", "train", Utility.getBytes(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        db().addIncome("1000", "Salary", "1/3/2024", "march");
        db().addIncome("50", "Other", "6/3/2024", "gift");
        activity = dashboard("rex@example.com");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);

        pager.setCurrentItem(1);
        View expenseTab = fragmentView(activity, Tab_ExpensesFragment.class);
        Expense_Adapter expenses = (Expense_Adapter) list(expenseTab, R.id.myexpenselist).getAdapter();
        filter(expenses, "food", 1);
        assertEquals(96, imageWidth(list(expenseTab, R.id.myexpenselist).getChildAt(0)));
        filter(expenses, "trav", 1);
        deleteFirstRow(list(expenseTab, R.id.myexpenselist), R.id.rowdesign_navexpense);
        filter(expenses, "", 1);
        View row = list(expenseTab, R.id.myexpenselist).getChildAt(0);
        assertEquals("Food", text(row, R.id.row_expense_category));
        assertEquals(96, imageWidth(row));

        pager.setCurrentItem(2);
        View incomeTab = fragmentView(activity, Tab_IncomeFragment.class);
        Income_Adapter incomes = (Income_Adapter) list(incomeTab, R.id.myincomelist).getAdapter();
        filter(incomes, "sal", 1);
        deleteFirstRow(list(incomeTab, R.id.myincomelist), R.id.rowdesign_navincome);
        filter(incomes, "", 1);
        assertEquals("Other", text(list(incomeTab, R.id.myincomelist).getChildAt(0), R.id.row_income_account));
    }

    @Test
    public void searchFiltersByCategoryIgnoringCase() {
        activity = dashboard("pat@example.com");
        ArrayList<BeanClass_Transaction> rows = new ArrayList<>(Arrays.asList(
                new BeanClass_Transaction("1", "Fast Food", "10", "1/1/2024", "a"),
                new BeanClass_Transaction("2", "Travel", "20", "1/1/2024", "b")));
        // An empty bitmap list is passed, since these checks only count filtered items.
        Expense_Adapter expenses = new Expense_Adapter(activity, rows, new ArrayList<Bitmap>());
        filter(expenses, "food", 1);
        filter(expenses, "", 2);
        filter(new Income_Adapter(activity, rows), "TRAV", 1);
    }
}

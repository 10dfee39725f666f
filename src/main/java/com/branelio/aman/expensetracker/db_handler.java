/*
 * Keeps an expense tracker's data in one SQLite database: accounts, expense and income categories,
 * expenses, incomes, reminders, and a one-row running balance. onCreate builds all seven tables
 * and seeds the balance at 0 and four income categories, whose ids 1 to 4 addIncome hard-codes.
 * Adding or deleting an expense or income first writes its row, then moves the balance through
 * getBalance and updateAmount; updateAmount finds the balance row by its old value. expPerCategory
 * and incPerCategory walk a category table and sum each category's matching rows into parallel
 * lists for charts. Methods that return a Cursor hand back an open cursor, and the caller must
 * close it.
 */
package com.branelio.aman.expensetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper calls onCreate and onUpgrade itself. Every public method opens the database on
 * its own through getReadableDatabase or getWritableDatabase.
 */
public class db_handler extends SQLiteOpenHelper{

    /**
     * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade, which drops every table.
     */
    static final String DB_NAME = "Expense_Tracker";
    static final int DB_VERSION = 1;

    //TABLE NAME FOR ALL DATABASE TABLE
    static final String ACCOUNT_TABLE = "ACCOUNTS";
    static final String ADDCAT_TABLE = "CATEGORY";
    static final String ADDEXPENSE_TABLE = "EXPENSES";
    static final String ADDINCCAT_TABLE ="INCOME_CATEGORY";
    static final String ADDINCOME_TABLE ="INCOMES";
    static final String ADDREMINDER_TABLE = "REMINDERS";

    //COLOUMN DEFINE IN DATABASE

    //ACCOUNTS DATA COL
    static final String COL_ID = "ID";
    static final String COL_TYPE = "AccountType";
    static final String COL_NAME = "AccountName";
    static final String COL_AMOUNT ="Intial_Amount";
    static final String COL_Image = "Image";

    //TABLE FOR TOTAL AMOUNT
    static String AMOUNT ="AMOUNT";
    /**
     * Holds one row, USER_ID 1, whose AMOUNT column is the running balance kept as text.
     */
    static final String TOTALAMOUNT_TABLE ="TOTALAMOUNT";
    static final String USER_ID ="USER_ID";


    //CATEGORY DATA COL
    static final String CAT_ID = "ID";
    static final String CAT_NAME = "CAT_NAME";
    static final String CAT_IMAGE = "CAT_IMAGE";

    //INCOME CATEGORY NAME COL
    static final String INC_CAT_NAME = "INC_CAT_NAME";

    //EXPENSES DATA COL
    static final String EXPENSE_ID = "ID";
    /**
     * Expense rows keep a copy of the category name next to its id, and percategoryTotalExpense
     * takes its chart label from this copy.
     */
    static final String EX_CATEGORY = "CATEGORY";
    static final String EX_AMOUNT = "AMOUNT";
    static final String EX_DATE ="DATE";
    static final String EX_NOTE ="NOTE";
    static final String EX_CAT_IMAGE = "IMAGE";
    static final String EX_CATEGORY_ID = "CATEGORY_ID";

    //INCOME IN ADDINCOME_TABLE
    static final String INCOME_ID = "ID";
    /**
     * Income rows store the income source string in ACCOUNT_TYPE, and percategoryTotalIncome reads
     * it back as the chart label.
     */
    static final String IN_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    static final String INC_CATEGORY_ID = "INCOME_CATEGORY_ID";
    static final String IN_AMOUNT = "AMOUNT";
    static final String IN_DATE ="DATE";
    static final String IN_NOTE ="NOTE";


    //INCOME CATEGORY TABLE COL
    static final String INC_CAT_ID = "INC_ID";

    //REMINDER DATA COLUMN
    static final String REMINDER_ID = "ID";
    static final String REM_SENDER ="SENDER";
    static final String REM_TITLE = "TITLE";
    static final String REM_MESSAGE ="MESSAGE";
    static final String REM_DATE ="DATE";
    static final String REM_TIME ="TIME";

    /**
     * cat_id and inc_cat_id are scratch state, overwritten on each per-category pass, so after a
     * walk they hold the last category visited.
     */
    String cat_id,cat_name,inc_cat_id,inc_cat_name;

    static final String CREATE_ACCOUNT_TABLE = "Create table IF NOT EXISTS " + ACCOUNT_TABLE +"("+
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +COL_TYPE+ " varchar(10)  NOT NULL,"+
            COL_NAME +" varchar(40)NOT NULL ," + COL_AMOUNT + " int (15) NOT NULL);";

    /**
     * AMOUNT is varchar, so TEXT affinity stores the balance as text such as '380'. updateAmount's
     * match against OldAmount.toString() relies on that.
     */
    static final String CREATE_TOTALAMOUNT_TABLE ="Create table IF NOT EXISTS "+ TOTALAMOUNT_TABLE +
            "("+ USER_ID +" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ AMOUNT +" varchar(60) NOT NULL );";

    static final String CREATE_ADDCAT_TABLE = "Create table IF NOT EXISTS " + ADDCAT_TABLE +"("+
            CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +CAT_NAME + " varchar(20)  NOT NULL,"+
            CAT_IMAGE +" varchar(550) NOT NULL);";

    /**
     * This column order puts CATEGORY at index 1 and AMOUNT at index 3, which deleteExpenseData,
     * getTotalExpenses and percategoryTotalExpense read by position.
     */
    static final String CREATE_ADDEXPENSE_TABLE = "Create table IF NOT EXISTS " + ADDEXPENSE_TABLE +"("+
            EXPENSE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +EX_CATEGORY + " varchar(30) NOT NULL," +
            EX_CATEGORY_ID +" varchar(10) NOT NULL,"+ EX_AMOUNT + " varchar(20)  NOT NULL,"+EX_DATE+
            " varchar(20)  NOT NULL," +EX_NOTE+ " varchar(100) NOT NULL,"+EX_CAT_IMAGE+" varchar(500) NOT NULL"+ ");";

    /**
     * As with expenses, ACCOUNT_TYPE sits at index 1 and AMOUNT at index 3, and the income readers
     * use those positions.
     */
    static final String CREATE_ADDINCOME_TABLE ="Create table IF NOT EXISTS " + ADDINCOME_TABLE +"("+
            INCOME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +IN_ACCOUNT_TYPE+ " varchar(20)  NOT NULL,"+
            INC_CATEGORY_ID+" varchar(10) NOT NULL,"+IN_AMOUNT+" varchar(20)  NOT NULL,"+IN_DATE+
            " varchar(20)  NOT NULL," +IN_NOTE+ " varchar(100)  NOT NULL"+ ");";

    /**
     * onCreate seeds this table with ids 1 to 4. Those are the ids addIncome writes into
     * INCOME_CATEGORY_ID.
     */
    static final String CREATE_ADDINCCAT_TABLE ="Create table IF NOT EXISTS " + ADDINCCAT_TABLE +"("+
            INC_CAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +INC_CAT_NAME + " varchar(30)  NOT NULL"+ ");";

    static final String CREATE_ADDREMINDER_TABLE ="Create table IF NOT EXISTS " + ADDREMINDER_TABLE +"("+
            REMINDER_ID  + " INTEGER PRIMARY KEY AUTOINCREMENT ," +REM_SENDER + " varchar(12) NOT NULL,"+
            REM_TITLE +" varchar(30) NOT NULL,"+ REM_MESSAGE + " varchar(200)  NOT NULL,"+REM_DATE+
            " varchar(10)  NOT NULL," +REM_TIME + " varchar(10) NOT NULL"+ ");";

    static final String SELECT_ACCOUNTTABLE = "Select * from " + ACCOUNT_TABLE + ";";
    static final String SELECT_TOTALAMOUNT_TABLE ="Select * from " + TOTALAMOUNT_TABLE + ";";
    static final String SELECT_ACCOUNT = "Select " + COL_TYPE +" from " + ACCOUNT_TABLE + ";";
    static final String SELECT_ADDCAT_TABLE ="Select * from " + ADDCAT_TABLE + ";";
    static final String SELECT_ADDINC_CAT_TABLE = "Select * from " + ADDINCCAT_TABLE +";";
    /**
     * These three list queries sort by ID descending, so the row inserted last comes first.
     */
    static final String SELECT_ADDREMINDER_TABLE ="Select * from " + ADDREMINDER_TABLE + " ORDER BY " + REMINDER_ID +" DESC ;";
    static final String SELECT_ADDEXPENSE_TABLE ="Select * from " + ADDEXPENSE_TABLE + " ORDER BY " + EXPENSE_ID +" DESC ;";
    static final String SELECT_ADDINCOME_TABLE ="Select * from " + ADDINCOME_TABLE + " ORDER BY " + INCOME_ID +" DESC ;";
    /**
     * The ? is bound from the selection arguments, which is how getCatID passes the category name.
     */
    static final String GET_CAT_ID ="select " +CAT_ID+ " from " + ADDCAT_TABLE + " where " +CAT_NAME+ " =? ;"  ;
    static final String GET_INC_CAT_ID ="select " +INC_CAT_ID+ " from " + ADDINCCAT_TABLE + " where " +INC_CAT_NAME+ " =? ;"  ;

    /**
     * SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or
     * getWritableDatabase call, so onCreate runs then, not in this constructor.
     */
    public db_handler(Context context) {
        super(context,DB_NAME,null, DB_VERSION);
        Log.i("DB","Database Created ");
    }

    /**
     * Runs once, when the database file is first created. The two seed inserts must come after the
     * CREATE statements for their tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create table
        db.execSQL(CREATE_ACCOUNT_TABLE);
        Log.e("DB","Account Table Created ");

        db.execSQL(CREATE_TOTALAMOUNT_TABLE);
        Log.e("DB","TOTALAMOUNT table created");

        db.execSQL(CREATE_ADDCAT_TABLE);
        Log.e("DB","Category Table Created ");

        db.execSQL(CREATE_ADDEXPENSE_TABLE);
        Log.e("DB","EXPENSES Table Created ");

        db.execSQL(CREATE_ADDINCOME_TABLE);
        Log.e("DB","INCOME TABLE CREATED");

        db.execSQL(CREATE_ADDINCCAT_TABLE);
        Log.e("DB","INCOME CATEGORY TABLE CREATED");

        db.execSQL(CREATE_ADDREMINDER_TABLE);
        Log.e("DB","REMINDER TABLE CREATED");

        // Seeds the single balance row with USER_ID 1 and amount 0. getBalance parses this row, so
        // it must exist before any income or expense is recorded.
        db.execSQL( "INSERT INTO " + TOTALAMOUNT_TABLE +"("+USER_ID +" ," +AMOUNT + " ) VALUES (1,0)");

        // The UNION ALL select yields four rows in column order (INC_ID, INC_CAT_NAME). Their ids
        // must match addIncome's mapping; for example, 'Bank Deposit' is 2 in both places.
        db.execSQL("INSERT INTO " +ADDINCCAT_TABLE+ " SELECT '1' AS INC_ID, 'Salary' AS INC_CAT_NAME UNION ALL SELECT '2', 'Bank Deposit'" +
                " UNION ALL SELECT '3', 'Saving' UNION ALL SELECT '4', 'Others'");

    }

    /**
     * Drops all seven tables and rebuilds them through onCreate. Every row is lost, the balance
     * returns to 0, and the four income categories are seeded again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("upgrade","Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + ADDCAT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ADDINCCAT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ADDINCOME_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ADDEXPENSE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TOTALAMOUNT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ADDREMINDER_TABLE);
        onCreate(db);
    }

    /**
     * Inserts one account and leaves the TOTALAMOUNT balance unchanged. A null argument breaks a
     * NOT NULL column, so SQLiteDatabase.insert returns -1 and adds no row.
     */
    public void addAccount(String type, String name, String amount){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COL_TYPE,type);
        values.put(COL_NAME,name);
        values.put(COL_AMOUNT,amount);

        Log.e("DB ","Data inseretd in account table ");
        db.insert(ACCOUNT_TABLE,null,values);
    }

    /**
     * Returns every account row with its columns in table order.
     */
    public Cursor getCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ACCOUNTTABLE,null);
    }

    /**
     * Selects only AccountType, so column 0 of each row is the type.
     */
    public Cursor getAccountCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ACCOUNT,null);
    }

    /**
     * Stores the image bytes as a blob in CAT_IMAGE, while adddefaultCategory stores text in the
     * same column, so readers of CAT_IMAGE can meet either kind.
     */
    public void addCategory(String name,byte[] image){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CAT_NAME,name);
        values.put(CAT_IMAGE,image);

        db.insert(ADDCAT_TABLE,null,values);
        Log.e("DB","Data inseretd  in cat table");
    }

    //fetch category
    public Cursor getCatCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ADDCAT_TABLE,null);
    }

    //FETCH CATEGORY ID
    public int getCatID(String CategoryName){
        // Holds the result; it stays 0 when no category has exactly this name. AUTOINCREMENT ids
        // start at 1, so 0 never names a real row.
        int catID = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // The third argument is a CancellationSignal, passed as null.
        Cursor getCatID = db.rawQuery(GET_CAT_ID,new String[]{CategoryName},null);

        if(getCatID != null && getCatID.getCount()>0) {

            getCatID.moveToFirst();
            // If several categories share the name, the first row returned wins.
            catID = getCatID.getInt(0);

        }
        getCatID.close();
        return catID;
    }

    /**
     * Inserts the expense, then lowers the balance by amount. amount must be a whole number for
     * Long.valueOf, and it is parsed only after the insert. Example: a balance of 500 and amount
     * "120" give updateAmount(500, 380).
     */
    public void addExpenses(String amount,String category, int categoryId, String date, String Note, byte[] image){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(EX_CATEGORY,category);
        // categoryId is an int put into a varchar column, so it is stored as text such as '2',
        // which percategoryTotalExpense later matches.
        values.put(EX_CATEGORY_ID,categoryId);
        values.put(EX_AMOUNT,amount);
        values.put(EX_DATE,date);
        values.put(EX_NOTE,Note);
        values.put(EX_CAT_IMAGE,image);

        db.insert(ADDEXPENSE_TABLE,null,values);
        Log.e("DB","Data inseretd  in expense table");


        Long OldAmount = getBalance();
        Long lamount = Long.valueOf(amount);
        Long  NewAmount = OldAmount - lamount;
        updateAmount(OldAmount,NewAmount);

    }

    public Cursor getExpenseCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ADDEXPENSE_TABLE,null);
    }

    /**
     * Inserts one reminder. Every column is NOT NULL, so a null argument makes insert return -1
     * and add no row.
     */
    public void addReminder(String sender, String title, String message, String date, String time){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(REM_SENDER,sender);
        values.put(REM_TITLE,title);
        values.put(REM_MESSAGE,message);
        values.put(REM_DATE,date);
        values.put(REM_TIME,time);

        db.insert(ADDREMINDER_TABLE,null,values);
        Log.e("DB","Data inseretd  in reminder table");
    }

    public Cursor getReminderCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ADDREMINDER_TABLE,null);
    }
    /**
     * Inserts one category per entry of name, pairing name.get(i) with the text form of
     * image.get(i). An empty name list inserts nothing.
     */
    public void adddefaultCategory(ArrayList<String> name,ArrayList image){
        String cat_image = " ";

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // values is reused, so each insert overwrites both keys from the previous pass. image must
        // hold at least name.size() entries, since image.get(i) is read for every insert.
        for(int i=0;i< name.size();i++){
            Log.e(">>>>> name.size"," "+name.size());

            String cat_name = name.get(i);
            // row i stores image.get(i)
            cat_image = image.get(i).toString();
            values.put(CAT_NAME,cat_name);
            values.put(CAT_IMAGE,cat_image);

            db.insert(ADDCAT_TABLE,null,values);
            Log.e(">>>>>>> name.get("+i+")", cat_name+" ");
        }
        Log.e("DB  1111111","Data inseretd  in cat table");
    }

    /**
     * Inserts the income under the category id that matches source, then raises the balance by
     * amount, which must parse with Long.valueOf. Example: a balance of 380 and amount "1000" give
     * updateAmount(380, 1380).
     */
    public void addIncome(String amount, String source, String date, String note){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(IN_ACCOUNT_TYPE,source);
        values.put(IN_AMOUNT,amount);

        // "Other" is the form's name and "Others" the seeded category's. A source matching none of
        // these leaves INCOME_CATEGORY_ID unset. That column is NOT
        // NULL, so SQLiteDatabase.insert returns -1 and adds no row.
        if("Salary".equals(source)) {
            values.put(INC_CATEGORY_ID, "1");
        } else if("Bank Deposit".equals(source)) {
            values.put(INC_CATEGORY_ID, "2");
        } else if("Saving".equals(source)) {
            values.put(INC_CATEGORY_ID, "3");
        } else if("Other".equals(source) || "Others".equals(source)) {
            values.put(INC_CATEGORY_ID, "4");
        }

        values.put(IN_DATE,date);
        values.put(IN_NOTE,note);

        db.insert(ADDINCOME_TABLE,null,values);

        Long OldAmount = getBalance();
        Long lamount = Long.valueOf(amount);
        Long  NewAmount = OldAmount + lamount;
        updateAmount(OldAmount,NewAmount);

        Log.e("DB income", "Old New"+OldAmount+NewAmount);

        Log.e("DB","Data inseretd  in income table");
        Log.e("DB>>>fetch",amount+source+date+note);

    }

    public Cursor getIncomeCursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(SELECT_ADDINCOME_TABLE,null);
    }

    /**
     * Reads AMOUNT (column 1) from the first TOTALAMOUNT row and parses it. If the table is empty,
     * amount stays " ", and Long.valueOf then throws NumberFormatException.
     */
    public Long getBalance(){
        String amount =" ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_TOTALAMOUNT_TABLE,null);
        Log.e("db", cursor.toString());

        if(cursor != null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            amount = cursor.getString(1);

        }
        cursor.close();
        Log.e("DB getamount",amount);
        return Long.valueOf(amount);
    }

    /**
     * Reads the expense's amount before deleting it, because the row is gone afterwards, then adds
     * that amount back to the balance. id must name an existing expense; otherwise exp_amount
     * stays empty and Long.valueOf("") throws after a delete that removed nothing.
     */
    public void deleteExpenseData(String id) {

        String exp_amount = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + ADDEXPENSE_TABLE + " where ID = ?",
                new String[]{id});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Index 3 is AMOUNT in the EXPENSES column order.
            exp_amount = cursor.getString(3);

        }
        cursor.close();

        // delete the data
        db.delete(ADDEXPENSE_TABLE, EXPENSE_ID + "=?", new String[]{id});
        Log.e(">>>>>", "delete item from database+>>" + id);

        // removing an expense gives its amount back to the balance
        Long OldAmount = getBalance();
        // Example: a balance of 380 and a deleted expense of "120" give updateAmount(380, 500).
        Long lamount = Long.valueOf(exp_amount);
        Long  NewAmount = OldAmount + lamount;
        updateAmount(OldAmount,NewAmount);

    }

    /**
     * Does for INCOMES what deleteExpenseData does for expenses. It reads AMOUNT at index 3 first,
     * deletes the row, then subtracts the amount; for example, a balance of 1380 less a 1000
     * income gives 380. id must again name an existing row.
     */
    public void deleteIncomeData(String id){

        String inc_amount = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + ADDINCOME_TABLE + " where ID = ?",
                new String[]{id});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            inc_amount = cursor.getString(3);

        }
        cursor.close();

        // delete the data
        db.delete(ADDINCOME_TABLE, INCOME_ID + "=?", new String[]{id});
        Log.e(">>>>>", "delete item from database+>>" + id);

        Long OldAmount = getBalance();
        Long lamount = Long.valueOf(inc_amount);
        Long  NewAmount = OldAmount - lamount;
        updateAmount(OldAmount,NewAmount);

    }

    /**
     * Sets AMOUNT to NewAmount on every TOTALAMOUNT row whose text AMOUNT equals
     * OldAmount.toString(), so rows are matched by value, not by id. If the stored balance no
     * longer equals OldAmount, nothing changes, which is why each caller passes the value it just
     * read from getBalance.
     */
    public void updateAmount(Long OldAmount, Long NewAmount){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(AMOUNT,NewAmount);
        db.update(TOTALAMOUNT_TABLE,values,AMOUNT+"=?",new String[]{OldAmount.toString()});

        Log.e(">>>> updated data", NewAmount+" "+OldAmount);
    }

    /**
     * Sums AMOUNT (index 3) over all expenses as whole numbers, and an empty table gives 0. The
     * total comes from the rows alone, not from TOTALAMOUNT.
     */
    public Long getTotalExpenses(){
        Long totalExpense = 0L;

        Cursor cur = getExpenseCursor();

        if(cur != null && cur.getCount()>0)
        {
            // The first row is added before the loop because moveToNext starts from it and moves
            // to the second.
            cur.moveToFirst();
            Long Expense = Long.valueOf(cur.getString(3));
            totalExpense =totalExpense + Expense;

            while(cur.moveToNext()){
                Expense = Long.valueOf(cur.getString(3));
                totalExpense =totalExpense + Expense;

            }
        }
        cur.close();
        return totalExpense;
    }

    /**
     * Same sum over INCOMES; for example, incomes of "1000" and "250" give 1250.
     */
    public Long getTotalIncome(){
        Long totalIncome = 0L;
        Cursor cur = getIncomeCursor();

        if(cur != null && cur.getCount()>0)
        {
            cur.moveToFirst();
            Long Income = Long.valueOf(cur.getString(3));
            totalIncome =totalIncome + Income;

            while(cur.moveToNext()){
                Income = Long.valueOf(cur.getString(3));
                totalIncome =totalIncome + Income;

            }
        }
        cur.close();

        return totalIncome;
    }

    /**
     * Walks every CATEGORY row, and for each one percategoryTotalExpense appends that category's
     * total to both caller lists and to the returned list. Categories with no expenses add
     * nothing, so the three lists line up with each other but not with the CATEGORY table.
     * cat_exp_array receives Float values.
     */
    public ArrayList<String> expPerCategory(ArrayList<String> cat_name_array, ArrayList cat_exp_array){

        ArrayList<String> BarChartData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cat_cursor = db.rawQuery(SELECT_ADDCAT_TABLE,null);

        if(cat_cursor != null)
        {
            if(cat_cursor.getCount()>0)
            {
                cat_cursor.moveToFirst();
                // The helper returns the same list it was given, so reassigning BarChartData keeps
                // one list throughout.
                BarChartData = percategoryTotalExpense(cat_cursor,db,cat_name_array,cat_exp_array,BarChartData);

                while(cat_cursor.moveToNext())
                {
                    BarChartData = percategoryTotalExpense(cat_cursor,db,cat_name_array,cat_exp_array,BarChartData);
                }

            }
            else {
                Log.e("DB>>>>","no category found");
            }
            cat_cursor.close();
        }
        else {
            Log.e("DB >>>>","exp_per_cat cursor null");
        }
        return BarChartData;
    }

    /**
     * Runs the same walk over INCOME_CATEGORY, using percategoryTotalIncome, so the seeded
     * categories that have incomes contribute entries.
     */
    public ArrayList<String> incPerCategory(ArrayList<String> cat_name_array, ArrayList cat_inc_array){

        ArrayList<String> barChartData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cat_cursor = db.rawQuery(SELECT_ADDINC_CAT_TABLE,null);

        if(cat_cursor != null)
        {
            if(cat_cursor.getCount()>0)
            {
                cat_cursor.moveToFirst();
                barChartData = percategoryTotalIncome(cat_cursor,db,cat_name_array,cat_inc_array,barChartData);

                while(cat_cursor.moveToNext())
                {
                    barChartData = percategoryTotalIncome(cat_cursor,db,cat_name_array,cat_inc_array,barChartData);
                }

            }
            else {
                Log.e("DB>>>>","no category found");
            }
            cat_cursor.close();
        }
        else {
            Log.e("DB >>>>","inc_per_cat cursor null");
        }
        return  barChartData;
        }

    /**
     * Takes the category ID from column 0 of the row cat_cursor is already on and sums the AMOUNT
     * of matching expenses as Float. The label is CATEGORY (index 1) of the first matching
     * expense. Example: expenses "100" and "50" in category 2 append that label and "150.0".
     */
    private ArrayList<String> percategoryTotalExpense(Cursor cat_cursor,SQLiteDatabase db,ArrayList<String> cat_name_array, ArrayList cat_exp_array, ArrayList<String> BarChartData){
        String exp_cat;
        Float catexpense=0F,exp_amount;

        cat_id = cat_cursor.getString(0);
        // cat_id comes from an INTEGER PRIMARY KEY, so it is a number. The varchar CATEGORY_ID
        // column's TEXT affinity turns the literal into text for the comparison, matching stored
        // values such as '2'.
        Cursor exp_cursor = db.rawQuery("Select * from " + ADDEXPENSE_TABLE + " where " + EX_CATEGORY_ID +" = " +cat_id+";", null);

        if(exp_cursor != null)
        {
            if(exp_cursor.getCount()>0)
            {
                exp_cursor.moveToFirst();
                // Amounts are parsed as Float here, so the sum is written with a decimal point,
                // for example "150.0".
                exp_amount = Float.valueOf(exp_cursor.getString(3));
                exp_cat = exp_cursor.getString(1);
                catexpense =catexpense+ exp_amount;

                    while(exp_cursor.moveToNext()){

                        exp_amount = Float.valueOf(exp_cursor.getString(3));
                        catexpense += exp_amount;

                    }

                cat_name_array.add(exp_cat);
                cat_exp_array.add(catexpense);
                // The result holds each category's name followed by its sum as text.
                BarChartData.add(exp_cat);
                BarChartData.add(String.valueOf(catexpense));

            }
            exp_cursor.close();
        }

        else {
            Log.e("DB>>", "exp_cursor null");
        }

        return BarChartData;
    }

    /**
     * Matches INCOMES on INCOME_CATEGORY_ID, which addIncome fills with '1' to '4', and labels the
     * total with ACCOUNT_TYPE (index 1) of the first match. Example: Salary incomes of "1000" and
     * "250" in category 1 append "Salary" and "1250.0".
     */
    private ArrayList<String> percategoryTotalIncome(Cursor cat_cursor,SQLiteDatabase db,ArrayList<String> cat_name_array, ArrayList cat_inc_array, ArrayList<String> BarChartData){
        String inc_cat;
        Float  catincome=0F,inc_amount;

        // Column 0 of the current INCOME_CATEGORY row is INC_ID.
        inc_cat_id = cat_cursor.getString(0);
        Log.e("DB>>>>>inccatid",inc_cat_id);
        Cursor inc_cursor = db.rawQuery("Select * from " + ADDINCOME_TABLE + " where " + INC_CATEGORY_ID +" = " +inc_cat_id+";", null);

        if(inc_cursor != null)
        {
            if(inc_cursor.getCount()>0)
            {
                inc_cursor.moveToFirst();
                inc_amount = Float.valueOf(inc_cursor.getString(3));
                inc_cat = inc_cursor.getString(1);
                catincome =catincome+ inc_amount;

                while(inc_cursor.moveToNext()){

                    inc_amount = Float.valueOf(inc_cursor.getString(3));
                    catincome += inc_amount;

                }

                // Appended only when the category has at least one income, which keeps the name
                // and total lists the same length.
                cat_name_array.add(inc_cat);
                cat_inc_array.add(catincome);
                BarChartData.add(inc_cat);
                BarChartData.add(String.valueOf(catincome));
                Log.e("DB>>incomebarchart",BarChartData.toString()+" ");
            }
            else{
                Log.e("DB>>>", "exp_cursor getcount=0");
            }
            inc_cursor.close();
        }

        else {
            Log.e("DB>>", "exp_cursor null");
        }

        return BarChartData;
    }
    }

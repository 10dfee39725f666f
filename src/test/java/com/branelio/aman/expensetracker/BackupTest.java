/*
 * Checks the export and import of expenses and incomes against the backup server. Helpers post
 * form requests straight to the server, parse its JSON reply, and turn backups and database
 * cursors into strings that can be compared. The export tests store rows through
 * MainActivity.handler, press export on the database screen and poll the server until the expected
 * total arrives. The import tests seed a backup on the server first, press import, and then poll
 * the local totals.
 */
package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;

import com.branelio.aman.expensetracker.fragments.Nav_DatabaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackupTest extends AppTest {

    /** Talks to the backup server as the app does, outside the app. */
    private static JSONObject backupServer(String form) throws Exception {
        // Sends the form as the POST body, reads the reply byte by byte and parses it as one JSON
        // object, so a reply that is not JSON fails the test with a JSONException.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://backup.example/expensemoney/backupProcess.php").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (int read; (read = in.read()) >= 0; ) {
            reply.write(read);
        }
        in.close();
        return new JSONObject(reply.toString("UTF-8"));
    }

    private static JSONObject backupOf(String paymentType) throws Exception {
        // Reads every backup for userId 1, and the first one whose paymentType matches is
        // returned. Null means none matched, which waitForBackup treats as not arrived yet.
        JSONArray data = backupServer("type=getPaymentData&userId=1").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("paymentType").equals(paymentType)) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    private static void storeBackup(String payload) throws Exception {
        // The JSON payload is URL-encoded because its quotes, braces and colons would otherwise
        // break the form body.
        backupServer("type=addData&jsonData=" + URLEncoder.encode(payload, "UTF-8"));
    }

    private static List<String> entries(JSONObject backup) throws Exception {
        List<String> entries = new ArrayList<>();
        JSONArray info = backup.getJSONArray("paymentInfo");
        for (int i = 0; i < info.length(); i++) {
            JSONObject entry = info.getJSONObject(i);
            // Each entry is flattened to "source amount date time". The "time" field carries the
            // note: exporting the lunch expense gives "Food 120 1/3/2024 lunch".
            entries.add(entry.getString("source") + " " + entry.getString("amount") + " " + entry.getString("date") + " " + entry.getString("time"));
        }
        return entries;
    }

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Joins columns 1 to 5 and leaves out column 0. An expense row reads like "Travel 2
            // 300 2/3/2024 train". The cursor is closed here, so each caller must pass a fresh
            // one.
            rows.add(cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3) + " " + cursor.getString(4) + " " + cursor.getString(5));
        }
        cursor.close();
        return rows;
    }

    private View databaseScreen(MainActivity activity) {
        drawer(activity, R.id.database);
        return fragmentView(activity, Nav_DatabaseFragment.class);
    }

    /**
     * Polls the server from inside idleUntil, so the main looper keeps running the app's pending
     * callbacks between checks. A JSON or I/O failure aborts at once instead of waiting out the
     * 20-second limit.
     */
    private void waitForBackup(final String paymentType, final String total) {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                try {
                    JSONObject backup = backupOf(paymentType);
                    return backup != null && backup.getString("total").equals(total);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void exportExpenseSendsEveryStoredExpense() throws Exception {
        // The first launch logs the user in and sets up the activity before rows are added through
        // MainActivity.handler; only the second launch's screen is used.
        dashboard("yul@example.com");
        MainActivity.handler.addExpenses("120", "Food", 1, "1/3/2024", "lunch", new byte[]{1});
        MainActivity.handler.addExpenses("300", "Travel", 2, "2/3/2024", "train", new byte[]{1});
        MainActivity activity = dashboard("yul@example.com");
        click(databaseScreen(activity), R.id.export_expense);

        // The expected total is 120 + 300 = 420, and the expected list puts the later-added Travel
        // row first.
        waitForBackup("Expense", "420");
        assertEquals(Arrays.asList("Travel 300 2/3/2024 train", "Food 120 1/3/2024 lunch"), entries(backupOf("Expense")));
    }

    @Test
    public void exportIncomeSendsEveryStoredIncome() throws Exception {
        dashboard("zed@example.com");
        MainActivity.handler.addIncome("1000", "Salary", "1/3/2024", "march");
        MainActivity.handler.addIncome("50", "Other", "4/3/2024", "gift");
        MainActivity activity = dashboard("zed@example.com");
        click(databaseScreen(activity), R.id.export_income);

        // The expected total is 1000 + 50 = 1050, and again the later-added row comes first in the
        // expected list.
        waitForBackup("Income", "1050");
        assertEquals(Arrays.asList("Other 50 4/3/2024 gift", "Salary 1000 1/3/2024 march"), entries(backupOf("Income")));
    }

    @Test
    public void importExpenseAddsTheBackedUpExpenses() throws Exception {
        // Seeds the server before the app starts, with Travel listed before Food.
        storeBackup("{\"userId\":\"1\",\"paymentType\":\"Expense\",\"total\":\"420\",\"paymentInfo\":["
                + "{\"source\":\"Travel\",\"amount\":\"300\",\"date\":\"2/3/2024\",\"time\":\"train\"},"
                + "{\"source\":\"Food\",\"amount\":\"120\",\"date\":\"1/3/2024\",\"time\":\"lunch\"}]}");
        final MainActivity activity = dashboard("amy@example.com");
        // Food and Travel are added in that order, and the expected rows below carry 1 beside Food
        // and 2 beside Travel.
        MainActivity.handler.addCategory("Food", new byte[]{1});
        MainActivity.handler.addCategory("Travel", new byte[]{1});
        click(databaseScreen(activity), R.id.import_expense);

        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // Waits on the total rather than on a row count: 300 + 120 = 420.
                return MainActivity.handler.getTotalExpenses() == 420;
            }
        });
        assertEquals(Arrays.asList("Travel 2 300 2/3/2024 train", "Food 1 120 1/3/2024 lunch"), rows(MainActivity.handler.getExpenseCursor()));
        // With no income stored, the expected balance is 0 - 420 = -420.
        assertEquals(-420L, (long) MainActivity.handler.getBalance());
    }

    @Test
    public void importIncomeAddsTheBackedUpIncomes() throws Exception {
        // Seeds an income backup, and no categories are added before this import.
        storeBackup("{\"userId\":\"1\",\"paymentType\":\"Income\",\"total\":\"1050\",\"paymentInfo\":["
                + "{\"source\":\"Other\",\"amount\":\"50\",\"date\":\"4/3/2024\",\"time\":\"gift\"},"
                + "{\"source\":\"Salary\",\"amount\":\"1000\",\"date\":\"1/3/2024\",\"time\":\"march\"}]}");
        MainActivity activity = dashboard("bea@example.com");
        click(databaseScreen(activity), R.id.import_income);

        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return MainActivity.handler.getTotalIncome() == 1050;
            }
        });
        assertEquals(Arrays.asList("Other 4 50 4/3/2024 gift", "Salary 1 1000 1/3/2024 march"), rows(MainActivity.handler.getIncomeCursor()));
        // With only these incomes, the expected balance equals their total, 1050.
        assertEquals(1050L, (long) MainActivity.handler.getBalance());
    }
}

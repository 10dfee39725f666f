/*
 * Drives the login and register screens end to end through Splash_Activity, the backend and
 * Firebase. Helpers open the entry screen, type into its fields, register users directly at the
 * backend and look up Firebase users by phone. Each test clicks through one flow and then checks
 * the started activity, the snackbar or toast text, the saved preferences and the Firebase users.
 * Replies come in on other threads, so waitForStart, waitForToast and idleUntil poll while running
 * the main looper.
 */
package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.branelio.aman.expensetracker.fragments.LoginFragment;
import com.branelio.aman.expensetracker.fragments.RegisterFragment;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoginRegisterTest extends AppTest {

    /**
     * Opens the entry screen with the intent that Splash_Activity itself starts for a user with no
     * saved login.
     */
    private LoginRegister_Activity entryScreen() {
        return launch(LoginRegister_Activity.class, startFromSplash());
    }

    /**
     * All login and register screens sit in this container, so their fields are looked up under
     * it.
     */
    private View screen(Activity activity) {
        return activity.findViewById(R.id.first_activity_container);
    }

    private Intent waitForStart(final Activity activity) {
        // A one-element array lets the anonymous Condition hand the found intent back, because it
        // can only capture effectively final locals.
        final Intent[] started = new Intent[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity removes the intent it returns, so later calls only see
                // activities started after this one.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private void fillRegistration(View view, String name, String email, String password, String mobile) {
        setText(view, R.id.username, name);
        setText(view, R.id.email, email);
        setText(view, R.id.password, password);
        setText(view, R.id.mobile, mobile);
        // Every call makes one create-account attempt with all four fields set; a validation
        // failure shows up as a snackbar.
        click(view, R.id.createaccount_btn);
    }

    /** The login screen with these details typed in. */
    private View typedLogin(Activity activity, String email, String password) {
        // The entry screen's login button swaps in the login screen, and its fields are then
        // looked up in the container.
        click(activity.getWindow().getDecorView(), R.id.login_btn);
        View view = screen(activity);
        setText(view, R.id.login_email, email);
        setText(view, R.id.login_password, password);
        return view;
    }

    private static void registerAtBackend(String email, String password) throws Exception {
        // Registers an account through the registration endpoint's GET query, outside the app, so
        // a test can start with an existing user. The values are not URL-encoded, which the plain
        // emails and passwords used here don't need.
        InputStream reply = new URL("http://registration.example/expensemoney/userRegister.php?type=userRegister"
                + "&userName=Bob&userContact=9000000000&userEmail=" + email + "&userPassword=" + password).openStream();
        reply.close();
    }

    private static List<String> usersWithPhone(String phone) {
        final List<String> keys = new ArrayList<>();
        // Keys are appended as onChildAdded fires for users whose phone child equals the number,
        // so the returned list grows as matches are delivered. The other callbacks are ignored.
        FirebaseDatabase.getInstance().getReference().child("users").orderByChild("phone").equalTo(phone)
                .addChildEventListener(new ChildEventListener() {
                    public void onChildAdded(DataSnapshot snapshot, String previous) {
                        keys.add(snapshot.getKey());
                    }
                    public void onChildChanged(DataSnapshot snapshot, String previous) {
                    }
                    public void onChildRemoved(DataSnapshot snapshot) {
                    }
                    public void onChildMoved(DataSnapshot snapshot, String previous) {
                    }
                    public void onCancelled(DatabaseError error) {
                    }
                });
        return keys;
    }

    /**
     * Waits until any toast has been shown without checking its text, so callers assert the text
     * afterwards.
     */
    private void waitForToast() {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void registeringOpensTheDashboard() {
        LoginRegister_Activity activity = entryScreen();
        // The create-account button on the entry screen puts RegisterFragment into the container.
        click(activity.getWindow().getDecorView(), R.id.createacc_btn);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_activity_container) instanceof RegisterFragment);

        fillRegistration(screen(activity), "Carol", "carol@example.com", "carolpass1", "9123456780");
        // Returns once the registration reply has started the next activity.
        Intent main = waitForStart(activity);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful registration writes exactly one Firebase user with the typed phone and
        // saves that phone in the "phone" preferences.
        assertEquals(1, usersWithPhone("9123456780").size());
        assertEquals("9123456780", app.getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phone", null));
        SharedPreferences login = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Registration stores the same login flag and email that AppTest.login writes.
        assertTrue(login.getBoolean("ISLOGIN", false));
        assertEquals("carol@example.com", login.getString("EMAIL", null));
        MainActivity dashboard = launch(MainActivity.class, main);
        // The dashboard's drawer header shows the registered email.
        View header = ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("carol@example.com", text(header, R.id.header_email));
    }

    @Test
    public void registrationChecksEachFieldAndRefusesATakenEmail() throws Exception {
        LoginRegister_Activity activity = entryScreen();
        click(activity.getWindow().getDecorView(), R.id.createacc_btn);
        View view = screen(activity);
        // Each case holds name, email, password, mobile and the expected snackbar text, with one
        // field wrong in each; for example "short" fails the 8-character minimum and "900000" has
        // only six digits. The trailing space in "Enter username " is part of the expected text.
        String[][] cases = {
                {"", "x@example.com", "password1", "9000000001", "Enter username "},
                {"Xi", "", "password1", "9000000001", "Enter email id"},
                {"Xi", "not-an-email", "password1", "9000000001", "Invalid Email"},
                {"Xi", "x@example.com", "short", "9000000001", "Enter Password of minimum 8 words"},
                {"Xi", "x@example.com", "password1", "900000", "Enter valid mobile no."},
        };
        for (String[] c : cases) {
            // The same screen is reused, and every field is overwritten before each click.
            fillRegistration(view, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], snackbarText(activity));
        }

        // The email is registered at the backend first, so the app's attempt with it is refused.
        registerAtBackend("taken@example.com", "password1");
        fillRegistration(view, "Xi", "taken@example.com", "password2", "9000000002");
        waitForToast();
        assertEquals("Failed Email already registered", ShadowToast.getTextOfLatestToast());
        // A refused registration starts nothing and leaves no Firebase user with its phone.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(usersWithPhone("9000000002").isEmpty());
    }

    @Test
    public void loginOpensTheDashboardAndRemembersTheUser() throws Exception {
        // The account exists at the backend before the app logs in with it.
        registerAtBackend("dan@example.com", "danpass123");
        LoginRegister_Activity activity = entryScreen();
        View view = typedLogin(activity, "dan@example.com", "danpass123");
        ((CheckBox) view.findViewById(R.id.login_checkbox)).setChecked(true);
        // Remember-me is checked, so a later login screen should come up with both fields filled.
        click(view, R.id.login_btn);
        Intent main = waitForStart(activity);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The started intent carries the email in its "email" extra.
        assertEquals("dan@example.com", main.getStringExtra("email"));
        MainActivity dashboard = launch(MainActivity.class, main);
        View header = ((NavigationView) dashboard.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("dan@example.com", text(header, R.id.header_email));

        // A fresh entry screen with an empty intent: opening its login screen should show the
        // saved email and password.
        LoginRegister_Activity again = launch(LoginRegister_Activity.class, new Intent());
        click(again.getWindow().getDecorView(), R.id.login_btn);
        assertEquals("dan@example.com", text(screen(again), R.id.login_email));
        assertEquals("danpass123", text(screen(again), R.id.login_password));
    }

    @Test
    public void loginChecksItsFieldsAndRefusesAWrongPassword() throws Exception {
        registerAtBackend("eve@example.com", "evepass123");
        LoginRegister_Activity activity = entryScreen();
        click(activity.getWindow().getDecorView(), R.id.login_btn);
        View view = screen(activity);
        // Clicking with both fields empty reports the missing email first. The checks then go on
        // to the email format and the password, one failure per click.
        click(view, R.id.login_btn);
        assertEquals("Enter email First", snackbarText(activity));
        setText(view, R.id.login_email, "eve@");
        click(view, R.id.login_btn);
        // A malformed email is reported as an error on the field itself, not as a snackbar.
        assertEquals("Invalid Email", ((EditText) view.findViewById(R.id.login_email)).getError().toString());
        setText(view, R.id.login_email, "eve@example.com");
        click(view, R.id.login_btn);
        // The expected text ends with a space.
        assertEquals("Enter your Password ", snackbarText(activity));

        setText(view, R.id.login_password, "wrongpass");
        click(view, R.id.login_btn);
        waitForToast();
        // A wrong password gives both a toast and a snackbar, and no activity is started.
        assertEquals("Login Failed Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong email or password", snackbarText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The register link puts RegisterFragment into the same container.
        click(view, R.id.register);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.first_activity_container) instanceof RegisterFragment);
        // the failed login's listener leaves the shared queue with its screen
        fillRegistration(screen(activity), "Eve", "eve2@example.com", "evepass123", "9123456781");
        // The new registration must still start MainActivity after the earlier failed login.
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void loginTappedTwiceWithoutRememberMeOpensOneDashboardAndKeepsNoPassword() throws Exception {
        registerAtBackend("gus@example.com", "guspass123");
        LoginRegister_Activity activity = entryScreen();
        View view = typedLogin(activity, "gus@example.com", "guspass123");
        // both taps before the reply: this thread runs the main looper
        view.findViewById(R.id.login_btn).performClick();
        // A second tap, still before any reply is handled.
        view.findViewById(R.id.login_btn).performClick();

        // Only one MainActivity is started: the first getNextStartedActivity takes it and the
        // second call finds nothing.
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        SharedPreferences login = app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Without remember-me the password is not saved, but the email still is.
        assertNull(login.getString("PASSWORD", null));
        assertEquals("gus@example.com", login.getString("EMAIL", null));
    }

    @Test
    public void leavingRegistrationBeforeItsReplyIsSafe() {
        LoginRegister_Activity activity = entryScreen();
        click(activity.getWindow().getDecorView(), R.id.createacc_btn);
        View view = screen(activity);
        setText(view, R.id.username, "Hugo");
        setText(view, R.id.email, "hugo@example.com");
        setText(view, R.id.password, "hugopass1");
        setText(view, R.id.mobile, "9123456782");
        // the reply can't come in before the screen is left: this thread runs the main looper
        view.findViewById(R.id.createaccount_btn).performClick();
        // commitNow replaces the register screen synchronously before the main looper runs again,
        // so the reply reaches a screen that is already gone.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.first_activity_container, new LoginFragment()).commitNow();

        // Waits for the Firebase user to appear, then expects no started activity: the late reply
        // must neither throw nor open the dashboard.
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return usersWithPhone("9123456782").size() == 1;
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logOutAsksThenReturnsToTheEntryScreen() {
        // With a saved login, Splash_Activity goes straight to MainActivity.
        login("fay@example.com");
        MainActivity activity = launch(MainActivity.class, startFromSplash());

        // Log out first asks for confirmation in a dialog.
        drawer(activity, R.id.logout);
        Dialog dialog = latestDialog();
        assertEquals("Are you sure you want to LogOut?", text(dialog.getWindow().getDecorView(), R.id.alertmessage));
        // "No" closes the dialog and keeps the dashboard open.
        click(dialog.getWindow().getDecorView(), R.id.nobtn);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        drawer(activity, R.id.logout);
        // "Yes" finishes the dashboard, starts the entry screen and clears the login flag.
        click(latestDialog().getWindow().getDecorView(), R.id.yesbtn);
        assertTrue(activity.isFinishing());
        assertEquals(LoginRegister_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getBoolean("ISLOGIN", true));
        // With ISLOGIN now false, a new splash leads to the entry screen.
        assertEquals(LoginRegister_Activity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void offlineEntryScreenShowsTheNetworkDialog() {
        LoginRegister_Activity activity = entryScreen();
        // The network is removed only after the entry screen is up, so the check happens on the
        // login click.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity.getWindow().getDecorView(), R.id.login_btn);

        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        assertEquals("Network Connection is not Available.Enable your Network Connection to run the app.",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Offline, the login screen is not shown and the dialog built by showInternetErrorDialog
        // appears instead.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.first_activity_container) instanceof LoginFragment);
    }
}

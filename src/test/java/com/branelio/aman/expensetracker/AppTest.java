package com.branelio.aman.expensetracker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Runs the app from its own start with the backend stand-in up, and waits for what it does on
 * other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts Splash_Activity and returns the intent it starts after its wait. */
    protected Intent startFromSplash() {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            sleep();
        }
        assertNotNull("Splash_Activity started nothing", next);
        return next;
    }

    protected <T extends AppCompatActivity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void login(String email) {
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putBoolean("ISLOGIN", true).putString("EMAIL", email).commit();
    }

    /** MainActivity as Splash_Activity starts it for a logged-in user. */
    protected MainActivity dashboard(String email) {
        login(email);
        return launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("email", email));
    }

    /** The shown fragment of that type; the tabs share ids, so views are looked up in its view. */
    protected static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static View fragmentView(AppCompatActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView();
    }

    /** Picks the drawer item as a tap on it does. */
    protected static void drawer(MainActivity activity, int item) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(item));
    }

    /** The first view of that type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View dialogView() {
        return latestDialog().getWindow().getDecorView();
    }

    /** Idles the main looper until the condition holds, for replies that come over the network. */
    protected void idleUntil(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Clicks the view with that id in root, or root itself for View.NO_ID, and idles. */
    protected static void click(View root, int id) {
        (id == View.NO_ID ? root : root.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar now shown in the activity, or null. */
    protected static String snackbarText(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected interface Condition {
        boolean holds();
    }
}

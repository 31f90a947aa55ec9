/*
 * Gives each test a fresh API server and reset app state, plus helpers that drive screens and read
 * what they did. Helpers that open a screen idle the looper afterwards so the screen's loaded data
 * is on view, and drop intents recorded as started during that setup so that next() reports what
 * the test's own clicks start. The database helpers open and close their own connection on each
 * call, so they can run between any two screen steps.
 */
package com.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.AppConstant;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.dbconnect.DatabaseConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's activities under Robolectric against the API stand-in on 127.0.0.1:8765, the
 * port that the string Api_Category names. AsyncTasks run their background work at once, and
 * their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer api;

    @Before
    public void startApi() throws Exception {
        // A new server for every test, loaded from the same catalog file and stopped in stopApi,
        // so each test starts from the same served data.
        api = ApiServer.start(8765, "stubs/api/catalog.xml");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static app state outlives a test, so it is set again here: English as the language, and
        // a fresh detail object so one test's chosen book cannot carry into the next.
        Constants.Language_Seleting = "English";
        AppConstant.comixDetailData = new com.dorlevel.generic.ComicbookData();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        // Idling after the click lets work the click posted, including finished AsyncTask results,
        // reach the views before the caller checks them.
        idle();
    }

    /** The splash screen's sync, as at the first start; returns the splash activity. */
    protected static SplashActivity sync() {
        // setup runs create, start and resume; the idle then delivers the sync's results, so what
        // the sync stores is in place before the helper returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        // Intents the screen started while setting itself up are cleared, so they do not turn up
        // as the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first column of each row that the query gives. */
    protected static List<String> rows(String sql) {
        // Each call opens its own connection and closes it before returning; a query that matches
        // nothing gives an empty list.
        DatabaseConnection db = new DatabaseConnection(RuntimeEnvironment.getApplication());
        db.openDataBase();
        Cursor cursor = db.executeQuery(sql);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return rows;
    }

    protected static void execute(String sql) {
        DatabaseConnection db = new DatabaseConnection(RuntimeEnvironment.getApplication());
        db.openDataBase();
        db.executeUpdate(sql);
        db.close();
    }

    /** Tells the API what the app would, as this device: pairs of key and value. */
    protected static void post(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        // device_id goes in first, so a pair with that key replaces it; pairs must come in even
        // numbers, as an odd last key makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
        params.put("device_id", "" + Constants.DEVICE_ID);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The value under "type" is passed as the client's third argument and is null if no pair
        // gives it; a built but unstarted activity is the client's context.
        new APIClient(Robolectric.buildActivity(Activity.class).get(), params, params.get("type")).processAndFetchResponse();
    }

    protected static File comics(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/COMICS/" + name);
    }

    protected static AlertDialog alert() {
        // A ClassCastException if the latest dialog is another kind, such as a ProgressDialog;
        // null if no dialog was shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Walks the app's chain of screens from the splash activity onward and prints what each one shows,
 * asserting nothing. Each round builds the current activity, idles the main looper so posted
 * results land, dumps its visible text and any showing alert's message, then takes the next
 * started intent as the following round's screen.
 */
package com.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start under its host, Robolectric: creates the launcher activity, lets its tasks
 * finish, follows each activity that it starts and prints each one reached with its visible text.
 * Not part of the test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // Running each AsyncTask's background work on the calling thread means its result is
        // already posted when the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> type = SplashActivity.class;
        Intent intent = null;
        // The cap of ten rounds ends the walk even if screens keep starting one another.
        for (int step = 0; type != null && step < 10; step++) {
            // The first round has no intent, so the splash activity is built from its class alone;
            // later rounds pass the intent that started the screen, keeping its extras.
            Activity activity = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent))
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder text = new StringBuilder();
            collect(activity.getWindow().getDecorView(), text);
            System.out.println("== " + type.getSimpleName() + ":" + text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("   dialog: " + shadowOf((AlertDialog) dialog).getMessage());
            }
            // Only the first started intent is followed; resetting type to null ends the loop when
            // none was started or it names no component.
            intent = shadowOf(activity).getNextStartedActivity();
            type = null;
            if (intent != null && intent.getComponent() != null) {
                try {
                    type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Depth-first over the view tree; any view not VISIBLE is skipped with its whole subtree, so
     * text under a hidden or gone parent never prints.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

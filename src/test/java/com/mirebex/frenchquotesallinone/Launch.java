/*
 * Runs one JUnit method, Start.start, from a plain main so that the Robolectric runner sets up an
 * Android environment, and exits with status 0 on success or 1 on failure. The test asks the
 * package manager for the app's launcher intent, then builds and sets up that activity. While the
 * current activity is finishing and has started another, it follows the chain to that next
 * activity. It then walks the final activity's view tree depth-first and prints the text of each
 * visible TextView that is not empty.
 */
package com.mirebex.frenchquotesallinone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher activity under Robolectric and prints the screen it lands on. */
public class Launch {

    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Request.method(Start.class, "start")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The loop skips an activity that calls finish() right after starting the next one,
            // such as an entry screen. It stops at the first activity that is not finishing, or
            // one that started nothing.
            while (activity.isFinishing() && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
            StringBuilder screen = new StringBuilder("The app landed on " + activity.getClass().getSimpleName() + ":\n");
            texts(activity.getWindow().getDecorView(), screen);
            System.out.println(screen);
        }

        private static void texts(View view, StringBuilder screen) {
            // Returning here also skips the children, so text inside an invisible or gone group is
            // never printed, even when the child views are themselves visible.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons and EditTexts are TextView subclasses, so their labels and contents are
            // printed too.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                screen.append("  ").append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), screen);
                }
            }
        }
    }
}

/*
 * Drives screens in Robolectric. launch starts whatever the package's launcher intent names, and
 * next starts the screen that an activity last started. click taps a view and runs pending main
 * looper work, and home signs in an account saved with a plain password to reach MainActivity.
 * prefs and idle give tests direct access to the app's shared preferences and to the looper clock.
 */
package com.jaltaren.priyocash;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Walks the app as a user does: each screen is the one the previous screen started. */
class Screens {

    static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltaren.priyocash");
        return start(intent);
    }

    static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name an explicit
            // activity. setup takes the screen through create, start and resume.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of making callers handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The screen that {@code from} started last, now started. */
    static Activity next(Activity from) {
        // Taking the intent removes it, so a second call gets the next started intent, or null
        // when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the tasks that the click posted to the main looper, so their effects are visible
        // when this returns.
        idle(0);
        return screen;
    }

    /** MainActivity as SignIn opens it, for a user who signed up before passwords were hashed and has these balances. */
    static Activity home(int point, float dollars) {
        // commit writes synchronously, so the sign-in screen launched next reads these values.
        prefs("PriyoCash").edit().putString("phone", "01700000000").putString("password", "secret").remove("salt")
                .putBoolean("isregistered", true).putInt("point", point).putFloat("dollarcount", dollars).commit();
        Activity signIn = launch();
        type(signIn, R.id.phone, "01700000000");
        type(signIn, R.id.password, "secret");
        return next(click(signIn, R.id.btn_login));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Moves the main looper clock forward and runs each task that falls due in that time, without
     * any real waiting.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

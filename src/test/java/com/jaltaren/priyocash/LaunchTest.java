/*
 * Checks that the app's launcher intent opens SignIn and that its phone field, password field and
 * login button are visible.
 */
package com.jaltaren.priyocash;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSignInWithItsFields() {
        Activity screen = Screens.launch();

        assertTrue(screen instanceof SignIn);
        assertTrue(screen.findViewById(R.id.phone).isShown());
        assertTrue(screen.findViewById(R.id.password).isShown());
        assertTrue(screen.findViewById(R.id.btn_login).isShown());
    }
}

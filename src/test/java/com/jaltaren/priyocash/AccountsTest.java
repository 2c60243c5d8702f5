/*
 * Drives sign-up and sign-in through the real screens with the Screens helpers. signUp starts at
 * the launcher, opens the sign-up screen, fills its four fields and taps the button, then returns
 * that screen so the test can follow it with next(). signIn fills in and taps a given sign-in
 * screen. The tests check what lands in the "PriyoCash" preferences, which screen opens next and
 * which toast was shown last.
 */
package com.jaltaren.priyocash;

import static com.jaltaren.priyocash.Screens.click;
import static com.jaltaren.priyocash.Screens.home;
import static com.jaltaren.priyocash.Screens.launch;
import static com.jaltaren.priyocash.Screens.next;
import static com.jaltaren.priyocash.Screens.prefs;
import static com.jaltaren.priyocash.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static Activity signUp(String name, String email, String phone, String password) {
        // click returns the launched sign-in screen, and next starts the screen that its
        // create_account link opened.
        Activity signUp = next(click(launch(), R.id.create_account));
        type(signUp, R.id.name, name);
        type(signUp, R.id.email, email);
        type(signUp, R.id.phone, phone);
        type(signUp, R.id.password, password);
        // The SignUp screen itself is returned, not the screen it starts, so callers choose
        // whether to follow it with next().
        return click(signUp, R.id.btn_signup);
    }

    private static Activity signIn(Activity signIn, String phone, String password) {
        type(signIn, R.id.phone, phone);
        type(signIn, R.id.password, password);
        return click(signIn, R.id.btn_login);
    }

    @Test
    public void signUpSavesTheAccountAndOpensSignIn() {
        Activity signIn = next(signUp("Rahim", "rahim@example.com", "01711111111", "pass1"));

        assertTrue(signIn instanceof SignIn);
        assertEquals("Rahim", prefs("PriyoCash").getString("name", ""));
        assertEquals("rahim@example.com", prefs("PriyoCash").getString("email", ""));
        assertEquals("01711111111", prefs("PriyoCash").getString("phone", ""));
        // The default "pass1" also makes this check fail when no password was saved. It therefore
        // proves that a password exists and that it differs from what was typed.
        assertNotEquals("pass1", prefs("PriyoCash").getString("password", "pass1"));
        assertTrue(prefs("PriyoCash").getBoolean("isregistered", false));
    }

    @Test
    public void signInWithTheSignedUpAccountOpensHome() {
        Activity signIn = next(signUp("Rahim", "rahim@example.com", "01711111111", "pass1"));

        Activity home = next(signIn(signIn, "01711111111", "pass1"));

        assertTrue(home instanceof MainActivity);
        assertTrue(prefs("PriyoCash").getBoolean("islogin", false));
    }

    @Test
    public void aPlainPasswordSavedEarlierSignsInAndIsThenHashed() {
        // home signs in with a plain "secret" saved without a salt. After that sign-in, the stored
        // password is no longer the plain text.
        home(0, 0);
        assertNotEquals("secret", prefs("PriyoCash").getString("password", "secret"));

        // A fresh launch still accepts "secret", so the replaced value still matches the same
        // password.
        assertTrue(next(signIn(launch(), "01700000000", "secret")) instanceof MainActivity);
    }

    @Test
    public void signUpAndSignInRefuseWhatDoesNotMatch() {
        // Nothing is registered yet, so sign-in is refused before any password check.
        Activity signIn = signIn(launch(), "01711111111", "pass1");
        assertEquals("Please SignUp First", ShadowToast.getTextOfLatestToast());

        Activity signUp = signUp("Rahim", "", "01711111111", "pass1");
        assertEquals("Please Enter your Name, Email, Phone and Password", ShadowToast.getTextOfLatestToast());
        // The blank email kept the other fields from being saved at all.
        assertFalse(prefs("PriyoCash").contains("phone"));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        signIn = next(signUp("Rahim", "rahim@example.com", "01711111111", "pass1"));
        // Each refused sign-in below leaves the screen open, so the same screen is reused. The
        // message depends on which of phone and password is blank or wrong.
        signIn(signIn, "01711111111", "wrong");
        assertEquals("Phone and Password Not Matched", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "", "");
        assertEquals("Please Enter your Login Phone and Password", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "", "pass1");
        assertEquals("Please Enter your Login Phone", ShadowToast.getTextOfLatestToast());
        signIn(signIn, "01711111111", "");
        assertEquals("Please Enter your Login Password", ShadowToast.getTextOfLatestToast());
        // No refusal started a screen or set islogin.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(prefs("PriyoCash").getBoolean("islogin", false));
    }

    @Test
    public void backFromSignUpReturnsToSignIn() {
        Activity signUp = next(click(launch(), R.id.create_account));

        signUp.onBackPressed();

        assertTrue(next(signUp) instanceof SignIn);
        assertTrue(signUp.isFinishing());
    }
}

/*
 * Tests MainActivity through the Screens helpers. Each case starts from home(point, dollars),
 * which signs in and returns the home screen with those balances. The cases cover converting
 * points to dollars, links whose targets come from the database, the countdown dialog that blocks
 * a game during its break, and closed screens no longer following database changes. Links, rates
 * and break_time come from the database that the test environment provides.
 */
package com.jaltaren.priyocash;

import static com.jaltaren.priyocash.Screens.click;
import static com.jaltaren.priyocash.Screens.home;
import static com.jaltaren.priyocash.Screens.next;
import static com.jaltaren.priyocash.Screens.prefs;
import static com.jaltaren.priyocash.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsPointsAndDollars() {
        Activity home = home(250, 1.25f);

        assertEquals("250", text(home, R.id.tv_point));
        assertEquals("$ 1.25", text(home, R.id.tv_dollar));
    }

    @Test
    public void convertingTakes1000PointsForTheDatabaseRate() {
        // Tapping the point total offers the conversion dialog.
        Activity home = click(home(1500, 1f), R.id.tv_point);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the checks.
        Screens.idle(0);

        assertEquals(500, prefs("PriyoCash").getInt("point", 0));
        // 1500 points lose 1000 and the $1 balance becomes $1.5, so the rate read from the
        // database here is 0.5 dollars per 1000 points.
        assertEquals(1.5f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);
        assertEquals("500", text(home, R.id.tv_point));
        assertEquals("$ 1.5", text(home, R.id.tv_dollar));
    }

    @Test
    public void convertingBelow1000PointsIsRefused() {
        // 999 is one point short of the 1000 threshold.
        click(home(999, 1f), R.id.tv_point);

        assertEquals("You Need At least 1000 Point For Convert", ShadowToast.getTextOfLatestToast());
        // No conversion dialog may be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(999, prefs("PriyoCash").getInt("point", 0));
    }

    @Test
    public void telegramAndHowToWorkOpenTheirDatabaseLinks() {
        Activity home = click(home(0, 0), R.id.tv_jointelegram);
        // Each call takes the next started intent, so the two reads get the two links in order.
        Intent telegram = shadowOf(home).getNextStartedActivity();
        click(home, R.id.tv_howtowork);
        Intent howToWork = shadowOf(home).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://example.com/priyocash/telegram", telegram.getDataString());
        assertEquals(Intent.ACTION_VIEW, howToWork.getAction());
        assertEquals("https://example.com/priyocash/how-to-work", howToWork.getDataString());
    }

    @Test
    public void spinsAndScratchCardsWaitTheirBreakThenStartAgain() {
        // Each row holds the home view that opens the game, the preferences file and key for its
        // break end, the key of its round count, and the screen it should open.
        Object[][] games = {
                {R.id.tv_earnspin, "spin1time", "spincount1", Spin1.class},
                {R.id.tv_freespinner, "spin2time", "spincount2", Spin2.class},
                {R.id.tv_dollarscractch, "scratchtime1", "currentScratch1", ScratchCard1.class},
                {R.id.tv_rewardscractch, "scratchtime2", "currentScratch2", ScratchCard2.class}};
        for (Object[] game : games) {
            String wait = (String) game[1], count = (String) game[2];
            // Two hours ahead. Just under two hours remain when the dialog reads the value, so its
            // hour field is 1.
            long end = System.currentTimeMillis() + 2 * 3600_000;
            prefs(wait).edit().putString(wait, String.valueOf(end)).commit();
            // A full round count, as left when a break started.
            prefs("PriyoCash").edit().putInt(count, 12).commit();

            Activity home = click(home(0, 0), (Integer) game[0]);
            Dialog timer = ShadowDialog.getLatestDialog();
            CountdownView countdown = timer.findViewById(R.id.ll);
            // The first argument names the row in a failure message.
            assertTrue(wait, timer.isShowing());
            assertEquals(wait, 1, countdown.getHour());
            assertNull(wait, shadowOf(home).getNextStartedActivity());

            // One millisecond in the past, so the break is over.
            prefs(wait).edit().putString(wait, String.valueOf(System.currentTimeMillis() - 1)).commit();
            home = click(home(0, 0), (Integer) game[0]);
            assertEquals(wait, game[3], next(home).getClass());
            // Opening a game after its break resets its round count to 0.
            assertEquals(wait, 0, prefs("PriyoCash").getInt(count, -1));
        }
    }

    @Test
    public void collectInviteAndRewardOpenTheirScreens() {
        Object[][] links = {
                {R.id.tv_collectnow, DailyChecking.class},
                {R.id.tv_invitenow, Invite.class},
                {R.id.tv_getreward, Withdraw.class}};
        for (Object[] link : links) {
            Activity home = click(home(0, 0), (Integer) link[0]);

            assertEquals(link[1], next(home).getClass());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void closedScreensStopListeningToTheDatabase() {
        // setup followed by destroy runs each screen's whole life, so any listener it removes in
        // onDestroy is gone before the database changes.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        DailyChecking bonus = Robolectric.buildActivity(DailyChecking.class).setup().destroy().get();
        ScratchCard1 card1 = Robolectric.buildActivity(ScratchCard1.class).setup().destroy().get();
        ScratchCard2 card2 = Robolectric.buildActivity(ScratchCard2.class).setup().destroy().get();
        Spin1 spin = Robolectric.buildActivity(Spin1.class).setup().destroy().get();
        Withdraw withdraw = Robolectric.buildActivity(Withdraw.class).setup().destroy().get();
        // Each row holds a database path, a changed value to write, and the value to put back
        // afterwards. That last value is also what each closed screen should still hold.
        Object[][] changes = {{"telegram_link", "https://example.com/changed", "https://example.com/priyocash/telegram"},
                {"daily_checking_dollar", 0.07, 0.05}, {"dollar_for_install", 0.2, 0.1},
                {"break_time", 30L, 60L}, {"Withdraw_Notice", "Changed", "Withdrawals are paid within 72 hours."}};
        try {
            for (Object[] change : changes) FirebaseDatabase.getInstance().getReference((String) change[0]).setValue(change[1]);

            // Each field still has the value it read before destroy, so no listener wrote the
            // change into it.
            assertEquals("https://example.com/priyocash/telegram", home.telegram_link);
            assertEquals(0.05f, bonus.daily_checking_dollar, 0.001f);
            assertEquals(0.1f, card1.dollar_for_install, 0.001f);
            assertEquals(0.1f, card2.dollar_for_install, 0.001f);
            assertEquals(60, spin.break_time);
            assertEquals("Withdrawals are paid within 72 hours.", text(withdraw, R.id.tv_notice));
        } finally {
            // Restoring in finally keeps the changed values from leaking into other tests, even
            // when an assertion fails.
            for (Object[] change : changes) FirebaseDatabase.getInstance().getReference((String) change[0]).setValue(change[2]);
        }
    }
}

/*
 * Tests the daily bonus, the two spinners and the invite screen, each reached from the home screen
 * as a user would reach it. After each tap, results are read from the "PriyoCash" preferences, and
 * the break end from its own preferences file, rather than from the screens alone.
 */
package com.jaltaren.priyocash;

import static com.jaltaren.priyocash.Screens.click;
import static com.jaltaren.priyocash.Screens.home;
import static com.jaltaren.priyocash.Screens.next;
import static com.jaltaren.priyocash.Screens.prefs;
import static com.jaltaren.priyocash.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @Test
    public void dailyBonusIsGivenOnceADay() {
        // Starts home with $1, opens the bonus screen and taps its button once.
        Activity bonus = click(next(click(home(0, 1f), R.id.tv_collectnow)), R.id.dailybonus_btn);

        // The bonus adds 0.05, the database's daily_checking_dollar value.
        assertEquals(1.05f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);
        // The claim day is stored as an int in yyyyMMdd form, which is how a second claim on the
        // same day is recognised and refused.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())),
                prefs("PriyoCash").getInt("server_date", 0));

        click(bonus, R.id.dailybonus_btn);
        assertEquals("No more for Today...", ShadowToast.getTextOfLatestToast());
        assertEquals(1.05f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);

        // Clearing toasts makes sure that the next refusal comes from the reopened screen, not
        // from the tap above.
        ShadowToast.reset();
        bonus.onBackPressed();
        // Back starts MainActivity. From there the bonus screen is opened again and its button
        // tapped.
        bonus = click(next(click(next(bonus), R.id.tv_collectnow)), R.id.dailybonus_btn);
        assertEquals("No more for Today...", ShadowToast.getTextOfLatestToast());
        assertEquals(1.05f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);

        // The action bar's up item also returns home.
        shadowOf(bonus).clickMenuItem(android.R.id.home);
        assertTrue(next(bonus) instanceof MainActivity);
    }

    @Test
    public void twelveSpinsEarnPointsThenStartTheBreak() {
        // Each row holds the home view that opens the spinner, its round count key, and the file
        // and key of its break end.
        Object[][] spinners = {{R.id.tv_earnspin, "spincount1", "spin1time"}, {R.id.tv_freespinner, "spincount2", "spin2time"}};
        for (Object[] spinner : spinners) {
            String count = (String) spinner[1], wait = (String) spinner[2];
            // Each spinner starts from 100 points.
            Activity spin = next(click(home(100, 0), (Integer) spinner[0]));
            for (int i = 1; i <= 12; i++) {
                int before = prefs("PriyoCash").getInt("point", 0);
                click(spin, R.id.btn_spin);
                int won = prefs("PriyoCash").getInt("point", 0) - before;
                // The change in the saved total is exactly what the spin won. The range 5 to 19
                // comes from truncating 5 plus a random value below 15.
                assertTrue(count + " won " + won, won >= 5 && won <= 19);
                assertEquals("Congratulation \n You Win " + won + " point", ShadowToast.getTextOfLatestToast());
                assertEquals(i, prefs("PriyoCash").getInt(count, 0));
            }
            assertEquals(text(spin, R.id.tv_point), String.valueOf(prefs("PriyoCash").getInt("point", 0)));
            assertEquals("12/12", text(spin, R.id.spin_left));
            long breakEnd = Long.parseLong(prefs(wait).getString(wait, "0"));
            // break_time is 60 minutes here, so the break ends an hour from now, with 5 seconds
            // allowed for drift.
            assertEquals(System.currentTimeMillis() + 60 * 60_000, breakEnd, 5_000);

            // A 13th tap is refused and must not change the points.
            int points = prefs("PriyoCash").getInt("point", 0);
            click(spin, R.id.btn_spin);
            assertEquals("No More Spin Left....", ShadowToast.getTextOfLatestToast());
            assertEquals(points, prefs("PriyoCash").getInt("point", 0));

            spin.onBackPressed();
            assertTrue(next(spin) instanceof MainActivity);
        }
    }

    @Test
    public void inviteSharesTheStoreLinkThroughAChooser() {
        Activity invite = click(next(click(home(0, 0), R.id.tv_invitenow)), R.id.btn_invite);

        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The chooser carries the share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The link must use the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jaltaren.priyocash"));

        invite.onBackPressed();
        assertTrue(next(invite) instanceof MainActivity);
    }
}

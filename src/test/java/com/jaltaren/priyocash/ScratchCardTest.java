/*
 * Tests both scratch card screens. Strokes drawn fully across the card reveal it, and then the
 * collect button starts a countdown. Only when the countdown ends are the card's points added and
 * its count advanced. Time moves on through idle, which runs the main looper's due tasks, so the
 * 30-second and roughly two-minute countdowns take no real time. The tests also cover the twelfth
 * card's dollar bonus and break, and that leaving during a countdown pays nothing.
 */
package com.jaltaren.priyocash;

import static com.jaltaren.priyocash.Screens.click;
import static com.jaltaren.priyocash.Screens.home;
import static com.jaltaren.priyocash.Screens.idle;
import static com.jaltaren.priyocash.Screens.next;
import static com.jaltaren.priyocash.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    /** Drags a finger across the card, row by row, and returns the dialog that the card then shows. */
    private static Dialog scratch(Activity screen) {
        View card = screen.findViewById(R.id.scratchCard);
        // A card that has not been laid out would have zero size, and every stroke would miss it.
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        for (int row = 0; row < 10; row++) {
            // These are row centres: for a 200 pixel tall card, y is 10, 30, and so on up to 190,
            // so the ten strokes cover the whole height.
            float y = card.getHeight() * (row + 0.5f) / 10;
            // Each stroke presses at the left edge, drags to the last pixel column and lifts.
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, card.getWidth() - 1, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, card.getWidth() - 1, y, 0));
        }
        // Lets the card's reaction to the strokes, such as showing its dialog, run before the
        // dialog is read.
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString();
    }

    private static void collectACard(int link, int pointView, String count) {
        Activity screen = next(click(home(100, 0), link));
        String coins = ((TextView) screen.findViewById(pointView)).getText().toString().trim();
        // The point view's text starts with the card's points followed by a line break. The digits
        // before the break are the win, so "15\n..." gives 15.
        int won = Integer.parseInt(coins.substring(0, coins.indexOf('\n')));

        Dialog dialog = scratch(screen);
        assertEquals("Congratulation \n You Win " + won + " point", dialogText(dialog));
        dialog.findViewById(R.id.collectid).performClick();
        // One second into the countdown, the timer is showing and nothing has been paid yet.
        idle(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timer).getVisibility());
        assertEquals(100, prefs("PriyoCash").getInt("point", 0));

        // At 31 seconds the countdown is over, the timer is hidden and the card has been paid.
        idle(30);
        assertEquals(View.GONE, screen.findViewById(R.id.timer).getVisibility());
        assertEquals(100 + won, prefs("PriyoCash").getInt("point", 0));
        assertEquals(1, prefs("PriyoCash").getInt(count, 0));
        // A new dialog object shows that the next card could be scratched after the count
        // advanced.
        assertTrue("the next card can be scratched", scratch(screen) != dialog);
    }

    @Test
    public void scratchCard1CollectsACardAfterItsCountdown() {
        collectACard(R.id.tv_dollarscractch, R.id.tv_scratch_point, "currentScratch1");
    }

    @Test
    public void scratchCard2CollectsACardAfterItsCountdown() {
        collectACard(R.id.tv_rewardscractch, R.id.tvpoint, "currentScratch2");
    }

    @Test
    public void theTwelfthCardGivesTheBonusAndStartsTheBreak() {
        // Each row holds the home view, the count key, the break end key, and the bonus text that
        // the twelfth card shows.
        Object[][] cards = {
                {R.id.tv_dollarscractch, "currentScratch1", "scratchtime1", "Collect your $ \n 0.1 Bonus !"},
                {R.id.tv_rewardscractch, "currentScratch2", "scratchtime2", "Collect your \n $ 0.1  Bonus ! "}};
        for (Object[] card : cards) {
            String count = (String) card[1], wait = (String) card[2];
            // 11 cards are done, so the next collected card is the twelfth.
            prefs("PriyoCash").edit().putInt(count, 11).commit();
            Activity screen = next(click(home(100, 2f), (Integer) card[0]));

            Dialog dialog = scratch(screen);
            assertEquals(card[3], dialogText(dialog));
            dialog.findViewById(R.id.collectid).performClick();
            // At 119 seconds the bonus is not yet paid, and by 121 it is, so the twelfth card's
            // countdown ends between the two.
            idle(119);
            assertEquals(2f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);

            idle(2);
            // The $0.1 bonus matches the database's dollar_for_install value, and the break ends
            // an hour from now.
            assertEquals(2.1f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);
            assertEquals(12, prefs("PriyoCash").getInt(count, 0));
            assertEquals(System.currentTimeMillis() + 60 * 60_000, Long.parseLong(prefs(wait).getString(wait, "0")), 5_000);
        }
    }

    @Test
    public void leavingDuringTheCountdownCancelsIt() {
        // Each row holds the card screen to open and how to leave it, either by the up button or
        // by back.
        Object[][] ways = {{R.id.tv_dollarscractch, "home-up"}, {R.id.tv_rewardscractch, "back"}};
        for (Object[] way : ways) {
            Activity screen = next(click(home(100, 0), (Integer) way[0]));
            scratch(screen).findViewById(R.id.collectid).performClick();
            idle(1);

            if (way[1].equals("back")) {
                screen.onBackPressed();
            } else {
                shadowOf(screen).clickMenuItem(android.R.id.home);
            }
            assertTrue(next(screen) instanceof MainActivity);
            // This goes past the 30-second countdown, so a countdown still running would have paid
            // by now.
            idle(31);
            assertEquals((String) way[1], 100, prefs("PriyoCash").getInt("point", 0));
            // No count was saved for either card.
            assertFalse(prefs("PriyoCash").contains("currentScratch1") || prefs("PriyoCash").contains("currentScratch2"));
        }
    }
}

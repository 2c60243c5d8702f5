/*
 * Tests the withdrawal screen. Each payment method opens a dialog whose submit checks the account,
 * the amount, the method's minimum and the balance. A successful submit takes the amount from
 * dollarcount and adds a pending request under the database's withdraw node. requests snapshots
 * that node so a test can compare counts and read the newest entry. The tests also cover the
 * recharge switch read from the database and the online rule of InternetCheck.
 */
package com.jaltaren.priyocash;

import static com.jaltaren.priyocash.Screens.click;
import static com.jaltaren.priyocash.Screens.home;
import static com.jaltaren.priyocash.Screens.next;
import static com.jaltaren.priyocash.Screens.prefs;
import static com.jaltaren.priyocash.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The withdrawal requests in the database, oldest first. */
    private static List<Map<?, ?>> requests() {
        List<Map<?, ?>> requests = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("withdraw").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The list is filled only from the first non-empty snapshot, so later change
                // callbacks on the same listener don't add the entries twice.
                if (requests.isEmpty() && snapshot.getValue() != null) {
                    // Each child of withdraw is one request, stored as a map of its fields.
                    for (Object request : ((Map<?, ?>) snapshot.getValue()).values()) requests.add((Map<?, ?>) request);
                }
            }

            @Override public void onCancelled(DatabaseError error) {}
        });
        // The caller reads the list as soon as it returns, so the list holds only what had arrived
        // by then.
        return requests;
    }

    private static Dialog request(Activity withdraw, int method, String account, String amount) {
        // Tapping a method opens its dialog, and the latest dialog is taken to be that one.
        click(withdraw, method);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.enteraccount)).setText(account);
        ((TextView) dialog.findViewById(R.id.howmuch)).setText(amount);
        dialog.findViewById(R.id.submitid).performClick();
        return dialog;
    }

    @Test
    public void eachMethodSendsAPendingRequestAndTakesTheAmount() {
        // Each row holds the method's view, the method name stored in the request, and the
        // smallest amount the method accepts.
        Object[][] methods = {
                {R.id.tv_recharge, "Mobile Recharge", "0.5"}, {R.id.tv_bkash, "Bkash", "1"},
                {R.id.tv_rocket, "Rocket", "1"}, {R.id.tv_nagad, "Nagad", "1"},
                {R.id.tv_paypal, "Paypal", "5"}, {R.id.tv_coinbase, "Coinbase LTC", "10"}};
        // $20 covers all six minimums: 0.5 + 1 + 1 + 1 + 5 + 10 = 18.5, which leaves $1.5.
        Activity withdraw = next(click(home(0, 20f), R.id.tv_getreward));
        assertEquals("$ 20", text(withdraw, R.id.tv_dollar));
        assertEquals("Withdrawals are paid within 72 hours.", text(withdraw, R.id.tv_notice));

        float dollars = 20f;
        for (Object[] method : methods) {
            // The count is taken before submitting, so the new request shows up as exactly one
            // more.
            int before = requests().size();
            Dialog dialog = request(withdraw, (Integer) method[0], "01799999999", (String) method[2]);

            dollars -= Float.parseFloat((String) method[2]);
            // A successful submit dismisses its dialog.
            assertFalse(dialog.isShowing());
            assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());
            assertEquals(dollars, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);
            List<Map<?, ?>> requests = requests();
            assertEquals(before + 1, requests.size());
            // The newest request is last.
            Map<?, ?> request = requests.get(requests.size() - 1);
            assertEquals("01799999999", request.get("account"));
            // The amount is stored as the text that was typed.
            assertEquals(method[2], request.get("amount"));
            assertEquals(method[1], request.get("method"));
            assertEquals("pending", request.get("status"));
        }

        withdraw.onBackPressed();
        assertTrue(next(withdraw) instanceof MainActivity);
    }

    @Test
    public void badRequestsAreRefusedAndChangeNothing() {
        // $3 is enough for every minimum except those of Paypal and Coinbase.
        Activity withdraw = next(click(home(0, 3f), R.id.tv_getreward));
        int before = requests().size();

        // The refusals below follow this order: both fields blank, then the account, then the
        // amount, then the method's minimum, then the balance.
        request(withdraw, R.id.tv_bkash, "", "");
        assertEquals("Please Enter your Minimum Withdraw amount, account Number and Payment Method", ShadowToast.getTextOfLatestToast());
        request(withdraw, R.id.tv_rocket, "", "2");
        assertEquals("Please Enter your account Number Where you want to receve money..", ShadowToast.getTextOfLatestToast());
        request(withdraw, R.id.tv_nagad, "01799999999", "");
        assertEquals("Please Enter your Amount", ShadowToast.getTextOfLatestToast());
        request(withdraw, R.id.tv_bkash, "01799999999", ".");
        assertEquals("Minimum Amount is 1.0", ShadowToast.getTextOfLatestToast());
        request(withdraw, R.id.tv_paypal, "me@example.com", "4");
        assertEquals("Minimum Amount is 5.0", ShadowToast.getTextOfLatestToast());
        // 4 clears the recharge minimum of 0.5 but is more than the $3 balance.
        request(withdraw, R.id.tv_recharge, "01799999999", "4");
        assertEquals("  Not enough dollar found", ShadowToast.getTextOfLatestToast());

        click(withdraw, R.id.tv_coinbase);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog without submitting.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        // With rechargeonoff set to "off", tapping recharge only shows a toast. The finally block
        // puts "on" back for other tests.
        FirebaseDatabase.getInstance().getReference("rechargeonoff").setValue("off");
        try {
            click(withdraw, R.id.tv_recharge);
            assertEquals("Recharge Option is Currently Off", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            FirebaseDatabase.getInstance().getReference("rechargeonoff").setValue("on");
        }

        // None of the refusals touched the balance or the database.
        assertEquals(3f, prefs("PriyoCash").getFloat("dollarcount", 0), 0.001f);
        assertEquals(before, requests().size());
    }

    @Test
    public void internetIsOnWhenWifiOrMobileIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row pairs a wifi state with a mobile state. The matching online value expects true
        // when either of them is connected.
        NetworkInfo.State[][] cases = {
                {NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED},
                {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED},
                {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED},
                {NetworkInfo.State.CONNECTED, null}};
        boolean[] online = {true, true, false, true};
        for (int i = 0; i < cases.length; i++) {
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_WIFI, 0, true, cases[i][0]));
            // a null mobile state: a device without a mobile radio
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, cases[i][1] == null ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.IDLE, ConnectivityManager.TYPE_MOBILE, 0, true, cases[i][1]));

            // The case index names the failing row.
            assertEquals("case " + i, online[i], new InternetCheck().isInternetOn(context));
        }
    }
}

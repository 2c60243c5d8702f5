/*
 * Grants a bonus at most once per calendar day. A listener on the database root keeps
 * daily_checking_dollar up to date, and onResume loads the balance and the last claim date from
 * the "PriyoCash" preferences. A tap compares today's yyyyMMdd number with the stored date and
 * shows an ad. Only when the ad is displayed is the bonus added and the balance and date saved.
 * Back and up both return to MainActivity, and onDestroy detaches the listener.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyChecking extends AppCompatActivity {

    private StartAppAd startAppAd;
    int date;
    private Button dailybonus_btn;
    /**
     * daily_checking_dollar stays 0 until the first snapshot arrives, which is what the guard in
     * onClick relies on.
     */
    float dollarcount,daily_checking_dollar;
    String name, email;
    /**
     * Dates are yyyyMMdd integers, so numeric order matches calendar order: year and month lead
     * the digits, so the last day of a month is smaller than the first day of the next.
     */
    int server_date,current_date;
    /**
     * Kept so onDestroy can remove this exact listener instance.
     */
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_checking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The callback arrives asynchronously and fires again on every change anywhere under the
        // root, each time re-reading the bonus amount.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Concatenating with "" turns whatever type the database holds into text before
                // parsing.
                String text = "" + snapshot.child("daily_checking_dollar").getValue();
                daily_checking_dollar = Float.parseFloat(text);
            }

            @Override public void onCancelled(DatabaseError error) {}
        });

        // Loading the ad ahead lets the showAd call on tap display it without waiting.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();

        dailybonus_btn = findViewById(R.id.dailybonus_btn);
        Date calander = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String fDate = sdf.format(calander);
        // This value is computed once in onCreate and is not refreshed later in the activity's
        // life.
        current_date = Integer.parseInt(fDate);
        dailybonus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (daily_checking_dollar == 0) return; // the bonus has not loaded yet

                    // server_date defaults to 0, so a first claim always passes; an equal value
                    // means today was already claimed.
                    if (current_date > server_date) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {

                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                                // Crediting happens only in adDisplayed, so if the ad is not shown
                                // neither the balance nor the date changes and the user can tap
                                // again.
                                dollarcount = dollarcount+daily_checking_dollar;
                                SharedPreferences.Editor spdcount = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                                spdcount.putFloat("dollarcount", dollarcount);
                                spdcount.apply();

                                // This uses the same "PriyoCash" file as the balance, which
                                // MainActivity reads back on resume.
                                SharedPreferences.Editor editorFirst = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                                editorFirst.putInt("server_date", current_date);
                                editorFirst.apply();
                                // Updating the field at once makes a second tap in the same
                                // session hit the "No more" branch without waiting for onResume.
                                server_date = current_date;

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {

                            }
                        });
                } else {
                    MDToast.makeText(getApplicationContext(), "No more for Today...", MDToast.LENGTH_SHORT).show();
                    }
            }
        });

    }


    @Override
    protected void onResume() {
        // onResume runs after onCreate and on every return, so both values are current before any
        // tap.
        SharedPreferences sp4 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        dollarcount = sp4.getFloat("dollarcount", 0);

        SharedPreferences so = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        server_date = so.getInt("server_date", 0);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow restarts MainActivity and closes this screen, then still passes the item to
        // super.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // MainActivity finishes itself when opening this screen, so back starts it again
        // explicitly instead of popping the stack.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }
}

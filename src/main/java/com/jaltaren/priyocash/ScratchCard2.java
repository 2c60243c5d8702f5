/*
 * Runs a scratch-card screen where each scratched card is credited only after an ad and a
 * countdown have run. onCreate builds the views, subscribes to the database root for the bonus
 * amount and break length, preloads an AppLovin interstitial and arms the first card. onResume
 * then loads the card count, points and dollar total from the "PriyoCash" preferences.
 * onScratchComplete disables the card and, by the stored card count, opens a dialog whose button
 * starts an ad and either the 30-second countdown or, on card 11, the 120-second bonus countdown.
 * The countdown's onFinish writes the new totals back and, for point cards, re-arms the card.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.iwgang.countdownview.CountdownView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ScratchListener, so the layout reports a finished scratch straight to
 * onScratchComplete.
 */
public class ScratchCard2 extends AppCompatActivity implements ScratchListener {

    /**
     * Dollar total, loaded in onResume from "dollarcount" and increased by dollar_for_install when
     * the bonus countdown finishes.
     */
    float dollarcount;
    /**
     * Break length read from the database's "break_time" child; waitforscratch turns it into a
     * future timestamp.
     */
    long break_time;
    ScratchCardLayout scratchCardLayout;
    /**
     * Only its length (4) is used, as the wrap point for sketch in setcardImage.
     */
    private static final Integer[] SKETCH = new Integer[]{
R.drawable.scratch_card, R.drawable.scratch_card, R.drawable.scratch_card, R.drawable.scratch_card
    };
    CountdownView mCountdownView;
    TextView timer;
    /**
     * Holds whichever countdown was started last; it stays null until the first ad button is
     * pressed, which is why onDestroy checks it.
     */
    CountDownTimer countDownTimer;
    /**
     * Point total, loaded in onResume and saved under "point" each time a 30-second countdown
     * finishes.
     */
    int point;
    Handler handler;
    /**
     * Set on each tick and cleared in onFinish, so a true value also means countDownTimer has been
     * assigned and can be cancelled.
     */
    boolean isRunning=false;

    /**
     * Number of cards already credited, saved under "currentScratch2"; it selects the branch in
     * onScratchComplete and only grows when a countdown finishes.
     */
    int currentScratch2;
    TextView tvpoint;
    TextView card_left;
    TextView tv_dollar;
    TextView tv_point;
    /**
     * totalCard is only shown as the denominator of the card counter.
     */
    int sketch = 0, totalCard = 11;
    /**
     * Points on the current card, set by genarateRandom, shown on the card and added to point only
     * when the countdown finishes.
     */
    int Scratch_point = 0;
    /**
     * Bonus amount from the database, shown on the card-11 dialog and added to dollarcount by
     * countdownforclick.
     */
    float dollar_for_install;
    Timer swipeTimer;
    TimerTask task ;
    Runnable Update;
    /**
     * Interstitial delivered by the load started in initViews; showaplovinads renders whatever is
     * here at the moment of the click.
     */
    private AppLovinAd loadedAd;
    ValueEventListener valueEventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // initViews must run first because initSketch writes to card_left, which initViews looks
        // up.
        initViews();
        initSketch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches leave for MainActivity. The timer is cancelled only while it is running,
        // so its onFinish cannot credit the card after this screen is gone; an interrupted
        // countdown therefore earns nothing.
        if (id == android.R.id.home) {
            if (isRunning) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                countDownTimer.cancel();
            }else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        tvpoint = findViewById(R.id.tvpoint);
        card_left = findViewById(R.id.card_left);
        timer = findViewById(R.id.timer);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_point = findViewById(R.id.tv_point);


        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();

        // Listens to the whole database root, so it fires once with the current values and again
        // on every later change; until the first callback both values stay at 0.
        valueEventListener = new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Goes through the value's string form so a whole or decimal number parses alike,
                // e.g. 0.05 becomes 0.05f and 1 becomes 1.0f.
                String dollar1 = dataSnapshot.child("dollar_for_install").getValue() + "";
                dollar_for_install = Float.parseFloat(dollar1);
                // Firebase returns whole numbers as Long, so this child must hold an integer for
                // the cast to succeed.
                break_time = (Long) (dataSnapshot.child("break_time").getValue());
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Removed again in onDestroy through the same root reference.
        myRef.addValueEventListener(valueEventListener);

        // Preloads one interstitial now so it can be ready by the time a card on count 5 or 7 is
        // finished.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
                                                                new AppLovinAdLoadListener()
                                                                {
                                                                    @Override
                                                                    public void adReceived(final AppLovinAd ad)
                                                                    {
                                                                        // Save ad to use in showAndRender() below
                                                                        loadedAd = ad;
                                                                    }

                                                                    @Override
                                                                    public void failedToReceiveAd(final int errorCode)
                                                                    {
                                                                    }
                                                                });


    }


    /**
     * Binds the scratch layout, arms the first card and shows the counter; at this point
     * currentScratch2 is still the field default 0, and onResume replaces the text with the stored
     * count.
     */
    private void initSketch() {
        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);
        setcardImage();
        card_left.setVisibility(View.VISIBLE);
        card_left.setText(currentScratch2 + "/" + totalCard);
    }


    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int i) {
    }

    @Override
    public void onScratchStarted() {
    }

    @Override
    public void onScratchComplete() {
        scratchCardLayout._$_clearFindViewByIdCache();
        // Scratching stays disabled until setcardImage runs again, and only the 30-second
        // countdown's onFinish calls it.
        scratchCardLayout.setScratchEnabled(false);

        // Counts outside 0 to 11 fall through to the toast at the end; the counter passes 11 only
        // after the bonus card is credited.
        if (currentScratch2 >= 0 && currentScratch2 <= 11) {
            // Counts 0–4, 6 and 8–10 go to showad, 5 and 7 to the AppLovin interstitial, and 11 to
            // the dollar bonus; every branch also calls StartAppAd.showAd before its dialog. For
            // example, a stored count of 7 shows the dialog, and its button runs showaplovinads.
            if (currentScratch2 >= 0 && currentScratch2 <= 4) {
                StartAppAd.showAd(getApplicationContext());

                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                // Shows Scratch_point, the value on the card just scratched; the same number is
                // added to point only when the countdown finishes.
                dialog_title1.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Not cancellable, so the only way out of the dialog is the button that starts the
                // ad and the countdown.
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showad();

                    }
                });
                alertDialog.show();
            }

            if (currentScratch2 == 5) {
                StartAppAd.showAd(getApplicationContext());

                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                dialog_title1.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                        showaplovinads();

                    }
                });
                alertDialog.show();
            }

            if (currentScratch2 == 6) {
                StartAppAd.showAd(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                dialog_title1.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showad();

                    }
                });
                alertDialog.show();
            }
            if (currentScratch2 == 7) {
                StartAppAd.showAd(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                dialog_title1.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showaplovinads();

                    }
                });
                alertDialog.show();
            }

            if (currentScratch2 >= 8 && currentScratch2 <= 10) {
                StartAppAd.showAd(getApplicationContext());

                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                dialog_title1.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showad();

                    }
                });
                alertDialog.show();
            }


            // The last card pays dollars instead of points, using the dialogue_for_click layout
            // and the longer countdown.
            if (currentScratch2 == 11) {
                StartAppAd.showAd(getApplicationContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard2.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_click, viewGroup, false);
                TextView dialog_title1 = dialogView.findViewById(R.id.wincointext);
                Button coinbtn = dialogView.findViewById(R.id.collectid);
                // dollar_for_install is still 0 here if the database callback has not arrived yet.
                dialog_title1.setText("Collect your \n $ " + String.valueOf(dollar_for_install) + "  Bonus ! ");
                coinbtn.setText("Get Bonus");
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                coinbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showadsforclick();
                    }
                });
                alertDialog.show();
            }
        } else {
            Toast.makeText(ScratchCard2.this, "No More Card Left....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares a fresh card: it clears the scratched layer, re-enables scratching and draws new
     * points, so calling it is what makes the next card playable.
     */
    private void setcardImage() {
        scratchCardLayout.resetScratch();
        // Wraps sketch back to 0 once it equals SKETCH.length (4), keeping it inside the switch's
        // cases.
        if (sketch == SKETCH.length) sketch = 0;
        scratchCardLayout.setScratchEnabled(true);
        genarateRandom();

        // Each case sets the same drawable.
        switch (sketch) {
            case 0:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 1:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 2:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 3:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_card));
                break;
        }
        Log.i("123321", "current:" + sketch);

    }

    /**
     * Math.random() lies in [0, 1), so the cast yields 5 to 19; e.g. 0.73 gives 0.73*15+5 = 15.95,
     * which truncates to 15.
     */
    private void genarateRandom() {
        Scratch_point = (int) (Math.random() * 15 + 5);
        tvpoint.setText("  " + Scratch_point + "\nCoins!");
    }


    /**
     * Stores, in the separate "scratchtime2" preferences, the time at which the break ends; e.g. a
     * break_time of 10 gives now plus 600000 ms, saved as a decimal string.
     */
    public void waitforscratch(){
        // break_time is in minutes
        long millis = System.currentTimeMillis() + break_time * 60L * 1000L;
        SharedPreferences.Editor editor = getSharedPreferences("scratchtime2", MODE_PRIVATE).edit();
        editor.putString("scratchtime2", ""+ millis);
        editor.apply();
    }


    /**
     * Starts the countdown first, then shows the StartApp ad, so the countdown runs while the ad
     * is open.
     */
    public void showad(){
        countdown();
        StartAppAd.showAd(getApplicationContext());
    }

    /**
     * Renders the interstitial preloaded in initViews and starts the 30-second countdown right
     * away, without waiting for the ad to be shown or closed; the listeners are attached after
     * showAndRender and have empty bodies.
     */
    public void showaplovinads() {
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAd.showAndRender(loadedAd);

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {

            @Override
            public void adDisplayed(AppLovinAd ad) {
            }

            @Override
            public void adHidden(AppLovinAd ad) {
            }

        });

        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int erroCode) {
            }
        });

        countdown();

    }

    /**
     * Same pattern as showad, but with the 120-second bonus countdown.
     */
    public void showadsforclick(){
        countdownforclick();
        StartAppAd.showAd(getApplicationContext());
    }


    /**
     * Replaces countDownTimer with a 30-second timer that ticks each second and shows the seconds
     * left in the timer view.
     */
    void countdown(){
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated; e.g. 29640 ms shows 29.
                String diff = String.valueOf(millisUntilFinished / 1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(diff);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                timer.setVisibility(View.GONE);
                isRunning = false;
                // The card is credited only here: the counter and points go up and are written to
                // "PriyoCash" before the card is re-armed, so onResume sees them if the screen is
                // rebuilt. Example: a count of 3 and 40 points with a Scratch_point of 12 become a
                // count of 4 and 52 points.
                currentScratch2++;
                point = point+Scratch_point;
                SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor.putInt("currentScratch2", currentScratch2);
                editor.apply();
                SharedPreferences.Editor editor3 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor3.putInt("point", point);
                editor3.apply();
                MDToast.makeText(getApplicationContext(), "Congratulation \n You Win "+String.valueOf(Scratch_point)+" point", MDToast.LENGTH_LONG).show();
                card_left.setText(String.valueOf(currentScratch2) + "/" + totalCard);
                tv_point.setText(String.valueOf(point));
                setcardImage();
            }

        }.start();
    }

    /**
     * Two-minute timer for the bonus card, with the same tick display as countdown.
     */
    void countdownforclick(){
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String diff = String.valueOf(millisUntilFinished / 1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(diff);
                isRunning =true;
            }

            @Override
            public void onFinish() {
                // Records the end of the break before crediting the bonus.
                waitforscratch();
                timer.setVisibility(View.GONE);
                isRunning = false;
                // Raises the counter to 12 for the bonus card, so once the screen is rebuilt and a
                // card is scratched, onScratchComplete shows the "No More Card Left" toast. Unlike
                // countdown, this does not call setcardImage, so the card stays disabled here.
                currentScratch2++;
                SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor.putInt("currentScratch2", currentScratch2);
                editor.apply();
                // For example, a dollarcount of 0.10 plus a bonus of 0.05 becomes 0.15; it is a
                // float, so the shown text may carry rounding digits.
                dollarcount = dollarcount + dollar_for_install;
                SharedPreferences.Editor editor2 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor2.putFloat("dollarcount", dollarcount);
                editor2.apply();
                MDToast.makeText(getApplicationContext(), "Congratulation \n You Win $" + String.valueOf(dollar_for_install) + " as Bonus", MDToast.LENGTH_LONG).show();
                card_left.setText(String.valueOf(currentScratch2) + "/" + totalCard);
                tv_dollar.setText("$ " + String.valueOf(dollarcount));
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Same leave-and-cancel rule as the toolbar's home button.
        if (isRunning) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();
        }else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Reloads every counter on each resume and overwrites the in-memory values, so the values
        // saved by onFinish decide what is shown.
        SharedPreferences scratch2 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        currentScratch2 = scratch2.getInt("currentScratch2", 0);
        card_left.setText(String.valueOf(currentScratch2) + "/" + totalCard);
        SharedPreferences point1 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        point = point1.getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        SharedPreferences getdollar = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        dollarcount = getdollar.getFloat("dollarcount", 0);
        tv_dollar.setText("$ " + String.valueOf(dollarcount));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the listener added in initViews so database updates stop reaching this
        // destroyed activity, and cancels any running countdown so its onFinish cannot write
        // totals afterward.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}

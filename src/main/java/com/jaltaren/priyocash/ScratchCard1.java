/*
 * A scratch-card reward screen: each card shows a random point value under a scratchable overlay,
 * and finishing a scratch opens a dialog, then an ad and a countdown, and only when the countdown
 * ends is the card credited. The count of used cards, the point total and the dollar total live in
 * the "PriyoCash" preferences; onResume reloads them and each countdown's onFinish writes them
 * back. The card index chooses the branch: indexes 0 to 10 give points after a 30-second
 * countdown, while index 11 gives the remotely configured dollar bonus after a 120-second
 * countdown and records a cooldown deadline. The bonus amount and cooldown length come from a
 * Firebase listener, and an AppLovin interstitial is preloaded for the bonus card.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for scratch events from the card layout; onScratchComplete is where each finished
 * scratch leads into the dialog, ad and countdown flow.
 */
public class ScratchCard1 extends AppCompatActivity implements ScratchListener {
    ImageView img1,img2,img3,img4,img5,img6,img7,img8;
    TextView tv_point,tv_dollar,card_left;
    /**
     * currentScratch1 is the number of cards already credited, and it also picks the dialog
     * branch; point is the running point total. Both are reloaded from preferences in onResume.
     */
    int currentScratch1,point;
    /**
     * Dollar total, raised only by the bonus card's countdown and saved as a float preference.
     */
    float dollarcount;
    /**
     * Used only as the denominator of the "used/total" label, for example "3/11".
     */
    int totalCard=11;
    TextView timer,notice;
    Runnable Update;
    Handler handler;
    Timer swipeTimer;
    TimerTask task;
    /**
     * Interstitial filled by the preload in initViews and shown later by showadsforclick.
     */
    private AppLovinAd loadedAd;
    /**
     * Kept so onDestroy can detach the same listener that initViews registered.
     */
    ValueEventListener valueEventListener;



    /**
     * Only the length of this array is read, to wrap the card design index; the switch in
     * setcardImage names the drawables directly.
     */
    private static final Integer[] SKETCH = {
            R.drawable.card_one,
            R.drawable.card_two,
            R.drawable.card_three,
            R.drawable.card_four
    };

    ScratchCardLayout scratchCardLayout;
    /**
     * Index of the next card design, from 0 to 3; setcardImage uses it and then advances it.
     */
    int sketch = 0;
    TextView tv_scratch_point;
    /**
     * Points on the current card, set by genarateRandom when the card is prepared, shown in the
     * win dialog and added to point when the countdown finishes.
     */
    int Scratch_point = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card1);


        // setContentView must run first so that findViewById can locate the toolbar and the views.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // initViews must run before initSketch, because setcardImage writes to the image views and
        // to tv_scratch_point, which initViews looks up.
        initViews();
        initSketch();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow opens the main screen and closes this one, the same as the back
        // button.
        if (item.getItemId() == android.R.id.home) {

            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            ScratchCard1.this.finish();
            // Cancelling stops onFinish from running, so a card whose countdown was interrupted is
            // not credited or saved. The isRunning check skips the cancel when no countdown has
            // ticked.
            if (isRunning) countDownTimer.cancel();

        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        //Initialise your views
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
        img3=findViewById(R.id.img3);
        img4=findViewById(R.id.img4);
        img5=findViewById(R.id.img5);
        img6=findViewById(R.id.img6);
        img7=findViewById(R.id.img7);
        img8=findViewById(R.id.img8);
        tv_point=findViewById(R.id.tv_point);
        tv_dollar=findViewById(R.id.tv_dollar);
        card_left=findViewById(R.id.card_left);
        timer=findViewById(R.id.timer);
        tv_scratch_point=findViewById(R.id.tv_scratch_point);
        // Bonus amount and break time come from the remote database
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ADRef = database.getReference();
        // The listener is attached to the database root and fires on every change, so both values
        // are refreshed whenever the remote data changes. Until the first callback they stay at 0.
        valueEventListener = ADRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Appending "" turns whatever numeric type the snapshot returns into text that
                // parseFloat can read, for example 0.5 becomes "0.5".
                String stats1 =dataSnapshot.child("dollar_for_install").getValue()+"";
                dollar_for_install=Float.parseFloat(stats1);
                // Treated as minutes; waitforscratch turns this into milliseconds.
                break_time=(long) dataSnapshot.child("break_time").getValue();



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        final AppLovinSdk aplovin = AppLovinSdk.getInstance(this);
        // Preloads an interstitial while the user scratches; the result is stored in loadedAd for
        // the bonus card.
        aplovin.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener(){
            @Override
            public void adReceived(AppLovinAd ad){
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }

        });


    }

    /**
     * Registers this activity as the scratch listener, then prepares the first card.
     */
    private void initSketch() {
        //Initialise the sketch into layout
        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this); //Initialise the Scratch Listener

        setcardImage();
    }


    @Override
    public void onScratchComplete() {
        //Call back when scratch completed

        scratchCardLayout._$_clearFindViewByIdCache(); // Clear the scratch view-data Cache!
        scratchCardLayout.setScratchEnabled(false); // Disable scratching until the next card
        // Only indexes 0 to 11 lead to a dialog; once currentScratch1 reaches 12, finishing a
        // scratch shows only a toast.
        if (currentScratch1 >= 0 && currentScratch1 <= 11) {

            // Each branch below builds the same kind of dialog and differs only in the method its
            // button calls. Indexes 0 to 2, 4, 6 to 7 and 9 to 10 call showads, and 3, 5 and 8
            // call showaplovinads; both of these start the 30-second countdown and show a StartApp
            // ad.
            if (currentScratch1 >= 0 && currentScratch1 <= 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                // Shows the value generated when this card was prepared, which is the same amount
                // the countdown later credits.
                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // A transparent window lets the inflated layout's own background shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Being non-cancelable, the dialog can only close through its button, so every
                // completed scratch goes on to an ad and a countdown.
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showads();

                    }
                });


            }
            if (currentScratch1 == 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showaplovinads();

                    }
                });


            }
            if (currentScratch1 == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showads();


                    }
                });


            }
            if (currentScratch1 == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showaplovinads();


                    }
                });


            }
            if (currentScratch1 >= 6 && currentScratch1 <= 7) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showads();


                    }
                });


            }
            if (currentScratch1 == 8) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showaplovinads();


                    }
                });


            }
            if (currentScratch1 >= 9 && currentScratch1 <= 10) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_coin, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point)+" point");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        showads();


                    }
                });


            }
            // The last card in the range uses a different layout and offers the dollar bonus
            // instead of points.
            if (currentScratch1 == 11) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_click, viewGroup, false);
                TextView wincointext = dialogView.findViewById(R.id.wincointext);
                Button collect_id = dialogView.findViewById(R.id.collectid);


                // dollar_for_install is the latest value from the database listener, or 0 if no
                // data has arrived yet.
                wincointext.setText("Collect your $ \n " + String.valueOf(dollar_for_install)+" Bonus !");
                collect_id.setText("Get Bonus");

                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                collect_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Starts the 120-second bonus countdown and shows the preloaded AppLovin
                        // interstitial.
                        showadsforclick();

                    }
                });

            }


        }else{
            Toast.makeText(this, "No More Card Left....", Toast.LENGTH_SHORT).show();
        }

    }
    //Prepares a fresh card with a new point value
    private void setcardImage() {
        scratchCardLayout.resetScratch(); // Rescratch card layout
        // sketch reaches 4 after the case 3 card is set, so the designs cycle 0, 1, 2, 3, 0 and so
        // on.
        if (sketch == (SKETCH.length)) {
            sketch = 0; // Loop back to the first sketch
        }
        scratchCardLayout.setScratchEnabled(true); // Set scratch enabled
        // The new point value is chosen and shown before the overlay goes on, so it is ready to be
        // revealed.
        genarateRandom();





        // Each design pairs its own overlay drawable with a rotating choice of eight images from
        // the img1 to img14 set.
        switch (sketch) {
            case 0:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_one));

                img1.setImageResource(R.drawable.img1);
                img2.setImageResource(R.drawable.img2);
                img3.setImageResource(R.drawable.img3);
                img4.setImageResource(R.drawable.img4);
                img5.setImageResource(R.drawable.img5);
                img6.setImageResource(R.drawable.img6);
                img7.setImageResource(R.drawable.img7);
                img8.setImageResource(R.drawable.img8);


                break;
            case 1:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_two));

                img1.setImageResource(R.drawable.img9);
                img2.setImageResource(R.drawable.img10);
                img3.setImageResource(R.drawable.img11);
                img4.setImageResource(R.drawable.img12);
                img5.setImageResource(R.drawable.img13);
                img6.setImageResource(R.drawable.img14);
                img7.setImageResource(R.drawable.img1);
                img8.setImageResource(R.drawable.img2);


                break;

            case 2:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_three));

                img1.setImageResource(R.drawable.img3);
                img2.setImageResource(R.drawable.img4);
                img3.setImageResource(R.drawable.img5);
                img4.setImageResource(R.drawable.img6);
                img5.setImageResource(R.drawable.img7);
                img6.setImageResource(R.drawable.img8);
                img7.setImageResource(R.drawable.img9);
                img8.setImageResource(R.drawable.img10);

                break;



            case 3:
                scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.card_four));


                img1.setImageResource(R.drawable.img11);
                img2.setImageResource(R.drawable.img12);
                img3.setImageResource(R.drawable.img13);
                img4.setImageResource(R.drawable.img14);
                img5.setImageResource(R.drawable.img1);
                img6.setImageResource(R.drawable.img2);
                img7.setImageResource(R.drawable.img3);
                img8.setImageResource(R.drawable.img4);


                break;

        }

        Log.i("123321", "current:" + sketch);
        // Advanced after the switch, so the next call prepares the following design.
        sketch++;

    }

    /**
     * Math.random() is in [0, 1), so the value is 5 plus something below 15, truncated; it ranges
     * from 5 to 19 and never reaches 20. For example, 0.5 gives 5 + 7.5 = 12.5, which becomes 12.
     */
    private void genarateRandom() {

        int minimum=5;
        int maximum=20;
        Scratch_point = (int) (minimum + (Math.random() * (maximum - minimum)));
        tv_scratch_point.setText("  "+Scratch_point+"\nCoins!");


    }

    long break_time;
    float dollar_for_install;
    CountdownView mCountdownView;
    public void waitforscratch() {
        // Minutes to milliseconds; for example, a break_time of 10 gives 10 × 60 × 1000 = 600000.
        long second=break_time*60*1000;
        SharedPreferences.Editor editor1 = getSharedPreferences("scratchtime1", MODE_PRIVATE).edit();
        // Stores an absolute deadline, the current epoch milliseconds plus the break, as a string
        // in the "scratchtime1" preferences.
        editor1.putString ("scratchtime1", System.currentTimeMillis()+second+"");
        editor1.apply();

    }
//TIMER on the time of Scratching and Ad showing
    public void showads(){
        countdown();
        StartAppAd.showAd(getApplicationContext());

    }
    public void showaplovinads(){
        StartAppAd.showAd(getApplicationContext());
        countdown();
    }
    public void showadsforclick(){
        // The countdown starts before the ad is shown, so the bonus is credited once 120 seconds
        // pass, whatever happens with the ad.
        countdownforclick();

        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        // Shows the interstitial stored by the preload in initViews.
        interstitialAd.showAndRender(loadedAd);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {


            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {


            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
    }


    /**
     * Holds whichever countdown started most recently, so the back, up and destroy paths can
     * cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Set true on each tick and false in onFinish; the back and up handlers check it to decide
     * whether to cancel.
     */
    boolean isRunning=false;
    void countdown(){
        // Runs for 30000 ms and ticks every 1000 ms.
        countDownTimer=  new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29999 ms remaining shows as "29".
                String coundDwn= String.valueOf(millisUntilFinished/1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(coundDwn);
                isRunning=true;
            }

            public void onFinish() {
                timer.setVisibility(View.GONE);
                isRunning=false;
                // Advances the card index, so the next completed scratch takes the next branch in
                // onScratchComplete; for example, 2 becomes 3 and the following dialog calls
                // showaplovinads.
                currentScratch1++;
                point=point+Scratch_point;
                // Saving here keeps progress through a restart, because onResume reloads these
                // same keys.
                SharedPreferences.Editor editor2 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor2.putInt("currentScratch1", currentScratch1);
                editor2.apply();
                SharedPreferences.Editor editor3 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor3.putInt("point", point);
                editor3.apply();
                MDToast.makeText(ScratchCard1.this, "Congratulation \n You Win " + String.valueOf(Scratch_point)+" point", MDToast.LENGTH_LONG).show();
                card_left.setText(String.valueOf(currentScratch1)+"/"+totalCard);
                tv_point.setText(String.valueOf(point));
                // Prepares the next card and turns scratching back on, which was turned off in
                // onScratchComplete.
                setcardImage();

            }
        }.start();
    }
    void countdownforclick(){
        // Same tick handling as countdown, but it runs for 120000 ms, which is 120 seconds.
        countDownTimer=  new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                String coundDwn= String.valueOf(millisUntilFinished/1000);
                timer.setVisibility(View.VISIBLE);
                timer.setText(coundDwn);
                isRunning=true;
            }

            public void onFinish() {
                // Records the cooldown deadline at the moment the bonus is credited.
                waitforscratch();
                timer.setVisibility(View.GONE);
                isRunning=false;
                // After the bonus card the index becomes 12. This onFinish does not call
                // setcardImage, so scratching stays disabled and any later completion falls to the
                // "No More Card Left" toast.
                currentScratch1++;
                SharedPreferences.Editor editor2 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor2.putInt("currentScratch1", currentScratch1);
                editor2.apply();
                dollarcount=dollarcount+dollar_for_install;
                SharedPreferences.Editor editor3 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                editor3.putFloat("dollarcount", dollarcount);
                editor3.apply();
                card_left.setText(String.valueOf(currentScratch1)+"/"+totalCard);
                // The "##.##" pattern shows at most two decimals and no trailing zeros, for
                // example 1.5 plus 0.25 shows as "$ 1.75".
                tv_dollar.setText("$ "+new DecimalFormat("##.##").format(dollarcount));
                StartAppAd.showAd(getApplicationContext());
                MDToast.makeText(ScratchCard1.this, "Congratulation \n You Win $" + String.valueOf(dollar_for_install)+" as Bonus", MDToast.LENGTH_LONG).show();

            }
        }.start();
    }


//Override the Scratch listener


    @Override
    public void onScratchStarted() {

        //Call back when scratch started
    }



    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int i) {
        //Call back when scratch progressing
    }


    //On Back press Action
    @Override
    public void onBackPressed() {
        // Both branches return to the main screen; the only difference is cancelling a running
        // countdown, which leaves the current card uncredited.
        if(isRunning==true){

            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            ScratchCard1.this.finish();
            countDownTimer.cancel();
        }else{
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            ScratchCard1.this.finish();

        }
    }

    //Reload the saved progress
    @Override
    protected void onResume() {
        // The saved values overwrite the in-memory fields on every resume, defaulting to 0 on
        // first launch, so the stored state is the source of truth.
        currentScratch1=getSharedPreferences("PriyoCash", MODE_PRIVATE).getInt("currentScratch1", 0);
        card_left.setText(String.valueOf(currentScratch1)+"/"+totalCard);
        point=getSharedPreferences("PriyoCash", MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        dollarcount=getSharedPreferences("PriyoCash", MODE_PRIVATE).getFloat("dollarcount", 0);
        // Same two-decimal format used when the bonus countdown updates the label.
        DecimalFormat formatter = new DecimalFormat("##.##");
        tv_dollar.setText("$ "+formatter.format(dollarcount));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the same listener object from the same root reference it was added to, so no
        // further callbacks reach this finished screen.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        // The null check covers the case where no countdown was ever started.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}

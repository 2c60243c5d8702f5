/*
 * Acts as the home screen. onResume reloads points, dollars and the spin and scratch counters from
 * the "PriyoCash" preferences and shows the balances. A database root listener supplies two links
 * and the point conversion rate. Points convert through a confirm dialog. Spin and scratch buttons
 * open their screens only after a cooldown timestamp has passed, otherwise showing a countdown.
 * Every navigation button starts another activity and finishes this one, and onDestroy detaches
 * the listener.
 */
package com.jaltaren.priyocash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {
    private TextView tv_jointelegram,tv_howtowork,tv_invitenow;
    /**
     * Loaded in onResume; when one reaches 12, its saved value is reset to 0 before the matching
     * scratch screen opens.
     */
    int currentScratch1,currentScratch2;
    private TextView tv_dollarscractch;
    private TextView tv_rewardscractch;
    private TextView tv_collectnow;
    TextView tv_point, tv_dollar;
    int point;
    /**
     * point and dollarcount mirror the preferences; point_convert_rate comes from the database and
     * stays 0 until the first snapshot, so a conversion before then adds nothing.
     */
    float dollarcount,point_convert_rate;
    private TextView tv_earnspin;
    private TextView tv_freespinner;
    int spincount1,spincount2;
    boolean jointelegram;
    /**
     * Both are null until the first snapshot arrives; the click handlers check for that.
     */
    String telegram_link,howtowork_link;
    ValueEventListener valueEventListener;

    /**
     * Rebuilt from scratch on every blocked tap; the fields only hold the latest dialog.
     */
    AlertDialog.Builder mBuilder;
    View mView;
    CountdownView mCountdownView;

    private TextView tv_getreward;
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tv_point = findViewById(R.id.tv_point);
        tv_dollar =  findViewById(R.id.tv_dollar);
        tv_earnspin = findViewById(R.id.tv_earnspin);
        tv_freespinner = findViewById(R.id.tv_freespinner);
        tv_dollarscractch = findViewById(R.id.tv_dollarscractch);
        tv_rewardscractch = findViewById(R.id.tv_rewardscractch);
        tv_getreward = findViewById(R.id.tv_getreward);
        tv_collectnow = findViewById(R.id.tv_collectnow);
        tv_jointelegram = findViewById(R.id.tv_jointelegram);
        tv_howtowork = findViewById(R.id.tv_howtowork);
        tv_invitenow = findViewById(R.id.tv_invitenow);

        // Stays attached until onDestroy and re-reads all three values on every change under the
        // root.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                telegram_link = ""+snapshot.child("telegram_link").getValue();
                howtowork_link = ""+snapshot.child("howtowork_link").getValue();

                String text = "" + snapshot.child("point_convert_rate").getValue();
                point_convert_rate = Float.parseFloat(text);

            }

            @Override public void onCancelled(DatabaseError error) {}
        });

        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below 1000 points only a toast is shown and nothing changes.
                if (point>=1000){
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.bell_ic);
                    builder.setMessage("After Converting your point , your all point will be Converted to USD . ");
                    builder.setTitle(" Want to Convert Point : ");
                    builder.setCancelable(true);
                    builder.setPositiveButton(" Convert  ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each confirmation deducts exactly 1000 points and adds the rate
                            // once, whatever the total. Example: 2500 points, rate 0.5, balance
                            // 1.2 becomes 1500 points and 1.7 dollars, and another 1000 remain
                            // convertible.
                            point = point-1000;
                            dollarcount = dollarcount+ point_convert_rate;

                            SharedPreferences.Editor edit5 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                            edit5.putInt("point", point);
                            edit5.apply();

                            // Points and dollars go to the same "PriyoCash" file that onResume and
                            // DailyChecking read.
                            SharedPreferences.Editor spdcount = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                            spdcount.putFloat("dollarcount", dollarcount);
                            spdcount.apply();
                            tv_point.setText(String.valueOf(point));
                            // "##.##" shows at most two decimals with no trailing zeros and no
                            // leading zero, so 1.7 shows as "$ 1.7" and 0.5 as "$ .5".
                            tv_dollar.setText("$ " + new DecimalFormat("##.##").format(dollarcount));

                            // An interstitial is shown after the balances are saved, so the credit
                            // does not depend on the ad.
                            StartAppAd.showAd(getApplicationContext());

                        }
                    });
                    builder.setNegativeButton(" Not Now ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                else {
                    MDToast.makeText(getApplicationContext(), "You Need At least 1000 Point For Convert", MDToast.LENGTH_SHORT).show();
                }
            }
        });
        tv_collectnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here is why DailyChecking starts MainActivity again on back or up.
                startActivity(new Intent(getApplicationContext(), DailyChecking.class));
                finish();
            }
        });


        //-----------------------------Spin------------------------------------------

        tv_earnspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cooldown end is epoch milliseconds stored as a string in its own "spin1time"
                // file. The default "0" means no cooldown, so the first tap always passes.
                SharedPreferences sp = getSharedPreferences("spin1time", MODE_PRIVATE);
                String spin1time = sp.getString("spin1time", "0");
                long lo = Long.parseLong(spin1time);
                long act = System.currentTimeMillis();

                // Strictly after the stored time; at the exact millisecond the countdown is still
                // shown.
                if (act > lo) {
                    // The test is equivalent to spincount1 >= 12. Only the saved value is reset,
                    // which is enough because this activity finishes right after.
                    if (spincount1 == 12 || spincount1 >= 12) {
                        SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                        editor.putInt("spincount1", 0);
                        editor.apply();
                    }
                    startActivity(new Intent(getApplicationContext(), Spin1.class));
                    finish();
                } else {
                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);

                    // lo - act is positive on this branch; for example, a cooldown ending 90 000
                    // ms from now starts a 1:30 countdown.
                    mCountdownView.start(lo - act);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
        // Same flow as the first spinner, using the "spin2time" file, the spincount2 counter and
        // Spin2.
        tv_freespinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("spin2time", MODE_PRIVATE);
                String spintime2 = sp.getString("spin2time", "0");
                long lo = Long.parseLong(spintime2);
                long act = System.currentTimeMillis();
                if (act > lo) {
                    if (spincount2 == 12 || spincount2 >= 12) {
                        SharedPreferences.Editor edit5 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                        edit5.putInt("spincount2", 0);
                        edit5.apply();
                    }
                    startActivity(new Intent(getApplicationContext(), Spin2.class));
                    finish();
                } else {
                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);

                    mCountdownView.start(lo - act);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });


        //-----------------------------Scratch------------------------------------------

        tv_dollarscractch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cooldown check using the "scratchtime1" file. Both inner branches open
                // ScratchCard1 and differ only in resetting the saved count at 12 or more.
                SharedPreferences sp = getSharedPreferences("scratchtime1", MODE_PRIVATE);
                String scratch1time = sp.getString("scratchtime1", "0");
                long lo = Long.parseLong(scratch1time);
                long act = System.currentTimeMillis();
                if (act > lo) {
                    if (currentScratch1==12 || currentScratch1>=12){
                        SharedPreferences.Editor edit2 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                        edit2.putInt("currentScratch1", 0);
                        edit2.apply();
                        startActivity(new Intent(getApplicationContext(), ScratchCard1.class));
                        finish();
                    }else {
                        startActivity(new Intent(getApplicationContext(), ScratchCard1.class));
                        finish();
                    }
                }
                else {
                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);

                    // Shows the milliseconds left until the stored scratch cooldown ends.
                    mCountdownView.start(lo - act);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
        // Mirrors the first scratch card with "scratchtime2", currentScratch2 and ScratchCard2.
        tv_rewardscractch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("scratchtime2", MODE_PRIVATE);
                String scratchtime2 = sp.getString("scratchtime2", "0");
                long lo = Long.parseLong(scratchtime2);
                long act = System.currentTimeMillis();
                if (act > lo) {
                    if (currentScratch2==12 || currentScratch2>=12){
                        SharedPreferences.Editor edit3 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                        edit3.putInt("currentScratch2", 0);
                        edit3.apply();
                        startActivity(new Intent(getApplicationContext(), ScratchCard2.class));
                        finish();
                    }else {
                        startActivity(new Intent(getApplicationContext(), ScratchCard2.class));
                        finish();
                    }
                }
                else {
                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);

                    mCountdownView.start(lo - act);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });

        // Like the other navigation buttons, this finishes the home screen, and onResume reloads
        // its state when it is shown again.
        tv_invitenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Invite.class));
                finish();
            }
        });

        tv_getreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Withdraw.class));
                finish();
            }
        });

        tv_jointelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check only covers taps made before the first snapshot has set the link.
                if (telegram_link != null) {
                    Uri uri = Uri.parse(telegram_link);
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                }
                    // The toast appears on every tap, whether or not the link was opened.
                    MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();
            }
        });

       tv_howtowork.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             if (howtowork_link != null) {
               Uri uri = Uri.parse(howtowork_link);
               Intent go = new Intent(Intent.ACTION_VIEW, uri);
               startActivity(go);
             }
               MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();

           }
       });

    }


    @Override
    protected void onResume() {
        // Reloads all counters each time the screen is shown, because other screens write them
        // while this one is finished.
        SharedPreferences sp = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        currentScratch1 = sp.getInt("currentScratch1", 0);
        currentScratch2 = sp.getInt("currentScratch2", 0);

        SharedPreferences sp4 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        dollarcount = sp4.getFloat("dollarcount", 0);
        // The balance text is refreshed here and again after each conversion.
        tv_dollar.setText("$ " + new DecimalFormat("##.##").format(dollarcount));

        SharedPreferences sp5 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        point = sp5.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences sp6 = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        // These feed the reset checks in the spin handlers.
        spincount1 = sp6.getInt("spincount1", 0);
        spincount2 = sp6.getInt("spincount2", 0);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener so it no longer fires for a destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }
}

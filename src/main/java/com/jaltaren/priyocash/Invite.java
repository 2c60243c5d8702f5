/*
 * Shares an invitation as plain text. Tapping the invite button puts a store listing link, built
 * from this app's own package name, into an ACTION_SEND intent and wraps it in a chooser, so the
 * user picks the app that sends it. Back starts MainActivity and finishes this screen.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Invite extends AppCompatActivity {

    private Button btn_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        btn_invite = findViewById(R.id.btn_invite);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // getPackageName keeps the link tied to the installed package; RewardsTest checks
                // for it.
                share.putExtra(Intent.EXTRA_TEXT, "Earn dollars with PriyoCash: https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Invite via"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}

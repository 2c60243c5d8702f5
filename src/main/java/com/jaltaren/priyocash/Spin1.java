/*
 * A spinner game with 12 spins per round. Each tap adds a random 5 to 19 points to the shared
 * "point" total and raises a per-game spin count, and both are saved in the "PriyoCash"
 * preferences. onResume reloads both from those preferences, so the screen shows what other
 * screens saved. A database listener keeps break_time, in minutes, up to date, and the twelfth
 * spin uses it to save when the break ends. onDestroy removes that listener. Spin2 reuses all of
 * this by changing the two key fields.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

public class Spin1 extends AppCompatActivity {

    // Spin2 counts on its own names
    String spincountKey = "spincount1", spintimeKey = "spin1time";
    TextView tv_point, spin_left;
    private Button btn_spin;
    int point, spincount, Spin_point;
    /**
     * Minutes, read from the database's break_time child. It stays 0 until the first snapshot
     * arrives.
     */
    long break_time;
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        tv_point = findViewById(R.id.tv_point);
        spin_left = findViewById(R.id.spin_left);
        btn_spin = findViewById(R.id.btn_spin);

        // The listener is kept in a field so that onDestroy can remove this same instance from the
        // root reference.
        valueEventListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                break_time = (long) snapshot.child("break_time").getValue();
            }

            @Override public void onCancelled(DatabaseError error) {}
        });

        btn_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 0 through 11 may spin. At 12 a tap only shows the refusal toast and
                // changes nothing.
                if (spincount < 12) {
                    int minimum = 5;
                    int maximum = 20;
                    // Math.random() is below 1, so the cast truncates the result to 5 through 19.
                    // For example, 0.99 gives 5 + 14.85, which is stored as 19.
                    Spin_point = (int) (minimum + (Math.random() * (maximum - minimum)));
                    point = point + Spin_point;
                    spincount++;

                    // point is saved on every spin, so the total survives leaving in the middle of
                    // a round.
                    SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                    editor.putInt("point", point);
                    editor.putInt(spincountKey, spincount);
                    editor.apply();

                    if (spincount == 12) {
                        SharedPreferences.Editor editor1 = getSharedPreferences(spintimeKey, MODE_PRIVATE).edit();
                        // The break end is a millisecond timestamp saved as a string, in a
                        // preferences file named after its own key. With break_time 60 it is now
                        // plus 3,600,000 ms.
                        editor1.putString(spintimeKey, System.currentTimeMillis() + break_time * 60 * 1000 + "");
                        editor1.apply();
                    }
                    showcount();
                    MDToast.makeText(getApplicationContext(), "Congratulation \n You Win " + Spin_point + " point", MDToast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No More Spin Left....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void showcount() {
        tv_point.setText(String.valueOf(point));
        spin_left.setText(spincount + "/12");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // The values are reloaded on every resume, not only in onCreate, so points earned on other
        // screens show here.
        SharedPreferences sp = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        point = sp.getInt("point", 0);
        spincount = sp.getInt(spincountKey, 0);
        showcount();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // This keeps the listener from writing break_time into a destroyed screen; HomeTest checks
        // that the field stops changing.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }
}

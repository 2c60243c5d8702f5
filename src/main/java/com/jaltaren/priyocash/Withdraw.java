/*
 * Lets the user request a payout from a dollar balance kept in the "PriyoCash" shared preferences,
 * through one of several payment methods. onResume reads the point count and dollar balance and
 * shows them. onCreate subscribes to the database root for a recharge switch and a notice text,
 * then gives each method label a click handler that sets its own minimum and opens the same entry
 * dialog. A submit that passes the checks calls changeData, which subtracts the amount from the
 * stored balance and then calls addData to push a pending request under "withdraw". The fields
 * paymentmethod, minimum_withdraw, mnumber and mamount carry state from the click that opens a
 * dialog to those later calls, and onDestroy detaches the root listener.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class Withdraw extends AppCompatActivity {
    private TextView tv_bkash, tv_nagad, tv_recharge, tv_paypal, tv_coinbase,tv_rocket,tv_dollar;
    /**
     * dollarcount here is only the balance read in onResume for display; changeData reads its own
     * copy from preferences. minimum_withdraw is overwritten by whichever method label was tapped
     * last and is read by that dialog's submit check.
     */
    float dollarcount, minimum_withdraw, daily_checking_dollar;
    private TextView topup, bktid,tv_notice;
    /**
     * mnumber and mamount hold the text from the last submitted dialog; addData writes them
     * exactly as typed. rechargeonoff stays null until the first database snapshot arrives.
     */
    String mnumber, mamount, name, email, paymentmethod, rechargeonoff,notice;
    int point;
    private TextView tv_point;
    /**
     * Kept so onDestroy can remove the same listener instance it registered.
     */
    ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        tv_point=findViewById(R.id.tv_point);
        tv_dollar=findViewById(R.id.tv_dollar);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_bkash = findViewById(R.id.tv_bkash);
        tv_rocket = findViewById(R.id.tv_rocket);
        tv_nagad = findViewById(R.id.tv_nagad);
        tv_paypal = findViewById(R.id.tv_paypal);
        tv_coinbase = findViewById(R.id.tv_coinbase);
        tv_notice = findViewById(R.id.tv_notice);


        // A value listener on the root fires once with the current data and again on any change
        // anywhere below it, so the switch and the notice stay current while the screen is open.
        DatabaseReference myref = FirebaseDatabase.getInstance().getReference();
        valueEventListener = myref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Concatenating with "" turns a missing node into the text "null", which is not
                // "on", so a missing switch reads as off.
                rechargeonoff = "" + snapshot.child("rechargeonoff").getValue();
                // A missing notice node is shown as the literal text "null".
                tv_notice.setText("" + snapshot.child("Withdraw_Notice").getValue());

            }

            // On cancellation nothing changes; rechargeonoff keeps its last value, or null if no
            // snapshot ever arrived.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling equals on the literal keeps a null rechargeonoff from throwing; until
                // the first snapshot arrives, the recharge option reports as off.
                if ("on".equals(rechargeonoff)) {
                    paymentmethod = "Mobile Recharge";
                    // The recharge minimum is half a dollar, so an entry of "0.3" is turned away
                    // with "Minimum Amount is 0.5".
                    minimum_withdraw = 0.5f;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    // The content view is passed only so the layout's root parameters resolve;
                    // attachToRoot is false because builder.setView adds the view to the dialog.
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                    EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                    EditText howmuch = dialogView.findViewById(R.id.howmuch);
                    Button submitid = dialogView.findViewById(R.id.submitid);
                    TextView close = dialogView.findViewById(R.id.close);
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    // Clears the default window background so only the inflated layout draws
                    // behind the dialog's content.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    // With cancelable off, back presses and outside taps do not close the dialog;
                    // only the close label or the submit button dismiss it.
                    alertDialog.setCancelable(false);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    submitid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes before any check, so a rejected entry must be
                            // typed again after reopening the dialog.
                            alertDialog.dismiss();
                            mnumber = enteraccount.getText().toString();
                            mamount = howmuch.getText().toString();
                            // Checks run in order: both fields empty, account empty, amount empty,
                            // then below the minimum. Only the first failing one is reported.
                            if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                                MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(mnumber)) {
                                MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(mamount)) {
                                MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                            } else if (amountOf(mamount)<minimum_withdraw) {
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                            } else {
                                // Any exception from changeData or addData is caught and shown in
                                // a toast rather than ending the activity.
                                try {
                                    changeData();
                                } catch (Exception e) {
                                    MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
                } else {
                    // Shown whenever the switch is anything but exactly "on".
                    MDToast.makeText(getApplicationContext(), "Recharge Option is Currently Off", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Same dialog and checks as the recharge handler, but with no switch check and a minimum
        // of 1.
        tv_bkash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentmethod = "Bkash";
                minimum_withdraw = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);

                EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                EditText howmuch = dialogView.findViewById(R.id.howmuch);
                Button submitid = dialogView.findViewById(R.id.submitid);
                TextView close = dialogView.findViewById(R.id.close);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same order of checks as the recharge dialog. Only the stored method name
                        // and the minimum differ.
                        alertDialog.dismiss();
                        mnumber = enteraccount.getText().toString();
                        mamount = howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mnumber)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        } else if (amountOf(mamount)<minimum_withdraw) {
                            MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                        } else {
                            try {
                                changeData();
                            } catch (Exception e) {
                                MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }

        });

        // Same flow as the Bkash handler, storing "Rocket" with a minimum of 1.
        tv_rocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentmethod = "Rocket";
                minimum_withdraw = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);

                EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                EditText howmuch = dialogView.findViewById(R.id.howmuch);
                Button submitid = dialogView.findViewById(R.id.submitid);
                TextView close = dialogView.findViewById(R.id.close);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        mnumber = enteraccount.getText().toString();
                        mamount = howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mnumber)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        } else if (amountOf(mamount)<minimum_withdraw) {
                            MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                        } else {
                            try {
                                changeData();
                            } catch (Exception e) {
                                MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }

        });


        // Same flow as the Bkash handler, storing "Nagad" with a minimum of 1.
        tv_nagad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentmethod = "Nagad";
                minimum_withdraw = 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);

                EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                EditText howmuch = dialogView.findViewById(R.id.howmuch);
                Button submitid = dialogView.findViewById(R.id.submitid);
                TextView close = dialogView.findViewById(R.id.close);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        mnumber = enteraccount.getText().toString();
                        mamount = howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mnumber)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        } else if (amountOf(mamount)<minimum_withdraw) {
                            MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                        } else {
                            try {
                                changeData();
                            } catch (Exception e) {
                                MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }

        });


        // Same flow, with a minimum of 5: "4.99" is rejected and "5" passes on to changeData.
        tv_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentmethod = "Paypal";
                minimum_withdraw = 5;
                AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);

                EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                EditText howmuch = dialogView.findViewById(R.id.howmuch);
                Button submitid = dialogView.findViewById(R.id.submitid);
                TextView close = dialogView.findViewById(R.id.close);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        mnumber = enteraccount.getText().toString();
                        mamount = howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mnumber)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        } else if (amountOf(mamount)<minimum_withdraw) {
                            MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                        } else {
                            try {
                                changeData();
                            } catch (Exception e) {
                                MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }

        });

        // Same flow, with the highest minimum of the handlers shown, 10.
        tv_coinbase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentmethod = "Coinbase LTC";
                minimum_withdraw = 10;
                AlertDialog.Builder builder = new AlertDialog.Builder(Withdraw.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);

                EditText enteraccount = dialogView.findViewById(R.id.enteraccount);
                EditText howmuch = dialogView.findViewById(R.id.howmuch);
                Button submitid = dialogView.findViewById(R.id.submitid);
                TextView close = dialogView.findViewById(R.id.close);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        mnumber = enteraccount.getText().toString();
                        mamount = howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber) && TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mnumber)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(mamount)) {
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        } else if (amountOf(mamount)<minimum_withdraw) {
                            MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, MDToast.LENGTH_SHORT).show();
                        } else {
                            try {
                                changeData();
                            } catch (Exception e) {
                                MDToast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }

        });
    }

    // An amount that is no number, such as a lone ".", counts as nothing
    float amountOf(String amount) {
        // Float.parseFloat accepts surrounding whitespace and exponent form, so " 2 " gives 2.0
        // and "1e1" gives 10.0.
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Relies on mamount having passed the submit checks, since Float.parseFloat here throws on
     * text that amountOf would have mapped to 0.
     */
    public void changeData() {

        SharedPreferences prefs = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        // The balance is read fresh from preferences rather than taken from the field, so a
        // deduction made earlier in this session is already counted.
        float dollarcount = prefs.getFloat("dollarcount", 0);
        float getvalue = Float.parseFloat(mamount);

        // An equal amount is allowed. With a stored balance of 3.5 and an entry of "2", the stored
        // balance becomes 1.5; an entry of "3.5" leaves 0. An entry of "NaN" or "Infinity" lands
        // in the else branch, because >= against NaN is false and no finite balance reaches
        // infinity.
        if (dollarcount >= getvalue) {
            Log.i("123321", dollarcount + "selected amount   " + getvalue);
            SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
            editor.putFloat("dollarcount", dollarcount - getvalue);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next onResume already sees the new balance.
            editor.apply();
            // The request is pushed only after the deduction has been stored. The dollar figure on
            // screen stays unchanged until onResume runs again.
            addData();

        } else {
            MDToast.makeText(getApplicationContext(), "  Not enough dollar found", Toast.LENGTH_SHORT).show();

        }
    }


    public void addData() {


        // push creates a child under "withdraw" with a generated key that sorts by creation time,
        // so each request gets its own node.
        DatabaseReference myref = FirebaseDatabase.getInstance().getReference("withdraw");
        DatabaseReference newref = myref.push();
        // Each field is written by its own setValue call, so the four values reach the server as
        // separate writes.
        newref.child("account").setValue(mnumber);
        // The amount is stored as the typed string, so "2.50" stays "2.50" rather than becoming
        // 2.5.
        newref.child("amount").setValue(mamount);
        newref.child("method").setValue(paymentmethod);
        newref.child("status").setValue("pending");

        // The success message appears as soon as the writes are issued, without waiting for the
        // server to confirm them.
        MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment", Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, whatever screen came before it.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    protected void onResume() {
        // Re-read on every resume so the point and dollar figures reflect changes made elsewhere
        // or by changeData.
        SharedPreferences preferences = getSharedPreferences("PriyoCash", MODE_PRIVATE);
        name = preferences.getString("name", "");
        email = preferences.getString("email", "");
        point = preferences.getInt("point", 0);
        tv_point.setText(String.valueOf(point));
         dollarcount = preferences.getFloat("dollarcount", 0);
        // "##.##" shows at most two decimals, drops trailing zeros and keeps no leading zero: 1.5
        // shows "$ 1.5", 2.0 shows "$ 2", 3.456 shows "$ 3.46", 0.5 shows "$ .5", and 123.4 shows
        // "$ 123.4".
        tv_dollar.setText("$ "+new DecimalFormat("##.##").format(dollarcount));

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A new root reference names the same location the listener was added to, so the removal
        // finds the same instance stored in valueEventListener.
        FirebaseDatabase.getInstance().getReference().removeEventListener(valueEventListener);
        super.onDestroy();
    }
}

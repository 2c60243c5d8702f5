/*
 * Checks a phone number and password against the single account stored in the "PriyoCash"
 * preferences and, on a match, marks the user logged in and opens MainActivity. onResume reloads
 * the stored phone, password, salt and registration flag each time the screen shows, and the login
 * button compares the typed values to those copies. The create-account link leaves for SignUp.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

public class SignIn extends AppCompatActivity {

    private EditText phone,password;
    private Button btn_login;
    private  TextView create_account,forgotpassword;
    private boolean islogin,isregistered;
    /**
     * Copies of the stored account, refreshed in onResume; they are empty strings when nothing is
     * stored.
     */
    private String dphone,dpassword,dsalt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);


        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);
        create_account = findViewById(R.id.create_account);
        forgotpassword = findViewById(R.id.forgotpassword);

        // One cancellable spinner, built up front and shown or dismissed by the login handler.
        final KProgressHUD hud = KProgressHUD.create(SignIn.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SignUp.class));
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mphone = phone.getText().toString();
                String mpassword = password.getText().toString();

                // The both-empty case is checked first so it gets its own message before either
                // single-field check.
                if (mphone.isEmpty() && mpassword.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Phone and Password",Toast.LENGTH_SHORT).show();
                }else if(mphone.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Phone",Toast.LENGTH_SHORT).show();
                }else if (mpassword.isEmpty()) {
                    Toast.makeText(getApplicationContext(),"Please Enter your Login Password",Toast.LENGTH_SHORT).show();
                }else {

                    hud.show();

                    // isregistered comes from the preferences; when it is false, no comparison is
                    // made.
                    if (isregistered){

                        // an account saved before passwords were hashed has no salt
                        if (dphone.equals(mphone) && dpassword.equals(dsalt.isEmpty() ? mpassword : SignUp.hash(mpassword, dsalt))){

                            // Sets islogin and, for an unsalted account, hands the same editor to
                            // SignUp.savePassword, so both changes are committed together by the
                            // one apply.
                            SharedPreferences.Editor editor2 = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                            editor2.putBoolean("islogin",true);
                            if (dsalt.isEmpty()) SignUp.savePassword(editor2, mpassword);
                            editor2.apply();

                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();

                            // startActivity and finish only queue work, so the spinner is still
                            // dismissed here.
                            hud.dismiss();

                        }else {
                            hud.dismiss();
                            Toast.makeText(getApplicationContext(),"Phone and Password Not Matched",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        hud.dismiss();
                        Toast.makeText(SignIn.this, "Please SignUp First", Toast.LENGTH_SHORT).show();
                    }


                }


            }
        });


    }

    @Override
    protected void onResume() {

        // Read in onResume rather than onCreate so the values are current each time the screen
        // comes to the front; missing keys give empty strings and false.
        SharedPreferences getpreference=getSharedPreferences("PriyoCash",MODE_PRIVATE);
        dphone = getpreference.getString("phone","");
        dpassword = getpreference.getString("password","");
        dsalt = getpreference.getString("salt","");
        isregistered = getpreference.getBoolean("isregistered", false);

        super.onResume();
    }
}

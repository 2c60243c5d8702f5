/*
 * Registers the single local account. When every field is filled, the name, email and phone go
 * into the "PriyoCash" preferences together with a random salt and a PBKDF2 hash of the password,
 * isregistered is set, and SignIn is opened in place of this screen. savePassword and hash are
 * static helpers that need no activity instance. hash turns the same password and salt text into
 * the same stored text, so a later check can recompute it and compare.
 */
package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SignUp extends AppCompatActivity {

    private EditText name, email, phone, password;
    private Button btn_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        btn_signup = findViewById(R.id.btn_signup);

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mname = name.getText().toString();
                String memail = email.getText().toString();
                String mphone = phone.getText().toString();
                String mpassword = password.getText().toString();

                // Any blank field stops here with a toast and nothing is written, so a partial
                // account is never saved.
                if (mname.isEmpty() || memail.isEmpty() || mphone.isEmpty() || mpassword.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Name, Email, Phone and Password", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                    editor.putString("name", mname);
                    editor.putString("email", memail);
                    editor.putString("phone", mphone);
                    // The salt and hash go into the same editor, so the single apply below writes
                    // them together with the other fields.
                    savePassword(editor, mpassword);
                    editor.putBoolean("isregistered", true);
                    editor.apply();

                    startActivity(new Intent(getApplicationContext(), SignIn.class));
                    finish();
                }
            }
        });
    }

    // Keeps a salted hash of the password, never the password itself
    static void savePassword(SharedPreferences.Editor editor, String password) {
        // Each save makes a fresh 16-byte salt, which Base64 without line breaks turns into 24
        // characters. It is stored as text because hash takes the salt in that form.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        editor.putString("salt", saltText);
        editor.putString("password", hash(password, saltText));
    }

    static String hash(String password, String salt) {
        try {
            // 10000 iterations and a 256-bit key length give 32 key bytes, which encode to 44
            // Base64 characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm surfaces as an unchecked exception, so savePassword and its
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SignIn.class));
        finish();
    }
}

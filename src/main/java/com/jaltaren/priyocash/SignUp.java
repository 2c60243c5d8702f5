package com.jaltaren.priyocash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

                String a = name.getText().toString();
                String b = email.getText().toString();
                String c = phone.getText().toString();
                String d = password.getText().toString();

                if (a.isEmpty() || b.isEmpty() || c.isEmpty() || d.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Name, Email, Phone and Password", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("PriyoCash", MODE_PRIVATE).edit();
                    editor.putString("name", a);
                    editor.putString("email", b);
                    editor.putString("phone", c);
                    editor.putString("password", d);
                    editor.putBoolean("isregistered", true);
                    editor.apply();

                    startActivity(new Intent(getApplicationContext(), SignIn.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SignIn.class));
        finish();
    }
}

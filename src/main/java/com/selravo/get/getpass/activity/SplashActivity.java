/*
 * Shows the splash layout for three seconds, then opens LoginActivity and finishes itself.
 */
package com.selravo.get.getpass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.selravo.get.getpass.R;

public class SplashActivity extends AppCompatActivity {
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 3000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        timer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                // Clears any activities above an existing LoginActivity in the task before showing
                // it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from opening the login screen after this activity is
        // already gone.
        timer.cancel();
        super.onDestroy();
    }
}

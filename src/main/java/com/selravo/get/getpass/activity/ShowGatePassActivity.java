/*
 * Shows only the gate pass layout; it loads no data and handles no input.
 */
package com.selravo.get.getpass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selravo.get.getpass.R;

public class ShowGatePassActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_gate_pass);
    }
}

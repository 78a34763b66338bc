/*
 * Shows the activity_six_kalma layout and hides the support action bar when one exists, with no
 * further behaviour.
 */
package com.example.myqiblafinder;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SixKalmaActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_kalma);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}

/*
 * Shows the wallpapers layout with no action bar, logs the screen name, and hands its back and pro
 * buttons to shared click listener classes, each with its own code.
 */
package com.example.myqiblafinder;

import android.os.Bundle;

import app.ellalio.ActionClickListener;
import app.ellalio.DispatchClickListener;
import base.BaseActivity;

public class WallpapersActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        logScreen("WallpapersActivity");
        // Codes 2 here and in the next line are the values this screen passes to those listener
        // classes.
        findViewById(R.id.back).setOnClickListener(new DispatchClickListener(this, 2));
        findViewById(R.id.proButton).setOnClickListener(new ActionClickListener(this, 2));
    }
}

// Stand-in for the premium helper's relaunch offer screen: only its close button, wired to the
// app's listener case 8.
package com.zipoapps.premiumhelper.ui.relaunch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import app.ellalio.ActionClickListener;

public class RelaunchPremiumActivity extends Activity {
    public Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new ActionClickListener(this, 8));
        setContentView(closeButton);
    }
}

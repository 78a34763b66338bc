// Stand-in for the premium helper's offer screen: nothing can be bought; only its close button,
// wired to the app's listener default case.
package com.zipoapps.premiumhelper.ui.startlikepro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import app.ellalio.ActionClickListener;

public class StartLikeProActivity extends Activity {
    public Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new ActionClickListener(this, 9));
        setContentView(closeButton);
    }

    /** Closes the offer. */
    public void close() {
        finish();
    }
}

// Stand-in for the premium helper's rating dialog: one positive button, wired to the app's
// listener case 6.
package com.zipoapps.premiumhelper.ui.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.ellalio.ActionClickListener;

public class RateBarDialog extends DialogFragment {
    public boolean rated = false;
    public int rating;
    public String source;
    public Button positiveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        positiveButton = new Button(requireContext());
        positiveButton.setText("Rate");
        positiveButton.setOnClickListener(new ActionClickListener(this, 6));
        return positiveButton;
    }

    /** Records the rating given and where it came from. */
    public void recordRating(int rating, String source) {
        this.rating = rating;
        this.source = source;
    }
}

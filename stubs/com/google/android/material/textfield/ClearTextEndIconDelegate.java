// Stand-in for the Material text field's clear-text end icon: an icon, shown while the field has
// text, that runs the app's listener case 3.
package com.google.android.material.textfield;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.ellalio.ActionClickListener;

public class ClearTextEndIconDelegate {
    public EditText editText;
    public final ImageView icon;

    public ClearTextEndIconDelegate(EditText editText) {
        this.editText = editText;
        icon = new ImageView(editText.getContext());
        icon.setContentDescription("Clear text");
        icon.setOnClickListener(new ActionClickListener(this, 3));
        refreshIconState();
    }

    /** Shows the icon only while there is text to clear. */
    public void refreshIconState() {
        icon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}

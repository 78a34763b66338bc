// Stand-in for the Material text field's password toggle end icon: an icon that runs the app's
// listener case 5 and shows whether the text is visible.
package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import app.ellalio.DispatchClickListener;

public class PasswordToggleEndIconDelegate {
    public EditText editText;
    public final ImageView icon;

    public PasswordToggleEndIconDelegate(EditText editText) {
        this.editText = editText;
        icon = new ImageView(editText.getContext());
        icon.setContentDescription("Show password");
        icon.setOnClickListener(new DispatchClickListener(this, 5));
        refreshIconState();
    }

    /** The icon is activated while the text is shown unmasked. */
    public void refreshIconState() {
        icon.setActivated(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}

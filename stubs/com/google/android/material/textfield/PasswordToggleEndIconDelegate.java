// Stand-in for the Material text field's password toggle end icon: an icon that runs the app's
// listener case 5 and shows whether the text is visible.
package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import app.ellalio.DispatchClickListener;

public class PasswordToggleEndIconDelegate {
    public EditText f;
    public final ImageView icon;

    public PasswordToggleEndIconDelegate(EditText editText) {
        f = editText;
        icon = new ImageView(editText.getContext());
        icon.setContentDescription("Show password");
        icon.setOnClickListener(new DispatchClickListener(this, 5));
        q();
    }

    /** The icon is activated while the text is shown unmasked. */
    public void q() {
        icon.setActivated(!(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}

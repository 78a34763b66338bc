// Stand-in for the Material date picker: a confirm button, an input-mode toggle wired to the app's
// listener case 3, and a range selection.
package com.google.android.material.datepicker;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.ellalio.DispatchClickListener;

public class MaterialDatePicker {
    public static final int INPUT_MODE_CALENDAR = 0;
    public static final int INPUT_MODE_TEXT = 1;
    public final Button S0;
    public final CheckedTextView Q0;
    public final TextView header;
    public int F0 = INPUT_MODE_CALENDAR;
    public final RangeSelector selector = new RangeSelector();

    public MaterialDatePicker(Context context) {
        S0 = new Button(context);
        S0.setText("OK");
        header = new TextView(context);
        Q0 = new CheckedTextView(context);
        Q0.setOnClickListener(new DispatchClickListener(this, 3));
        s(Q0);
        r();
    }

    public RangeSelector o() {
        return selector;
    }

    /** Describes the mode the toggle switches to. */
    public void s(CheckedTextView toggle) {
        toggle.setContentDescription(F0 == INPUT_MODE_TEXT ? "Switch to calendar input mode" : "Switch to text input mode");
    }

    /** Shows the pane of the current input mode. */
    public void r() {
        header.setText(F0 == INPUT_MODE_TEXT ? "Enter dates" : "Select dates");
    }

    public static final class RangeSelector {
        public Long start;
        public Long end;

        /** Complete once both ends of the range are chosen. */
        public boolean Z() {
            return start != null && end != null;
        }
    }
}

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
    public final Button confirmButton;
    public final CheckedTextView headerToggleButton;
    public final TextView header;
    public int inputMode = INPUT_MODE_CALENDAR;
    public final RangeSelector selector = new RangeSelector();

    public MaterialDatePicker(Context context) {
        confirmButton = new Button(context);
        confirmButton.setText("OK");
        header = new TextView(context);
        headerToggleButton = new CheckedTextView(context);
        headerToggleButton.setOnClickListener(new DispatchClickListener(this, 3));
        updateToggleContentDescription(headerToggleButton);
        startPickerFragment();
    }

    public RangeSelector getDateSelector() {
        return selector;
    }

    /** Describes the mode the toggle switches to. */
    public void updateToggleContentDescription(CheckedTextView toggle) {
        toggle.setContentDescription(inputMode == INPUT_MODE_TEXT ? "Switch to calendar input mode" : "Switch to text input mode");
    }

    /** Shows the pane of the current input mode. */
    public void startPickerFragment() {
        header.setText(inputMode == INPUT_MODE_TEXT ? "Enter dates" : "Select dates");
    }

    public static final class RangeSelector {
        public Long start;
        public Long end;

        /** Complete once both ends of the range are chosen. */
        public boolean isSelectionComplete() {
            return start != null && end != null;
        }
    }
}

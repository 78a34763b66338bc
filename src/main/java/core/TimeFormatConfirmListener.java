/*
 * The index is read at confirm time, then saved under timeFormat and used to pick the label shown.
 * Example: index 1 saves 1 and shows labels[1].
 */
package core;

import android.content.DialogInterface;

import com.example.myqiblafinder.SettingsActivity;

/** Saves the chosen time format (0 12-hour, 1 24-hour) and shows its label. */
public final class TimeFormatConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * A one-element array kept by reference, so the value saved is whatever it holds when the
     * dialog is confirmed, not its value when this listener was built.
     */
    public final int[] selectedIndex;
    public final String[] labels;

    public TimeFormatConfirmListener(SettingsActivity activity, int[] selectedIndex, String[] labels) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefsHelper.saveInt(activity, selectedIndex[0], "timeFormat");
        activity.timeFormatView.setText(labels[selectedIndex[0]]);
    }
}

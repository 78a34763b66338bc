/*
 * When the dialog's confirm button is pressed, writes the index held in the one-element array to
 * the "prayerSystemFormat" setting through the activity's PrefsHelper, then shows the label at
 * that index in the activity's method view.
 */
package dialogs;

import android.content.DialogInterface;

import com.example.myqiblafinder.SettingsActivity;

/** Saves the chosen calculation method (0 Karachi, 1 Makkah) and shows its label. */
public final class MethodConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * A one-element array is read at click time, so the last value written into it before confirm
     * is the one saved.
     */
    public final int[] selectedIndex;
    public final String[] labels;
    public final int action;

    public MethodConfirmListener(SettingsActivity activity, int[] selectedIndex, String[] labels, int action) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.labels = labels;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefsHelper.saveInt(activity, selectedIndex[0], "prayerSystemFormat");
        // The label is looked up with the same index that was just saved, so labels must have an
        // entry for every index that can be stored.
        activity.methodView.setText(labels[selectedIndex[0]]);
    }
}

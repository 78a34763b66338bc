/*
 * Each change is written at once: a new editor is taken, the switch state is put under RunnINBack,
 * and commit writes it synchronously.
 */
package core;

import android.widget.CompoundButton;

import com.example.myqiblafinder.SettingsActivity;

/** Saves the "run in background" switch as RunnINBack, which the 99 Names player reads. */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int action;

    public SwitchChangeListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.prefsHelper.editor = activity.prefsHelper.prefs(activity).edit();
        activity.prefsHelper.editor.putBoolean("RunnINBack", isChecked);
        activity.prefsHelper.editor.commit();
    }
}

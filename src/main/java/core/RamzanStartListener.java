/*
 * Runs whenever the checked radio changes: it stores both values on the activity, then writes the
 * index through saveInt and the label under START_DATE.
 */
package core;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.myqiblafinder.R;
import com.example.myqiblafinder.SettingsActivity;

/**
 * Saves the Ramzan start choice: 0 for the first radio, 1 for yesterday, 2 for today, with the
 * chosen radio's text as START_DATE.
 */
public final class RamzanStartListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public RamzanStartListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when its selection is cleared; nothing is saved then.
        if (checkedId == -1) {
            return;
        }
        // Any id other than the first two maps to 2; for example, checking the yesterday radio
        // gives 1.
        activity.ramzanStart = checkedId == R.id.Startreadio ? 0 : checkedId == R.id.RmdnYesdayradio ? 1 : 2;
        activity.ramzanStartDate = ((RadioButton) group.findViewById(checkedId)).getText().toString();
        activity.prefsHelper.saveInt(activity, activity.ramzanStart, "ramzanstart");
        // A fresh editor is taken for the string write; commit saves it synchronously before this
        // method returns.
        activity.prefsHelper.editor = activity.prefsHelper.prefs(activity).edit();
        activity.prefsHelper.editor.putString("START_DATE", activity.ramzanStartDate);
        activity.prefsHelper.editor.commit();
    }
}

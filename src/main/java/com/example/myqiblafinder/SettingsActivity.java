/*
 * Builds the settings screen from SharedPreferences in onCreate and puts click and change
 * listeners on each option row. It also writes back the label of the checked Ramadan-start radio
 * button. onResume re-reads two boolean flags and shows or hides rows to match. unitASListener
 * opens a single-choice dialog for the juristic, calculation-method or time-format setting. There,
 * a one-element int array is shared between the listener that records taps and the listener run on
 * OK.
 */
package com.example.myqiblafinder;

import core.RamzanStartListener;
import core.SwitchChangeListener;
import base.BaseActivity;
import core.TimeFormatConfirmListener;
import core.SettingsClickListener;
import core.OptionParentClickListener;

import dialogs.MethodConfirmListener;
import dialogs.DialogCancelListener;
import dialogs.JuristicConfirmListener;

import O5.h_2;
import O5.k_2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView juristicView;
    public TextView methodView;
    public SwitchCompat runInBackSwitch;
    public RadioGroup ramzanGroup;
    public TextView timeFormatView;
    /**
     * Holds the text of the checked Ramadan-start radio button and keeps its empty initial value
     * when the stored code matches no button.
     */
    public String ramzanStartDate = "";
    /**
     * Stored code for the Ramadan-start option: 0, 1 or 2 select one of three radio buttons, and 1
     * is used when nothing is saved yet.
     */
    public int ramzanStart = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        logScreen("SettingsActivity");

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        SharedPreferences sharedPreferences = this.prefsHelper.prefs(this);
        // With no saved value this yields 1, so the RmdnYesdayradio button ends up checked on
        // first launch.
        this.ramzanStart = sharedPreferences.getInt("ramzanstart", 1);

        // A stored value outside 0 to 2 checks no button and leaves ramzanStartDate as it was
        // initialised.
        if (this.ramzanStart == 0) {
            ((RadioButton) findViewById(R.id.Startreadio)).setChecked(true);
            this.ramzanStartDate = ((RadioButton) findViewById(R.id.Startreadio)).getText().toString();
        } else if (this.ramzanStart == 1) {
            ((RadioButton) findViewById(R.id.RmdnYesdayradio)).setChecked(true);
            this.ramzanStartDate = ((RadioButton) findViewById(R.id.RmdnYesdayradio)).getText().toString();
        } else if (this.ramzanStart == 2) {
            ((RadioButton) findViewById(R.id.RmdnTodayradio)).setChecked(true);
            this.ramzanStartDate = ((RadioButton) findViewById(R.id.RmdnTodayradio)).getText().toString();
        }
        // Rewrites START_DATE on every onCreate with the checked button's label text. commit
        // writes synchronously, so the value is on disk before the rest of the setup runs.
        this.prefsHelper.editor = this.prefsHelper.prefs(this).edit();
        this.prefsHelper.editor.putString("START_DATE", this.ramzanStartDate);
        this.prefsHelper.editor.commit();
        this.runInBackSwitch = findViewById(R.id.run_in_back_switch);
        this.ramzanGroup = findViewById(R.id.Ramzanradiogroup);
        boolean runInBack = this.prefsHelper.getBoolean(this.context, "RunnINBack");
        // The integer passed to SettingsClickListener and OptionParentClickListener picks which
        // action runs; code 0 is given to both back and backArrow here.
        findViewById(R.id.back).setOnClickListener(new SettingsClickListener(this, 0));
        // Attached after the initial setChecked calls above, so restoring the saved choice does
        // not itself fire this listener.
        this.ramzanGroup.setOnCheckedChangeListener(new RamzanStartListener(this));
        this.runInBackSwitch.setChecked(runInBack);
        // The checked state is restored before the listener is attached, so setting it from
        // preferences does not count as a user change.
        this.runInBackSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        this.juristicView = findViewById(R.id.juristicView);
        this.methodView = findViewById(R.id.methodView);
        this.timeFormatView = findViewById(R.id.timeFormatView);
        CardView qamariCardView = findViewById(R.id.qamariCardView);
        TextView appVersionTextView = findViewById(R.id.appVersionTextView);
        // Each stored int is used directly as an index into its string array, so it must stay
        // within that array's bounds or the lookup throws.
        this.juristicView.setText(getResources().getStringArray(R.array.Aks_Fiqa_format)[this.prefsHelper.getInt(this.context, "prayerFiqaFormat")]);
        this.methodView.setText(getResources().getStringArray(R.array.Calculation_Method)[this.prefsHelper.getInt(this.context, "prayerSystemFormat")]);
        this.timeFormatView.setText(getResources().getStringArray(R.array.time_format)[this.prefsHelper.getInt(this.context, "timeFormat")]);
        // Each option gets the same listener and code on both its parent row and its text view, so
        // tapping either behaves the same.
        findViewById(R.id.proPlanParent).setOnClickListener(new OptionParentClickListener(this, 2));
        findViewById(R.id.proPlanTextView).setOnClickListener(new OptionParentClickListener(this, 2));
        findViewById(R.id.rateParent).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.rateTextView).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.moreAppsParent).setOnClickListener(new OptionParentClickListener(this, 3));
        findViewById(R.id.moreAppsTextView).setOnClickListener(new OptionParentClickListener(this, 3));
        findViewById(R.id.fajr_theme_tv).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.backArrow).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.privacyParent).setOnClickListener(new OptionParentClickListener(this, 0));
        findViewById(R.id.privacyTextView).setOnClickListener(new OptionParentClickListener(this, 0));
        findViewById(R.id.shareParent).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.shareTextView).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.followParent).setOnClickListener(new OptionParentClickListener(this, 1));
        findViewById(R.id.followTextView).setOnClickListener(new OptionParentClickListener(this, 1));
        ((TextView) findViewById(R.id.app_version)).setText(getString(R.string.version) + " 3.1.0");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recomputed on every resume rather than once in onCreate, so a change in either flag
        // shows when the user returns without the activity being recreated.
        boolean hasAdfreeProductAccess = h_2.d();
        findViewById(R.id.proPlanParent).setVisibility(hasAdfreeProductAccess ? View.GONE : View.VISIBLE);
        findViewById(R.id.proPlanTextView).setVisibility(hasAdfreeProductAccess ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.fajr_theme_tv)).setText(hasAdfreeProductAccess ? R.string.theme : R.string.PRO_feature);
        boolean emaPurchased = k_2.a_2.a().i();
        // Unlike the pro rows, the follow rows are shown when the flag is true and hidden when it
        // is false.
        findViewById(R.id.followParent).setVisibility(emaPurchased ? View.VISIBLE : View.GONE);
        findViewById(R.id.followTextView).setVisibility(emaPurchased ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the dialog from the clicked view's id, with the value view and its parent row treated
     * alike, and any other id returns without showing anything. In each branch the dialog
     * pre-checks the stored index, and a one-element array is shared by the tap listener and the
     * OK listener. For example, with prayerSystemFormat stored as 2 the array starts as {2}.
     * Tapping item 4 makes it {4}, and MethodConfirmListener receives that same array when OK is
     * pressed.
     */
    public void unitASListener(View view){
        int id = view.getId();
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener onClickListener;
        if (id != R.id.juristicView && id != R.id.juristicViewParent) {
            if (id != R.id.methodView && id != R.id.methodViewParent) {
                if (id == R.id.timeFormatView || id == R.id.timeFormatViewParent) {
                    int currentValue = prefsHelper.getInt(context, "timeFormat");
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Time format");
                    String[] content = getResources().getStringArray(R.array.time_format);
                    int[] choiceIndex = {currentValue};
                    // The time-format dialog reuses MethodChoiceListener, which only writes the
                    // tapped position into choiceIndex, the same job as the juristic one.
                    dialogBuilder.setSingleChoiceItems(content, currentValue, new MethodChoiceListener(choiceIndex));
                    dialogBuilder.setPositiveButton("OK", new TimeFormatConfirmListener(this, choiceIndex, content));
                    builder = dialogBuilder;
                    // The cancel listener here is built with 0, while the juristic and method
                    // dialogs below build theirs with 1.
                    onClickListener = new DialogCancelListener(0);
                } else {
                    return;
                }
            } else {
                int currentValue = prefsHelper.getInt(context, "prayerSystemFormat");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Select Method");
                String[] content = getResources().getStringArray(R.array.Calculation_Method);
                int[] choiceIndex = {currentValue};
                dialogBuilder.setSingleChoiceItems(content, currentValue, new MethodChoiceListener(choiceIndex));
                dialogBuilder.setPositiveButton("OK", new MethodConfirmListener(this, choiceIndex, content, 1));
                builder = dialogBuilder;
                onClickListener = new DialogCancelListener(1);
            }
        } else {
            int currentValue = prefsHelper.getInt(context, "prayerFiqaFormat");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Select Juristic");
            String[] content = getResources().getStringArray(R.array.Aks_Fiqa_format);
            int[] choiceIndex = {currentValue};
            dialogBuilder.setSingleChoiceItems(content, currentValue, new JuristicChoiceListener(choiceIndex));
            dialogBuilder.setPositiveButton("OK", new JuristicConfirmListener(this, choiceIndex, content, 1));
            builder = dialogBuilder;
            onClickListener = new DialogCancelListener(1);
        }
        // Shared by all three branches; builder and onClickListener are always assigned before
        // this point because the only other path returns early.
        builder.setNegativeButton("CANCEL", onClickListener);
        builder.create().show();
    }

    @Override
    public final void onBackPressed()  {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity, yet true is returned for every item, so every
        // menu selection counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}

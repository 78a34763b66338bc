/*
 * Dispatches one click handler to ten kinds of target. The constructor stores an untyped target
 * and an action code. onClick casts the target to the class that code expects and runs one step on
 * it. Codes 0 to 8 each have their own case, and every other value falls to the default, which
 * closes a StartLikeProActivity. The caller must pair each code with a target of the matching
 * type, since a mismatch fails with ClassCastException when the view is clicked, not when the
 * listener is built.
 */
package app.ellalio;

import ads.AdManager;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.MainActivity;
import com.example.myqiblafinder.WallpapersActivity;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;
import com.zipoapps.premiumhelper.util.InAppReviewFlow;

import components.ChoicePanel;
import dialogs.RateDialog;
import premium.PremiumActions;
import premium.PremiumManager;
import widgets.DropdownView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the case in onClick, and so also decides which type target must have.
     */
    public final int action;
    /**
     * Held as Object so that one listener class can serve every case; onClick casts it per case.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PrayerTimesActivity target = (PrayerTimesActivity) this.target;
                String address = target.dialogAddressText.getText().toString();
                // The address is accepted only when it is non-empty and no longer contains the
                // "Searching for location" text. Otherwise a long toast with that same text is
                // shown and the dialog stays open.
                if (!address.isEmpty() && !address.contains("Searching for location")) {
                    // The coordinates come from the last geocoding result, not from the typed
                    // text. They are persisted as floats, so digits beyond about seven significant
                    // ones are lost.
                    target.latitude = target.geocodedLatitude;
                    target.longitude = target.geocodedLongitude;
                    target.prefsHelper.saveFloat(target.context, "prayerLocationLatitude", (float) target.latitude);
                    target.prefsHelper.saveFloat(target.context, "prayerLocationLongitude", (float) target.longitude);
                    TextView textView = target.locationNameText;
                    // The name is shown and saved only when the label view exists; the coordinates
                    // above are saved either way.
                    if (textView != null) {
                        textView.setText(address);
                        // Selecting the TextView lets a marquee ellipsize setting scroll a long
                        // name.
                        target.locationNameText.setSelected(true);
                        target.prefsHelper.editor = target.prefsHelper.prefs(target.context).edit();
                        target.prefsHelper.editor.putString("prayerLocationName", address);
                        // commit() writes synchronously, so the name is stored before the prayer
                        // times are recomputed.
                        target.prefsHelper.editor.commit();
                    }
                    // A failure while recomputing is only logged, and the dialog is still
                    // dismissed below.
                    try {
                        target.updatePrayerTimes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    target.locationDialog.dismiss();
                } else {
                    target.showMessage(Toast.LENGTH_LONG, "Searching for location");
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                AdManager.showAd(mainActivity, "main");
                return;
            case 2:
                WallpapersActivity wallpapersActivity = (WallpapersActivity) this.target;
                PremiumActions.Companion.open(wallpapersActivity);
                return;
            case 3:
                ClearTextEndIconDelegate clearTextDelegate = (ClearTextEndIconDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                // Nothing happens without an EditText. refreshIconState() runs after every clear
                // attempt, including when the text is null.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearTextDelegate.refreshIconState();
                    return;
                }
                return;
            case 4:
                ChoicePanel choicePanel = (ChoicePanel) this.target;
                // Runs the panel's second callback; DispatchClickListener action 6 runs the first.
                choicePanel.onSecondClick.invoke();
                return;
            case 5:
                DropdownView dropdownView = (DropdownView) this.target;
                DropdownView.DropdownPopup popup = dropdownView.popup;
                ListView listView = popup.listView;
                // Scrolls the list back to its first item before reopening when the popup has a
                // list view. The popup is shown even without one.
                if (listView != null) {
                    listView.setSelectionAfterHeaderView();
                }
                popup.show();
                return;
            case 6:
                RateBarDialog rateBarDialog = (RateBarDialog) this.target;
                FragmentActivity requireActivity = rateBarDialog.requireActivity();
                Bundle arguments = rateBarDialog.getArguments();
                // Stays false when the dialog has no arguments or the flag is absent.
                boolean fromRateSource = false;
                if (arguments != null) {
                    fromRateSource = arguments.getBoolean("rate_source", false);
                }
                // The review flow runs as a coroutine in the host activity's lifecycle scope, so
                // the dialog's dismissal below does not stop it, but the activity's destruction
                // cancels it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(requireActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InAppReviewFlow(requireActivity, null, fromRateSource));
                // The positive rating and the analytics event are recorded, and rated is set, before
                // the dialog is dismissed.
                PremiumManager.Companion.getInstance().rating.record("positive");
                rateBarDialog.recordRating(5, "rate");
                PremiumManager.Companion.getInstance().analytics.logEvent("Rate_us_positive");
                rateBarDialog.rated = true;
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // activity has saved its state.
                rateBarDialog.dismissAllowingStateLoss();
                return;
            case 7:
                RateDialog rateDialog = (RateDialog) this.target;
                // Closes the dialog without recording anything; DispatchClickListener's default
                // case is the path that records a negative rating.
                rateDialog.dismissAllowingStateLoss();
                return;
            case 8:
                RelaunchPremiumActivity relaunchActivity = (RelaunchPremiumActivity) this.target;
                relaunchActivity.finish();
                return;
            default:
                // Every action value not matched above, including negative ones, ends up here.
                StartLikeProActivity startLikeProActivity = (StartLikeProActivity) this.target;
                startLikeProActivity.close();
                return;
        }
    }
}

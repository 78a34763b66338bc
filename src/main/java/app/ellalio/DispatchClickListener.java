/*
 * A second click dispatcher built the same way as ActionClickListener: an untyped target plus an
 * action code, cast per case in onClick. Codes 0 to 3 and 5 to 8 have their own cases. Every other
 * value, 4 included, reaches the default, which records a negative rating and closes a RateDialog.
 * A target of the wrong type fails with ClassCastException on click.
 */
package app.ellalio;

import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.example.myqiblafinder.Activities.PrayerTimesActivity;
import com.example.myqiblafinder.MainActivity;
import com.example.myqiblafinder.WallpapersActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

import components.ChoicePanel;
import components.StatePresenter;
import components.StateStore;
import components.ViewState;
import dialogs.RateDialog;
import menus.PopupMenuButton;
import premium.PremiumManager;

public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DispatchClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PrayerTimesActivity target = (PrayerTimesActivity) this.target;
                // Recomputes prayer times; any exception is logged and the click ends there.
                try {
                    target.updatePrayerTimes();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.onMenuButtonClick();
                return;
            case 2:
                WallpapersActivity wallpapersActivity = (WallpapersActivity) this.target;
                wallpapersActivity.onBackPressed();
                return;
            case 3:
                MaterialDatePicker datePicker = (MaterialDatePicker) this.target;
                // The confirm button is enabled only while the selector holds a complete
                // selection, and this is re-evaluated on each toggle.
                datePicker.confirmButton.setEnabled(datePicker.getDateSelector().isSelectionComplete());
                datePicker.headerToggleButton.toggle();
                // inputMode flips each click: text becomes calendar, and any other value becomes text.
                datePicker.inputMode = datePicker.inputMode != MaterialDatePicker.INPUT_MODE_TEXT ? MaterialDatePicker.INPUT_MODE_TEXT : MaterialDatePicker.INPUT_MODE_CALENDAR;
                datePicker.updateToggleContentDescription(datePicker.headerToggleButton);
                // Runs after inputMode is updated, so the picker fragment it starts sees the new
                // mode.
                datePicker.startPickerFragment();
                return;
            case 5:
                PasswordToggleEndIconDelegate passwordToggleDelegate = (PasswordToggleEndIconDelegate) this.target;
                TextView textView = passwordToggleDelegate.editText;
                if (textView != null) {
                    // The caret position is saved first because swapping the transformation method
                    // can reset the selection. It is restored below only when valid, since
                    // getSelectionEnd returns -1 when there is no selection.
                    int selectionEnd = textView.getSelectionEnd();
                    // Masked text becomes visible. Any other state, including a non-password
                    // transformation, becomes masked.
                    if (passwordToggleDelegate.editText != null && (passwordToggleDelegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordToggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordToggleDelegate.refreshIconState();
                    return;
                }
                return;
            case 6:
                ChoicePanel choicePanel = (ChoicePanel) this.target;
                choicePanel.onFirstClick.invoke();
                return;
            case 7:
                StatePresenter presenter = (StatePresenter) this.target;
                StateStore store = presenter.store;
                // The new state is built from store.state through copyWith and handed to update,
                // so the store changes only through its update method.
                store.update(ViewState.copyWith(store.state, true, 0, 0, null, null, 30));
                return;
            case 8:
                PopupMenuButton menuButton = (PopupMenuButton) this.target;
                // A new PopupMenu is built on each click, anchored to the clicked view with
                // bottom-left gravity, so its items are populated afresh every time.
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.BOTTOM | Gravity.LEFT);
                PopupMenuButton.MenuPopulator populator = menuButton.populator;
                // With no populator the menu stays empty, but it is still shown.
                if (populator != null) {
                    populator.populate(popupMenu);
                }
                popupMenu.show();
                return;
            default:
                RateDialog rateDialog = (RateDialog) this.target;
                // The negative rating is recorded before dismissing. The plain close in
                // ActionClickListener action 7 records nothing.
                PremiumManager.Companion.getInstance().rating.record("negative");
                rateDialog.dismissAllowingStateLoss();
                return;
        }
    }
}

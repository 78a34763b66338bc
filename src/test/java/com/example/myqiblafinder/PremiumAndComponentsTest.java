/*
 * Robolectric tests that drive UI components by clicking their views and checking the state that
 * results: the wallpapers screen buttons, a rating dialog, the premium screens, a two-button
 * panel, a dropdown, popup menu buttons, a state presenter, text-field end icons and a date picker
 * toggle. Most components are hosted in a WallpapersActivity that host() builds through its full
 * lifecycle. Work that components post, such as showing popups or dismissing dialogs, only runs
 * once idle() drains the main looper. latestPopup() then tells which window appeared. The rating
 * lists, the analytics events and the review counter outlive a single test, so reset() clears them
 * after each one.
 */
package com.example.myqiblafinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog;
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;
import com.zipoapps.premiumhelper.util.InAppReviewFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import components.ChoicePanel;
import components.StatePresenter;
import components.StateStore;
import components.ViewState;
import kotlin.Unit;
import menus.PopupMenuButton;
import premium.PremiumManager;
import widgets.DropdownView;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndComponentsTest {
    @After
    public void reset() {
        // These values are static or held by the instance from getInstance(), so they are cleared
        // here; the rate-bar test compares them to exact one-element lists and would fail on
        // entries left by earlier tests.
        InAppReviewFlow.started = 0;
        PremiumManager.Companion.getInstance().rating.recorded.clear();
        PremiumManager.Companion.getInstance().analytics.events.clear();
    }

    private static WallpapersActivity host() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        return Robolectric.buildActivity(WallpapersActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so anything a click posted has finished
        // before the asserts read state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow remembers the most recently shown PopupWindow, which
        // lets a test tell which popup a click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void wallpapersBackClosesAndProOpensOffer() {
        WallpapersActivity activity = host();
        activity.findViewById(R.id.proButton).performClick();
        assertEquals(StartLikeProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Checked before the back click, so the later finishing state can only come from the back
        // button and not from the pro click.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateBarPositiveRecordsStartsReviewAndCloses() {
        WallpapersActivity activity = host();
        RateBarDialog dialog = new RateBarDialog();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // Commits the show transaction at once, so the dialog's views, positiveButton among them,
        // exist before the click.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.positiveButton.performClick();
        idle();
        PremiumManager manager = PremiumManager.Companion.getInstance();
        // One positive click yields exactly one recorded rating, one analytics event and one
        // review-flow start; the dialog is then marked rated and removed from the fragment
        // manager.
        assertEquals(List.of("positive"), manager.rating.recorded);
        assertEquals(List.of("Rate_us_positive"), manager.analytics.events);
        assertEquals(1, InAppReviewFlow.started);
        assertTrue(dialog.rated);
        assertFalse(dialog.isAdded());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rate"));
    }

    @Test
    public void premiumScreensCloseFinishes() {
        // Each premium screen is built directly, without going through the wallpapers screen.
        RelaunchPremiumActivity relaunch = Robolectric.buildActivity(RelaunchPremiumActivity.class).setup().get();
        relaunch.closeButton.performClick();
        assertTrue(relaunch.isFinishing());
        StartLikeProActivity pro = Robolectric.buildActivity(StartLikeProActivity.class).setup().get();
        pro.closeButton.performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void choicePanelButtonsRunTheirActions() {
        List<String> calls = new ArrayList<>();
        ChoicePanel panel = new ChoicePanel(host(), "Yes", "No");
        // The callbacks are Kotlin function types that return Unit, hence the explicit
        // Unit.INSTANCE.
        panel.onFirstClick = () -> { calls.add("first"); return Unit.INSTANCE; };
        panel.onSecondClick = () -> { calls.add("second"); return Unit.INSTANCE; };
        panel.firstButton.performClick();
        panel.secondButton.performClick();
        assertEquals(List.of("first", "second"), calls);
    }

    @Test
    public void dropdownOpensAtFirstItem() {
        WallpapersActivity activity = host();
        // Sixty items make the list long enough for selection 40 to scroll away from the top, so
        // the final assert can show that opening resets it to position 0.
        String[] items = new String[60];
        Arrays.fill(items, "item");
        DropdownView dropdown = new DropdownView(activity, items);
        // Attaching the dropdown to the window gives its popup an anchor to show against.
        activity.setContentView(dropdown);
        ListView list = dropdown.popup.listView;
        list.setSelection(40);
        dropdown.performClick();
        idle();
        assertTrue(dropdown.popup.isShowing());
        assertEquals(dropdown.popup, latestPopup());
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void popupMenuButtonShowsPopulatedMenuOrEmptyOne() {
        WallpapersActivity activity = host();
        LinearLayout root = new LinearLayout(activity);
        PopupMenuButton filled = new PopupMenuButton(activity);
        PopupMenuButton empty = new PopupMenuButton(activity);
        // Both buttons sit in one attached layout so either can anchor a popup.
        root.addView(filled);
        root.addView(empty);
        activity.setContentView(root);
        List<PopupMenu> menus = new ArrayList<>();
        // The populator receives the PopupMenu before it is shown, adds one item and keeps the
        // menu so its size can be checked; the second button gets no populator.
        filled.populator = menu -> { menu.getMenu().add("Share"); menus.add(menu); };
        filled.performClick();
        idle();
        PopupWindow first = latestPopup();
        assertTrue(first.isShowing());
        assertEquals(1, menus.get(0).getMenu().size());
        // The shown window's content is a ListView whose adapter mirrors the menu items, so it
        // should hold exactly the one added entry.
        ListView shown = (ListView) first.getContentView();
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("Share", shown.getAdapter().getItem(0).toString());

        empty.performClick();
        idle();
        PopupWindow second = latestPopup();
        // The button without a populator still opens a new, separate window, and that window lists
        // zero items.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(0, ((ListView) second.getContentView()).getAdapter().getCount());
    }

    @Test
    public void statePresenterActivatesAndKeepsOtherFields() {
        // The constructor arguments map to active, position, count, title and subtitle, in the
        // order the asserts read them back.
        StateStore store = new StateStore(new ViewState(false, 3, 7, "t", "s"));
        // Clicking the control should replace the stored state with one where active is true and
        // the other four fields are copied unchanged.
        new StatePresenter(host(), store).control.performClick();
        ViewState state = store.state;
        assertTrue(state.active);
        assertEquals(3, state.position);
        assertEquals(7, state.count);
        assertEquals("t", state.title);
        assertEquals("s", state.subtitle);
    }

    @Test
    public void clearIconEmptiesField() {
        EditText field = new EditText(host());
        field.setText("abc");
        // After the icon is clicked the field is empty and the icon is hidden with GONE, since
        // there is nothing left to clear.
        ClearTextEndIconDelegate delegate = new ClearTextEndIconDelegate(field);
        delegate.icon.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, delegate.icon.getVisibility());
    }

    @Test
    public void passwordToggleMasksUnmasksAndKeepsCursor() {
        EditText field = new EditText(host());
        field.setText("secret");
        // The cursor sits at 3 inside the six-character text; both toggles must leave the
        // selection end there.
        field.setSelection(3);
        PasswordToggleEndIconDelegate delegate = new PasswordToggleEndIconDelegate(field);
        delegate.icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, field.getSelectionEnd());
        delegate.icon.performClick();
        // The first click masks with PasswordTransformationMethod and the second removes any
        // transformation, after which the icon reports activated.
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(delegate.icon.isActivated());
    }

    @Test
    public void datePickerToggleFlipsModeAndConfirmFollowsSelection() {
        MaterialDatePicker picker = new MaterialDatePicker(host());
        // Only the start of the range is set, so confirm stays disabled in text mode; once end is
        // set too, toggling back to calendar mode enables it.
        picker.selector.start = 1L;
        picker.headerToggleButton.performClick();
        assertEquals(MaterialDatePicker.INPUT_MODE_TEXT, picker.inputMode);
        // The toggle is checked in text mode and unchecked in calendar mode, and the header reads
        // "Enter dates" while typing.
        assertTrue(picker.headerToggleButton.isChecked());
        assertFalse(picker.confirmButton.isEnabled());
        assertEquals("Enter dates", picker.header.getText().toString());
        picker.selector.end = 2L;
        picker.headerToggleButton.performClick();
        assertEquals(MaterialDatePicker.INPUT_MODE_CALENDAR, picker.inputMode);
        assertFalse(picker.headerToggleButton.isChecked());
        assertTrue(picker.confirmButton.isEnabled());
    }
}

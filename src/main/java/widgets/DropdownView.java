/*
 * A TextView that owns a PopupWindow holding a ListView of the given strings, each row in the
 * platform's one-line list item layout. Clicks on the text go to an ActionClickListener with code
 * 5. The popup's show() anchors it directly beneath this view.
 */
package widgets;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ellalio.ActionClickListener;

/** A text that opens a list of choices below itself when clicked. */
public class DropdownView extends TextView {
    public static final int STYLE = android.R.layout.simple_list_item_1;
    public final DropdownPopup popup;

    public DropdownView(Context context, String[] items) {
        super(context);
        // The popup is built once in the constructor with the items given, so the choices are
        // fixed for the life of the view.
        popup = new DropdownPopup(context, items);
        setOnClickListener(new ActionClickListener(this, 5));
    }

    public final class DropdownPopup extends PopupWindow {
        public final ListView listView;

        public DropdownPopup(Context context, String[] items) {
            super(context);
            listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, STYLE, items));
            setContentView(listView);
            // The popup is made focusable, so the list inside it can take focus and key events.
            setFocusable(true);
        }

        public void show() {
            // DropdownView.this is the outer view, so the popup drops down from the text that owns
            // it.
            showAsDropDown(DropdownView.this);
        }
    }
}

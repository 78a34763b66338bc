package menus;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import app.ellalio.DispatchClickListener;

/** A button that shows a popup menu filled by its populator. */
public class PopupMenuButton extends Button {
    public MenuPopulator populator;

    public interface MenuPopulator {
        void populate(PopupMenu popupMenu);
    }

    public PopupMenuButton(Context context) {
        super(context);
        setOnClickListener(new DispatchClickListener(this, 8));
    }
}

package components;

import android.content.Context;
import android.widget.Button;

import app.ellalio.DispatchClickListener;

/** A control that marks the stored state active, keeping its other fields. */
public final class StatePresenter {
    public final StateStore store;
    public final Button control;

    public StatePresenter(Context context, StateStore store) {
        this.store = store;
        this.control = new Button(context);
        control.setOnClickListener(new DispatchClickListener(this, 7));
    }
}

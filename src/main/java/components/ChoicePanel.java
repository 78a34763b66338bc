/*
 * A LinearLayout, horizontal by default, holding two buttons created with the given labels.
 * onFirstClick and onSecondClick hold the actions the caller sets, and each button's clicks go
 * through a shared listener class with its own code.
 */
package components;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellalio.ActionClickListener;
import app.ellalio.DispatchClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Two buttons, each running its own action. */
public class ChoicePanel extends LinearLayout {
    /**
     * Both defaults do nothing and return Unit.INSTANCE, so an action can be invoked before the
     * caller replaces it.
     */
    public Function0<Unit> onFirstClick = () -> Unit.INSTANCE;
    public Function0<Unit> onSecondClick = () -> Unit.INSTANCE;
    public final Button firstButton;
    public final Button secondButton;

    public ChoicePanel(Context context, String firstText, String secondText) {
        super(context);
        firstButton = new Button(context);
        firstButton.setText(firstText);
        firstButton.setOnClickListener(new DispatchClickListener(this, 6));
        secondButton = new Button(context);
        secondButton.setText(secondText);
        secondButton.setOnClickListener(new ActionClickListener(this, 4));
        addView(firstButton);
        addView(secondButton);
    }
}

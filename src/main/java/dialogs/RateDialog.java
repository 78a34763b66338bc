/*
 * A dialog fragment with no title bar in the app's dialog style. It inflates the rate layout and
 * wires its two buttons: the later button goes to an ActionClickListener with code 7, and the
 * negative button goes to a DispatchClickListener with code 4.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.example.myqiblafinder.R;

import app.ellalio.ActionClickListener;
import app.ellalio.DispatchClickListener;

/** Asks for a rating: "Not really" records a negative rating, "Later" only closes. */
public class RateDialog extends DialogFragment {
    public static final int THEME = R.style.DialogStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the fragment builds its dialog, for the no-title
        // style and theme to take effect.
        setStyle(STYLE_NO_TITLE, THEME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.rateLaterButton).setOnClickListener(new ActionClickListener(this, 7));
        view.findViewById(R.id.rateNegativeButton).setOnClickListener(new DispatchClickListener(this, 4));
        return view;
    }
}

/*
 * Gives fragments a shared base. onCreate captures the host activity and a new PrefsHelper for
 * subclasses to use, and showToast keeps at most one toast on screen. Subclasses must let
 * super.onCreate run before touching activity or prefs, which are null until then.
 */
package app.ellalio;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import preferences.PrefsHelper;

public class BaseFragment extends Fragment {
    /**
     * The last toast shown, kept so that the next showToast call can cancel it.
     */
    public Toast toast;
    public FragmentActivity activity;
    public PrefsHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.prefs = new PrefsHelper();
    }

    /**
     * Cancels any toast still showing, so repeated calls replace it rather than queue. The toast is
     * centred.
     */
    public final void showToast(int length, String message) {
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
        Toast makeText = Toast.makeText(this.activity, message, length);
        this.toast = makeText;
        makeText.setGravity(Gravity.CENTER, 0, 0);
        this.toast.show();
    }
}

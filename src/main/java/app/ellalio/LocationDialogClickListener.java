package app.ellalio;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import listeners.LocationChoiceListener;

import java.util.HashMap;

/**
 * Action 0 opens a "Set Location" chooser whose only item, "Current Location", is handled by a
 * LocationChoiceListener with action 1. Any other action dismisses locationDialog.
 */
public final class LocationDialogClickListener implements View.OnClickListener {
    public final int action;
    public final LocationFragment target;

    public LocationDialogClickListener(LocationFragment locationFragment, int i) {
        this.action = i;
        this.target = locationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LocationFragment locationFragment = this.target;
                HashMap<Integer, String> hashMap = LocationFragment.nameMap;
                AlertDialog.Builder builder = new AlertDialog.Builder(locationFragment.activity);
                AlertController.AlertParams params = builder.a;
                params.d = "Set Location";
                CharSequence[] items = {"Current Location"};
                LocationChoiceListener choiceListener = new LocationChoiceListener(locationFragment, 1);
                params.l = items;
                params.n = choiceListener;
                builder.a().show();
                return;
            default:
                this.target.locationDialog.dismiss();
                return;
        }
    }
}

/*
 * The action code given to the constructor is kept on the instance; onClick only dismisses the
 * dialog.
 */
package dialogs;

import android.content.DialogInterface;

/** Closes a settings dialog without saving. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogCancelListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is all that happens, so nothing chosen in the dialog is stored.
        dialog.dismiss();
    }
}

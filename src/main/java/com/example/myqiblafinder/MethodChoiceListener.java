/*
 * Writes each tapped single-choice position into element zero of a shared one-slot array, which a
 * confirm listener reads when OK is pressed.
 */
package com.example.myqiblafinder;

import android.content.DialogInterface;

public final class MethodChoiceListener implements DialogInterface.OnClickListener {
    public final int[] selectedIndex;

    public MethodChoiceListener(int[] selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.selectedIndex[0] = which;
    }
}

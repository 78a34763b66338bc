package com.example.myqiblafinder;

import android.content.DialogInterface;

public final class JuristicChoiceListener implements DialogInterface.OnClickListener {
    public final int[] selectedIndex;

    public JuristicChoiceListener(int[] selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.selectedIndex[0] = i;
    }
}

/*
 * Shows the install dialog for the hard-coded package id, using the context held by the rating
 * state.
 */
package com.ralverix.uistatesImpl;

import com.taldevio.utils.PackageInstallDialog;

class LaunchAppRunnable implements Runnable {

    final RatingState stateUi;

    LaunchAppRunnable(final RatingState stateUi) {
        this.stateUi = stateUi;
    }

    @Override
    public void run() {
        PackageInstallDialog.showInstallDialog(stateUi.context, "com.sinovatech.unicom.ui");
    }
}

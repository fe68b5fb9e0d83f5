/*
 * Runnable that logs a tagged test message and then asks the shared CCClcModeFruitCreator to
 * create fruits; GameActivityshuiguo starts it on a new thread for message code 4671303.
 */
package com.vellavel.game.activityshuiguo;

import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.util.AppLog;

class FruitTestRunnable implements Runnable {

    private final GameActivityshuiguo activity;

    FruitTestRunnable(GameActivityshuiguo activity) {
        this.activity = activity;
    }

    public void run() {
        AppLog.logTagged("Test", "what fuck!!!!!!");
        // Runs on whatever thread started this runnable, not on the UI thread.
        CCClcModeFruitCreator.getInstance().createFruits();
    }

}

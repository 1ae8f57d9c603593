/*
 * Wraps the callback's onActionModeReady in a Runnable, so each run() makes one call to it, on
 * whatever thread runs this object.
 */
package com.zenvotec.nwomail.activities;

/**
 * Runs onActionModeReady.
 */
final class HomeActivityActionModeRunnable implements Runnable {
    /**
     * Set once in the constructor; a null callback fails only when run() is called.
     */
    private final HomeActivity.ActionModeCallback callback;

    private final void invoke() {
        callback.onActionModeReady();
    }

    public HomeActivityActionModeRunnable(HomeActivity.ActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        invoke();
    }
}

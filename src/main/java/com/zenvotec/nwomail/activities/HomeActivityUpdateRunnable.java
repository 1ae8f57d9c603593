/*
 * Wraps HomeActivity.onUpdateRequested in a Runnable, so each run() makes one update call on the
 * held activity.
 */
package com.zenvotec.nwomail.activities;

/**
 * Runs onUpdateRequested.
 */
final class HomeActivityUpdateRunnable implements Runnable {
    private final HomeActivity activity;

    private final void invoke() {
        activity.onUpdateRequested();
    }

    public HomeActivityUpdateRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }
}

/*
 * Wraps HomeActivity.onRefreshRequested in a Runnable, so each run() makes one refresh call on the
 * held activity.
 */
package com.zenvotec.nwomail.activities;

/**
 * Runs onRefreshRequested.
 */
final class HomeActivityRefreshRunnable implements Runnable {
    private final HomeActivity activity;

    private final void invoke() {
        activity.onRefreshRequested();
    }

    public HomeActivityRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }
}

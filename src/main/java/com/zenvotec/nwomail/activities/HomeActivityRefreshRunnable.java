package com.zenvotec.nwomail.activities;

/**
 * Runs onRefreshRequested. The target must be a HomeActivity, and that is checked only when run.
 */
final class HomeActivityRefreshRunnable implements Runnable {
    private final Object activity;

    private final void invoke() {
        ((HomeActivity) activity).onRefreshRequested();
    }

    public HomeActivityRefreshRunnable(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }
}

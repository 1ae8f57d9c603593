package com.zenvotec.nwomail.activities;

/**
 * Runs onUpdateRequested. The target must be a HomeActivity, and that is checked only when run.
 */
final class HomeActivityUpdateRunnable implements Runnable {
    private final Object activity;

    private final void invoke() {
        ((HomeActivity) activity).onUpdateRequested();
    }

    public HomeActivityUpdateRunnable(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }
}

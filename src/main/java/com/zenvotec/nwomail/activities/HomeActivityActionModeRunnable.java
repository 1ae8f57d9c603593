package com.zenvotec.nwomail.activities;

/**
 * Runs onActionModeReady. The callback must be a HomeActivity.ActionModeCallback, and that is
 * checked only when run.
 */
final class HomeActivityActionModeRunnable implements Runnable {
    private final Object callback;

    private final void invoke() {
        ((HomeActivity.ActionModeCallback) callback).onActionModeReady();
    }

    public HomeActivityActionModeRunnable(Object callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        invoke();
    }
}

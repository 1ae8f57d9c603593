package com.zenvotec.nwomail.activities;

import java.util.List;

/**
 * Hands the held messages to the static updateMessageList. A value that is not a List fails only
 * when run.
 */
final class HomeActivityListRunnable implements Runnable {
    private final Object messages;

    private final void invoke() {
        HomeActivity.updateMessageList((List) messages);
    }

    public HomeActivityListRunnable(Object messages) {
        this.messages = messages;
    }

    @Override
    public final void run() {
        invoke();
    }
}

/*
 * Carries a message list into a Runnable that, when run, hands that list to the static
 * HomeActivity.updateMessageList.
 */
package com.zenvotec.nwomail.activities;

import com.zenvotec.nwomail.model.NwoMessage;

import java.util.List;

/**
 * Hands the held messages to the static updateMessageList.
 */
final class HomeActivityListRunnable implements Runnable {
    /**
     * The list reference is stored as given, not copied, so changes made to it before run() are
     * what updateMessageList receives.
     */
    private final List<NwoMessage> messages;

    private final void invoke() {
        HomeActivity.updateMessageList(messages);
    }

    public HomeActivityListRunnable(List<NwoMessage> messages) {
        this.messages = messages;
    }

    @Override
    public final void run() {
        invoke();
    }
}

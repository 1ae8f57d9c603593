/*
 * Binds a fixed list position to a click listener, so a click on the view calls
 * MessagesAdapter.onMessageClick with that position and the clicked view.
 */
package com.zenvotec.nwomail.adapter;

import android.view.View;

final class MessagesAdapterClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; a row rebound to another position needs a new listener, or its clicks
     * report the old index.
     */
    private final int position;
    private final MessagesAdapter adapter;

    private final void invoke(View view) {
        adapter.onMessageClick(position, view);
    }

    public MessagesAdapterClickListener(int position, MessagesAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

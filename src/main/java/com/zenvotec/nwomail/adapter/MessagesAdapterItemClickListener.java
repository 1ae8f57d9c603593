/*
 * Binds a fixed list position to a click listener, so a click on the view calls
 * MessagesAdapter.onMessageItemClick with that position and the clicked view.
 */
package com.zenvotec.nwomail.adapter;

import android.view.View;

final class MessagesAdapterItemClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; a recycled row needs a fresh listener for its new position, or clicks
     * go to the wrong item.
     */
    private final int position;
    private final MessagesAdapter adapter;

    private final void invoke(View view) {
        adapter.onMessageItemClick(position, view);
    }

    public MessagesAdapterItemClickListener(int position, MessagesAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}

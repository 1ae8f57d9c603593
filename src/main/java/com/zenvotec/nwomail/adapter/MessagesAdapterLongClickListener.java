/*
 * Binds a fixed list position to a long-click listener that calls
 * MessagesAdapter.onMessageLongClick and returns its result; true consumes the press, so no
 * ordinary click follows.
 */
package com.zenvotec.nwomail.adapter;

import android.view.View;

final class MessagesAdapterLongClickListener implements View.OnLongClickListener {
    /**
     * Fixed at construction, so a rebound row needs a new listener to report its current index.
     */
    private final int position;
    private final MessagesAdapter adapter;

    private final boolean invoke(View view) {
        return adapter.onMessageLongClick(position, view);
    }

    public MessagesAdapterLongClickListener(int position, MessagesAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return invoke(view);
    }
}

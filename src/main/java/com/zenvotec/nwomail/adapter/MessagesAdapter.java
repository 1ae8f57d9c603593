/*
 * Binds messages to rows of the home list and keeps which row positions are selected. The list is
 * the caller's own object and is read at bind time, so the caller changes it and then calls a
 * notify method. Icon taps, row taps and long presses are passed to the listener by position.
 * Selection lives as positions in a SparseBooleanArray that is toggled, counted, cleared and
 * mapped back to messages.
 */
package com.zenvotec.nwomail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list: sender, subject, preview and time, with an icon in the message's
 * colour. Unread rows are bold and selected rows are marked.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

    private final Context context;
    private final List<NwoMessage> messages;
    private final MessagesAdapterListener listener;
    /**
     * Keys are adapter positions and values are always true; an unselected row has no key, so
     * size() equals the number of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public MessagesAdapter(Context context, List<NwoMessage> messages, MessagesAdapterListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_row, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        NwoMessage message = messages.get(position);
        String sender = FetchMessageApi.getDisplayName(message.getFrom());
        holder.from.setText(sender);
        holder.subject.setText(message.getSubject());
        holder.preview.setText(message.getMessage());
        holder.timestamp.setText(message.getTimestamp());
        // The icon shows the sender's first character in upper case, e.g. "alice" gives "A"; an
        // empty sender shows nothing instead of failing in substring.
        holder.icon.setText(sender.isEmpty() ? "" : sender.substring(0, 1).toUpperCase());
        holder.icon.setBackgroundColor(message.getColor());

        int style = message.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        holder.from.setTypeface(null, style);
        holder.subject.setTypeface(null, style);

        // Unselected rows are set to transparent explicitly because a recycled row view may still
        // carry the highlight of an earlier selected row.
        holder.container.setBackgroundColor(selectedItems.get(position, false)
                ? ContextCompat.getColor(context, R.color.bg_row_selected) : Color.TRANSPARENT);

        // New listeners are made on each bind so each captures the position the row is bound to
        // now.
        holder.icon.setOnClickListener(new MessagesAdapterClickListener(position, this));
        holder.container.setOnClickListener(new MessagesAdapterItemClickListener(position, this));
        holder.container.setOnLongClickListener(new MessagesAdapterLongClickListener(position, this));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    void onMessageClick(int position, View view) {
        listener.onIconClicked(position);
    }

    void onMessageItemClick(int position, View view) {
        listener.onMessageRowClicked(position);
    }

    boolean onMessageLongClick(int position, View view) {
        listener.onRowLongClicked(position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleted rather than set to false so the count stays equal to the array size.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Only the toggled row is redrawn.
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<NwoMessage> getSelectedMessages() {
        List<NwoMessage> selected = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // keyAt returns keys in ascending order, so messages come in list order; selecting
            // rows 4 and then 1 yields message 1 first, then 4.
            selected.add(messages.get(selectedItems.keyAt(i)));
        }
        return selected;
    }

    public interface MessagesAdapterListener {
        void onIconClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's views are looked up once here and reused on every bind.
         */
        final View container;
        final TextView icon, from, subject, preview, timestamp;

        MessageViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.message_container);
            icon = (TextView) view.findViewById(R.id.icon_text);
            from = (TextView) view.findViewById(R.id.from);
            subject = (TextView) view.findViewById(R.id.txt_primary);
            preview = (TextView) view.findViewById(R.id.txt_secondary);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
        }
    }
}

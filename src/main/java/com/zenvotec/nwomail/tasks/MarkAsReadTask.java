/*
 * Background task that marks one or more messages as read on the mail server through
 * FetchMessageApi. It then sets each message's read flag, saves it to the local database, and
 * finally notifies a listener on the UI thread.
 */
package com.zenvotec.nwomail.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import java.util.ArrayList;
import java.util.List;

public class MarkAsReadTask extends AsyncTask<String, Integer, Void> {

    private Context context;
    private List<NwoMessage> messages;
    private String folder;

    private OnMarkAsReadListener onMarkAsReadListener;

    /**
     * Wraps the single message in a new list so doInBackground handles both constructors the same
     * way.
     */
    public MarkAsReadTask(Context context, String folder, NwoMessage message) {
        this.context = context;
        this.folder = folder;
        this.messages = new ArrayList<>();
        messages.add(message);
    }

    /**
     * Keeps the caller's list itself, and its messages are changed in place in the background.
     */
    public MarkAsReadTask(Context context, String folder, List<NwoMessage> messages) {
        this.context = context;
        this.folder = folder;
        this.messages = messages;
    }

    @Override
    protected Void doInBackground(String... voids) {

        // The server call comes first, so local rows change only after it returns.
        FetchMessageApi.markMessageAsRead(folder, messages);
        for (NwoMessage message : messages) {
            message.setRead(true);
            NwoApplication.get().getDb().messagesDao().update(message);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Called without a null check, so the listener must be set before the task completes.
        onMarkAsReadListener.markedAsRead();
    }

    public void setOnMarkAsReadListener(OnMarkAsReadListener onMarkAsReadListener) {
        this.onMarkAsReadListener = onMarkAsReadListener;
    }

    public interface OnMarkAsReadListener {
        void markedAsRead();
    }
}

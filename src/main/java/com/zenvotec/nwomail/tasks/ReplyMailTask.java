/*
 * Builds a reply or forward of a message off the UI thread and stores it in the local database. It
 * then hands the new message, or the MessagingException, wrapped in AsyncTaskResult, to a
 * SendMailTask listener, so replying and sending share one callback.
 */
package com.zenvotec.nwomail.tasks;

import android.os.AsyncTask;

import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import javax.mail.MessagingException;

public class ReplyMailTask extends AsyncTask<Void, Integer, AsyncTaskResult<NwoMessage>> {

    private boolean replyAll;
    private boolean forward;

    private NwoMessage message;

    private SendMailTask.OnSendMailListener listener;

    public ReplyMailTask(NwoMessage message, boolean replyAll, boolean forward) {
        this.message = message;
        this.replyAll = replyAll;
        this.forward = forward;
    }

    @Override
    protected AsyncTaskResult<NwoMessage> doInBackground(Void... voids) {
        try {
            // replyAll and forward are passed through unchanged; FetchMessageApi decides what they
            // do.
            NwoMessage replyMessage = FetchMessageApi.replyMessage(message, replyAll, forward);
            NwoApplication.get().getDb().messagesDao().insertAll(replyMessage);
            return new AsyncTaskResult<>(replyMessage);
        } catch (MessagingException e) {
            // Failures are returned rather than thrown, so they reach the listener on the UI
            // thread.
            return new AsyncTaskResult<>(e);
        }
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<NwoMessage> result) {
        // Used without a null check, so setListener must be called before the task finishes.
        listener.onSendMail(result);
    }

    public void setListener(SendMailTask.OnSendMailListener listener) {
        this.listener = listener;
    }
}

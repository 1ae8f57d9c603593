/*
 * Sends a composed message through FetchMessageApi on a background thread and saves the message
 * returned by the send into the local database. It delivers that message, or the
 * MessagingException, in an AsyncTaskResult to OnSendMailListener.
 */
package com.zenvotec.nwomail.tasks;

import android.os.AsyncTask;

import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import javax.mail.MessagingException;

public class SendMailTask extends AsyncTask<Void, Integer, AsyncTaskResult<NwoMessage>> {


    private NwoMessage message;

    private OnSendMailListener listener;

    public SendMailTask(NwoMessage message) {
        this.message = message;
    }

    @Override
    protected AsyncTaskResult<NwoMessage> doInBackground(Void... voids) {
        try {
            NwoMessage sendMessage = FetchMessageApi.sendMailMessage(message);
            // Only the returned message is stored, and only when sending did not throw.
            NwoApplication.get().getDb().messagesDao().insertAll(sendMessage);
            return new AsyncTaskResult<>(sendMessage);
        } catch (MessagingException e) {
            return new AsyncTaskResult<>(e);
        }
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<NwoMessage> result) {
        // Runs on the UI thread; setListener must have been called first, since there is no null
        // check.
        listener.onSendMail(result);
    }

    public void setListener(OnSendMailListener listener) {
        this.listener = listener;
    }

    /**
     * Shared with ReplyMailTask, so one implementation handles both kinds of result.
     */
    public interface OnSendMailListener {
        void onSendMail(AsyncTaskResult<NwoMessage> result);
    }
}

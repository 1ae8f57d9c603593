/*
 * Runs getLastestMessage off the main thread for messages received after fetchDate, then hands the
 * array to the listener on the main thread. The listener must be set before the task finishes.
 */
package com.zenvotec.nwomail.mail;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;

import javax.mail.Message;

public class FetchMessageTask extends AsyncTask<String, Integer, Message[]> {
    private String folder;
    private Context context;
    private FetchMessageListener listener;
    private Date fetchDate;

    public FetchMessageTask(Context context, String folder, Date fetchDate) {
        this.context = context;
        this.folder = folder;
        this.fetchDate = fetchDate;
    }

    @Override
    protected Message[] doInBackground(String... params) {
        return FetchMessageApi.getLastestMessage(context, folder, fetchDate);
    }

    @Override
    protected void onPostExecute(Message[] messages) {
        listener.onMessageFetched(messages);
    }

    public void setFetchMessageListener(FetchMessageListener listener){
        this.listener = listener;
    }
}

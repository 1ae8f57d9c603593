/*
 * Callback for the array a fetch returns, which may be null.
 */
package com.zenvotec.nwomail.mail;

import javax.mail.Message;

public interface FetchMessageListener {
    void onMessageFetched(Message[] messageList);
}

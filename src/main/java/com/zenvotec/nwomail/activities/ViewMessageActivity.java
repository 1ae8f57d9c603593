/*
 * Displays the message held in the shared FetchMessageApi.currentMessage: subject, sender name,
 * bare recipient addresses and timestamp as text, and the HTML body in a WebView with JavaScript,
 * DOM storage and caching off. An unread message is marked read by a MarkAsReadTask on
 * FetchMessageApi.currentFolder, whose callback sets RESULT_OK so a caller that started this
 * screen for a result can tell. The reply, reply-all and forward buttons open SendMailActivity
 * with the kind of action; the intent carries no message data.
 */
package com.zenvotec.nwomail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.TooltipCompat;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;
import com.zenvotec.nwomail.tasks.MarkAsReadTask;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class ViewMessageActivity extends BaseCompatActivity implements MarkAsReadTask.OnMarkAsReadListener, View.OnClickListener, View.OnTouchListener {

    TextView messageTitle;
    TextView messageFrom;
    TextView messageTo;
    TextView messageTimestamp;
    IconicsImageView replyBtn, replyAllBtn, forwardBtn;
    WebView messageDetails;
    public static final int REQ_READ_MESSAGE = 12;

    /**
     * Builds a list of bare addresses, dropping display names. For example, "A <a@x>, b@y" gives
     * "a@x, b@y, ", trailing separator included. Returns the list as it is if it cannot be parsed,
     * and an empty one if there is none, as for a blind copy.
     */
    public static String getDisplayTo(String addressesString) {
        String displayTo = "";
        if (addressesString == null) {
            return displayTo;
        }
        try {
            InternetAddress[] parsedAddresses = InternetAddress.parse(addressesString);
            for (InternetAddress parsedAddress : parsedAddresses) {
                displayTo += parsedAddress.getAddress() + ", ";
            }
        } catch (AddressException e) {
            e.printStackTrace();
            return addressesString;
        }
        return displayTo;
    }

    private void setMessageDetails(NwoMessage ms) {
        messageTitle.setText(ms.getSubject());
        messageFrom.setText(FetchMessageApi.getDisplayName(ms.getFrom()));
        messageTo.setText(String.format("To: %s", getDisplayTo(ms.getTo())));
        messageTimestamp.setText(ms.getTimestamp());
        // getDimension returns pixels, which are cast to int and used as the default size for body
        // text that sets none.
        float textSize = getResources().getDimension(R.dimen.msg_text_primary);
        // Starting at 30 percent with text zoom at 70, together with overview mode and the wide
        // viewport below, makes a wide HTML body first appear shrunk to the screen width.
        messageDetails.setInitialScale(30);
        messageDetails.setHorizontalScrollBarEnabled(false);
        messageDetails.getSettings().setTextZoom(70);
        messageDetails.getSettings().setDefaultFontSize((int) textSize);

        messageDetails.getSettings().setLoadWithOverviewMode(true);
        messageDetails.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        messageDetails.getSettings().setBuiltInZoomControls(true);
        messageDetails.getSettings().setDisplayZoomControls(false);
        messageDetails.getSettings().setJavaScriptEnabled(false);
        messageDetails.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        messageDetails.getSettings().setDomStorageEnabled(false);
        messageDetails.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With a WebViewClient set, clicked links load inside this WebView rather than being
        // handed to another app.
        messageDetails.setWebViewClient(new WebViewClient());
        messageDetails.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // The body is loaded from the string itself, with no base URL.
        messageDetails.loadData(ms.getHtmlMessage(), "text/html", "utf-8");

        // Only unread messages start the task, so opening a message already read leaves the result
        // at its default.
        if (!ms.isRead()) {
            MarkAsReadTask markAsReadTask = new MarkAsReadTask(this, FetchMessageApi.currentFolder, ms);
            markAsReadTask.setOnMarkAsReadListener(this);
            markAsReadTask.execute();
        }
    }

    @Override
    public void markedAsRead() {
        // Called back by MarkAsReadTask through the listener set in setMessageDetails.
        this.setResult(RESULT_OK);
    }

    /**
     * Maps the clicked button's id to a SendMailActivity action type and ignores clicks from any
     * other view; isReplyOrForward is true for each of the three buttons handled.
     */
    @Override
    public void onClick(View v) {
        int type = 0;
        boolean isReplyOrForward = true;
        if (v.getId() == R.id.message_reply_btn) {
            type = SendMailActivity.REPLY;
        } else if (v.getId() == R.id.message_reply_all_btn) {
            type = SendMailActivity.REPLY_ALL;
        } else if (v.getId() == R.id.message_forward_btn) {
            type = SendMailActivity.FORWARD;
        } else {
            return;
        }

        Intent replyIntent = new Intent(this, SendMailActivity.class);
        replyIntent.putExtra(SendMailActivity.IS_REPLY_OR_FORWARD, isReplyOrForward);
        replyIntent.putExtra(SendMailActivity.REPLY_OR_FORWARD_TYPE, type);
        startActivity(replyIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_message);

        BezelImageView panelAvatar = (BezelImageView) findViewById(R.id.cat_avatar);
        messageTitle = (TextView) findViewById(R.id.message_title);
        messageFrom = (TextView) findViewById(R.id.message_from);
        messageTo = (TextView) findViewById(R.id.message_to);
        messageTimestamp = (TextView) findViewById(R.id.message_timestamp);
        messageDetails = (WebView) findViewById(R.id.message_details);
        panelAvatar.setImageResource(R.drawable.profile3);

        replyBtn = (IconicsImageView) findViewById(R.id.message_reply_btn);
        replyAllBtn = (IconicsImageView) findViewById(R.id.message_reply_all_btn);
        forwardBtn = (IconicsImageView) findViewById(R.id.message_forward_btn);

        replyBtn.setOnClickListener(this);
        replyAllBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);

        TooltipCompat.setTooltipText(replyBtn, "Reply");
        TooltipCompat.setTooltipText(replyAllBtn, "Reply All");
        TooltipCompat.setTooltipText(forwardBtn, "Forward");

        // FetchMessageApi.currentMessage must be set before this activity starts, and the views
        // above must be bound first, since setMessageDetails writes to them.
        setMessageDetails(FetchMessageApi.currentMessage);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        v.onTouchEvent(event);
        return true;
    }

}

/*
 * Drives the compose screen: it builds a message from the form, checks the To recipients, and
 * hands the message to SendMailTask or ReplyMailTask. When launched with the reply/forward extra,
 * it pre-fills the subject, recipients and focus from FetchMessageApi.currentMessage, a static
 * that must already hold the original message. Pressing send disables the menu item until the task
 * calls onSendMail. That callback re-enables the item and closes the screen on success.
 */
package com.zenvotec.nwomail.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.iconics.view.IconicsImageView;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;
import com.zenvotec.nwomail.tasks.AsyncTaskResult;
import com.zenvotec.nwomail.tasks.ReplyMailTask;
import com.zenvotec.nwomail.tasks.SendMailTask;
import com.zenvotec.nwomail.util.NwoUtil;

import java.util.Date;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import mabbas007.tagsedittext.TagsEditText;

public class SendMailActivity extends BaseCompatActivity implements SendMailTask.OnSendMailListener {

    /**
     * Boolean intent extra that switches the screen into reply/forward mode.
     */
    public static final String IS_REPLY_OR_FORWARD = "REPLY_OR_FORWARD";
    /**
     * Int intent extra holding one of REPLY, REPLY_ALL or FORWARD.
     */
    public static final String REPLY_OR_FORWARD_TYPE = "REPLY_OR_FORWARD_TYPE";

    /**
     * Any type other than FORWARD, including the default 0, is pre-filled as a reply.
     */
    public static final int REPLY = 1;
    public static final int REPLY_ALL = 2;
    public static final int FORWARD = 3;

    IconicsImageView expander;
    TextView from;
    TagsEditText to;
    TagsEditText cc;
    TagsEditText bcc;
    EditText subject;
    EditText body;
    /**
     * Set only when send is pressed; onSendMail uses it to re-enable the item, so it must be
     * assigned before any task is started.
     */
    MenuItem sendAction;

    /**
     * True only when launched with IS_REPLY_OR_FORWARD; it selects ReplyMailTask over
     * SendMailTask.
     */
    boolean isReply = false;
    int replyType = 0;

    private String concatenateRecipients(List<String> recipients) {
        String result = "";
        for (String recipient : recipients) {
            result += recipient + ",";
        }
        return result;
    }

    /**
     * Builds the local copy of the outgoing mail, already marked read, not important, and placed
     * in the Sent folder.
     */
    private NwoMessage createNewMessage() {
        NwoMessage message = new NwoMessage();
        message.setFrom(from.getText().toString());
        message.setTo(concatenateRecipients(to.getTags()));
        message.setCc(concatenateRecipients(cc.getTags()));
        message.setBcc(concatenateRecipients(bcc.getTags()));
        message.setSubject(subject.getText().toString());
        String messageBody = body.getText().toString();
        String html;
        // The overload with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = (Html.toHtml(new SpannableString(messageBody), Html.FROM_HTML_MODE_LEGACY));
        } else {
            html = (Html.toHtml(new SpannableString(messageBody)));
        }
        message.setHtmlMessage(html);
        // Both the plain text and its HTML conversion are kept on the message.
        message.setMessage(messageBody);
        // One Date instance is used so received, created and the display timestamp all agree.
        Date currentDate = new Date();
        message.setReceived(currentDate);
        message.setCreated(currentDate);
        message.setTimestamp(NwoUtil.formatDateToShow(currentDate));
        message.setRead(true);
        message.setColor(getRandomMaterialColor("400"));
        message.setFolder("Sent");
        message.setImportant(false);
        return message;
    }

    // Converts the recipient email addresses to an array in tags edit text library format
    private String[] getTags(String recipientListStr) {
        try {
            InternetAddress[] recipients = InternetAddress.parse(recipientListStr);
            String[] recipientList = new String[recipients.length];
            for (int i = 0; i < recipients.length; i++) {
                recipientList[i] = recipients[i].getAddress();
            }
            return recipientList;
        } catch (AddressException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Validate the inputs before sending the message
    private boolean validateInputs() {
        // The result ends true only if To is non-empty and every tag matches the email pattern; Cc
        // and Bcc are not checked.
        boolean status = false;
        // check to emails
        if (to.getText().toString().isEmpty()) {
            status = false;
            to.setError("please enter at least a recipients");
        } else {
            // Check if this recipients are valid emails
            status = true;
            List<String> recipients = to.getTags();
            // The loop does not stop at the first bad address, so the same error may be set
            // several times while status stays false.
            for (String recipient : recipients) {
                // To check whether recipients is in valid email format
                if (!Patterns.EMAIL_ADDRESS.matcher(recipient).matches()) {
                    status = false;
                    to.setError("please enter a valid email address");
                }
            }
        }
        return status;
    }

    /**
     * Reveals the Cc and Bcc rows and hides the expander, so this can happen only once per screen.
     */
    void onExpandCopyClick(View view) {
        findViewById(R.id.compose_cc_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.compose_cc_line).setVisibility(View.VISIBLE);
        findViewById(R.id.compose_bcc_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.compose_bcc_line).setVisibility(View.VISIBLE);
        expander.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);

        // Sender info
        from = (TextView) findViewById(R.id.compose_from);
        // AccountGeneral.currentAccount must be set before this screen starts, or this dereference
        // fails.
        from.setText(AccountGeneral.currentAccount.name);

        // Recipients
        to = (TagsEditText) findViewById(R.id.compose_to);
        cc = (TagsEditText) findViewById(R.id.compose_cc);
        bcc = (TagsEditText) findViewById(R.id.compose_bcc);

        // Message body
        subject = (EditText) findViewById(R.id.compose_subject);
        body = (EditText) findViewById(R.id.compose_body);

        expander = (IconicsImageView) findViewById(R.id.compose_expand_copy);
        expander.setOnClickListener(new SendMailActivityClickListener(this));

        // If the message is a reply mail, pre-fill the form with the necessary info
        if (getIntent().getBooleanExtra(IS_REPLY_OR_FORWARD, false)) {
            isReply = true;
            // Check if the new message is a reply or forward
            replyType = getIntent().getIntExtra(REPLY_OR_FORWARD_TYPE, 0);
            // A forward leaves To empty and focuses it so the user picks new recipients.
            if (replyType == FORWARD) {
                // Forward
                // Add 'Fwd' keyword to the title
                if (!FetchMessageApi.currentMessage.getSubject().startsWith("Fwd:")) {
                    subject.setText(String.format("Fwd: %s", FetchMessageApi.currentMessage.getSubject()));
                }
                to.setFocusableInTouchMode(true);
                to.requestFocus();
            } else {
                // Reply
                // Add 'Re' keyword to the title
                to.setTags(getTags(FetchMessageApi.currentMessage.getReplyTo()));
                if (!FetchMessageApi.currentMessage.getSubject().startsWith("Re:")) {
                    subject.setText(String.format("Re: %s", FetchMessageApi.currentMessage.getSubject()));
                }
                // Focus goes to the body, since the recipients are already filled in.
                body.setFocusableInTouchMode(true);
                body.requestFocus();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.send_mail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            this.sendAction = item;
            // Returning true consumes the click even when validation fails; the errors are shown
            // on the To field instead.
            if (!validateInputs()) {
                return true;
            }
            // Disabling the item stops a second send while the task is running.
            this.sendAction.setEnabled(false);
            Toast.makeText(SendMailActivity.this, "Sending message...", Toast.LENGTH_SHORT).show();
            NwoMessage message = createNewMessage();
            if (isReply) {
                // replyMessage finds the original on the server by its Message-ID
                message.setId(FetchMessageApi.currentMessage.getId());
                // Maps the type to two flags: REPLY gives false/false, REPLY_ALL gives true/false,
                // and FORWARD gives false/true.
                boolean isReplyAll = (replyType == REPLY_ALL);
                boolean isForward = (replyType == FORWARD);
                ReplyMailTask sendMessageTask = new ReplyMailTask(message, isReplyAll, isForward);
                sendMessageTask.setListener(this);
                sendMessageTask.execute();
            } else {
                SendMailTask sendMessageTask = new SendMailTask(message);
                sendMessageTask.setListener(this);
                sendMessageTask.execute();
            }
            return true;
        } else if (item.getItemId() == R.id.action_draft) {
            return true;
        }
        // Returning false lets other handlers process unhandled items.
        return false;
    }

    @Override
    public void onSendMail(AsyncTaskResult<NwoMessage> message) {
        // The item is re-enabled for both outcomes; on failure the form stays open so the user can
        // retry.
        this.sendAction.setEnabled(true);
        if (message.isFailed()) {
            Toast.makeText(SendMailActivity.this, "Message send Failed...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SendMailActivity.this, "Message Send Successfully...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}

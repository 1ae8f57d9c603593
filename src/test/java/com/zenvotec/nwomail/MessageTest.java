/*
 * Drives the message screen under Robolectric, with mail put on the server over SMTP through
 * StandInServers before the mailbox opens. Each test waits for the list row, taps row 0 and builds
 * ViewMessageActivity from the captured intent. The tests then check the shown headers and HTML
 * body and that opening marks the mail read on the server, in the stored NwoMessage rows and in
 * the list row. They also check that reply, reply-all and forward send to the right people, by
 * reading each recipient's INBOX over IMAPS. SendMailTest reuses text() and inbox().
 */
package com.zenvotec.nwomail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvotec.nwomail.activities.HomeActivity;
import com.zenvotec.nwomail.activities.SendMailActivity;
import com.zenvotec.nwomail.activities.ViewMessageActivity;
import com.zenvotec.nwomail.model.NwoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Store;

import static com.zenvotec.nwomail.MailboxTest.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Opens row 0 of the mailbox in ViewMessageActivity, as a tap does.
     */
    private static ViewMessageActivity openFirst(HomeActivity home, ShadowActivity.IntentForResult[] started) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so callers wait
        // for the row with waitForRows before calling this.
        MailboxTest.list(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is put into the caller's one-slot array so the caller can later hand a result
        // back to HomeActivity for this same intent with receiveResult; the method itself returns
        // only the activity.
        started[0] = shadowOf(home).getNextStartedActivityForResult();
        // The row must open the viewer for a result under REQ_READ_MESSAGE, since the first test
        // feeds RESULT_OK back to HomeActivity for it.
        assertEquals(ViewMessageActivity.REQ_READ_MESSAGE, started[0].requestCode);
        // Under Robolectric a started activity is only recorded, so the viewer is built from the
        // recorded intent; setup() takes it through create, start and resume.
        return Robolectric.buildActivity(ViewMessageActivity.class, started[0].intent).setup().get();
    }

    /**
     * The view under id must be a TextView (an EditText also fits); another view type fails with
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The subjects in a user's INBOX.
     */
    static List<String> inbox(String address, String password) throws Exception {
        // messages() leaves the folder open until the store closes, so the store is closed only
        // after the subjects are copied out.
        Store store = StandInServers.store(address, password);
        List<String> subjects = new ArrayList<>();
        // Subjects come in the folder's message order, so callers comparing whole lists also check
        // that order; an empty folder gives an empty list.
        for (Message message : StandInServers.messages(store, "INBOX")) {
            subjects.add(message.getSubject());
        }
        store.close();
        return subjects;
    }

    @Test
    public void openingUnreadMailShowsItAndMarksItRead() throws Exception {
        String sender = MailboxTest.sender();
        String address = MailboxTest.account();
        // The body's bold markup is later looked for verbatim in what the WebView loaded, so the
        // viewer has to hand over the HTML as it is.
        StandInServers.send(sender, "other-pw", address, "Lunch", "<p>At <b>noon</b></p>");
        HomeActivity home = MailboxTest.openMailbox();
        MailboxTest.waitForRows(home, 1);

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ViewMessageActivity view = openFirst(home, started);
        assertEquals("Lunch", text(view, R.id.message_title));
        assertEquals(sender, text(view, R.id.message_from));
        // Each recipient is followed by ", ", so one recipient gives "To: x, " with the separator
        // kept at the end.
        assertEquals("To: " + address + ", ", text(view, R.id.message_to));
        // Only checked as non-empty; the timestamp's exact text is not asserted.
        assertFalse(text(view, R.id.message_timestamp).isEmpty());
        // The shadow's last load data records loadData calls, so the body has to reach the WebView
        // through loadData for this to pass.
        assertTrue(shadowOf((WebView) view.findViewById(R.id.message_details)).getLastLoadData().data.contains("<b>noon</b>"));

        // The viewer's result turning RESULT_OK is the sign that marking read has finished; the
        // server and database checks below depend on coming after it.
        AppRunner.waitFor("the message marked read", () -> shadowOf(view).getResultCode() == Activity.RESULT_OK);
        Store store = StandInServers.store(address, PASSWORD);
        // Index 0 is the only mail sent here, and a SEEN flag on the server shows the read state
        // was written back over IMAP, not only kept on the device.
        assertTrue(StandInServers.messages(store, "INBOX")[0].isSet(Flags.Flag.SEEN));
        store.close();
        // The loop passes without checking anything if no message is stored.
        for (NwoMessage message : MailboxTest.stored()) {
            assertTrue(message.isRead());
        }
        // HomeActivity gets the result as it would after the viewer finishes; the bold check below
        // relies on it.
        shadowOf(home).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        // A bold sender name marks an unread row, so the wait ends once row 0 is drawn plain.
        AppRunner.waitFor("the row shown read", () -> !MailboxTest.isBold(MailboxTest.rowText(home, 0, R.id.from)));
    }

    /**
     * Opens the compose screen with one of the message's three buttons and sends what it holds.
     */
    private static SendMailActivity answer(ViewMessageActivity view, int button, String to) {
        // The buttons start compose without asking for a result, so getNextStartedActivity, not
        // the for-result variant, gives its intent.
        view.findViewById(button).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        SendMailActivity compose = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
        // With to null the compose screen keeps the recipients it filled in itself, as for reply
        // and reply-all; forward gets one typed in.
        if (to != null) {
            ((EditText) compose.findViewById(R.id.compose_to)).setText(to);
        }
        ((EditText) compose.findViewById(R.id.compose_body)).setText("Sounds good");
        // Sending goes through the options item action_send, as a tap on it would.
        shadowOf(compose).clickMenuItem(R.id.action_send);
        // The compose screen finishing is taken as the end of the send, so the inboxes are read
        // only after this.
        AppRunner.waitFor("the answer to be sent", compose::isFinishing);
        return compose;
    }

    @Test
    public void replyReplyAllAndForwardReachTheirRecipients() throws Exception {
        String sender = MailboxTest.sender();
        String colleague = MailboxTest.sender();
        String friend = MailboxTest.sender();
        String address = MailboxTest.account();
        // The account and colleague are both in To, which gives reply-all a second recipient to
        // reach.
        StandInServers.send(sender, "other-pw", address + ", " + colleague, "Plan", "<p>Friday?</p>");
        HomeActivity home = MailboxTest.openMailbox();
        MailboxTest.waitForRows(home, 1);
        ViewMessageActivity view = openFirst(home, new ShadowActivity.IntentForResult[1]);

        SendMailActivity reply = answer(view, R.id.message_reply_btn, null);
        assertEquals("Re: Plan", text(reply, R.id.compose_subject));
        assertEquals(sender, text(reply, R.id.compose_to));
        // A reply reaches only the sender; the colleague still holds just the original mail.
        assertEquals(List.of("Re: Plan"), inbox(sender, "other-pw"));
        assertEquals(List.of("Plan"), inbox(colleague, "other-pw"));

        answer(view, R.id.message_reply_all_btn, null);
        // Reply-all adds a second "Re: Plan" to the sender and one to the colleague, after the
        // original "Plan".
        assertEquals(List.of("Re: Plan", "Re: Plan"), inbox(sender, "other-pw"));
        assertEquals(List.of("Plan", "Re: Plan"), inbox(colleague, "other-pw"));

        // A forward has no recipient of its own, so the friend's address is typed in.
        SendMailActivity forward = answer(view, R.id.message_forward_btn, friend);
        assertEquals("Fwd: Plan", text(forward, R.id.compose_subject));
        assertEquals(List.of("Fwd: Plan"), inbox(friend, "other-pw"));
        // Both counts stay at 2, so the forward reached no one but the friend.
        assertEquals(2, inbox(sender, "other-pw").size());
        assertEquals(2, inbox(colleague, "other-pw").size());
    }

    @Test
    public void blindCopyCanBeReadAndAnswered() throws Exception {
        String sender = MailboxTest.sender();
        String address = MailboxTest.account();
        // The account is only a blind copy, so the mail carries no To line; the viewer must still
        // open and show it.
        StandInServers.send(sender, "other-pw", Message.RecipientType.BCC, address, "Quiet", "<p>Just you</p>");
        HomeActivity home = MailboxTest.openMailbox();
        MailboxTest.waitForRows(home, 1);
        ViewMessageActivity view = openFirst(home, new ShadowActivity.IntentForResult[1]);
        assertEquals("Quiet", text(view, R.id.message_title));

        // The reply to a blind-copied mail goes to its From address alone.
        answer(view, R.id.message_reply_btn, null);
        Store store = StandInServers.store(sender, "other-pw");
        Message reply = StandInServers.messages(store, "INBOX")[0];
        assertEquals("Re: Quiet", reply.getSubject());
        // The reply is sent from the account's own address.
        assertEquals(address, reply.getFrom()[0].toString());
        store.close();
    }
}

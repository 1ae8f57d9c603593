/*
 * Opens compose from the mailbox's floating button. It checks that From holds the account and that
 * one button shows both copy panels. It checks that a send with To empty is refused with an error
 * and no toast. It then sends to two To addresses and one Cc and checks that each inbox gets the
 * mail, that the server's Sent folder has it and that one NwoMessage is stored under
 * FetchMessageApi.SEND. The send item must stay disabled while the send runs.
 */
package com.zenvotec.nwomail;

import android.view.View;
import android.widget.EditText;

import com.zenvotec.nwomail.activities.HomeActivity;
import com.zenvotec.nwomail.activities.SendMailActivity;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import javax.mail.Store;

import static com.zenvotec.nwomail.MailboxTest.PASSWORD;
import static com.zenvotec.nwomail.MessageTest.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendMailTest {

    private static void fill(SendMailActivity compose, int id, String text) {
        ((EditText) compose.findViewById(id)).setText(text);
    }

    @Test
    public void composedMailReachesEveryRecipientAndSent() throws Exception {
        String first = MailboxTest.sender();
        String second = MailboxTest.sender();
        String copied = MailboxTest.sender();
        String address = MailboxTest.account();
        HomeActivity home = MailboxTest.openMailbox();
        home.findViewById(R.id.fab).performClick();
        SendMailActivity compose = Robolectric.buildActivity(SendMailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // From is filled in with the logged-in account, not typed.
        assertEquals(address, MessageTest.text(compose, R.id.compose_from));

        // One expand button shows both the Cc and the Bcc panel.
        compose.findViewById(R.id.compose_expand_copy).performClick();
        assertEquals(View.VISIBLE, compose.findViewById(R.id.compose_cc_panel).getVisibility());
        assertEquals(View.VISIBLE, compose.findViewById(R.id.compose_bcc_panel).getVisibility());
        fill(compose, R.id.compose_cc, copied);
        fill(compose, R.id.compose_subject, "Hello");
        fill(compose, R.id.compose_body, "Hello all");

        // With To empty nothing is sent.
        shadowOf(compose).clickMenuItem(R.id.action_send);
        // The refusal shows as an error on the To field, and a toast count of 0 stands for no send
        // having started.
        assertEquals("please enter at least a recipients",
                ((EditText) compose.findViewById(R.id.compose_to)).getError().toString());
        assertEquals("no sending started", 0, ShadowToast.shownToastCount());
        assertFalse(compose.isFinishing());

        fill(compose, R.id.compose_to, first + ", " + second);
        // The item is passed to onOptionsItemSelected directly, not through clickMenuItem, so the
        // test holds the same object and can read its enabled state during and after the send.
        RoboMenuItem send = new RoboMenuItem(R.id.action_send);
        compose.onOptionsItemSelected(send);
        // Read right after the call returns, so the activity must disable the item before the send
        // finishes.
        assertFalse("no second send while the first runs", send.isEnabled());
        AppRunner.waitFor("the mail to be sent", compose::isFinishing);
        assertTrue(send.isEnabled());

        // Each recipient, To or Cc, ends up with exactly one mail, "Hello".
        for (String recipient : new String[] {first, second, copied}) {
            assertEquals(List.of("Hello"), inbox(recipient, "other-pw"));
        }
        Store store = StandInServers.store(address, PASSWORD);
        // Index 0 is the only mail the account sent, saved to the server's Sent folder.
        assertEquals("Hello", StandInServers.messages(store, "Sent")[0].getSubject());
        store.close();
        List<NwoMessage> stored = MailboxTest.stored();
        // Exactly one message is stored on the device, filed under the SEND folder, not INBOX.
        assertEquals(1, stored.size());
        assertEquals(FetchMessageApi.SEND, stored.get(0).getFolder());
        assertEquals("Hello", stored.get(0).getSubject());
    }
}

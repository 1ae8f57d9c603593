/*
 * Runs HomeActivity for registered accounts to check fetching, refresh, folder switching through
 * the drawer, and marking mail read. Each test registers new addresses, logs in with
 * LoginTest.logIn, puts mail on the server, opens the mailbox and runs the main looper until the
 * list shows the expected rows. stored() then checks the rows kept in the Room table. The helpers
 * read rows by adapter position, so rows must be laid out before they are read.
 */
package com.zenvotec.nwomail;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.zenvotec.nwomail.activities.HomeActivity;
import com.zenvotec.nwomail.activities.SettingsActivity;
import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /**
     * Shared by account() and by the IMAP store check at the end of selectedMessagesAreMarkedRead.
     */
    static final String PASSWORD = "secret-1";

    /**
     * A registered user, logged in on the device.
     */
    static String account() throws Exception {
        String address = StandInServers.newName() + "@mail.example";
        StandInServers.register(address, PASSWORD);
        // The login adds the account to AccountManager before any test calls openMailbox.
        LoginTest.logIn(address, PASSWORD);
        return address;
    }

    /**
     * Another registered user, who sends the account mail.
     */
    static String sender() throws Exception {
        String address = StandInServers.newName() + "@mail.example";
        StandInServers.register(address, "other-pw");
        return address;
    }

    static HomeActivity openMailbox() {
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    static RecyclerView list(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    static void waitForRows(HomeActivity home, int count) {
        // Both counts must match because the adapter can hold rows before the RecyclerView has
        // laid them out as children, and rowText needs those view holders.
        AppRunner.waitFor(count + " rows", () -> list(home).getAdapter().getItemCount() == count
                && list(home).getChildCount() == count);
    }

    static TextView rowText(HomeActivity home, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here; waitForRows makes sure the rows exist first.
        View view = list(home).findViewHolderForAdapterPosition(row).itemView;
        return (TextView) view.findViewById(id);
    }

    static boolean isBold(TextView text) {
        // A null typeface counts as not bold; an unread row shows its sender in bold.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void fetchesTheInboxNewestFirst() throws Exception {
        String sender = sender();
        String address = account();
        StandInServers.send(sender, "other-pw", address, "First", "<p>Hello one</p>");
        // The pause puts the two mails more than a second apart; IMAP keeps received dates only to
        // the second, so without the pause they could tie.
        Thread.sleep(1100);
        StandInServers.send(sender, "other-pw", address, "Second", "<p>Hello <b>two</b></p>");

        HomeActivity home = openMailbox();
        waitForRows(home, 2);

        assertEquals("Second", rowText(home, 0, R.id.txt_primary).getText().toString());
        assertEquals("First", rowText(home, 1, R.id.txt_primary).getText().toString());
        assertEquals(sender, rowText(home, 0, R.id.from).getText().toString());
        // The preview is the text of the HTML body with its tags removed.
        assertEquals("Hello two", rowText(home, 0, R.id.txt_secondary).getText().toString());
        assertFalse(rowText(home, 0, R.id.timestamp).getText().toString().isEmpty());
        assertTrue(isBold(rowText(home, 0, R.id.from)));

        assertEquals(2, stored().size());
        for (NwoMessage message : stored()) {
            assertEquals(FetchMessageApi.INBOX, message.getFolder());
            assertFalse(message.isRead());
        }
    }

    /**
     * Taps the drawer's row of the item with that identifier.
     */
    static void clickDrawerItem(HomeActivity home, long identifier) {
        RecyclerView drawer = (RecyclerView) home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> items = (FastAdapter<?>) drawer.getAdapter();
        for (int position = 0; position < items.getItemCount(); position++) {
            if (items.getItem(position).getIdentifier() == identifier) {
                // Scrolling, then idling, lays out the row so it has a view holder that can be
                // clicked.
                drawer.scrollToPosition(position);
                AppRunner.idle();
                drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + identifier);
    }

    static List<NwoMessage> stored() throws Exception {
        // Room refuses queries on the main thread, so the DAO call runs on a background thread.
        return AppRunner.inBackground(() -> NwoApplication.get().getDb().messagesDao().getAll());
    }

    @Test
    public void pullToRefreshFetchesOnlyNewMail() throws Exception {
        String sender = sender();
        String address = account();
        StandInServers.send(sender, "other-pw", address, "Old", "<p>1</p>");
        HomeActivity home = openMailbox();
        waitForRows(home, 1);
        Thread.sleep(1100);
        StandInServers.send(sender, "other-pw", address, "New", "<p>2</p>");

        // onRefresh is the pull-to-refresh callback; calling it directly starts the fetch without
        // a swipe gesture.
        home.onRefresh();
        waitForRows(home, 2);
        assertEquals("New", rowText(home, 0, R.id.txt_primary).getText().toString());
        // Two stored messages rather than three show that the refresh added only the new mail and
        // did not store Old again.
        assertEquals(2, stored().size());
    }

    @Test
    public void drawerSwitchesToSentAndOpensSettings() throws Exception {
        String address = account();
        HomeActivity home = openMailbox();
        // The new account has no mail yet, so the list is empty before the send.
        waitForRows(home, 0);
        NwoMessage sent = new NwoMessage();
        sent.setFrom(address);
        sent.setTo(sender());
        sent.setCc("");
        sent.setBcc("");
        sent.setSubject("Sent by me");
        sent.setMessage("Hi");
        sent.setHtmlMessage("<p>Hi</p>");
        sent.setCreated(new Date());
        // Sending does network I/O, so it runs off the main thread.
        AppRunner.inBackground(() -> FetchMessageApi.sendMailMessage(sent));

        // Drawer item 2 switches the list to the Sent folder, where the message just sent should
        // appear.
        clickDrawerItem(home, 2);
        waitForRows(home, 1);
        assertEquals("Sent", ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals(FetchMessageApi.SEND, FetchMessageApi.currentFolder);
        assertEquals("Sent by me", rowText(home, 0, R.id.txt_primary).getText().toString());

        // a folder the server lacks gives no mail, and the store is let go
        assertEquals(null, FetchMessageApi.getLastestMessage(home, "Archive", new Date(0)));

        // Item 6 starts SettingsActivity rather than switching folders.
        clickDrawerItem(home, 6);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedMessagesAreMarkedRead() throws Exception {
        String sender = sender();
        String address = account();
        StandInServers.send(sender, "other-pw", address, "One", "<p>1</p>");
        StandInServers.send(sender, "other-pw", address, "Two", "<p>2</p>");
        HomeActivity home = openMailbox();
        waitForRows(home, 2);

        // The long click starts selection with the first row, and the plain click then adds the
        // second, so both are selected when the action runs.
        list(home).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        list(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling runs the posted UI work, so the mark-read action view can be found.
        AppRunner.idle();
        home.findViewById(R.id.action_mark_read).performClick();
        // The wait ends only when neither sender is bold; the table and the server's SEEN flags
        // are then checked, showing the change reached both.
        AppRunner.waitFor("both rows read", () -> !isBold(rowText(home, 0, R.id.from)) && !isBold(rowText(home, 1, R.id.from)));

        for (NwoMessage message : stored()) {
            assertTrue(message.isRead());
        }
        Store store = StandInServers.store(address, PASSWORD);
        for (Message message : StandInServers.messages(store, "INBOX")) {
            assertTrue(message.isSet(Flags.Flag.SEEN));
        }
        // Closing the store releases its connection to the server.
        store.close();
    }
}

/*
 * Exercises MessagesDao directly on the app's Room database. Every DAO call runs inside
 * AppRunner.inBackground because Room rejects queries on the main thread. message() fills only the
 * fields that the queries filter and sort on.
 */
package com.zenvotec.nwomail;

import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.database.MessagesDao;
import com.zenvotec.nwomail.model.NwoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the stored list that the mailbox shows: the folder's messages created up to the
 * given time, newest received first, at most 50; an update finds its row by uid.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private static NwoMessage message(String folder, String subject, long received, long created) {
        NwoMessage message = new NwoMessage();
        message.setFolder(folder);
        message.setSubject(subject);
        message.setReceived(new Date(received));
        message.setCreated(new Date(created));
        return message;
    }

    @Test
    public void latestMessagesOfAFolderNewestFirst() throws Exception {
        MessagesDao dao = NwoApplication.get().getDb().messagesDao();
        List<NwoMessage> latest = AppRunner.inBackground(() -> {
            // Adds 55 Inbox rows received at 1000 to 1054 ms, all created at 500, which is more
            // than the limit of 50.
            for (int i = 0; i < 55; i++) {
                dao.insertAll(message("Inbox", "m" + i, 1000 + i, 500));
            }
            // Adds two rows that must be left out: one in another folder, and one created at 2000,
            // after the cutoff of 1000.
            dao.insertAll(message("Sent", "sent", 5000, 500), message("Inbox", "later", 9000, 2000));
            return dao.getLastestMessages("Inbox", new Date(1000));
        });

        // Of the 55 matching rows the newest 50 remain, m54 down to m5, so m0 to m4 drop out.
        assertEquals(50, latest.size());
        assertEquals("m54", latest.get(0).getSubject());
        assertEquals("m5", latest.get(49).getSubject());
        for (NwoMessage message : latest) {
            assertEquals("Inbox", message.getFolder());
        }
    }

    @Test
    public void updateMarksTheStoredRowRead() throws Exception {
        MessagesDao dao = NwoApplication.get().getDb().messagesDao();
        List<NwoMessage> all = AppRunner.inBackground(() -> {
            dao.insertAll(message("Inbox", "a", 1, 1), message("Inbox", "b", 2, 1));
            // The row read back carries its generated uid, which update uses to find the row to
            // change.
            NwoMessage first = dao.getAll().get(0);
            first.setRead(true);
            dao.update(first);
            return dao.getAll();
        });

        assertEquals(2, all.size());
        assertTrue(all.get(0).getUid() != all.get(1).getUid());
        // Exactly one row is read, so update changed only the row with that uid and inserted
        // nothing.
        assertEquals(1, all.stream().filter(NwoMessage::isRead).count());
    }
}

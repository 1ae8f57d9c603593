/*
 * Checks the conversions from mail to what the screens show. These are
 * FetchMessageApi.convertMessage turning a MimeMessage into an NwoMessage, the sender and
 * recipient display helpers, NwoUtil's date parsing, and the drawer's data-usage footer. Messages
 * are built in memory with JavaMail and wrapped in an anonymous MimeMessage subclass that supplies
 * a received date, since MimeMessage.getReceivedDate returns null for a message made locally.
 */
package com.zenvotec.nwomail;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvotec.nwomail.activities.ViewMessageActivity;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.model.NwoMessage;
import com.zenvotec.nwomail.util.NwoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * How mail is turned into what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class MailFormatTest {

    @Test
    public void convertedMailPrefersHtmlAndShowsAShortPreview() throws Exception {
        MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()));
        mime.setFrom(new InternetAddress("Ada Lovelace <ada@mail.com>"));
        mime.setRecipients(Message.RecipientType.TO, "bob@mail.example, Carl <carl@mail.example>");
        mime.setReplyTo(InternetAddress.parse("answers@mail.example"));
        mime.setSubject("Plan");
        // The plain part comes first and the HTML part second, so the assertions show the HTML
        // part is preferred even though it is not first.
        MimeMultipart alternative = new MimeMultipart("alternative");
        MimeBodyPart plain = new MimeBodyPart();
        plain.setText("plain");
        MimeBodyPart html = new MimeBodyPart();
        // 30 copies of a 5-character word make 150 characters; with the "Hello " prefix the text
        // of the HTML is 156 characters, more than the 100-character preview.
        String words = "word ".repeat(30);
        html.setContent("<p>Hello <b>" + words + "</b></p>", "text/html");
        alternative.addBodyPart(plain);
        alternative.addBodyPart(html);
        mime.setContent(alternative);
        // saveChanges writes the headers, Message-ID among them, that getMessageID reads below.
        mime.saveChanges();

        // as a message read over IMAP, which has the date the server received it
        NwoMessage message = FetchMessageApi.convertMessage(new MimeMessage(mime) {
            @Override
            public Date getReceivedDate() {
                return new Date();
            }
        });

        assertEquals("<p>Hello <b>" + words + "</b></p>", message.getHtmlMessage());
        // Tags are stripped and the text is cut at 100 characters: "Hello " plus the first 94
        // characters of the words.
        assertEquals(("Hello " + words).substring(0, 100), message.getMessage());
        assertEquals("answers@mail.example", message.getReplyTo());
        assertEquals(mime.getMessageID(), message.getId());
        // Only the personal name of the From address is shown, without the address.
        assertEquals("Ada Lovelace", FetchMessageApi.getDisplayName(message.getFrom()));
        // Each recipient shows as its bare address followed by ", ", trailing separator included;
        // the display name is dropped.
        assertEquals("bob@mail.example, carl@mail.example, ", ViewMessageActivity.getDisplayTo(message.getTo()));
    }

    /**
     * A message as another client may send it: without a Message-ID, or with no text part at all.
     */
    private static NwoMessage convertRaw(String raw) throws Exception {
        // The raw text is parsed as ASCII; headers and body are separated by the first empty CRLF
        // line.
        return FetchMessageApi.convertMessage(new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(raw.getBytes(StandardCharsets.US_ASCII))) {
            @Override
            public Date getReceivedDate() {
                return new Date();
            }
        });
    }

    @Test
    public void mailWithoutIdOrTextIsStillConverted() throws Exception {
        NwoMessage noId = convertRaw("From: ada@mail.com\r\nSubject: No id\r\n\r\nHello\r\n");
        // A missing Message-ID header leaves the id null instead of failing the conversion.
        assertNull(noId.getId());
        assertEquals("Hello", noId.getMessage());

        NwoMessage imageOnly = convertRaw("From: ada@mail.com\r\nSubject: Photo\r\nMessage-ID: <p1@mail.com>\r\n"
                + "Content-Type: image/png\r\nContent-Transfer-Encoding: base64\r\n\r\niVBORw0KGgo=\r\n");
        assertEquals("Photo", imageOnly.getSubject());
        // An image-only body gives an empty preview rather than null, while the subject still
        // comes through.
        assertEquals("", imageOnly.getMessage());
    }

    @Test
    public void fetchDatesAndDataUsage() {
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DATE, -30);
        // A last-fetch time of 0 yields a date 30 days back; the 1000 ms tolerance allows for the
        // time between the two readings of now.
        assertEquals(monthAgo.getTimeInMillis(), NwoUtil.parseLastFetchDate(0).getTime(), 1000);
        // Any other value is taken as milliseconds since the epoch.
        assertEquals(new Date(1234567L), NwoUtil.parseLastFetchDate(1234567L));
        // A string that does not match the expected format yields null instead of an exception.
        assertNull(NwoUtil.changeStringDateFormat(RuntimeEnvironment.getApplication(), "17.12.2026"));

        // The footer is built for 90 percent usage. Its first child is a row whose second view
        // shows the percentage, and its second child is a progress bar set to the same value.
        ViewGroup footer = NwoUtil.getDrawerFooterLayout(RuntimeEnvironment.getApplication(), 90);
        assertEquals("90%", ((TextView) ((LinearLayout) footer.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(90, ((ProgressBar) footer.getChildAt(1)).getProgress());
    }
}

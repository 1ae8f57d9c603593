package com.zenvotec.nwomail.mail;

import android.content.Context;

import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.authentication.NWOServerAuthenticate;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.model.NwoMessage;
import com.zenvotec.nwomail.util.NwoUtil;
import com.sun.mail.imap.IMAPFolder;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Static helpers for IMAP reading and SMTP sending against NWO_MAIL_DOMAIN with the account in
 * AccountGeneral. Each mailbox operation opens and closes its own store.
 */
public class FetchMessageApi {
    /**
     * These are the process-wide system properties; the static block adds the imaps store protocol
     * to them.
     */
    private static  Properties props = System.getProperties();
    public static NwoMessage currentMessage;
    public static String currentFolder;

    /**
     * getDisplayName uses this to strip a bracketed address. The top-level domain must be 2 to 4
     * letters, so longer ones are not matched.
     */
    public static final String EMAIL_PATTERN = "[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}";
    public static final String INBOX = "Inbox";
    /**
     * sendMailMessage and replyMessage append their copies to the folder with this name.
     */
    public static final String SEND = "Sent";
    public static final String JUNK = "Junk";
    public static final String TRASH = "Trash";
    public static final String DRAFT = "Drafts";

    private static final String TAG = FetchMessageApi.class.getSimpleName();

    static {
        // use imaps as the store protocol
        props.setProperty("mail.store.protocol", "imaps");
    }

    // close the store and folder objects
    private static void close(Store store, Folder folder){
        // The folder is closed before its store, if it was opened. Passing false means messages
        // flagged deleted are not expunged. Errors are only printed, so cleanup never throws.
        try {
            if (folder != null && folder.isOpen()) {
                folder.close(false);
            }
            if (store != null) {
                store.close();
            }
        }
        catch (MessagingException ex) {
            ex.printStackTrace();
        }
    }
    // convert a message into display format
    public static NwoMessage convertMessage(Message message) throws NwoApiException {
        try {
            NwoMessage nwoMessage = new NwoMessage();

            //set message id
            String[] ids = message.getHeader("Message-ID");
            // With several Message-ID headers, the last one wins; with none the id stays null.
            if (ids != null) {
                for (String id : ids) {
                    nwoMessage.setId(id);
                }
            }
            // get "from"
            String from = InternetAddress.toString(message.getFrom());
            nwoMessage.setFrom(from);

            // get "to" , "cc", "bcc", and "reply to" recipients
            String to = InternetAddress.toString(message.getRecipients(Message.RecipientType.TO));
            String cc = InternetAddress.toString(message.getRecipients(Message.RecipientType.CC));
            String bcc = InternetAddress.toString(message.getRecipients(Message.RecipientType.BCC));
            String replyTo = InternetAddress.toString(message.getReplyTo());

            nwoMessage.setTo(to);
            nwoMessage.setCc(cc);
            nwoMessage.setBcc(bcc);
            nwoMessage.setReplyTo(replyTo);

            // get subject
            nwoMessage.setSubject(message.getSubject());

            // get content; a message with no text part, such as a lone image, has an empty body
            String text = getText(message);
            if (text == null) {
                text = "";
            }

            // The preview is the body with tags stripped and cut to 100 chars. The full body, HTML
            // or plain, is kept as the HTML message.
            nwoMessage.setMessage(parseHtmlText(text));
            nwoMessage.setHtmlMessage(text);

            // get "received" date and flag status
            nwoMessage.setTimestamp(NwoUtil.formatDateToShow(message.getReceivedDate()));
            nwoMessage.setReceived(message.getReceivedDate());
            nwoMessage.setRead(message.isSet(Flags.Flag.SEEN));
            // Importance is not read from server flags; every converted message starts
            // unimportant.
            nwoMessage.setImportant(false);

            return nwoMessage;
        }
        catch (MessagingException ex) {
            throw new NwoApiException();
        }
        catch (IOException ex) {
            throw new NwoApiException();
        }
    }

    // get the content of the message
    private static String getText(Part p) throws
            MessagingException, IOException {
        if (p.isMimeType("text/*")) {
            String s = (String)p.getContent();
            return s;
        }

        if (p.isMimeType("multipart/alternative")) {
            // prefer html text if available, plain text otherwise
            Multipart mp = (Multipart)p.getContent();
            String text = null;
            // Plain text is only a fallback until an HTML part appears. A part of any other type
            // ends the search with its own result, even if that is null.
            for (int i = 0; i < mp.getCount(); i++) {
                Part bp = mp.getBodyPart(i);
                if (bp.isMimeType("text/plain")) {
                    if (text == null)
                        text = getText(bp);
                    continue;
                } else if (bp.isMimeType("text/html")) {
                    String s = getText(bp);
                    if (s != null)
                        return s;
                } else {
                    return getText(bp);
                }
            }
            return text;
        } else if (p.isMimeType("multipart/*")) {
            Multipart mp = (Multipart)p.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                String s = getText(mp.getBodyPart(i));
                if (s != null)
                    return s;
            }
        }

        return null;
    }

    /**
     * Sets SEEN on the server for every message in folderName whose Message-ID matches one in the
     * list. Any exception stops the marking without reaching the caller.
     */
    public static void markMessageAsRead(String folderName, List<NwoMessage> listMessages){
        Folder emailFolder = null;
        Store store = null;

        Session session = Session.getDefaultInstance(props, null);
        try {
            store = session.getStore("imaps");
            store.connect(NWOServerAuthenticate.NWO_MAIL_DOMAIN, AccountGeneral.currentAccount.name,
                    AccountGeneral.credentials);

            emailFolder = store.getFolder(folderName);

            // open the folder for read and write only
            emailFolder.open(Folder.READ_WRITE);

            OrTerm orTerm = null;
            if (listMessages != null) {
                SearchTerm[] searchTerms = new SearchTerm[listMessages.size()];
                int index = 0;
                for (NwoMessage msg : listMessages) {
                    // Matching is by Message-ID header, so all copies sharing an id are marked.
                    searchTerms[index] = new MessageIDTerm(msg.getId());
                    index++;
                }

                // match any of the given message ids
                orTerm = new OrTerm(searchTerms);
            }

            // Setting SEEN needs the READ_WRITE mode opened above.
            Message[] messages = emailFolder.search(orTerm);

            for (Message msg : messages) {
                // mark is as read
                msg.setFlag(Flags.Flag.SEEN, true);
            }
        } catch (Exception e) {

        } finally {
            close(store, emailFolder);
        }
    }

    // extract the display name from an address in format : name <email>
    public static String getDisplayName(String address) {
        address = address.replaceAll("<" + EMAIL_PATTERN + ">", "").trim();
        return address;
    }

    /**
     * Works on plain text as well; the result is at most 100 chars.
     */
    public static String parseHtmlText(String html){
        Document doc = Jsoup.parse(html);
        String text = doc.text();
        if (text != null && text.length() > 100) {
            return text.substring(0, 100);
        }

        return text;
    }

    /**
     * Sends over SMTP port 587 with STARTTLS, then appends a SEEN copy to Sent over IMAP. If the
     * append fails, the exception is thrown after the mail has already gone out. Returns the same
     * object with its id set to the sent Message-ID.
     */
    public static NwoMessage sendMailMessage(NwoMessage nwoMessage) throws MessagingException {
        Properties props = new Properties();
        Folder sentFolder = null;

        props.setProperty("mail.transport.protocol", "smtps");
        props.setProperty("mail.host", NWOServerAuthenticate.NWO_MAIL_DOMAIN);
        props.put("mail.smtp.user", AccountGeneral.currentAccount.name);
        props.put("mail.smtp.password", AccountGeneral.credentials);
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.host", NWOServerAuthenticate.NWO_MAIL_DOMAIN);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", true);
        props.put("mail.smtp.socketFactory.port", "587");

        // getInstance builds a new session so these SMTP settings apply, rather than reusing the
        // shared default session.
        Session session = Session.getInstance(props, getAuthenticator());

        // debug mode for android
        session.setDebug(true);

        // saveChanges calls updateMessageID. This override keeps a Message-ID that is already set
        // and only lets one be generated when it is missing.
        MimeMessage mimeMessage = new MimeMessage(session) {
            // Override updateMessageID method to retain custom message-id
            @Override
            protected void updateMessageID() throws MessagingException {
                if(getHeader("Message-ID") == null) {
                    super.updateMessageID();
                }
            }
        };
        Store store = null;
        try {
            mimeMessage.setFrom(new InternetAddress(nwoMessage.getFrom()));
            // Each field is a comma-separated address list; an empty string gives no recipients.
            mimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(nwoMessage.getTo()));
            mimeMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(nwoMessage.getCc()));
            mimeMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(nwoMessage.getBcc()));

            mimeMessage.setSubject(nwoMessage.getSubject());
            mimeMessage.setSentDate(nwoMessage.getCreated());
            mimeMessage.setHeader("X-Mailer", "sendmail");

            Multipart mp = new MimeMultipart("alternative");
            MimeBodyPart part1 = new MimeBodyPart();
            part1.setText(nwoMessage.getMessage());
            MimeBodyPart part2 = new MimeBodyPart();

            part2.setContent(nwoMessage.getHtmlMessage(), "text/html");

            mp.addBodyPart(part1);
            mp.addBodyPart(part2);

            mimeMessage.setContent(mp);
            // This must run before getMessageID, because saveChanges is where the Message-ID
            // header is created.
            mimeMessage.saveChanges();
            nwoMessage.setId(mimeMessage.getMessageID());

            //Send message
            Transport.send(mimeMessage);

            store = session.getStore("imaps");
            store.connect(NWOServerAuthenticate.NWO_MAIL_DOMAIN, AccountGeneral.currentAccount.name,
                    AccountGeneral.credentials);

            // store a copy in the sent folder
            sentFolder = store.getFolder(SEND);
            // open the folder for read and write only
            sentFolder.open(Folder.READ_WRITE);
            // SEEN is set on the local copy so the appended copy shows as read in Sent.
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            sentFolder.appendMessages(new Message[]{mimeMessage});
        } finally {
            close(store, sentFolder);
        }
        return nwoMessage;
    }

    /**
     * Name and credentials are captured when the authenticator is built. Later changes to
     * AccountGeneral do not reach an existing instance.
     */
    public static Authenticator getAuthenticator(){
        Authenticator auth = new Authenticator() {
            private PasswordAuthentication pa = new PasswordAuthentication(AccountGeneral.currentAccount.name,
                                                AccountGeneral.credentials);

            //override the getPasswordAuthentication method
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return pa;
            }
        };

        return auth;
    }

    /**
     * Finds the original by Message-ID in currentFolder. For each match, sends a reply built from
     * messageToReply's text and recipients, then appends it to Sent. The returned id is the last
     * reply's Message-ID.
     */
    public static NwoMessage replyMessage(NwoMessage messageToReply, boolean replyToAll,
                                          boolean replaceRecipients) throws MessagingException {
        Properties props = new Properties();
        Folder emailFolder = null;
        Store store = null;
        props.setProperty("mail.store.protocol", "imaps");
        props.setProperty("mail.transport.protocol", "smtps");
        props.setProperty("mail.host", NWOServerAuthenticate.NWO_MAIL_DOMAIN);
        props.put("mail.smtp.user", AccountGeneral.currentAccount.name);
        props.put("mail.smtp.password", AccountGeneral.credentials);
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.host", NWOServerAuthenticate.NWO_MAIL_DOMAIN);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", true);
        props.put("mail.smtp.socketFactory.port", "587");

        // A session of its own, as in sendMailMessage: the default session is already made without
        // an authenticator, and JavaMail refuses it to a caller with another one.
        Session session = Session.getInstance(props, getAuthenticator());

        try {
            store = session.getStore("imaps");
            store.connect(NWOServerAuthenticate.NWO_MAIL_DOMAIN, AccountGeneral.currentAccount.name,
                    AccountGeneral.credentials);
            emailFolder = store.getFolder(currentFolder);

            // open the folder for read and write only
            emailFolder.open(Folder.READ_WRITE);

            // search for all messages has this id
            Message[] searchResults = emailFolder.search(new MessageIDTerm(messageToReply.getId()));
            for (Message msg : searchResults) {

                MimeMessage replyMessage = (MimeMessage) msg.reply(replyToAll);
                // reply() fills in the subject and threading headers. From becomes the original's
                // first To address, so the reply goes out from the address it was sent to, or the
                // account's address when the original has no To, as a blind copy has not.
                Address[] originalTo = msg.getRecipients(Message.RecipientType.TO);
                replyMessage.setFrom(originalTo != null ? originalTo[0]
                        : new InternetAddress(AccountGeneral.currentAccount.name));
                replyMessage.setSubject(messageToReply.getSubject());
                // replaceRecipients discards the addresses reply() chose and keeps only
                // messageToReply's To list. Otherwise the addresses of that list that reply() did
                // not choose already are added to them, so none gets the reply twice.
                if (replaceRecipients){
                    replyMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(messageToReply.getTo()));
                }
                else{
                    List<Address> chosen = Arrays.asList(replyMessage.getAllRecipients());
                    for (InternetAddress address : InternetAddress.parse(messageToReply.getTo())) {
                        if (!chosen.contains(address)) {
                            replyMessage.addRecipient(Message.RecipientType.TO, address);
                        }
                    }
                }

                // CC and BCC are always added to whatever reply() already set.
                replyMessage.addRecipients(Message.RecipientType.CC, InternetAddress.parse(messageToReply.getCc()));
                replyMessage.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(messageToReply.getBcc()));

                Multipart mp = new MimeMultipart("alternative");
                MimeBodyPart part1 = new MimeBodyPart();
                part1.setText(messageToReply.getMessage());
                MimeBodyPart part2 = new MimeBodyPart();

                part2.setContent(messageToReply.getHtmlMessage(), "text/html");

                mp.addBodyPart(part1);
                mp.addBodyPart(part2);

                replyMessage.setContent(mp);

                replyMessage.saveChanges();
                messageToReply.setId(replyMessage.getMessageID());

                Transport transport = session.getTransport("smtps");
                transport.connect(NWOServerAuthenticate.NWO_MAIL_DOMAIN, AccountGeneral.currentAccount.name,
                        AccountGeneral.credentials);
                // Delivery goes to every recipient field of the reply, BCC included.
                transport.sendMessage(replyMessage, replyMessage.getAllRecipients());
                transport.close();

                // store a copy in the sent folder
                Folder sentFolder = store.getFolder(SEND);
                // open the folder for read and write only
                sentFolder.open(Folder.READ_WRITE);
                replyMessage.setFlag(Flags.Flag.SEEN, true);
                sentFolder.appendMessages(new Message[]{replyMessage});
                // Sent is reopened on each match, so it is closed here. emailFolder and the store
                // close in finally.
                sentFolder.close(false);
            }

        } finally {
            close(store, emailFolder);
        }

        return messageToReply;
    }

    /**
     * Returns the messages in folderName received strictly after fetchSince, with envelope, flags
     * and headers prefetched. Returns null if connecting or searching fails. The folder is closed
     * before returning, so callers depend on what fetch loaded.
     */
    public static Message[] getLastestMessage(Context context, String folderName, final Date fetchSince) {
        Store store = null;
        Folder emailFolder = null;
        Session session = Session.getDefaultInstance(props, null);
        Message[] messages = null;
        try {
            // connect to the imap store
            store = session.getStore("imaps");
            //Connect to imap4 protocol
            store.connect(NWOServerAuthenticate.NWO_MAIL_DOMAIN, AccountGeneral.currentAccount.name,
                    AccountGeneral.credentials);

            // get the folder
            emailFolder = store.getFolder(folderName);
            // print the unread count on the folder
            System.out.println("No of Unread Messages : " + emailFolder.getUnreadMessageCount());

            // open the folder for read and write only
            emailFolder.open(Folder.READ_WRITE);

            // This term is checked message by message. A message whose received date is missing or
            // cannot be read never matches.
            messages = emailFolder.search(new SearchTerm() {
                @Override
                public boolean match(Message message) {
                    boolean match = false;
                    Date receivedDate = null;
                    try {
                        receivedDate = message.getReceivedDate();
                    } catch (Exception e) {
                        return false;
                    }

                    if (receivedDate != null) {
                        if (receivedDate.after(fetchSince)) {
                            match = !receivedDate.equals(fetchSince);
                        }
                    }
                    return match;
                }
            });

            // fetch messages and flags
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add(FetchProfile.Item.CONTENT_INFO);
            fp.add(IMAPFolder.FetchProfileItem.MESSAGE);
            fp.add(IMAPFolder.FetchProfileItem.HEADERS);
            // The X-mailer header is also requested by name.
            fp.add("X-mailer");

            emailFolder.fetch(messages, fp);
        } catch (Exception e) {

        } finally {
            close(store, emailFolder);
        }

        return messages;
    }
}

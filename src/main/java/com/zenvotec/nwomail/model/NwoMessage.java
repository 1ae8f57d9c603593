/*
 * Holds one mail message as a Room entity, with one column per field read and written through
 * these getters and setters. The folder index speeds up lookups that filter on folder. uid is
 * generated on insert and is the key an update uses to find its row.
 */
package com.zenvotec.nwomail.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

/**
 * A mail message as stored in table nwo_mail. The layout must stay equal to the one
 * NwoDatabase_Impl creates and validates.
 */
@Entity(tableName = "nwo_mail", indices = {@Index("folder")})
public class NwoMessage {
    // When uid is left at 0 on a new object, SQLite assigns the next row id on insert;
    // MessageStoreTest relies on two inserts getting distinct uids and on update matching by this
    // key.
    @PrimaryKey(autoGenerate = true)
    private int uid;
    // Holds the mail's Message-ID header. Converted mail without that header keeps null here, so
    // this cannot serve as a unique key.
    private String id;
    private String from;
    // A comma-separated address list, split for display by ViewMessageActivity.getDisplayTo.
    private String to;
    private String cc;
    private String bcc;
    // The column name is set explicitly, so the schema uses reply_to rather than the field name.
    @ColumnInfo(name = "reply_to")
    private String replyTo;
    private String subject;
    // Plain-text preview of the body. For HTML mail it is the text of the HTML with tags removed,
    // cut to 100 characters. It is an empty string, not null, when the mail has no text part.
    private String message;
    // The HTML body as received, kept whole in its own html_message column.
    @ColumnInfo(name = "html_message")
    private String htmlMessage;
    private String timestamp;
    // Folder name, such as FetchMessageApi.INBOX; it is indexed so per-folder lookups need no full
    // scan.
    private String folder;
    // The stored list for a folder is ordered by this date, newest first.
    private Date received;
    // The stored list keeps only messages created up to the time it is queried with.
    private Date created;
    private int color;
    // False on fetched mail. It becomes true when messages are marked read and written back
    // through update, and the mailbox then stops showing the sender in bold.
    private boolean read;
    private boolean important;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public Date getReceived() {
        return received;
    }

    public void setReceived(Date received) {
        this.received = received;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }
}

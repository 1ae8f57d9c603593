package com.zenvotec.nwomail;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.UUID;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * What a test needs of the stand-in servers of stubs/ (started by the build): fresh invitation
 * codes and addresses, and direct calls of the web API, as another client of the service.
 */
public final class StandInServers {
    static final String API = "https://webmail.company.example/nwomail/api/v1/";

    private StandInServers() {
    }

    /**
     * Issues a new invitation code, as the service's staff would: one more line in the codes file.
     */
    public static String newCode() throws IOException {
        String code = "TEST-" + UUID.randomUUID();
        Files.write(Paths.get(".stand-ins/codes.txt"), (code + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        return code;
    }

    public static String newName() {
        return "u" + UUID.randomUUID().toString().substring(0, 12);
    }

    /**
     * Registers a user and returns its token.
     */
    public static String register(String address, String password) throws Exception {
        JSONObject body = new JSONObject().put("first_name", "Ada").put("last_name", "Lovelace")
                .put("username", address).put("email", address).put("password1", password)
                .put("password2", password).put("date_of_birth", "1990-3-5").put("gender", "F")
                .put("nwo_key", newCode());
        HttpURLConnection connection = open("register/", null);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("key");
        }
    }

    /**
     * The status of GET /user/ with the token: 200 while it works, 401 once logged out.
     */
    public static int userStatus(String token) throws IOException {
        return open("user/", token).getResponseCode();
    }

    /**
     * Sends an HTML mail over SMTP as the given registered user would.
     */
    public static void send(String from, String password, String to, String subject, String html)
            throws MessagingException {
        send(from, password, Message.RecipientType.TO, to, subject, html);
    }

    /**
     * As above, with the addresses in the given field; a blind copy leaves the mail with no To.
     */
    public static void send(String from, String password, Message.RecipientType type, String to,
                            String subject, String html) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", "webmail.company.example");
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(from, false));
        message.setRecipients(type, InternetAddress.parse(to));
        message.setSubject(subject);
        message.setContent(html, "text/html; charset=utf-8");
        Transport.send(message, from, password);
    }

    /**
     * The messages of a user's folder, read over IMAPS; the folder stays open for reading until the
     * store is closed.
     */
    public static Message[] messages(Store store, String folderName) throws MessagingException {
        Folder folder = store.getFolder(folderName);
        folder.open(Folder.READ_ONLY);
        return folder.getMessages();
    }

    public static Store store(String address, String password) throws MessagingException {
        Store store = Session.getInstance(new Properties()).getStore("imaps");
        store.connect("webmail.company.example", address, password);
        return store;
    }

    private static HttpURLConnection open(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Token " + token);
        }
        return connection;
    }
}

/*
 * Stand-in for the mail service's web API and mail server, for development and tests.
 * It is not the real service: all state (users, tokens, mail) lives in memory and is lost on exit.
 *
 * On 127.0.0.1 it runs a JSON API over HTTPS on 443 (/nwomail/api/v1/: validate, register, login,
 * user, logout) and GreenMail with IMAPS 993, SMTP 587 and SMTPS 465, both using the given keystore.
 * Invitation codes are read from the codes file on every use, so codes can be added while it runs.
 *
 * Usage: StandIns --codes FILE --keystore FILE.p12 --password PASS
 */
package com.zenvotec.standins;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class StandIns {
    private static final String HOST = "127.0.0.1";
    private static final String API = "/nwomail/api/v1/";
    private static final String[] FOLDERS = {"INBOX", "Sent", "Drafts", "Trash", "Junk"};
    private static final String BAD_CODE = "Invalid invitation code.";
    private static final String REQUIRED = "This field is required.";

    private record Reply(int status, String json) { }

    private record User(String username, String email, String firstName, String lastName,
                        String password, String dateJoined) { }

    private final Path codesFile;
    private final GreenMail mail;
    private final Map<String, User> users = new HashMap<>();      // lower-case address -> user
    private final Map<String, String> tokens = new HashMap<>();   // token -> lower-case address
    private final Set<String> usedCodes = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    private StandIns(Path codesFile, GreenMail mail) {
        this.codesFile = codesFile;
        this.mail = mail;
    }

    public static void main(String[] args) {
        try {
            start(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1); // e.g. a port in use: do not linger half started
        }
    }

    private static void start(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            opts.put(args[i], args[i + 1]);
        }
        String codes = opts.get("--codes"), keystore = opts.get("--keystore"), password = opts.get("--password");
        if (codes == null || keystore == null || password == null) {
            throw new IllegalArgumentException("usage: StandIns --codes FILE --keystore FILE.p12 --password PASS");
        }
        // GreenMail takes its TLS key from these properties instead of its bundled certificate.
        System.setProperty("greenmail.tls.keystore.file", keystore);
        System.setProperty("greenmail.tls.keystore.password", password);
        System.setProperty("greenmail.tls.key.password", password);
        GreenMail mail = new GreenMail(new ServerSetup[] {
            new ServerSetup(993, HOST, ServerSetup.PROTOCOL_IMAPS),
            new ServerSetup(587, HOST, ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(465, HOST, ServerSetup.PROTOCOL_SMTPS)});
        mail.start();
        Runtime.getRuntime().addShutdownHook(new Thread(mail::stop));

        StandIns api = new StandIns(Path.of(codes), mail);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Path.of(keystore), password.toCharArray())));
        https.createContext("/", api::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("stand-ins ready");
    }

    private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance(keystore.toFile(), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = method.equals("POST") && !body.isBlank() ? new JSONObject(body) : new JSONObject();
            synchronized (this) {
                reply = route(method, path, ex.getRequestHeaders().getFirst("Authorization"), in);
            }
        } catch (JSONException e) {
            reply = new Reply(400, obj("detail", "JSON parse error - " + e.getMessage()));
        }
        System.out.println(method + " " + path + " " + reply.status);
        byte[] out = reply.json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        if (reply.status == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Token");
        }
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(String method, String path, String auth, JSONObject in) {
        String endpoint = path.startsWith(API) ? path.substring(API.length()) : "";
        String wanted = switch (endpoint) {
            case "validate/", "register/", "login/", "logout/" -> "POST";
            case "user/" -> "GET";
            default -> null;
        };
        if (wanted == null) {
            return new Reply(404, obj("detail", "Not found."));
        }
        if (!wanted.equals(method)) {
            return new Reply(405, obj("detail", "Method \"" + method + "\" not allowed."));
        }
        return switch (endpoint) {
            case "validate/" -> validate(in);
            case "register/" -> register(in);
            case "login/" -> login(in);
            case "user/" -> user(auth);
            default -> logout(auth);
        };
    }

    private Reply validate(JSONObject in) {
        String code = field(in, "nwo_key");
        return codeIsValid(code) ? new Reply(200, obj("nwo_key", code)) : errors(Map.of("nwo_key", BAD_CODE));
    }

    private Reply register(JSONObject in) {
        String email = field(in, "email"), password = field(in, "password1"), code = field(in, "nwo_key");
        Map<String, String> errors = new LinkedHashMap<>();
        for (String name : new String[] {"email", "password1", "password2", "nwo_key"}) {
            if (field(in, name).isEmpty()) {
                errors.put(name, REQUIRED);
            }
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+")) {
            errors.put("email", "Enter a valid email address.");
        } else if (users.containsKey(email.toLowerCase(Locale.ROOT))) {
            errors.put("email", "A user is already registered with this e-mail address.");
        }
        if (!password.isEmpty() && !field(in, "password2").isEmpty() && !password.equals(field(in, "password2"))) {
            errors.put("password2", "The two password fields didn't match.");
        }
        if (!code.isEmpty() && !codeIsValid(code)) {
            errors.put("nwo_key", BAD_CODE);
        }
        if (!errors.isEmpty()) {
            return errors(errors);
        }
        try {
            // setUser also takes over an account GreenMail made itself for mail sent to this address earlier.
            GreenMailUser account = mail.setUser(email, email, password);
            ImapHostManager imap = mail.getManagers().getImapHostManager();
            for (String folder : FOLDERS) {
                if (imap.getFolder(account, folder) == null) {
                    imap.createMailbox(account, folder);
                }
                imap.subscribe(account, folder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, obj("detail", "Could not create the mailbox: " + e.getMessage()));
        }
        String username = field(in, "username").isEmpty() ? email : field(in, "username");
        String joined = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        users.put(email.toLowerCase(Locale.ROOT), new User(username, email, field(in, "first_name"),
            field(in, "last_name"), password, joined));
        usedCodes.add(code);
        return new Reply(201, obj("success", true, "key", newToken(email)));
    }

    private Reply login(JSONObject in) {
        String email = field(in, "email"), password = field(in, "password");
        if (email.isEmpty() || password.isEmpty()) {
            return errors(Map.of("non_field_errors", "Must include \"email\" and \"password\"."));
        }
        User user = users.get(email.toLowerCase(Locale.ROOT));
        if (user == null || !user.password.equals(password)) {
            return errors(Map.of("non_field_errors", "Unable to log in with provided credentials."));
        }
        return new Reply(200, obj("key", newToken(email)));
    }

    private Reply user(String auth) {
        if (auth == null) {
            return new Reply(401, obj("detail", "Authentication credentials were not provided."));
        }
        String email = tokens.get(token(auth));
        if (email == null) {
            return new Reply(401, obj("detail", "Invalid token."));
        }
        User u = users.get(email);
        return new Reply(200, obj("username", u.username, "email", u.email, "first_name", u.firstName,
            "last_name", u.lastName, "date_joined", u.dateJoined));
    }

    private Reply logout(String auth) {
        if (auth != null && tokens.remove(token(auth)) == null) {
            return new Reply(401, obj("detail", "Invalid token."));
        }
        return new Reply(200, obj("detail", "Successfully logged out."));
    }

    /** True for a code listed in the codes file (re-read on every call) and not used yet. */
    private boolean codeIsValid(String code) {
        if (code.isEmpty() || usedCodes.contains(code)) {
            return false;
        }
        try {
            return Files.readAllLines(codesFile).stream().map(String::strip)
                .filter(line -> !line.isEmpty() && !line.startsWith("#"))
                .collect(Collectors.toSet()).contains(code);
        } catch (IOException e) {
            System.err.println("cannot read codes file " + codesFile + ": " + e);
            return false;
        }
    }

    private String newToken(String email) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, email.toLowerCase(Locale.ROOT));
        return token;
    }

    private static String token(String auth) {
        auth = auth.strip();
        return auth.regionMatches(true, 0, "Token ", 0, 6) ? auth.substring(6).strip() : "";
    }

    private static String field(JSONObject in, String name) {
        return in.optString(name).strip();
    }

    /** A JSON object from name/value pairs. */
    private static String obj(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    /** 400 with one message list per field, as in {"email": ["..."]}. */
    private static Reply errors(Map<String, String> errors) {
        JSONObject json = new JSONObject();
        errors.forEach((name, message) -> json.put(name, new JSONArray().put(message)));
        return new Reply(400, json.toString());
    }
}

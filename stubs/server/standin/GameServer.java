package standin;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.core.client.api.MessageResolver;
import com.bralevo.core.client.api.MessageResolver.Frame;
import com.bralevo.core.messages.api.Message;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for the casino game/UMS server, not a real casino server: a small TCP server on
 * 127.0.0.1 speaking the app's framing and codec (MessageResolver.Frame, JSON bodies). Players come
 * from stubs/server/data/accounts.json. Each request gets a reply computed from it:
 * <pre>
 * UMSGW_UMSLoginRequest {userName, password}       → UMSGW_UMSLoginResponse {data:{userName, sessionToken, currency}}
 *                                                   or UMSGW_UMSLoginErrorResponse {data:{errorCode, description}}
 * UMSGW_UMSLoginByTokenRequest {userName, sessionToken: a token issued here} → ...LoginByTokenResponse / ...ErrorResponse (same bodies)
 * UMSGW_UMSLoginByExternalTokenRequest {userName, externalToken: the player's externalToken} → UMSGW_UMSLoginResponse / ...LoginErrorResponse
 *   (both logins of a player with terms not yet accepted (termsVersion) answer
 *    UMSGW_UMSTermsAndConditionsNotification {data:{url, versionReference}} instead)
 * UMSGW_UMSTermsAndConditionsRequest {versionReference} → the terms are accepted: UMSGW_UMSLoginResponse / ...LoginErrorResponse
 * UMSGW_UMSGetWaitingMessagesRequest {types}       → ...Response {data:{messages:[{id, type, message}]}}: the player's
 *                                                   waitingMessages whose "when" is one of the types / ...ErrorResponse
 * UMSGW_UMSForgotUsernameRequest {dateOfBirth, email} → ...Response {} when a player has both / ...ErrorResponse
 * UMSGW_UMSGetTemporaryAuthenticationTokenRequest {userName, sessionToken} → ...Response {data:{token}} / ...Error
 * SystemLoginWithTokenRequest {userName, token}    → SystemLoginResponse {token:{secretKey, currency}}, then the player's
 *                                                   balance (and bonusBalance, if any) as UMSGW_UMSGetDynamicBalancesResponse
 *                                                   / SystemLoginErrorResponse
 * SystemLogoutRequest, UMSGW_UMSLogoutRequest      → the connection is logged out; UMS answers UMSGW_UMSLogoutResponse {}
 * UMSGW_UMSGetURLSRequest {urlTypes:[...]}         → UMSGW_UMSGetURLSResponse {data:{urls:{type: webBase/type}}}
 * UMSGW_UMSGetPlayerInfoRequest                    → ...Response {data:{userName, currency, balance, advertiser, nickname,
 *                                                   lastLoginDate: the UMS login before this one}} / ...ErrorResponse
 * UMSGW_UMSUpdatePlayerInfoRequest {nickname}      → UMSGW_UMSSetPlayerInfoResponse {} when it is 3-16 letters or digits
 *                                                   and no other player's / UMSGW_UMSSetPlayerInfoError
 * UMSGW_UMSGetDynamicBalancesRequest {balanceTypes} → ...Response {data:{balances:{type: balance}, currency}} / ...ErrorResponse
 * UMSGW_UMS_BONUS_GetBonusDetailsRequest {remoteBonusId, returnGamingContexts, correlationId}
 *                                                   → ...Response {data:{correlationId, remoteBonusId, gamingContexts}} / ...ErrorResponse
 * UMSGW_UMSSubmitDialogRequest {accept, bonusIdenifier: a bonus or one of the player's waiting messages}
 *                                                   → ...Response {data:{bonusIdenifier, accept}}, an answered waiting
 *                                                   message gone for the player / ...ErrorResponse
 * </pre>
 * Player info, balances and waiting messages need a logged-in connection. Other requests get no reply. Tests push
 * notifications with {@link #push(Message)}, {@link #pushBalance(String, long)}, {@link #pushBonus} and
 * {@link #pushToaster(String)}, read what arrived with {@link #received(int)} and cut connections with
 * {@link #dropConnections()}.
 */
public class GameServer {
    private static final File DATA = new File("stubs/server/data/accounts.json");
    private static final String GAMING_BALANCE = "casino_gaming_balance";
    private static final String BONUS_BALANCE = "casino_bonus_balance";

    private final ServerSocket serverSocket;
    private final MessageResolver codec = new MessageResolver();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private boolean stopped;
    private final List<Frame> received = new CopyOnWriteArrayList<>();
    private final JsonObject bonuses;
    private String webBase;

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free one (see getPort).
     */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    private GameServer(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(DATA.toPath()), Charset.forName("UTF-8"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            accounts.put(str(account.getAsJsonObject(), "userName").toLowerCase(), account.getAsJsonObject());
        }
        bonuses = data.getAsJsonObject("bonuses");
        webBase = str(data, "webBase");
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    // A connection accepted while stop() runs is closed rather than kept.
                    synchronized (sessions) {
                        if (stopped) {
                            socket.close();
                        } else {
                            sessions.add(new Session(socket));
                        }
                    }
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Where the URLs of UMSGW_UMSGetURLSResponse point (the config/web stand-in).
     */
    public void setWebBase(String webBase) {
        this.webBase = webBase;
    }

    /**
     * Sends a notification to every connection.
     */
    public synchronized void push(Message message) throws IOException {
        for (Session session : sessions) {
            session.send(codec.encode(message));
        }
    }

    /**
     * Sets a player's balance and sends it, as a UMSGW_UMSGetDynamicBalancesResponse, to the
     * player's connections.
     */
    public synchronized void pushBalance(String userName, long balance) throws IOException {
        JsonObject account = accounts.get(userName.toLowerCase());
        account.addProperty("balance", balance);
        JsonObject balances = new JsonObject();
        balances.addProperty(GAMING_BALANCE, balance);
        for (Session session : sessions) {
            if (account == session.account) {
                session.reply(MessagesEnum.UMSGW_UMSGetDynamicBalancesResponse, data(balancesData(account, balances)));
            }
        }
    }

    /**
     * Offers a bonus of stubs/server/data/accounts.json to every connection, as a
     * UMSGW_UMSBonusNotification (or, without confirmation, UMSGW_UMSBonusNoConfirmationNotification)
     * {data:{remoteBonusId, message, hasGames, manualClose}}; hasGames tells whether the bonus
     * lists games.
     */
    public synchronized void pushBonus(String bonusId, String message, boolean needConfirmation,
                                       boolean manualClose) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("remoteBonusId", bonusId);
        info.addProperty("message", message);
        info.addProperty("hasGames", bonuses.has(bonusId) && bonuses.getAsJsonArray(bonusId).size() > 0);
        info.addProperty("manualClose", manualClose);
        MessagesEnum type = needConfirmation ? MessagesEnum.UMSGW_UMSBonusNotification
                : MessagesEnum.UMSGW_UMSBonusNoConfirmationNotification;
        for (Session session : sessions) {
            session.reply(type, data(info));
        }
    }

    /**
     * Sends a toaster dialog, as a CasinoPlayerToasterDialogNotification {data:{dialogInfoJson}},
     * to every connection.
     */
    public synchronized void pushToaster(String dialogInfoJson) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("dialogInfoJson", dialogInfoJson);
        for (Session session : sessions) {
            session.send(new Frame(MessagesEnumCasino.CasinoPlayerToasterDialogNotification.getId(), data(info).toString()));
        }
    }

    /**
     * The bodies of the requests with this message id received so far, oldest first.
     */
    public List<String> received(int id) {
        List<String> bodies = new ArrayList<>();
        for (Frame frame : received) {
            if (frame.id == id) {
                bodies.add(frame.body);
            }
        }
        return bodies;
    }

    /**
     * Closes every client connection, as a lost connection; the server goes on listening.
     */
    public void dropConnections() throws IOException {
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    public void stop() throws IOException {
        synchronized (sessions) {
            stopped = true;
        }
        serverSocket.close();
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    private synchronized void handle(Session s, Frame frame) throws IOException {
        received.add(frame);
        JsonObject req = JsonParser.parseString(frame.body).getAsJsonObject();
        int id = frame.id;
        if (id == MessagesEnum.UMSGW_UMSLoginRequest.getId()) {
            JsonObject account = accounts.get(str(req, "userName").toLowerCase());
            if (account != null && str(account, "password").equals(str(req, "password"))) {
                openUmsSession(s, account, MessagesEnum.UMSGW_UMSLoginResponse);
            } else {
                s.reply(MessagesEnum.UMSGW_UMSLoginErrorResponse, error(1, "Invalid user name or password"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSLoginByTokenRequest.getId()) {
            JsonObject account = tokenAccount(req, "sessionToken");
            if (account != null) {
                openUmsSession(s, account, MessagesEnum.UMSGW_UMSLoginByTokenResponse);
            } else {
                s.reply(MessagesEnum.UMSGW_UMSLoginByTokenErrorResponse, error(2, "Invalid token"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSLoginByExternalTokenRequest.getId()) {
            JsonObject account = accounts.get(String.valueOf(str(req, "userName")).toLowerCase());
            if (account != null && str(req, "externalToken") != null && str(req, "externalToken").equals(str(account, "externalToken"))) {
                openUmsSession(s, account, MessagesEnum.UMSGW_UMSLoginResponse);
            } else {
                s.reply(MessagesEnum.UMSGW_UMSLoginErrorResponse, error(1, "Invalid external token"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSTermsAndConditionsRequest.getId()) {
            JsonObject account = s.termsPending;
            if (account != null && str(account, "termsVersion").equals(str(req, "versionReference"))) {
                account.addProperty("termsAccepted", true);
                s.termsPending = null;
                openUmsSession(s, account, MessagesEnum.UMSGW_UMSLoginResponse);
            } else {
                s.reply(MessagesEnum.UMSGW_UMSLoginErrorResponse, error(5, "No such terms and conditions to accept"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSGetWaitingMessagesRequest.getId()) {
            if (s.account != null) {
                JsonArray messages = new JsonArray();
                JsonArray types = req.getAsJsonArray("types");
                for (JsonElement message : s.account.getAsJsonArray("waitingMessages")) {
                    if (types.contains(message.getAsJsonObject().get("when"))) {
                        messages.add(message);
                    }
                }
                JsonObject body = new JsonObject();
                body.add("messages", messages);
                s.reply(MessagesEnum.UMSGW_UMSGetWaitingMessagesResponse, data(body));
            } else {
                s.reply(MessagesEnum.UMSGW_UMSGetWaitingMessagesErrorResponse, error(4, "Not logged in"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSForgotUsernameRequest.getId()) {
            boolean known = false;
            for (JsonObject account : accounts.values()) {
                known |= str(req, "email") != null && str(req, "email").equalsIgnoreCase(str(account, "email"))
                        && str(req, "dateOfBirth") != null && str(req, "dateOfBirth").equals(str(account, "dateOfBirth"));
            }
            if (known) {
                s.reply(MessagesEnum.UMSGW_UMSForgotUsernameResponse, new JsonObject());
            } else {
                s.reply(MessagesEnum.UMSGW_UMSForgotUsernameErrorResponse, error(6, "No player with these details"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenRequest.getId()) {
            JsonObject account = tokenAccount(req, "sessionToken");
            if (account != null) {
                JsonObject token = new JsonObject();
                token.addProperty("token", issueToken(account));
                s.reply(MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenResponse, data(token));
            } else {
                s.reply(MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenError, error(2, "Invalid session token"));
            }
        } else if (id == MessagesEnum.SystemLoginWithTokenRequest.getId()) {
            JsonObject account = tokenAccount(req, "token");
            if (account != null) {
                s.account = account;
                JsonObject token = new JsonObject();
                token.addProperty("secretKey", issueToken(account));
                token.addProperty("currency", str(account, "currency"));
                JsonObject body = new JsonObject();
                body.add("token", token);
                s.reply(MessagesEnum.SystemLoginResponse, body);
                JsonObject balances = new JsonObject();
                balances.add(GAMING_BALANCE, account.get("balance"));
                if (account.has("bonusBalance")) {
                    balances.add(BONUS_BALANCE, account.get("bonusBalance"));
                }
                s.reply(MessagesEnum.UMSGW_UMSGetDynamicBalancesResponse, data(balancesData(account, balances)));
            } else {
                s.reply(MessagesEnum.SystemLoginErrorResponse, error(2, "Invalid token"));
            }
        } else if (id == MessagesEnum.SystemLogoutRequest.getId()) {
            s.account = null;
        } else if (id == MessagesEnum.UMSGW_UMSLogoutRequest.getId()) {
            s.account = null;
            s.reply(MessagesEnum.UMSGW_UMSLogoutResponse, new JsonObject());
        } else if (id == MessagesEnum.UMSGW_UMSGetURLSRequest.getId()) {
            JsonObject urls = new JsonObject();
            for (JsonElement type : req.getAsJsonArray("urlTypes")) {
                urls.addProperty(type.getAsString(), webBase + "/" + type.getAsString());
            }
            JsonObject body = new JsonObject();
            body.add("urls", urls);
            s.reply(MessagesEnum.UMSGW_UMSGetURLSResponse, data(body));
        } else if (id == MessagesEnum.UMSGW_UMSGetPlayerInfoRequest.getId()) {
            if (s.account != null) {
                JsonObject info = umsSession(s.account);
                info.remove("sessionToken");
                info.add("balance", s.account.get("balance"));
                info.add("advertiser", s.account.get("advertiser"));
                info.add("nickname", s.account.get("nickname"));
                info.add("lastLoginDate", s.account.get("lastLoginDate"));
                s.reply(MessagesEnum.UMSGW_UMSGetPlayerInfoResponse, data(info));
            } else {
                s.reply(MessagesEnum.UMSGW_UMSGetPlayerInfoErrorResponse, error(4, "Not logged in"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSUpdatePlayerInfoRequest.getId()) {
            String nickname = str(req, "nickname");
            boolean taken = false;
            for (JsonObject account : accounts.values()) {
                taken |= account != s.account && nickname != null && nickname.equalsIgnoreCase(str(account, "nickname"));
            }
            if (s.account != null && nickname != null && nickname.matches("[A-Za-z0-9]{3,16}") && !taken) {
                s.account.addProperty("nickname", nickname);
                s.reply(MessagesEnum.UMSGW_UMSSetPlayerInfoResponse, new JsonObject());
            } else {
                s.reply(MessagesEnum.UMSGW_UMSSetPlayerInfoError, error(7, "Nickname not available"));
            }
        } else if (id == MessagesEnum.UMSGW_UMSGetDynamicBalancesRequest.getId()) {
            if (s.account != null) {
                JsonObject balances = new JsonObject();
                for (JsonElement type : req.getAsJsonArray("balanceTypes")) {
                    balances.add(type.getAsString(), s.account.get("balance"));
                }
                s.reply(MessagesEnum.UMSGW_UMSGetDynamicBalancesResponse, data(balancesData(s.account, balances)));
            } else {
                s.reply(MessagesEnum.UMSGW_UMSGetDynamicBalancesErrorResponse, error(4, "Not logged in"));
            }
        } else if (id == MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsRequest.getId()) {
            String bonusId = str(req, "remoteBonusId");
            if (bonusId != null && bonuses.has(bonusId)) {
                JsonObject details = new JsonObject();
                details.add("correlationId", req.get("correlationId"));
                details.addProperty("remoteBonusId", bonusId);
                if (req.has("returnGamingContexts") && req.get("returnGamingContexts").getAsBoolean()) {
                    details.add("gamingContexts", bonuses.get(bonusId));
                }
                s.reply(MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsResponse, data(details));
            } else {
                s.reply(MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsErrorResponse, error(3, "Unknown bonus " + bonusId));
            }
        } else if (id == MessagesEnum.UMSGW_UMSSubmitDialogRequest.getId()) {
            String bonusId = str(req, "bonusIdenifier");
            // An answered waiting message of the player's is gone for that player.
            boolean waiting = s.account != null && s.account.getAsJsonArray("waitingMessages").asList()
                    .removeIf(message -> str(message.getAsJsonObject(), "id").equals(bonusId));
            if (bonusId != null && (bonuses.has(bonusId) || waiting)) {
                JsonObject info = new JsonObject();
                info.addProperty("bonusIdenifier", bonusId);
                info.add("accept", req.get("accept"));
                s.reply(MessagesEnum.UMSGW_UMSSubmitDialogResponse, data(info));
            } else {
                s.reply(MessagesEnum.UMSGW_UMSSubmitDialogErrorResponse, error(3, "Unknown bonus " + bonusId));
            }
        }
    }

    /**
     * Logs the account in on the connection, unless it has terms and conditions to accept first.
     */
    private void openUmsSession(Session s, JsonObject account, MessagesEnum answer) throws IOException {
        String terms = str(account, "termsVersion");
        if (terms != null && !account.has("termsAccepted")) {
            s.termsPending = account;
            JsonObject body = new JsonObject();
            body.addProperty("url", termsUrl(terms));
            body.addProperty("versionReference", terms);
            s.reply(MessagesEnum.UMSGW_UMSTermsAndConditionsNotification, data(body));
        } else {
            s.account = account;
            if (account.has("loginDate")) {
                account.add("lastLoginDate", account.get("loginDate"));
            }
            account.addProperty("loginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            s.reply(answer, data(umsSession(account)));
        }
    }

    /**
     * The account a token was issued to, when the request's userName names that account.
     */
    private JsonObject tokenAccount(JsonObject req, String tokenField) {
        String owner = tokens.get(str(req, tokenField));
        String userName = str(req, "userName");
        return owner != null && owner.equalsIgnoreCase(userName) ? accounts.get(owner) : null;
    }

    /**
     * The player of that name (any case), for the PAS stand-in; null when unknown.
     */
    synchronized JsonObject account(String userName) {
        return userName == null ? null : accounts.get(userName.toLowerCase());
    }

    /**
     * Where the terms and conditions of a version are shown.
     */
    String termsUrl(String version) {
        return webBase + "/terms/" + version;
    }

    synchronized String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(account, "userName").toLowerCase());
        return token;
    }

    private JsonObject umsSession(JsonObject account) {
        JsonObject session = new JsonObject();
        session.add("userName", account.get("userName"));
        session.addProperty("sessionToken", issueToken(account));
        session.add("currency", account.get("currency"));
        return session;
    }

    private static JsonObject balancesData(JsonObject account, JsonObject balances) {
        JsonObject info = new JsonObject();
        info.add("balances", balances);
        info.add("currency", account.get("currency"));
        return info;
    }

    private static JsonObject data(JsonObject payload) {
        JsonObject body = new JsonObject();
        body.add("data", payload);
        return body;
    }

    private static JsonObject error(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("description", description);
        return data(error);
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "GameServer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * One client connection and the account logged in on it.
     */
    private class Session {
        final Socket socket;
        final DataOutputStream out;
        JsonObject account;
        JsonObject termsPending;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            daemon(() -> {
                try {
                    while (true) {
                        handle(this, Frame.read(in));
                    }
                } catch (IOException e) {
                    sessions.remove(this);
                }
            });
        }

        void reply(MessagesEnum type, JsonObject body) throws IOException {
            send(new Frame(type.getId(), body.toString()));
        }

        void send(Frame frame) throws IOException {
            synchronized (out) {
                frame.write(out);
            }
        }
    }
}

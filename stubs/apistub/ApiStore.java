package apistub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: its in-memory data. The users with their logins, passwords
 * and tokens; the calls that must pass a captcha, a validation or a confirmation first; and one
 * data object per area (area(Class)), kept for the area's method handlers.
 */
public class ApiStore {
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();

    /**
     * Methods that ask for a captcha: method to the answer it takes.
     */
    public final Map<String, String> captchaFor = new HashMap<>();
    /**
     * Methods that ask the user to validate the account once.
     */
    public final Set<String> validationFor = new HashSet<>();
    /**
     * Methods that ask for a confirmation: method to the text shown.
     */
    public final Map<String, String> confirmationFor = new HashMap<>();

    public static class User {
        public final int id;
        public final String login;
        public String password;
        public String firstName;
        public String lastName;
        /**
         * Account settings set by account.setInfo and the like.
         */
        public final Map<String, String> info = new HashMap<>();

        User(int id, String login, String password, String firstName, String lastName) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    public static class Token {
        public final String accessToken;
        public final String secret;
        public final int userId;

        Token(String accessToken, String secret, int userId) {
            this.accessToken = accessToken;
            this.secret = secret;
            this.userId = userId;
        }
    }

    public synchronized User addUser(int id, String login, String password, String firstName, String lastName) {
        User user = new User(id, login, password, firstName, lastName);
        users.put(id, user);
        return user;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    /**
     * Every user, in the order they were added.
     */
    public synchronized java.util.List<User> users() {
        return new java.util.ArrayList<>(users.values());
    }

    public synchronized User userByLogin(String login) {
        for (User user : users.values()) {
            if (user.login.equals(login)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String accessToken) {
        Token token = accessToken == null ? null : tokens.get(accessToken);
        return token == null ? null : users.get(token.userId);
    }

    /**
     * A new token and secret for the user; the user's earlier tokens stay valid.
     */
    public synchronized Token issueToken(User user) {
        Token token = new Token(randomHex(), randomHex(), user.id);
        tokens.put(token.accessToken, token);
        return token;
    }

    /**
     * Drops every token of the user.
     */
    public synchronized void revokeTokens(User user) {
        tokens.values().removeIf(token -> token.userId == user.id);
    }

    /**
     * The area's data object, made with its no-argument constructor on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        Object data = areas.get(type);
        if (data == null) {
            try {
                data = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            areas.put(type, data);
        }
        return (T) data;
    }

    synchronized String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}

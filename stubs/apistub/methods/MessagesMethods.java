package apistub.methods;

import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: messaging. Chats with their members, and each user's long poll
 * event history (what happened in their dialogs, in order; pts is a position in it), are kept in
 * {@link Data} (store.area(MessagesMethods.Data.class)). The long poll (messages.getLongPollServer,
 * then lp/im) answers a user's events after ts as they come.
 */
public class MessagesMethods implements ApiMethods {
    /** Peer ids of chats start above this. */
    public static final int CHAT_BASE = 2_000_000_000;
    /** Long poll codes: the user read incoming messages (6); the other side read outgoing ones (7). */
    static final int IN_READ = 6;
    static final int OUT_READ = 7;
    /** Long poll code of a chat info change, and its type for "a member became an admin". */
    static final int CHAT_INFO = 52;
    static final int ADMIN_ADD = 9;
    static final int PIN = 5;
    static final int INVITE = 6;
    /** Long poll code of a new message. */
    static final int NEW_MSG = 4;
    /** Long poll code of a dialog moved to a new peer id. */
    static final int MIGRATE = 30;

    public static class Member {
        public final int id;
        public final int invitedBy;
        public final long joinDate;

        Member(int id, int invitedBy, long joinDate) {
            this.id = id;
            this.invitedBy = invitedBy;
            this.joinDate = joinDate;
        }
    }

    public static class Chat {
        public final int ownerId;
        public String title;
        /** The chat's photo address (null: none). */
        public String photo;
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        /** Members made admins besides the owner. */
        public final java.util.Set<Integer> admins = new java.util.HashSet<>();
        /** How many messages were sent before the chat was made. */
        int createdAfter;

        boolean isAdmin(int id) {
            return id == ownerId || admins.contains(id);
        }

        Chat(int ownerId, String title) {
            this.ownerId = ownerId;
            this.title = title;
        }
    }

    public static class Data {
        /** Chat peer id to chat. */
        public final Map<Integer, Chat> chats = new LinkedHashMap<>();
        /** User id to that user's long poll events. */
        public final Map<Integer, List<JSONArray>> events = new HashMap<>();

        /** A chat of the owner and the users, all invited by the owner; gives its peer id. */
        public synchronized int createChat(int ownerId, String title, List<Integer> userIds) {
            int peerId = CHAT_BASE + chats.size() + 1;
            Chat chat = new Chat(ownerId, title);
            chat.createdAfter = messages.size();
            long now = System.currentTimeMillis() / 1000;
            chat.members.put(ownerId, new Member(ownerId, ownerId, now));
            for (int id : userIds) {
                chat.members.putIfAbsent(id, new Member(id, ownerId, now));
            }
            chats.put(peerId, chat);
            return peerId;
        }

        /**
         * The reader read the messages of the dialog up to msgId: the reader gets an incoming-read
         * event, every other side of the dialog an outgoing-read one (in a dialog of two, the
         * other side's peer is the reader).
         */
        public synchronized void markAsRead(int readerId, int peerId, int msgId) {
            inRead.put(readerId + ":" + peerId, msgId);
            event(readerId, new JSONArray().put(IN_READ).put(peerId).put(msgId));
            if (peerId > CHAT_BASE) {
                Chat chat = chats.get(peerId);
                if (chat == null) {
                    throw new ApiError(917, "You don't have access to this chat");
                }
                for (int id : chat.members.keySet()) {
                    if (id != readerId) {
                        event(id, new JSONArray().put(OUT_READ).put(peerId).put(msgId));
                    }
                }
            } else {
                event(peerId, new JSONArray().put(OUT_READ).put(readerId).put(msgId));
            }
        }

        /**
         * The chat's owner makes a member an admin; every member gets a chat-info event. Only the
         * owner may, and only for a member.
         */
        public synchronized void makeAdmin(int callerId, int peerId, int memberId) {
            Chat chat = chats.get(peerId);
            if (chat == null || !chat.members.containsKey(callerId)) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            if (callerId != chat.ownerId || !chat.members.containsKey(memberId)) {
                throw new ApiError(15, "Access denied");
            }
            chat.admins.add(memberId);
            for (int id : chat.members.keySet()) {
                event(id, new JSONArray().put(CHAT_INFO).put(ADMIN_ADD).put(peerId).put(memberId));
            }
        }

        /** A member of the chat adds the user; every member, the new one too, gets a chat-info event (type 6). */
        public synchronized void addMember(int callerId, int peerId, int userId) {
            Chat chat = chats.get(peerId);
            if (chat == null || !chat.members.containsKey(callerId)) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            chat.members.putIfAbsent(userId, new Member(userId, callerId, System.currentTimeMillis() / 1000));
            for (int id : chat.members.keySet()) {
                event(id, new JSONArray().put(CHAT_INFO).put(INVITE).put(peerId).put(userId));
            }
        }

        /** Chat peer id to its pinned message's id. */
        public final Map<Integer, Integer> pinned = new HashMap<>();

        /**
         * A member of the chat pins the chat's message (0: unpins); every member gets a chat-info
         * event (type 5) naming the message.
         */
        public synchronized void pin(int userId, int peerId, int msgId) {
            Chat chat = chats.get(peerId);
            if (chat == null || !chat.members.containsKey(userId)) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            if (msgId > 0 && (msgId > messages.size() || messages.get(msgId - 1).optInt("to") != peerId)) {
                throw ApiError.param("message_id");
            }
            if (msgId > 0) pinned.put(peerId, msgId); else pinned.remove(peerId);
            for (int id : chat.members.keySet()) {
                event(id, new JSONArray().put(CHAT_INFO).put(PIN).put(peerId).put(msgId));
            }
        }

        /**
         * The user takes back a message deleted for them (or their own deleted for everyone); whoever
         * sees it again gets a flags-reset event (code 3) with DELETED (128).
         */
        public synchronized void restore(int userId, int msgId) throws Exception {
            JSONObject m = msgId > 0 && msgId <= messages.size() ? messages.get(msgId - 1) : null;
            if (m != null && m.remove("deleted_for_" + userId) != null) {
                if (peerOf(m, userId) != 0) event(userId, new JSONArray().put(3).put(msgId).put(128).put(peerOf(m, userId)));
            } else if (m != null && m.optBoolean("deleted") && m.getInt("from_id") == userId) {
                m.remove("deleted");
                int to = m.getInt("to");
                for (int id : to > CHAT_BASE ? chats.get(to).members.keySet() : java.util.Arrays.asList(userId, to)) {
                    if (peerOf(m, id) != 0) event(id, new JSONArray().put(3).put(msgId).put(128).put(peerOf(m, id)));
                }
            } else {
                throw ApiError.param("message_id");
            }
        }

        /**
         * A phone-book contact the users wrote to joined as the user toPeerId: their dialogs with
         * the contact's peer move to the user's; each side gets a move event [30, from, to].
         */
        public synchronized void migrate(int fromPeerId, int toPeerId) throws Exception {
            if (fromPeerId > CHAT_BASE || toPeerId > CHAT_BASE) {
                throw ApiError.param("peer_id");
            }
            java.util.Set<Integer> sides = new java.util.TreeSet<>();
            for (JSONObject m : messages) {
                if (m.getInt("to") == fromPeerId) {
                    m.put("to", toPeerId);
                    sides.add(m.getInt("from_id"));
                }
            }
            for (int id : sides) {
                Integer read = inRead.remove(id + ":" + fromPeerId);
                if (read != null) inRead.put(id + ":" + toPeerId, read);
                event(id, new JSONArray().put(MIGRATE).put(fromPeerId).put(toPeerId));
            }
        }

        /** The author edits the message's text; each side of its dialog gets an edit event (code 5). */
        public synchronized void edit(int userId, int msgId, String text) throws Exception {
            JSONObject m = msgId > 0 && msgId <= messages.size() ? messages.get(msgId - 1) : null;
            if (m == null || m.getInt("from_id") != userId || peerOf(m, userId) == 0) {
                throw new ApiError(909, "Can't edit this message");
            }
            m.put("text", text);
            int to = m.getInt("to");
            for (int id : to > CHAT_BASE ? chats.get(to).members.keySet() : java.util.Arrays.asList(userId, to)) {
                if (peerOf(m, id) != 0) {
                    event(id, new JSONArray().put(5).put(msgId).put(0).put(peerOf(m, id)).put(m.getLong("date")).put(text));
                }
            }
        }

        /** The messages of the ids as the user sees them (deleted ones left out). */
        synchronized JSONObject byId(int userId, String ids) throws Exception {
            JSONArray items = new JSONArray();
            for (String s : ids.split(",")) {
                int id = Integer.parseInt(s.trim());
                JSONObject m = id > 0 && id <= messages.size() ? messages.get(id - 1) : null;
                if (m == null || peerOf(m, userId) == 0) continue;
                items.put(content(m, new JSONObject().put("id", id).put("peer_id", peerOf(m, userId)).put("from_id", m.getInt("from_id"))
                        .put("date", m.getLong("date")).put("text", m.getString("text")).put("out", m.getInt("from_id") == userId ? 1 : 0)));
            }
            return new JSONObject().put("count", items.length()).put("items", items);
        }

        /** Messages in the order sent; a message's id is its place in this list plus one. */
        public final List<JSONObject> messages = new ArrayList<>();

        /** Dialog peer id (a bot user, or a chat) to the keyboard shown there, in the API's form. */
        public final Map<Integer, JSONObject> keyboards = new HashMap<>();

        /** The user sends a text, with a bot button's payload or none, to the peer; gives the message's id. */
        public synchronized int send(int fromId, int peerId, String text, String payload) throws Exception {
            int id = send(fromId, peerId, text);
            messages.get(id - 1).put("payload", payload);
            return id;
        }

        /** The user sends a text to the peer (a user or a chat): gives the new message's id. */
        public synchronized int send(int fromId, int peerId, String text) throws Exception {
            if (peerId > CHAT_BASE && (chats.get(peerId) == null || !chats.get(peerId).members.containsKey(fromId))) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            int id = messages.size() + 1;
            JSONObject m = new JSONObject().put("id", id).put("from_id", fromId).put("to", peerId)
                    .put("date", System.currentTimeMillis() / 1000).put("text", text);
            messages.add(m);
            // Each side of the dialog gets a new-message event [4, id, flags (2: the side's own), peer, date, text].
            for (int side : peerId > CHAT_BASE ? chats.get(peerId).members.keySet() : new java.util.TreeSet<>(java.util.Arrays.asList(fromId, peerId))) {
                event(side, new JSONArray().put(NEW_MSG).put(id).put(side == fromId ? 2 : 0).put(peerOf(m, side)).put(m.getLong("date")).put(text));
            }
            return id;
        }

        /** Every other side of the dialog learns that the user types (or records a voice message). */
        public synchronized void setActivity(int userId, int peerId, boolean voice) {
            for (int id : peerId > CHAT_BASE ? chats.get(peerId).members.keySet() : java.util.Collections.singleton(peerId)) {
                if (id != userId) {
                    event(id, new JSONArray().put(voice ? 64 : 63).put(peerId > CHAT_BASE ? peerId : userId)
                            .put(new JSONArray().put(userId)).put(1).put(System.currentTimeMillis() / 1000));
                }
            }
        }

        /** The user marks the message important or not (flag 8 set: code 2, reset: code 3). */
        public synchronized void markAsImportant(int userId, int msgId, boolean important) {
            JSONObject m = messages.get(msgId - 1);
            event(userId, new JSONArray().put(important ? 2 : 3).put(msgId).put(8).put(peerOf(m, userId)));
        }

        /** The user deletes the dialog's messages up to its latest, for the user only. */
        public synchronized void deleteConversation(int userId, int peerId) {
            int last = 0;
            for (JSONObject m : messages) {
                if (peerOf(m, userId) == peerId) last = m.optInt("id");
            }
            deletedTill.put(userId + ":" + peerId, last);
            event(userId, new JSONArray().put(13).put(peerId).put(last));
        }

        /**
         * The user's dialogs with the peers: the user's read mark, the other side's, how many
         * incoming messages are unread, the latest message id.
         */
        public synchronized JSONObject conversationsById(int userId, String peerIds) throws Exception {
            JSONArray items = new JSONArray();
            for (String p : peerIds.split(",")) {
                int peerId = Integer.parseInt(p.trim());
                Chat chat = chats.get(peerId);
                if (peerId > CHAT_BASE && (chat == null || !chat.members.containsKey(userId))) continue;
                int in = inRead.getOrDefault(userId + ":" + peerId, 0);
                int out = 0;
                for (int id : chat != null ? chat.members.keySet() : java.util.Collections.singleton(peerId)) {
                    if (id != userId) out = Math.max(out, inRead.getOrDefault(id + ":" + (chat != null ? peerId : userId), 0));
                }
                int unread = 0;
                int last = 0;
                for (JSONObject m : messages) {
                    if (peerOf(m, userId) != peerId) continue;
                    last = m.getInt("id");
                    if (m.getInt("from_id") != userId && last > in) unread++;
                }
                JSONObject item = new JSONObject().put("peer", new JSONObject().put("id", peerId).put("type", chat != null ? "chat" : "user"))
                        .put("in_read", in).put("out_read", out).put("unread_count", unread).put("last_message_id", last);
                if (keyboards.containsKey(peerId)) item.put("current_keyboard", keyboards.get(peerId));
                item.putOpt("bar", bars.get(userId + ":" + peerId));
                if (chat != null) {
                    item.put("chat_settings", new JSONObject().put("title", chat.title).put("members_count", chat.members.size())
                            .put("owner_id", chat.ownerId).putOpt("photo", chat.photo == null ? null : new JSONObject().put("photo_200", chat.photo))
                            .put("acl", new JSONObject().put("can_change_info", chat.isAdmin(userId)))
                            .put("active_ids", new JSONArray(new ArrayList<>(chat.members.keySet()).subList(0, Math.min(4, chat.members.size())))));
                    if (pinned.containsKey(peerId)) item.put("pinned_message", messages.get(pinned.get(peerId) - 1));
                }
                items.put(item);
            }
            return new JSONObject().put("count", items.length()).put("items", items);
        }

        /** "user:peer" to the bar ({name, text}) over the user's dialog with the peer. */
        public final Map<String, JSONObject> bars = new HashMap<>();

        /** Puts a bar over the user's dialog with the peer (null text: removes it); the user gets event 119. */
        public synchronized void setBar(int userId, int peerId, String name, String text) throws Exception {
            if (text == null) bars.remove(userId + ":" + peerId); else bars.put(userId + ":" + peerId, new JSONObject().put("name", name).put("text", text));
            event(userId, new JSONArray().put(119).put(peerId));
        }

        /** "user:peer" to the user's answer to the peer's message request: accepted or rejected. */
        public final Map<String, String> requests = new HashMap<>();
        /** Chat peer id to its invite link; links made so far. */
        final Map<Integer, String> links = new HashMap<>();
        int linkCount;

        /** The chat's invite link (a new one when there is none or reset); only the chat's admins get it. */
        public synchronized String inviteLink(int userId, int peerId, boolean reset) {
            Chat chat = chats.get(peerId);
            if (chat == null || !chat.members.containsKey(userId)) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            if (!chat.isAdmin(userId)) {
                throw new ApiError(15, "Access denied");
            }
            if (reset || !links.containsKey(peerId)) {
                links.put(peerId, "https://me.example/join/chat" + (peerId - CHAT_BASE) + "_" + (++linkCount));
            }
            return links.get(peerId);
        }

        /** "user:peer" to when the user's notifications of that dialog come back (-1: never), from account.setSilenceMode. */
        public final Map<String, Long> silentUntil = new HashMap<>();

        /** The user's notifications of the dialog: off for time seconds (-1: for good), or on again (0). */
        synchronized int silence(int userId, int peerId, long time) {
            Chat chat = chats.get(peerId);
            if (peerId > CHAT_BASE && (chat == null || !chat.members.containsKey(userId))) throw new ApiError(917, "You don't have access to this chat");
            if (time == 0) silentUntil.remove(userId + ":" + peerId);
            else silentUntil.put(userId + ":" + peerId, time < 0 ? -1 : System.currentTimeMillis() / 1000 + time);
            return 1;
        }

        /** The user joins the chat of the invite link (added as by its owner, with a join-by-link service message); gives the chat id. */
        synchronized JSONObject join(int userId, String link) throws Exception {
            for (Map.Entry<Integer, String> e : links.entrySet()) {
                if (!e.getValue().equals(link)) continue;
                int peerId = e.getKey();
                if (!chats.get(peerId).members.containsKey(userId)) {
                    addMember(chats.get(peerId).ownerId, peerId, userId);
                    action(userId, peerId, new JSONObject().put("type", "chat_invite_user_by_link"));
                }
                return new JSONObject().put("chat_id", peerId - CHAT_BASE);
            }
            throw new ApiError(100, "One of the parameters specified was missing or invalid: link");
        }

        /** "user:peer" to the last message the user deleted in that dialog. */
        final Map<String, Integer> deletedTill = new HashMap<>();

        /** The chat, when the user may change its title and photo (its owner or an admin). */
        synchronized Chat adminChat(int userId, int peerId) throws ApiError {
            Chat chat = chats.get(peerId);
            if (chat == null || !chat.members.containsKey(userId)) throw new ApiError(917, "You don't have access to this chat");
            if (!chat.isAdmin(userId)) throw new ApiError(925, "You are not admin of this chat");
            return chat;
        }

        /** A chat-service message of the user in the chat (the API's action: {"type": t, ...}); gives its id. */
        public synchronized int action(int fromId, int peerId, JSONObject action) throws Exception {
            int id = send(fromId, peerId, "");
            messages.get(id - 1).put("action", action);
            return id;
        }

        /** A message's item with what the stored message holds besides its text: its attachment, its action. */
        private static JSONObject content(JSONObject m, JSONObject item) throws Exception {
            if (m.has("attachment")) item.put("attachments", new JSONArray().put(m.getJSONObject("attachment")));
            return item.putOpt("action", m.optJSONObject("action"));
        }

        /** The user sends an attachment ({"type": t, t: {...}}) to the peer; gives the message's id. */
        public synchronized int sendAttachment(int fromId, int peerId, JSONObject attachment) throws Exception {
            int id = send(fromId, peerId, "");
            messages.get(id - 1).put("attachment", attachment);
            return id;
        }

        /**
         * Up to count attachments of the media type in the user's dialog with the peer, newest
         * first, from the message startFrom down; next_from names the next page's first message.
         */
        synchronized JSONObject historyAttachments(int userId, int peerId, String mediaType, int startFrom, int count) throws Exception {
            JSONArray items = new JSONArray();
            String next = "";
            for (int i = messages.size() - 1; i >= 0; i--) {
                JSONObject m = messages.get(i);
                JSONObject a = m.optJSONObject("attachment");
                int id = m.getInt("id");
                if (a == null || !mediaType.equals(a.optString("type")) || peerOf(m, userId) != peerId
                        || (startFrom > 0 && id > startFrom) || id <= deletedTill.getOrDefault(userId + ":" + peerId, 0)) continue;
                if (items.length() == count) {
                    next = String.valueOf(id);
                    break;
                }
                items.put(new JSONObject().put("message_id", id).put("attachment", a));
            }
            return new JSONObject().put("items", items).put("next_from", next);
        }

        /** The user's dialogs whose title (a chat's, or the other user's name) holds q, ignoring case, with those users. */
        synchronized JSONObject searchConversations(ApiStore store, int userId, String q) throws Exception {
            JSONArray all = conversations(userId, "all").getJSONArray("items");
            JSONArray items = new JSONArray();
            JSONArray profiles = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                int peerId = item.getJSONObject("peer").getInt("id");
                ApiStore.User user = peerId < CHAT_BASE ? store.user(peerId) : null;
                String title = user != null ? user.firstName + " " + user.lastName : item.has("chat_settings") ? item.getJSONObject("chat_settings").getString("title") : "";
                if (!title.toLowerCase().contains(q.toLowerCase())) continue;
                items.put(item);
                if (user != null) profiles.put(new JSONObject().put("id", user.id).put("first_name", user.firstName).put("last_name", user.lastName));
            }
            return new JSONObject().put("count", items.length()).put("items", items).put("profiles", profiles);
        }

        /** Up to count of the user's messages (in the dialogs the user is in) whose text holds q, ignoring case, newest first, from offset; with how many match. */
        synchronized JSONObject search(int userId, String q, int offset, int count) throws Exception {
            JSONArray items = new JSONArray();
            int found = 0;
            for (int i = messages.size() - 1; i >= 0; i--) {
                JSONObject m = messages.get(i);
                int peerId = peerOf(m, userId);
                if (peerId == 0 || m.getInt("id") <= deletedTill.getOrDefault(userId + ":" + peerId, 0) || !m.getString("text").toLowerCase().contains(q.toLowerCase())) continue;
                if (found++ < offset || items.length() >= count) continue;
                items.put(new JSONObject().put("id", m.getInt("id")).put("peer_id", peerId).put("from_id", m.getInt("from_id"))
                        .put("date", m.getLong("date")).put("text", m.getString("text")));
            }
            return new JSONObject().put("count", found).put("items", items);
        }

        /** The dialog the message is in as the user sees it, or 0 when the user is not in it. */
        private int peerOf(JSONObject m, int userId) {
            if (m.optBoolean("deleted") || m.has("deleted_for_" + userId)) return 0;
            int from = m.optInt("from_id");
            int to = m.optInt("to");
            if (to > CHAT_BASE) return chats.get(to).members.containsKey(userId) ? to : 0;
            return from == userId ? to : to == userId ? from : 0;
        }

        /**
         * Up to count messages of the user's dialog with the peer, newest first, from startId down
         * (from the latest when startId is 0), with the dialog's last message id.
         */
        synchronized JSONObject history(ApiStore store, int userId, int peerId, int startId, int count) throws Exception {
            JSONArray items = new JSONArray();
            JSONArray profiles = new JSONArray();
            java.util.Set<Integer> authors = new java.util.HashSet<>();
            int lastId = 0;
            for (int i = messages.size() - 1; i >= 0; i--) {
                JSONObject m = messages.get(i);
                int id = m.getInt("id");
                if (peerOf(m, userId) != peerId || id <= deletedTill.getOrDefault(userId + ":" + peerId, 0)) continue;
                lastId = Math.max(lastId, id);
                if ((startId <= 0 || id <= startId) && items.length() < count) {
                    int from = m.getInt("from_id");
                    items.put(content(m, new JSONObject().put("id", id).put("peer_id", peerId).put("from_id", from)
                            .put("date", m.getLong("date")).put("text", m.getString("text")).put("out", from == userId ? 1 : 0)));
                    ApiStore.User user = store.user(from);
                    if (user != null && authors.add(from)) {
                        profiles.put(new JSONObject().put("id", user.id).put("first_name", user.firstName).put("last_name", user.lastName));
                    }
                }
            }
            JSONArray conversations = new JSONArray().put(new JSONObject().put("peer", new JSONObject().put("id", peerId))
                    .put("last_message_id", lastId));
            return new JSONObject().put("count", items.length()).put("items", items).put("profiles", profiles).put("conversations", conversations);
        }

        /** "reader:peer" to the last message the reader read in that dialog. */
        final Map<String, Integer> inRead = new HashMap<>();

        /**
         * The user's dialogs, newest first (by their latest message, a chat by its making if later), as
         * conversationsById gives them, less the rejected message requests; filter: all (no pending
         * message requests), unread (those with unread messages) or message_request (users' dialogs
         * the user never wrote in nor answered).
         */
        synchronized JSONObject conversations(int userId, String filter) throws Exception {
            // Each dialog's latest event on one timeline: message n at 2n, a chat made after message n at 2n + 1.
            Map<Integer, Integer> latest = new LinkedHashMap<>();
            List<Integer> chatIds = new ArrayList<>(chats.keySet());
            java.util.Collections.reverse(chatIds);
            for (int peerId : chatIds) {
                if (chats.get(peerId).members.containsKey(userId)) latest.put(peerId, 2 * chats.get(peerId).createdAfter + 1);
            }
            java.util.Set<Integer> wrote = new java.util.HashSet<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                int peerId = peerOf(messages.get(i), userId);
                if (peerId > 0) latest.merge(peerId, 2 * messages.get(i).getInt("id"), Math::max);
                if (messages.get(i).getInt("from_id") == userId) wrote.add(peerId);
            }
            List<Integer> peers = new ArrayList<>(latest.keySet());
            peers.sort((a, b) -> latest.get(b) - latest.get(a));
            JSONArray items = new JSONArray();
            if (!peers.isEmpty()) {
                JSONArray all = conversationsById(userId, peers.stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(","))).getJSONArray("items");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    int peerId = item.getJSONObject("peer").getInt("id");
                    String answer = requests.get(userId + ":" + peerId);
                    boolean request = peerId < CHAT_BASE && !wrote.contains(peerId) && answer == null;
                    if (!"rejected".equals(answer) && ("unread".equals(filter) ? item.getInt("unread_count") > 0 : "message_request".equals(filter) == request)) {
                        items.put(item);
                    }
                }
            }
            return new JSONObject().put("count", items.length()).put("items", items);
        }

        private void event(int userId, JSONArray update) {
            events.computeIfAbsent(userId, k -> new ArrayList<>()).add(update);
            notifyAll();
        }

        /** Long poll keys to their users (messages.getLongPollServer). */
        final Map<String, Integer> lpKeys = new HashMap<>();

        /** The user's long poll server: its address, a key and the user's current pts as ts. */
        synchronized JSONObject longPollServer(int userId, String host) throws Exception {
            String key = java.util.UUID.randomUUID().toString();
            lpKeys.put(key, userId);
            return new JSONObject().put("server", host + "/lp/im").put("key", key).put("ts", events.getOrDefault(userId, new ArrayList<>()).size());
        }

        /** The long poll's check: the key's user's events after ts, waiting up to seconds (25 at most) for one; {"failed": 2} for an unknown key. */
        synchronized JSONObject check(String key, int ts, int seconds) throws Exception {
            Integer userId = lpKeys.get(key);
            if (userId == null) return new JSONObject().put("failed", 2);
            long end = System.currentTimeMillis() + Math.min(seconds, 25) * 1000L;
            for (long left; events.getOrDefault(userId, new ArrayList<>()).size() <= ts && (left = end - System.currentTimeMillis()) > 0; ) {
                wait(left);
            }
            List<JSONArray> all = events.getOrDefault(userId, new ArrayList<>());
            return new JSONObject().put("ts", all.size()).put("updates", new JSONArray(all.subList(Math.min(Math.max(ts, 0), all.size()), all.size())));
        }

        /** Queue subscriptions: "user:queue_id" to its key. */
        public final Map<String, String> queueKeys = new HashMap<>();

        /** The user follows the queues: each gets its key (one per user and queue) and the user's current pts as ts. */
        synchronized JSONObject subscribe(int userId, String queueIds, String host) throws Exception {
            JSONArray queues = new JSONArray();
            for (String id : queueIds.split(",")) {
                String key = queueKeys.computeIfAbsent(userId + ":" + id, k -> "q" + (queueKeys.size() + 1) + "_" + userId);
                queues.put(new JSONObject().put("queue_id", id).put("key", key).put("ts", events.getOrDefault(userId, new ArrayList<>()).size()));
            }
            return new JSONObject().put("base_url", host + "/queue").put("queues", queues);
        }

        synchronized JSONObject history(int userId, int pts) throws Exception {
            List<JSONArray> all = events.getOrDefault(userId, new ArrayList<>());
            JSONArray history = new JSONArray();
            for (int i = Math.max(pts, 0); i < all.size(); i++) {
                history.put(all.get(i));
            }
            return new JSONObject().put("history", history).put("new_pts", all.size());
        }
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("messages.createChat", call -> {
            List<Integer> ids = new ArrayList<>();
            for (String id : call.require("user_ids").split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
            int peerId = call.store.area(Data.class).createChat(call.user().id, call.param("title"), ids);
            return peerId - CHAT_BASE;
        });
        m.put("messages.markAsRead", call -> {
            call.store.area(Data.class).markAsRead(call.user().id, call.intParam("peer_id", 0),
                    call.intParam("start_message_id", 0));
            return 1;
        });
        m.put("messages.setMemberRole", call -> {
            if (!"admin".equals(call.require("role"))) {
                throw ApiError.param("role");
            }
            call.store.area(Data.class).makeAdmin(call.user().id, call.intParam("peer_id", 0), call.intParam("member_id", 0));
            return 1;
        });
        m.put("messages.pin", call -> {
            Data data = call.store.area(Data.class);
            data.pin(call.user().id, call.intParam("peer_id", 0), call.intParam("message_id", 0));
            return data.messages.get(call.intParam("message_id", 0) - 1);
        });
        m.put("messages.addChatUser", call -> {
            call.store.area(Data.class).addMember(call.user().id, CHAT_BASE + call.intParam("chat_id", 0), call.intParam("user_id", 0));
            return 1;
        });
        m.put("messages.edit", call -> {
            call.store.area(Data.class).edit(call.user().id, call.intParam("message_id", 0), call.require("message"));
            return 1;
        });
        m.put("messages.restore", call -> {
            call.store.area(Data.class).restore(call.user().id, call.intParam("message_id", 0));
            return 1;
        });
        m.put("messages.getById", call -> call.store.area(Data.class).byId(call.user().id, call.require("message_ids")));
        m.put("messages.hideBar", call -> {
            Data data = call.store.area(Data.class);
            synchronized (data) {
                JSONObject bar = data.bars.get(call.user().id + ":" + call.intParam("peer_id", 0));
                if (bar == null || !bar.getString("name").equals(call.require("bar_name"))) throw ApiError.param("bar_name");
                data.setBar(call.user().id, call.intParam("peer_id", 0), null, null);
            }
            return 1;
        });
        m.put("messages.unpin", call -> {
            call.store.area(Data.class).pin(call.user().id, call.intParam("peer_id", 0), 0);
            return 1;
        });
        m.put("messages.getLongPollServer", call -> call.store.area(Data.class).longPollServer(call.user().id, call.param("upload_host")));
        m.put("lp/im", call -> call.store.area(Data.class).check(call.require("key"), call.intParam("ts", 0), call.intParam("wait", 0)));
        m.put("messages.getLongPollHistory", call ->
                call.store.area(Data.class).history(call.user().id, call.intParam("pts", 0)));
        m.put("messages.editChat", call -> {
            Data data = call.store.area(Data.class);
            String title = call.require("title");
            synchronized (data) {
                int peerId = CHAT_BASE + call.intParam("chat_id", 0);
                data.adminChat(call.user().id, peerId).title = title;
                data.action(call.user().id, peerId, new JSONObject().put("type", "chat_title_update").put("text", title));
            }
            return 1;
        });
        m.put("messages.deleteChatPhoto", call -> {
            Data data = call.store.area(Data.class);
            synchronized (data) {
                int peerId = CHAT_BASE + call.intParam("chat_id", 0);
                Chat chat = data.adminChat(call.user().id, peerId);
                if (chat.photo == null) throw ApiError.param("chat_id");
                chat.photo = null;
                int id = data.action(call.user().id, peerId, new JSONObject().put("type", "chat_photo_remove"));
                return new JSONObject().put("message_id", id);
            }
        });
        m.put("messages.removeChatUser", call -> {
            Data data = call.store.area(Data.class);
            synchronized (data) {
                Chat chat = data.chats.get(CHAT_BASE + call.intParam("chat_id", 0));
                int memberId = call.intParam("member_id", 0);
                if (chat == null || !chat.members.containsKey(call.user().id)) {
                    throw new ApiError(917, "You don't have access to this chat");
                }
                if (memberId != call.user().id && !chat.isAdmin(call.user().id) || chat.members.remove(memberId) == null) {
                    throw new ApiError(15, "Access denied");
                }
            }
            return 1;
        });
        m.put("messages.send", call -> {
            Data data = call.store.area(Data.class);
            String attachment = call.param("attachment");
            String text = attachment == null ? call.require("message") : java.util.Objects.toString(call.param("message"), "");
            int id = data.send(call.user().id, call.intParam("peer_id", 0), text, call.param("payload"));
            if (attachment != null && attachment.startsWith("story")) {
                // A story in the store: "story<owner>_<id>".
                String[] ref = attachment.substring(5).split("_");
                JSONObject story = null;
                for (JSONObject st : call.store.area(StoriesMethods.Data.class).stories) {
                    if (st.getInt("owner_id") == Integer.parseInt(ref[0]) && st.getInt("id") == Integer.parseInt(ref[1])) story = st;
                }
                if (story == null) throw ApiError.param("attachment");
                synchronized (data) {
                    data.messages.get(id - 1).put("attachment", new JSONObject().put("type", "story").put("story", story));
                }
            } else if (attachment != null && !attachment.startsWith("doc")) {
                // A shared item (photo, video, post...): "<kind><owner>_<id>", kept in the API's form.
                java.util.regex.Matcher ref = java.util.regex.Pattern.compile("([a-z_]+)(-?\\d+)_(\\d+)").matcher(attachment);
                if (!ref.matches()) throw ApiError.param("attachment");
                synchronized (data) {
                    data.messages.get(id - 1).put("attachment", new JSONObject().put("type", ref.group(1)).put(ref.group(1), new JSONObject()
                            .put("id", Integer.parseInt(ref.group(3))).put("owner_id", Integer.parseInt(ref.group(2)))));
                }
            } else if (attachment != null) {
                // A saved voice message of the caller's (docs.save): "doc<owner>_<id>".
                String[] ref = attachment.substring(3).split("_");
                JSONObject doc = call.store.area(ModelsData.class).docs.get(Integer.parseInt(ref[1]) - 1);
                if (doc.getInt("owner_id") != call.user().id) throw ApiError.param("attachment");
                synchronized (data) {
                    data.messages.get(id - 1).put("attachment", new JSONObject().put("type", "audio_message").put("audio_message", doc));
                }
            }
            return id;
        });
        m.put("messages.delete", call -> {
            // The user's messages go for everyone (delete_for_all=1, the user's own only), others for the user; spam=1 marks them.
            Data data = call.store.area(Data.class);
            JSONObject answer = new JSONObject();
            synchronized (data) {
                for (String id : call.require("message_ids").split(",")) {
                    int msgId = Integer.parseInt(id.trim());
                    JSONObject msg = msgId > 0 && msgId <= data.messages.size() ? data.messages.get(msgId - 1) : null;
                    boolean forAll = call.intParam("delete_for_all", 0) == 1;
                    if (msg == null || data.peerOf(msg, call.user().id) == 0 || (forAll && msg.getInt("from_id") != call.user().id)) {
                        answer.put(id.trim(), 0);
                        continue;
                    }
                    msg.put(forAll ? "deleted" : "deleted_for_" + call.user().id, true).put("spam", call.intParam("spam", 0) == 1);
                    answer.put(id.trim(), 1);
                }
            }
            return answer;
        });
        m.put("messages.getConversationsById", call -> call.store.area(Data.class).conversationsById(call.user().id, call.require("peer_ids")));
        m.put("messages.getInviteLink", call -> new JSONObject().put("link",
                call.store.area(Data.class).inviteLink(call.user().id, call.intParam("peer_id", 0), call.intParam("reset", 0) == 1)));
        m.put("account.setSilenceMode", call -> call.store.area(Data.class).silence(call.user().id, call.intParam("peer_id", 0), call.intParam("time", 0)));
        m.put("messages.joinChatByInviteLink", call -> call.store.area(Data.class).join(call.user().id, call.require("link")));
        m.put("messages.acceptMessageRequest", call -> request(call, "accepted"));
        m.put("messages.rejectMessageRequest", call -> request(call, "rejected"));
        m.put("messages.getHistoryAttachments", call -> call.store.area(Data.class).historyAttachments(call.user().id,
                call.intParam("peer_id", 0), call.require("media_type"), call.intParam("start_from", 0), Math.min(call.intParam("count", 30), 200)));
        m.put("messages.getHistory", call -> call.store.area(Data.class).history(call.store, call.user().id,
                call.intParam("peer_id", 0), call.intParam("start_message_id", 0), Math.min(call.intParam("count", 20), 200)));
        m.put("messages.getConversations", call -> {
            JSONObject answer = call.store.area(Data.class).conversations(call.user().id, call.param("filter"));
            return call.intParam("extended", 0) == 1 ? answer.put("profiles", profiles(call.store, answer.getJSONArray("items"))) : answer;
        });
        m.put("messages.searchConversations", call -> call.store.area(Data.class).searchConversations(call.store, call.user().id, call.require("q")));
        m.put("messages.search", call -> {
            Data data = call.store.area(Data.class);
            JSONObject found = data.search(call.user().id, call.require("q"), call.intParam("offset", 0), call.intParam("count", 20));
            if (call.intParam("extended", 0) != 1) return found;
            // Extended: the dialogs the found messages are in, and the users of those dialogs.
            java.util.Set<String> peers = new java.util.LinkedHashSet<>();
            for (int i = 0; i < found.getJSONArray("items").length(); i++) peers.add(found.getJSONArray("items").getJSONObject(i).getString("peer_id"));
            JSONArray conversations = peers.isEmpty() ? new JSONArray() : data.conversationsById(call.user().id, String.join(",", peers)).getJSONArray("items");
            return found.put("conversations", conversations).put("profiles", profiles(call.store, conversations));
        });
        m.put("queue.subscribe", call -> call.store.area(Data.class).subscribe(call.user().id, call.require("queue_ids"), call.param("upload_host")));
        m.put("messages.getConversationMembers", call -> members(call.store, call.user().id, call.intParam("peer_id", 0)));
    }

    /** The users the one-to-one dialogs of the items are with (the API's extended answer). */
    private static JSONArray profiles(ApiStore store, JSONArray items) throws Exception {
        JSONArray profiles = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            ApiStore.User user = store.user(items.getJSONObject(i).getJSONObject("peer").getInt("id"));
            if (user != null) profiles.put(new JSONObject().put("id", user.id).put("first_name", user.firstName).put("last_name", user.lastName));
        }
        return profiles;
    }

    /** The caller answers the peer's message request (a user's only). */
    private static int request(apistub.ApiCall call, String answer) {
        int peerId = call.intParam("peer_id", 0);
        if (peerId <= 0 || peerId > CHAT_BASE || peerId == call.user().id) {
            throw ApiError.param("peer_id");
        }
        Data data = call.store.area(Data.class);
        synchronized (data) {
            data.requests.put(call.user().id + ":" + peerId, answer);
        }
        return 1;
    }

    /**
     * The chat's members as the caller sees them: each with who invited them, when they joined,
     * whether they are its admin (the owner or made one), and whether the caller may remove them (the admin
     * may remove anyone else; others those they invited); and the members' user profiles.
     */
    private static JSONObject members(ApiStore store, int callerId, int peerId) throws Exception {
        Data data = store.area(Data.class);
        JSONArray items = new JSONArray();
        JSONArray profiles = new JSONArray();
        synchronized (data) {
            Chat chat = data.chats.get(peerId);
            if (chat == null || !chat.members.containsKey(callerId)) {
                throw new ApiError(917, "You don't have access to this chat");
            }
            for (Member member : chat.members.values()) {
                boolean canKick = member.id != callerId && (callerId == chat.ownerId || member.invitedBy == callerId);
                items.put(new JSONObject()
                        .put("member_id", member.id)
                        .put("invited_by", member.invitedBy)
                        .put("join_date", member.joinDate)
                        .put("is_admin", chat.isAdmin(member.id))
                        .put("can_kick", canKick));
                ApiStore.User user = store.user(member.id);
                if (user != null) {
                    profiles.put(new JSONObject().put("id", user.id).put("first_name", user.firstName)
                            .put("last_name", user.lastName));
                }
            }
        }
        return new JSONObject().put("count", items.length()).put("items", items).put("profiles", profiles);
    }
}

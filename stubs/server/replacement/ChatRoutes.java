// Part of the replacement for the app's backend (the real one can't be had): private/group chats, category chats and the legacy bp_* chat.
package replacement;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import replacement.Store.*;

final class ChatRoutes {
    private ChatRoutes() {}

    static void register(Map<String, Route> m) {
        // ------------------------------------------------------------ private / group chats
        m.put("private_chat_create", r -> {
            User me = r.me();
            Set<Integer> ids = new LinkedHashSet<>();
            JsonArray given = r.a("members", "member_ids", "users", "contact");
            if (given.size() == 0) for (Map.Entry<String, JsonElement> e : r.b.entrySet()) if (e.getValue().isJsonArray()) { given = e.getValue().getAsJsonArray(); break; }
            for (JsonElement e : given) {
                String v = e.isJsonObject() ? GroupRoutes.first(e.getAsJsonObject(), "user_id", "id") : Json.str(e);
                try { int id = (int) Double.parseDouble(v); if (id != me.id && r.st.user(id) != null) ids.add(id); } catch (RuntimeException ignored) { }
            }
            if (ids.isEmpty()) throw new Fail("Choose at least one member");
            if (ids.size() == 1) {
                int other = ids.iterator().next();
                for (Chat c : r.st.chats.values())
                    if (c.kind.equals("private") && c.members.containsKey(me.id) && c.members.containsKey(other)) { c.members.get(me.id).left = false; return model(r.st, c, me); }
            }
            Chat c = newChat(r.st, ids.size() == 1 ? "private" : "group");
            join(c, me.id);
            for (int id : ids) join(c, id);
            r.msg = "Chat created";
            return model(r.st, c, me);
        });
        m.put("private_chat_get_chat", r -> model(r.st, privateChat(r), r.me()));
        m.put("private_chat_get_chats", r -> {
            User me = r.me();
            String q = r.s("search", "name").trim().toLowerCase(Locale.ROOT);
            List<Chat> list = r.st.chats.values().stream().filter(c -> !c.kind.equals("category") && active(c, me.id)
                    && (c.kind.equals("group") || !c.messages.isEmpty())
                    && (q.isEmpty() || c.members.keySet().stream().map(r.st::user).anyMatch(u -> u != null && u.id != me.id && u.name().toLowerCase(Locale.ROOT).contains(q))))
                    .sorted(Comparator.comparing((Chat c) -> c.messages.isEmpty() ? c.createdAt : last(c).createdAt).thenComparing(c -> c.id).reversed())
                    .collect(Collectors.toList());
            JsonArray a = new JsonArray();
            for (Chat c : Req.page(list, r.offset(), r.limit(20))) a.add(model(r.st, c, me));
            return a;
        });
        m.put("private_chat_get_messages", r -> {
            User me = r.me();
            Chat c = privateChat(r);
            List<Msg> newest = new ArrayList<>(c.messages);
            Collections.reverse(newest);
            ChatMember cm = c.members.get(me.id);
            if (!c.messages.isEmpty()) cm.lastSeen = Math.max(cm.lastSeen, last(c).id);
            cm.lastVisitedAt = Store.now();
            JsonArray a = new JsonArray();
            for (Msg x : Req.page(newest, r.offset(), r.limit(20))) a.add(message(r.st, x));
            return a;
        });
        m.put("private_chat_send_message", r -> {
            User me = r.me();
            Chat c = privateChat(r);
            String type = r.s("type").isEmpty() ? "0" : r.s("type");
            if (r.s("text").trim().isEmpty() && r.s("attachment").trim().isEmpty()) throw new Fail("Message is empty");
            for (ChatMember cm : c.members.values()) if (c.kind.equals("private")) cm.left = false; // a 1:1 chat comes back for the other side
            Msg x = add(r.st, c, me.id, r.s("text"), type, r.s("attachment").trim(), r.s("thumbnail").trim());
            r.msg = "Message sent";
            return message(r.st, x);
        });
        m.put("private_chat_leave", r -> {
            User me = r.me();
            Chat c = privateChat(r);
            c.members.get(me.id).left = true;
            memberEvent(r.st, c, me, "delete_member");
            if (c.kind.equals("group")) add(r.st, c, me.id, me.name() + " left the chat", "3", "", "");
            r.msg = "You left the chat";
            return null;
        });

        // ------------------------------------------------------------ category chats (Chat 1.0)
        m.put("chat_get_by_category_and_country", r -> systemChat(r, false));
        m.put("chat_get_by_category_and_distance", r -> systemChat(r, true));
        m.put("chat_get_list_by_category", r -> {
            User me = r.me();
            Category c = r.st.categories.get(r.id("category_id"));
            if (c == null || c.deleted) throw new Fail("Unknown category ID.");
            Chat chat = c.custom ? categoryChat(r.st, c) : systemChat(r.st, c, me, "country:" + me.country);
            return Collections.singletonList(info(r.st, chat, me));
        });
        m.put("chat_get_messages", r -> {
            User me = r.me();
            Chat c = categoryChatById(r);
            List<Msg> list = visibleMessages(r.st, c, me);
            Collections.reverse(list);
            JsonArray a = new JsonArray();
            for (Msg x : Req.page(list, r.offset(), r.limit(20))) a.add(catMessage(r.st, x, me));
            return a;
        });
        m.put("chat_get_members", r -> {
            User me = r.me();
            Chat c = categoryChatById(r);
            JsonArray a = new JsonArray();
            for (User u : Req.page(members(r.st, c, me), r.offset(), r.limit(50))) a.add(member(r.st, u, c));
            return a;
        });
        m.put("chat_create_message", r -> {
            User me = r.me();
            Chat c = categoryChatById(r);
            Category cat = r.st.categories.get(c.categoryId);
            if (cat == null || cat.deleted) throw new Fail("Unknown category ID.");
            if (cat.custom && !cat.members.containsKey(me.id)) throw new Fail("You are not a member of this group");
            if (r.s("text").trim().isEmpty() && r.s("attachment").trim().isEmpty()) throw new Fail("Message is empty");
            if (!cat.custom && !c.members.containsKey(me.id)) { join(c, me.id); memberEvent(r.st, c, me, "add_member"); }
            add(r.st, c, me.id, r.s("text"), r.s("type").isEmpty() ? "text" : r.s("type"), r.s("attachment").trim(), r.s("thumbnail").trim());
            r.msg = "Message sent";
            return null;
        });
        m.put("chat_user_mute", r -> {
            User me = r.me();
            Chat c = categoryChatById(r);
            int target = r.id("target_id");
            if (r.st.user(target) == null) throw new Fail("User not found");
            Set<Integer> muted = c.mutes.computeIfAbsent(me.id, k -> new HashSet<>());
            if (!muted.add(target)) muted.remove(target);
            r.msg = muted.contains(target) ? "User muted" : "User unmuted";
            return null;
        });

    }

    // ---------------------------------------------------------------- private chat helpers

    static Chat newChat(Store st, String kind) {
        Chat c = new Chat();
        c.id = st.nextChat++; c.kind = kind; c.createdAt = Store.now();
        st.chats.put(c.id, c);
        return c;
    }
    static void join(Chat c, int uid) {
        ChatMember cm = c.members.computeIfAbsent(uid, k -> new ChatMember());
        cm.left = false;
        if (cm.joinedAt.isEmpty()) { cm.joinedAt = Store.now(); cm.lastSeen = c.messages.isEmpty() ? 0 : last(c).id; }
    }
    static boolean active(Chat c, int uid) { ChatMember cm = c.members.get(uid); return cm != null && !cm.left; }
    static Msg last(Chat c) { return c.messages.get(c.messages.size() - 1); }
    static int unread(Chat c, int uid) {
        ChatMember cm = c.members.get(uid);
        if (cm == null || cm.left) return 0;
        return (int) c.messages.stream().filter(x -> x.id > cm.lastSeen && x.userId != uid).count();
    }

    /** The private/group chat named by chat_id, of which the caller is a member; else HTTP 422 (the app closes the screen). */
    static Chat privateChat(Req r) {
        User me = r.me();
        Chat c = r.st.chats.get(r.id("chat_id", "chatId", "id"));
        if (c == null || c.kind.equals("category")) throw new Fail(422, "Chat not found", null);
        if (!active(c, me.id)) throw new Fail(422, "You are not a member of this chat", null);
        return c;
    }

    /** Stores a message and pushes add_message to every socket of the chat. */
    static Msg add(Store st, Chat c, int uid, String text, String type, String attachment, String thumb) {
        Msg x = new Msg();
        x.id = st.nextMsg++; x.chatId = c.id; x.userId = uid; x.text = text; x.type = type; x.attachment = attachment; x.thumb = thumb; x.createdAt = Store.now();
        c.messages.add(x);
        ChatMember cm = c.members.get(uid);
        if (cm != null) cm.lastSeen = x.id;
        if (st.socket != null) st.socket.push(c.id, "add_message", c.kind.equals("category") ? catMessage(st, x, null) : message(st, x));
        return x;
    }

    static JsonObject chatMember(Store st, User u) {
        return Json.o("id", String.valueOf(u.id), "user_id", String.valueOf(u.id), "firstname", u.firstname, "lastname", u.lastname,
                "profile_pic", st.image(u, "profile_pic", "_thumb").isEmpty() ? JsonNull.INSTANCE : st.image(u, "profile_pic", "_thumb"), // the app hands it to Picasso.load, which rejects ""
                "profile_pic_large", st.image(u, "profile_pic", "_large"));
    }
    /** ChatMessageSM. */
    static JsonObject message(Store st, Msg x) {
        User u = st.users.get(x.userId);
        return Json.o("id", String.valueOf(x.id), "chat_id", String.valueOf(x.chatId), "text", x.text,
                "attachment", st.staticUrl("ChatAttachments", x.attachment), "thumbnail", st.staticUrl("ChatAttachments", x.thumb),
                "type", x.type, "created_at", x.createdAt, "user", chatMember(st, u));
    }
    /** ChatModel as seen by viewer. */
    static JsonObject model(Store st, Chat c, User viewer) {
        ChatMember cm = c.members.get(viewer.id);
        List<User> members = c.members.entrySet().stream().filter(e -> !e.getValue().left).map(e -> st.user(e.getKey())).filter(Objects::nonNull).collect(Collectors.toList());
        User other = members.stream().filter(u -> u.id != viewer.id).findFirst().orElse(null);
        JsonObject o = Json.o("id", String.valueOf(c.id), "created_at", c.createdAt, "type", c.kind,
                "last_message_id", c.messages.isEmpty() ? "" : String.valueOf(last(c).id), "members_count", String.valueOf(members.size()),
                "unread_messages_count", String.valueOf(unread(c, viewer.id)), "last_visited_at", cm == null ? "" : cm.lastVisitedAt,
                "distance", other == null ? "" : Store.fmt(st.distance(viewer, other.lat, other.lon)),
                "members", members.stream().map(u -> chatMember(st, u)).collect(Collectors.toList()));
        o.add("last_message", c.messages.isEmpty() ? JsonNull.INSTANCE : message(st, last(c)));
        return o;
    }

    /** Pushes add_member / delete_member / kicked for a user of the chat (Member shape for category chats, ChatMember otherwise). */
    static void memberEvent(Store st, Chat c, User u, String type) {
        if (st.socket == null || c == null) return;
        JsonObject data = c.kind.equals("category") ? member(st, u, c) : Json.merge(chatMember(st, u), Json.o("chat_id", String.valueOf(c.id)));
        st.socket.push(c.id, type, data);
    }

    // ---------------------------------------------------------------- category chat helpers

    static Chat categoryChat(Store st, Category cat) {
        Chat c = st.chats.get(cat.chatId);
        if (c == null) { c = newChat(st, "category"); c.categoryId = cat.id; c.scope = "custom"; cat.chatId = c.id; }
        return c;
    }
    static Chat systemChat(Store st, Category cat, User me, String scope) {
        Chat c = st.chats.values().stream().filter(x -> x.kind.equals("category") && x.categoryId == cat.id && x.scope.equals(scope)).findFirst().orElse(null);
        if (c == null) { c = newChat(st, "category"); c.categoryId = cat.id; c.scope = scope; }
        if (!c.members.containsKey(me.id)) { join(c, me.id); memberEvent(st, c, me, "add_member"); }
        return c;
    }
    static Object systemChat(Req r, boolean local) {
        User me = r.me();
        Category cat = r.st.categories.get(r.id("category_id"));
        if (cat == null || cat.deleted) throw new Fail("Unknown category ID.");
        Chat c = cat.custom ? categoryChat(r.st, cat) : systemChat(r.st, cat, me, local ? "local" : "country:" + me.country);
        List<Msg> msgs = visibleMessages(r.st, c, me);
        Collections.reverse(msgs);
        JsonArray members = new JsonArray(), messages = new JsonArray();
        for (User u : members(r.st, c, me)) members.add(member(r.st, u, c));
        for (Msg x : Req.page(msgs, 0, 20)) messages.add(catMessage(r.st, x, me));
        return Json.o("chat", info(r.st, c, me), "members", members, "messages", messages);
    }
    static Chat categoryChatById(Req r) {
        Chat c = r.st.chats.get(r.id("chat_id", "chatId"));
        if (c == null || !c.kind.equals("category")) throw new Fail("Chat not found");
        return c;
    }
    /** Members of a category chat: the group's members, or the system chat's joiners (within the viewer's range for the local chat). */
    static List<User> members(Store st, Chat c, User viewer) {
        Category cat = st.categories.get(c.categoryId);
        Collection<Integer> ids = cat != null && cat.custom ? cat.members.keySet() : c.members.keySet();
        return ids.stream().map(st::user).filter(u -> u != null && !viewer.blocked.contains(u.id)
                && (!c.scope.equals("local") || u.id == viewer.id || st.near(viewer, u.lat, u.lon))).collect(Collectors.toList());
    }
    static List<Msg> visibleMessages(Store st, Chat c, User me) {
        Set<Integer> muted = c.mutes.getOrDefault(me.id, Collections.emptySet());
        return c.messages.stream().filter(x -> !muted.contains(x.userId) && !me.blocked.contains(x.userId)).collect(Collectors.toList());
    }
    static JsonObject info(Store st, Chat c, User me) {
        Category cat = st.categories.get(c.categoryId);
        return Json.o("id", String.valueOf(c.id), "chat_id", String.valueOf(c.id), "category_id", String.valueOf(c.categoryId),
                "name", cat == null ? "" : cat.name, "type", c.scope, "created_at", c.createdAt, "members_count", String.valueOf(members(st, c, me).size()));
    }
    /** Member (category chat). */
    static JsonObject member(Store st, User u, Chat c) {
        return st.avatar(u, Json.o("id", String.valueOf(u.id), "chat_id", String.valueOf(c.id), "firstname", u.firstname, "lastname", u.lastname));
    }
    /** Message (category chat), as seen by viewer (null: anyone). */
    static JsonObject catMessage(Store st, Msg x, User viewer) {
        User u = st.users.get(x.userId);
        Category cat = st.categories.get(st.chats.get(x.chatId).categoryId);
        boolean kick = viewer != null && cat != null && cat.custom && x.userId != cat.ownerId && x.userId != viewer.id
                && (cat.ownerId == viewer.id || cat.members.containsKey(viewer.id) && cat.members.get(viewer.id).admin) && cat.members.containsKey(x.userId);
        return st.avatar(u, Json.o("id", String.valueOf(x.id), "chat_id", String.valueOf(x.chatId), "text", x.text, "created_at", x.createdAt,
                "user_id", String.valueOf(x.userId), "firstname", u.firstname, "lastname", u.lastname,
                "attachment", st.staticUrl("ChatAttachments", x.attachment), "thumbnail", st.staticUrl("ChatAttachments", x.thumb),
                "type", x.type, "server_time", Store.now(), "is_allowed_to_kick", kick ? "true" : "false")); // the app reads it with Boolean.parseBoolean
    }
}

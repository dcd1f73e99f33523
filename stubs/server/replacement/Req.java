// Part of the replacement for the app's backend (the real one can't be had): the request wrapper with lenient getters.
package replacement;

import com.google.gson.*;
import java.util.*;

/** One request: the JSON body, lenient typed getters, and the reply message. */
final class Req {
    final Store st; final JsonObject b; final String route;
    String msg = "Success";
    boolean old;
    final JsonObject extra = new JsonObject(); // more top-level reply keys (e.g. "contact")

    Req(Store st, String route, JsonObject b) { this.st = st; this.route = route; this.b = b == null ? new JsonObject() : b; }

    /** First present value among keys, as a string; "" when none. */
    String s(String... keys) {
        for (String k : keys) { String v = Json.str(b.get(k)); if (v != null) return v; }
        return "";
    }
    /** Present value (even "")? */
    boolean has(String k) { return b.has(k) && !b.get(k).isJsonNull(); }
    int i(String k, int def) {
        try { String v = s(k).trim(); return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }
    long l(String k, long def) {
        try { String v = s(k).trim(); return v.isEmpty() ? def : (long) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }
    double d(String k) {
        try { return Double.parseDouble(s(k).trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }
    int id(String... keys) {
        try { return (int) Double.parseDouble(s(keys).trim()); } catch (NumberFormatException e) { return -1; }
    }
    JsonArray a(String... keys) {
        for (String k : keys) if (b.has(k) && b.get(k).isJsonArray()) return b.getAsJsonArray(k);
        return new JsonArray();
    }

    /** The calling user (body user_id); fails when unknown. */
    Store.User me() {
        Store.User u = st.users.get(id("user_id", "userid", "id"));
        if (u == null || u.deleted) throw new Fail("User doesn't exists");
        return u;
    }
    Store.User user(String... keys) {
        Store.User u = st.users.get(id(keys));
        if (u == null || u.deleted) throw new Fail("User not found");
        return u;
    }
    int limit(int def) { int v = i("limit", def); return v <= 0 ? def : v; }
    int offset() { return Math.max(0, i("offset", 0)); }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }
}

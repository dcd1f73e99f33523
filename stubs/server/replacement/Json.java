// Part of the replacement for the app's backend (the real one can't be had): JSON helpers, request wrapper, route type.
package replacement;

import com.google.gson.*;
import java.util.*;

final class Json {
    private Json() {}
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Converts plain values to JSON; null becomes "" so every key is a non-null string. */
    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object o : (Collection<?>) v) a.add(el(o)); return a; }
        if (v instanceof Map) { JsonObject o = new JsonObject(); for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue())); return o; }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Object from alternating key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Copies all members of src into dst. */
    static JsonObject merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) dst.add(e.getKey(), e.getValue());
        return dst;
    }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }
}

// Part of the replacement for the app's backend (the real one can't be had): a business failure, answered as result:false with msg.
package replacement;

/** A business failure: result:false with msg (and optional data), normally HTTP 200. */
final class Fail extends RuntimeException {
    final int status; final Object data;
    Fail(String msg) { this(200, msg, null); }
    Fail(String msg, Object data) { this(200, msg, data); }
    Fail(int status, String msg, Object data) { super(msg, null, false, false); this.status = status; this.data = data; }
}

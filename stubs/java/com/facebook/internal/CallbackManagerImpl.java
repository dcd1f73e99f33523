// Stand-in for the Facebook SDK's CallbackManagerImpl (sign-in service, not rebuilt): routes results by request code; the stand-in dialogs hand their answer back through the host's onActivityResult.
package com.facebook.internal;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public enum RequestCodeOffset {
        Login(0), Share(1), AppInvite(2);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return FacebookSdk.getCallbackRequestCodeOffset() + offset;
        }
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /**
     * What the SDK's own activity would do when it finishes: later on the main thread, the host
     * (an Activity or a Fragment) gets onActivityResult(requestCode, resultCode, data).
     */
    public static void deliverResult(final Object host, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Class<?> c = host.getClass(); c != null; c = c.getSuperclass()) {
                    try {
                        Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        m.setAccessible(true);
                        m.invoke(host, requestCode, resultCode, data);
                        return;
                    } catch (NoSuchMethodException e) {
                        // look in the superclass
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}

// Stand-in for Fabric's entry point (crash-reporting kits, not served): with(...) accepts the kits and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}

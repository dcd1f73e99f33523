package com.ta.buddypass.utility;

import android.content.Context;
import android.content.Intent;

import com.ta.buddypass.bean.Badges;

/**
 * Keeps the last badge counters from the server and shows the total on the launcher icon.
 */
public class BadgeUtils {

    private static Badges badges;

    /**
     * Never null: until the server sends counters, every counter reads "0".
     */
    public static Badges getBadgesInstance() {
        if (badges == null) {
            badges = new Badges();
        }
        return badges;
    }

    public static void setBadgesInstance(Badges newBadges) {
        badges = newBadges;
    }

    /**
     * Sends the launcher badge broadcast that badge-capable launchers listen for. A null or
     * non-numeric count is sent as 0.
     */
    public static void setBadge(Context context, String count) {
        int badgeCount = 0;
        try {
            badgeCount = Integer.parseInt(count);
        } catch (Exception e) {
            Lg.e("BadgeUtils", "setBadge " + e);
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        badges = null;
        setBadge(context, "0");
    }
}

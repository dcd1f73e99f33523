/*
 * Holds event-name strings as interface constants, which are implicitly public, static and final,
 * so callers use them without an instance.
 */
package com.ta.buddypass.utility;

public interface AppsFlayerEvents {
    String LOGIN_REGISTER = "Login/ register";
    String ADD_FRIENDS = "Add friends";
    String YES_EVENT_TAPPED="Yes event tap";
    String NO_THANKS="No thanks";
    String CONTACTS_INVITED="Contacts invited";
    String CATEGORY_ADDED="Category added";
    String INTERESTED_EVENT="Interested event";
    String CHAT_CATEGORY_STARTED="Chat category started";
}

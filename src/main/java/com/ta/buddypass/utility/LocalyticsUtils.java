/*
 * Holds fixed event-name strings that describe screen visits, app launch, profile, friend,
 * interest, contact, post and comment actions. Nothing in this class sends or records them;
 * callers pass these values wherever events are logged, so changing a string changes the event
 * name reported from then on.
 */
package com.ta.buddypass.utility;

/**
 * Everything here is a public static final String, so callers can read the constants without an
 * instance.
 */
public class LocalyticsUtils {

    /**
     * Page views reporting
     */
    public static final String HOME_SCREEN_VISITED = "Home screen visited";

    public static final String MY_PROFILE_SCREEN_VISITED = "My Profile screen visited";

    public static final String EDIT_PROFILE_SCREEN_VISITED = "Edit Profile screen visited";

    public static final String MY_EVENTS_SCREEN_VISITED = "My Events screen visited";

    public static final String NOW_GROUPS_SCREEN_VISITED = "Now Groups screen visited";

    public static final String ADD_FRIENDS_SCREEN_VISITED = "Add Friends screen visited";

    public static final String NOW_POSTS_SCREEN_VISITED = "Now Posts screen visited";

    public static final String CONVERSATION_SCREEN_VISITED = "Conversation screen visited";

    public static final String SELECT_INTERESTS_SCREEN_VISITED = "Select interests screen visited";

    public static final String SETTINGS_SCREEN_VISITED = "Settings screen visited";

    /**
     * App launched
     */

    public static final String APP_LAUNCHED = "App launched";

    /**
     * Profiles
     */
    public static final String PROFILE_ADDED = "Profile added";

    /**
     * Profile events cover both creating a profile and deleting an account.
     */
    public static final String ACCOUNT_DELETED = "Account deleted";

    /**
     * Friends
     */
    public static final String FRIENDS_MADE = "Friends made";

    /**
     * Interests
     */
    public static final String INTEREST_MADE = "Interest made";

    /**
     * Contacts
     */
    public static final String CONTACTS_COUNT = "Contacts count";
    /**
     * CONTACTS_COUNT names a tally, while this constant and FACEBOOK_FRIENDS_INVITED name invite
     * actions by source.
     */
    public static final String CONTACTS_INVITED = "Contacts invited";

    public static final String FACEBOOK_FRIENDS_INVITED = "Facebook friends invited";

    /**
     * This constant and YES_TAPPED name the two answers a user can tap on a prompt.
     */
    public static final String NO_THANKS_TAPPED = "No thanks tapped";
    public static final String YES_TAPPED = "Yes tapped";

    /**
     * New Posts
     */
    public static final String INDIVIDUAL_NOW_POST_CREATED = "Individual Now post created";

    /**
     * This constant and the three after it tell apart regular chats, category-chat posts, and
     * private versus public group invitations.
     */
    public static final String NEW_CHAT_REGULAR_CREATED = "New chat (regular) created";
    public static final String NEW_POST_IN_CATEGORY_CHAT_CREATED = "New post in category chat created";
    public static final String NEW_PRIVATE_GROUP_INVITATION_CREATED = "New Private Group invitation created";
    public static final String NEW_PUBLIC_GROUP_INVITATION_CREATED = "New Public Group invitation created";

    /**
     * Comments
     */
    public static final String COMMENTS_MADE = "Comments made";
}

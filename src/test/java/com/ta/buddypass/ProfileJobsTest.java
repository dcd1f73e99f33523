package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.rest.servermodels.UserProfileSM;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileJobsTest extends AppTest {

    private static void call(retrofit2.Call<?> c) {
        try {
            c.execute();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void myProfileShowsDetailsAndOpensPosts() {
        String other = signedInUser("Bea");
        String me = signedInUser("Ann");
        call(RESTClient.getInstance().getUserService().updateProfile(new UserProfileSM(me, "I like hiking", "female", "", "", "", "", "", "")));
        call(RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(other, me)));
        call(RESTClient.getInstance().getUserService().createFriend(new UserFriendSM(me, other)));

        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class, new Intent()).setup().get();
        TextView name = a.findViewById(R.id.profile_name_textview);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Ann Tester", name.getText().toString());
        assertEquals("I like hiking", ((TextView) a.findViewById(R.id.profile_aboutme_value_textview)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.profile_age_textview)).getText().toString().endsWith("FEMALE"));
        assertTrue(((TextView) a.findViewById(R.id.profile_friends_title_textview)).getText().toString().endsWith("(1)"));

        a.findViewById(R.id.profile_announcement_linearLyt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.ta.buddypass.profile.UserAnnouncementActivity", next.getComponent().getClassName());
    }
}

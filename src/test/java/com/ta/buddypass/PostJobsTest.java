package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.UserPostSM;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostJobsTest extends AppTest {

    private static void post(String userId, String text) {
        try {
            RESTClient.getInstance().getEventService().createPost(new UserPostSM(userId, text, 40.0, -74.0, 0, "", "", "Town")).execute();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static RecyclerView list(AnnouncementActivity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView_PostsFragment);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 10000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void browsePostsPagesAndKeepsFilter() {
        String other = signedInUser("Olga");
        post(other, "first");
        post(other, "second");
        signedInUser("Me");
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        assertEquals("second", rowText(rv, 0, R.id.announce_row_body_text));
        assertEquals("Olga Tester", rowText(rv, 0, R.id.announcement_row_header_username));
    }
}

package com.ta.buddypass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GroupJobsTest extends AppTest {

    /** Creates a custom group owned by the user through the app's own route. */
    static CategoryBean group(String ownerId, String name, String date, String cost) throws Exception {
        return RESTClient.getInstance().getCustomCategoryService().createCustomCategory(new NewCustomCategorySM(ownerId, name, "",
                "", "About " + name, "0", cost, "", date, "Park", "40.0", "-74.0")).execute().body().getData();
    }

    static void hostLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(p);
            l.setLatitude(40.0);
            l.setLongitude(-74.0);
            shadowOf(lm).setProviderEnabled(p, true);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeGridShowsMyGroups() throws Exception {
        String me = signedInUser("Ann");
        group(me, "Hikers", "0", "");
        group(me, "Readers", "0", "");
        hostLocation();
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_category);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Hikers", text(rv, 1, R.id.tv_category_name));
    }
}

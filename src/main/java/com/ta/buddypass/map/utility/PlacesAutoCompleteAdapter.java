/*
 * Supplies autocomplete rows to a text field by looking up the typed text with Geocoder. The
 * filter from getFilter runs autocomplete on a worker thread, and publishResults swaps in the new
 * list on the UI thread. getCount and getItem read only resultList, never the ArrayAdapter's own
 * storage. Each lookup asks for up to MAX_RESULTS addresses, getDescription turns each one into
 * text, and addresses that give empty text are dropped.
 */
package com.ta.buddypass.map.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ta.buddypass.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place suggestions for the map's search box, looked up with Android's Geocoder. The first row is
 * always the user's current location, which MapActivity handles without geocoding. A failed
 * lookup gives no rows at all.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Cap passed to Geocoder. With the current-location row added, at most 11 rows show.
     */
    private static final int MAX_RESULTS = 10;

    /**
     * Replaced, not changed in place, on each publish. getCount and getItem always read the list
     * from the latest filter run.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        // Overrides ArrayAdapter's count, so the superclass's own list, which is never filled, is
        // not used.
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the blocking Geocoder call is allowed here.
                FilterResults filterResults = new FilterResults();
                // A null constraint, as when the text is cleared, leaves count at 0, and
                // publishResults turns that into an empty list.
                if (constraint != null) {
                    ArrayList<String> list = autocomplete(constraint.toString());
                    filterResults.values = list;
                    filterResults.count = list.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A zero count comes from a null constraint or from a lookup that threw, since
                // autocomplete then returns an empty list.
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    resultList = new ArrayList<>();
                    // Invalidated rather than changed, so the view treats the old rows as gone.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> list = new ArrayList<>();
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocationName(input, MAX_RESULTS);
            // Added only after the lookup returns. A lookup that throws leaves the list empty,
            // while one with no matches still gives this single row.
            list.add(getContext().getString(R.string.places_current_location));
            if (addresses != null) {
                for (Address address : addresses) {
                    String description = getDescription(address);
                    // Addresses with no address lines and no feature name are skipped.
                    if (description.length() > 0) {
                        list.add(description);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // No network or no geocoder service: no suggestions.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The address lines joined with ", ", or the feature name when there are none.
     */
    private String getDescription(Address address) {
        StringBuilder description = new StringBuilder();
        // getMaxAddressLineIndex is -1 when there are no lines, so the loop does not run. Lines "1
        // Main St" and "Springfield" give "1 Main St, Springfield".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(address.getAddressLine(i));
        }
        // The feature name is used only when there are no address lines.
        if (description.length() == 0 && address.getFeatureName() != null) {
            description.append(address.getFeatureName());
        }
        return description.toString();
    }
}

/*
 * Request body built as a map, so Gson writes one JSON object whose single key is the given type,
 * with an array of status strings as its value.
 */
package com.ta.buddypass.rest.servermodels;

import com.ta.buddypass.newapi.models.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * request model class
 */
public class InvitationTypeSM extends HashMap<String, ArrayList<String>> {

    public InvitationTypeSM(String type, List<Event.EventStatuses> keys) {
        super();

        ArrayList<String> objectKeys = new ArrayList<>();
        // Each status is converted with toString and list order is kept; an empty list gives an
        // empty array.
        for (Event.EventStatuses status : keys) {
            objectKeys.add(status.toString());
        }

        this.put(type, objectKeys);
    }
}

/*
 * Converts server response strings into event, post, badge and both-events models with Gson. Most
 * parsers expect an envelope with a boolean result and a data payload, and two private helpers
 * unwrap data only when result is true, returning null otherwise. parseEvent and parseBadges read
 * the raw string with no envelope. Every public parser starts from an empty default and returns it
 * unchanged when the input string is empty.
 */
package com.ta.buddypass.newapi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.newapi.models.BothEvents;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.newapi.models.Post;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class APIParser {

    private static APIParser apiParser;

    /**
     * Creates the single shared instance on first call; the parser keeps no other state between
     * calls.
     */
    public static APIParser getInstanse() {
        if (null == apiParser)
            apiParser = new APIParser();
        return apiParser;
    }

    public ArrayList<Event> parseEvents(final String response) {
        ArrayList<Event> events = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            // If unwrapping yields null, for example when result is false, Gson's fromJson returns
            // null, so callers can receive null rather than the empty list.
            events = gson.fromJson(baseParseJSONArray(response), new TypeToken<List<Event>>() {
            }.getType());
        }
        return events;
    }

    public Event parseEvent(final String response) {
        Event event = new Event();
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            event = gson.fromJson(response, Event.class);
        }
        return event;
    }

    public Badges parseBadges(final String response) {
        Badges badges = new Badges();
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            badges = gson.fromJson(response, Badges.class);
        }
        return badges;
    }

    public Event parseEventFromResponse(String response) {
        Event event = new Event();
        String jsonObject = baseParseJSONObject(response);
        // Checks the unwrapped data instead of the raw response, so a false result or malformed
        // JSON returns a blank Event here, not null.
        if (!TextUtils.isEmpty(jsonObject)) {
            Gson gson = new Gson();
            event = gson.fromJson(jsonObject, Event.class);
        }
        return event;
    }

    public ArrayList<Post> parsePosts(String response) {
        ArrayList<Post> events = new ArrayList<>();
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            events = gson.fromJson(baseParseJSONArray(response), new TypeToken<List<Post>>() {
            }.getType());
        }
        return events;
    }

    public BothEvents parseBothEvents(String response) {
        BothEvents bothEvents = new BothEvents();
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            // Unlike parseEventFromResponse, a failed unwrap passes null to Gson, and this method
            // then returns null.
            bothEvents = gson.fromJson(baseParseJSONObject(response), BothEvents.class);
        }
        return bothEvents;
    }


    private String baseParseJSONArray(String response) {
        String model = null;
        try {
            JSONObject json_main = new JSONObject(response);
            // getBoolean throws when result is missing or not a boolean; that and malformed JSON
            // are both caught below, leaving model null.
            Boolean result = json_main.getBoolean("result");
            if (result) {
                // optJSONArray gives null for a missing or non-array data field, and the
                // NullPointerException from toString is caught like any other error.
                model = json_main.optJSONArray("data").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    private String baseParseJSONObject(String response) {
        String model = null;
        try {
            JSONObject json_main = new JSONObject(response);
            Boolean result = json_main.getBoolean("result");
            if (result) {
                model = json_main.optJSONObject("data").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}

// Stand-in for the Facebook SDK's GraphRequest (sign-in service, not rebuilt): "me" answers the stand-in account's fields, an album's photos answer an empty list; results come on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.StandInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from a fixed in-memory account instead of calling the Graph API; only "me" and paths
 * ending in "/photos" succeed.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        // The parameters and the HTTP method are never read here, so a "fields" list or a POST
        // changes nothing, unlike the real Graph API.
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        try {
            if (path.equals("me")) {
                return new GraphResponse(new JSONObject(StandInAccount.ME_JSON), null);
            }
            if (path.endsWith("/photos")) {
                return new GraphResponse(new JSONObject("{\"data\":[]}"), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError("Unsupported get request: " + graphPath));
    }
}

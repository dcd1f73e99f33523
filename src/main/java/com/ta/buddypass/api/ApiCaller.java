package com.ta.buddypass.api;

import org.json.JSONObject;

/**
 * Older HTTP path over ServerInteractor. When the system property "buddypass.base_url" is set,
 * the part of the URL up to and including "index.php/" is replaced by it.
 */
public class ApiCaller implements IApiCaller {

    public enum RequestType {
        HTTP_POST
    }

    private static ApiCaller caller;

    public static synchronized IApiCaller getCaller() {
        if (caller == null) {
            caller = new ApiCaller();
        }
        return caller;
    }

    @Override
    public Object getServiceResponce(RequestType requestType, String urlName, JSONObject jsonData) {
        String baseUrl = System.getProperty("buddypass.base_url");
        if (baseUrl != null) {
            urlName = baseUrl + urlName.substring(urlName.indexOf("index.php/") + "index.php/".length());
        }
        return ServerInteractor.httpServerPost(jsonData.toString(), urlName);
    }
}

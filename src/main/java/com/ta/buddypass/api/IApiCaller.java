/*
 * Contract for a call that sends JSON data and returns an untyped response.
 */
package com.ta.buddypass.api;

import org.json.JSONObject;

public interface IApiCaller {
     Object getServiceResponce(ApiCaller.RequestType requestType, String urlName, JSONObject jsonData);
}

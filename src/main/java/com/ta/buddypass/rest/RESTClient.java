/*
 * Builds one shared Retrofit client for the backend and hands out its service proxies. A single
 * Gson, with ResponseModelDeserializer registered for ResponseModel, serves both Retrofit's
 * converter and getErrorMessage, so success and error bodies are parsed the same way. getInstance
 * creates the client on first use. Every later call returns the same service objects.
 */
package com.ta.buddypass.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ta.buddypass.BuildConfig;
import com.ta.buddypass.rest.services.ChatRestService;
import com.ta.buddypass.rest.services.CustomCategoryService;
import com.ta.buddypass.rest.services.EventService;
import com.ta.buddypass.rest.services.ResponseModelDeserializer;
import com.ta.buddypass.rest.services.UserService;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single Retrofit client for the backend. The base URL is BuildConfig.CONFIG_BASE_URL unless the
 * system property "buddypass.base_url" names another one.
 */
public class RESTClient {

    /**
     * Created lazily by getInstance under the class lock and never reset, so the base URL is fixed
     * for the life of the process.
     */
    private static RESTClient instance;

    private final Gson gson;
    private final UserService userService;
    private final EventService eventService;
    private final CustomCategoryService customCategoryService;
    private final ChatRestService chatRestService;

    private RESTClient() {
        // Kept as a field so getErrorMessage can parse error bodies with the same adapters
        // Retrofit uses for normal replies.
        gson = new GsonBuilder()
                .registerTypeAdapter(ResponseModel.class, new ResponseModelDeserializer())
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("buddypass.base_url", BuildConfig.CONFIG_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        userService = retrofit.create(UserService.class);
        eventService = retrofit.create(EventService.class);
        customCategoryService = retrofit.create(CustomCategoryService.class);
        chatRestService = retrofit.create(ChatRestService.class);
    }

    /**
     * Synchronized so that two threads making the first call concurrently still end up with one
     * client.
     */
    public static synchronized RESTClient getInstance() {
        if (instance == null) {
            instance = new RESTClient();
        }
        return instance;
    }

    public UserService getUserService() {
        return userService;
    }

    public EventService getEventService() {
        return eventService;
    }

    public CustomCategoryService getCustomCategoryService() {
        return customCategoryService;
    }

    public ChatRestService getChatRestService() {
        return chatRestService;
    }

    /**
     * The envelope carrying the server message of a failed call: the body when it is one, else the
     * error body parsed as an envelope, else the HTTP reason phrase.
     */
    public ResponseModel getErrorMessage(Response<?> response) {
        if (response.body() instanceof ResponseModel) {
            return (ResponseModel) response.body();
        }
        ResponseModel model = null;
        try {
            // If errorBody() is null or unreadable, the exception is caught and printed, and the
            // code falls through to the reason-phrase fallback.
            model = gson.fromJson(response.errorBody().string(), ResponseModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, an error body of {"result":false} has no "msg", so a new envelope is
        // returned carrying only the reason phrase, such as "Not Found".
        if (model == null || model.getMessage() == null) {
            model = new ResponseModel();
            model.setMessage(response.message());
        }
        return model;
    }
}

package com.ta.buddypass.rest.services;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ta.buddypass.rest.ResponseModel;

import java.lang.reflect.Type;

/**
 * Custom deserializer for the generic ResponseModel class.
 * When the server reports "result" as true, the whole response is parsed into the
 * requested type; otherwise only the failed result and the server "msg" are set.
 * Parsing errors are printed and an empty ResponseModel is returned.
 */

public class ResponseModelDeserializer<T> implements JsonDeserializer<ResponseModel<T>>
{
    @Override
    public ResponseModel<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Starting from an empty model means any exception below still yields a non-null return.
        ResponseModel<T> response = new ResponseModel<T>();
        try
        {
            JsonObject jobject = json.getAsJsonObject();
            // If "result" is missing, this throws and the exception is caught. A string "true"
            // reads as true, but the number 1 reads as false.
            boolean code = jobject.get("result").getAsBoolean();
            if(code)
            {
                // A fresh Gson has no adapter registered for ResponseModel, so this call never
                // re-enters this deserializer.
                response = new Gson().fromJson(json,typeOfT);
            }
            else
            {
                response.setResult(false);
                // If "msg" is absent, the result is already false and the message stays unset.
                response.setMessage(jobject.get("msg").getAsString());
            }
        }
        catch (Exception e)
        {
            // Exceptions are never rethrown, despite the throws clause.
            e.printStackTrace();
        }
        return response;
    }


}

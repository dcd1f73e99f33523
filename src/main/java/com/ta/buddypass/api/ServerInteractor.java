/*
 * Posts a JSON body to a full URL over HttpURLConnection and returns the whole response body as
 * one String, or returns the IOException itself when the exchange fails. Request and response are
 * logged through Lg, and the finally block closes the reader and disconnects whichever way the
 * method ends.
 */
package com.ta.buddypass.api;

import android.support.annotation.NonNull;

import com.ta.buddypass.utility.Lg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerInteractor {

    /**
     * The relativePath argument is used as the complete URL. The caller tells success from failure
     * by checking whether the result is a String or an exception.
     */
    public static Object httpServerPost(@NonNull String jsonString, String relativePath)
    {
        URL serviceUrl;
        Object response;
        OutputStreamWriter out;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        Lg.e("ServerRequest","url:"+relativePath+" body:"+jsonString);
        StringBuilder buf = null;
        try {
            serviceUrl = new URL(relativePath);
            conn = (HttpURLConnection) serviceUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(30000);
            conn.connect();
            out = new OutputStreamWriter(conn.getOutputStream());
            out.write(jsonString);
            // Closing the writer finishes the request body before getInputStream waits for the
            // reply.
            out.close();
            reader  = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            buf = new StringBuilder();
            String line;
            // Lines are joined without separators, so any line breaks in the body are dropped from
            // the returned text.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            Lg.e("ServerRequest","url:"+relativePath+" response:"+buf.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is returned rather than thrown, and the finally block still closes the
            // reader and disconnects.
            response = e;
            Lg.e("ServerRequest","IOException url:"+relativePath+" response:"+e.getLocalizedMessage());
            return response;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return buf.toString();
    }
}

/*
 * Sends blocking HTTP GET requests and returns the response body as one string, using either the
 * Apache HttpClient or HttpURLConnection. Both public methods read the body through readStream.
 * Both catch every exception, log it and return an empty string, so a caller cannot tell a failed
 * request from an empty body.
 */
package com.bellelin.hippopphotoeditor.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebService {
    /**
     * Joins lines with no separator, so a body with the lines a and b comes back as ab; the stream
     * is closed once readLine reports the end of input.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String myResponse = "";
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                myResponse = myResponse + line;
            } else {
                inputStream.close();
                return myResponse;
            }
        }
    }

    /**
     * Returns the body, an empty string when anything throws, or the text Did not work! when there
     * is no content. Shutting the client down at the end also closes a stream left half read.
     */
    public static String httpGet(String url) {
        String myResponse = "";
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // The space-escaped URI is built only for this log line; if its constructor throws,
            // the catch below runs and the request is never sent.
            Log.e("my webservice", "Login : " + new URI(url.replace(" ", "%20")));
            InputStream content = client.execute(new HttpGet(url)).getEntity().getContent();
            if (content != null) {
                myResponse = readStream(content);
            } else {
                myResponse = "Did not work!";
            }
        } catch (Exception e) {
            Log.d("InputStream", "" + e.getLocalizedMessage());
        } finally {
            client.getConnectionManager().shutdown();
        }
        return myResponse;
    }

    public static String fetchUrl(URL url) {
        String responseString = "";
        try {
            Log.e("my webservice", url + "");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            try {
                // An error status of 400 or above makes getInputStream throw; disconnect still
                // runs, and the outer catch turns the failure into an empty result.
                InputStream in = new BufferedInputStream(connection.getInputStream());
                responseString = readStream(in);
            } finally {
                connection.disconnect();
                Log.e("disconnect", "disconnect");
            }
        } catch (Exception e) {
            Log.d("InputStream", "" + e.getLocalizedMessage());
        }
        return responseString;
    }
}

package com.evvevel.lvm.lvm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Talks to the app's server: a GET whose body is a JSON array.
 */
public class ClientServerInterface
{
    /**
     * Returns the body of a GET on url as a JSONArray, or null when the request or the parse
     * fails.
     */
    public JSONArray makeHttpRequest(String url)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream())
            {
                // The "\\A" delimiter makes the whole stream a single token, so next() returns the
                // full response body.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                // An empty body becomes new JSONArray(""), which throws. The catch below then
                // turns it into null, like any other failed request.
                return new JSONArray(scanner.hasNext() ? scanner.next() : "");
            } finally
            {
                // Runs even when reading or parsing throws, so the connection is released on every
                // path.
                connection.disconnect();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}

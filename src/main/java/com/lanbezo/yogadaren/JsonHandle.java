/*
 * Downloads the text at a URL and saves it as a private app file; convertStreamToString reads a
 * whole stream as UTF-8 text and supplies the downloaded body.
 */
package com.lanbezo.yogadaren;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads list.json and keeps the server's copy of it in the app's files. */
public class JsonHandle {

    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line, the last included, ends with a newline, so CRLF endings become LF and
                // an unterminated last line gains one.
                sb.append(line).append('\n');
            }
        } finally {
            // Closing the reader also closes the stream it wraps.
            reader.close();
        }
        return sb.toString();
    }

    /** Saves what the URL answers under fileName; on a failure the old file stays. */
    public static void requestAndSave(String url, String fileName, Context context) {
        try {
            // Blocks on network I/O, so callers must run it off the main thread.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(YogaActivity.URL_CONNECTION_TIMEOUT);
            conn.setReadTimeout(YogaActivity.URL_CONNECTION_READ_TIMEOUT);
            String body;
            try {
                // getInputStream throws on an HTTP error status, so an error reply is never saved.
                body = convertStreamToString(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            // The body is fully read before opening the file, because MODE_PRIVATE truncates it; a
            // failed download therefore never empties the saved file.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("JsonHandle", "not saved: " + url, e);
        }
    }
}

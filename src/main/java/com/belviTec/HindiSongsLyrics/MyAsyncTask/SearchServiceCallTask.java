/*
 * Runs one paged GET against the lyrics service off the main thread and reports on the main
 * thread. doInBackground builds the URL from the base address, endpoint and URL-encoded name, then
 * reads the whole body as UTF-8. A non-200 status or any exception leaves a message in error and a
 * null result. onPostExecute then calls exactly one delegate method, so delegate must be set
 * before execute.
 */
package com.belviTec.HindiSongsLyrics.MyAsyncTask;

import android.os.AsyncTask;

import com.belviTec.HindiSongsLyrics.CallBackInterface.SearchServiceResponse;
import com.belviTec.HindiSongsLyrics.Utility.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the lyrics service for one page of songs matching search_word at the given endpoint, then
 * hands the answer's body to delegate.OnProcessFinish, or the failure to delegate.OnError, with the
 * method_identifier it was given.
 */
public class SearchServiceCallTask extends AsyncTask<Void, Void, String> {

    public SearchServiceResponse delegate;

    private final String search_word;
    private final String endpoint;
    private final String limit;
    private final String offset;
    private final int method_identifier;
    private String error;

    public SearchServiceCallTask(String search_word, String endpoint, String limit, String offset, int method_identifier) {
        this.search_word = search_word;
        this.endpoint = endpoint;
        this.limit = limit;
        this.offset = offset;
        this.method_identifier = method_identifier;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // Only the name is encoded; limit and offset go in as given, e.g. name "a b", limit
            // "20", offset "40" give "...?name=a+b&limit=20&offset=40".
            URL url = new URL(Constant.SERVICE_BASE_URL + endpoint + "?name=" + URLEncoder.encode(search_word, "UTF-8")
                    + "&limit=" + limit + "&offset=" + offset);
            connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            // Any status other than 200, even another 2xx, counts as a failure, and that
            // response's body is never read.
            if (status != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + status + " from " + url;
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Catching Exception sends refused connections, timeouts and encoding errors down the
            // same OnError path; toString puts the exception's class name first, e.g.
            // java.net.ConnectException followed by its message.
            error = e.toString();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (error != null) {
            delegate.OnError(error, method_identifier);
        } else {
            delegate.OnProcessFinish(response, method_identifier);
        }
    }
}

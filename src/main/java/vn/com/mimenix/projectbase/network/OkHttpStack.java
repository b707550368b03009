/*
 * Volley HTTP stack that keeps HurlStack's request handling but opens each connection through an
 * OkHttp URL factory, either one on a new default client or one given by the caller.
 */
package vn.com.mimenix.projectbase.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {
    private final OkUrlFactory urlFactory;

    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    public OkHttpStack(OkUrlFactory okUrlFactory) {
        // A null factory is rejected at construction rather than failing on the first request.
        if (okUrlFactory == null) {
            throw new NullPointerException("Client must not be null.");
        }

        this.urlFactory = okUrlFactory;
    }

    @Override
    protected HttpURLConnection createConnection(URL u) throws IOException {
        return this.urlFactory.open(u);
    }
}

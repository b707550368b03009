package vn.com.mimenix.projectbase.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.ApiRequest;

/**
 * Sends the library's requests through one Volley queue and keeps the ones in flight, so that
 * they can be cancelled together (a loading dialog closed), re-sent after a session renewal, or
 * sent again once the network is back.
 */
public class DialogCancelHandler {

    private static DialogCancelHandler instance;

    private RequestQueue queue;
    /** In flight, by the url the submitter gave; a newer request for the same url replaces it. */
    private final Map<String, Request<?>> pending = new LinkedHashMap<>();
    private final List<Request<?>> retries = new ArrayList<>();

    public static synchronized DialogCancelHandler getInstance() {
        if (instance == null)
            instance = new DialogCancelHandler();
        return instance;
    }

    /** The form fields in their order. */
    public static LinkedHashMap<String, String> buildParams(FormParam... params) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (params != null)
            for (FormParam param : params)
                map.put(param.key, param.value);
        return map;
    }

    private synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            Context app = context != null ? context.getApplicationContext() : ApplicationBase.getInstance();
            queue = Volley.newRequestQueue(app);
            queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    finished(request);
                }
            });
        }
        return queue;
    }

    public void submit(Request<?> request, Context context, String url, NetworkClient client) {
        if (request instanceof ApiRequest)
            ((ApiRequest) request).setSessionListener(client);
        Request<?> older;
        synchronized (this) {
            older = pending.put(url, request);
        }
        if (older != null && older != request)
            older.cancel();
        queue(context).add(request);
    }

    /** Sends the request now. */
    public void addRequest(Request<?> request) {
        synchronized (this) {
            pending.put(request.getUrl() + "#" + System.identityHashCode(request), request);
        }
        queue(null).add(request);
    }

    /** Keeps the request to be sent again when the network comes back. */
    public synchronized void retryRequest(Request<?> request) {
        retries.add(request);
    }

    /** Sends again the requests that failed on the network. */
    public void sendRetries() {
        List<Request<?>> again;
        synchronized (this) {
            again = new ArrayList<>(retries);
            retries.clear();
        }
        for (Request<?> request : again)
            addRequest(request);
    }

    public synchronized List<Request<?>> getRequests() {
        return new ArrayList<>(pending.values());
    }

    /** Cancels every request in flight and forgets those waiting for the network. */
    public void cancel() {
        List<Request<?>> all;
        synchronized (this) {
            all = new ArrayList<>(pending.values());
            pending.clear();
            retries.clear();
        }
        for (Request<?> request : all)
            request.cancel();
    }

    private synchronized void finished(Request<?> request) {
        pending.values().remove(request);
    }
}

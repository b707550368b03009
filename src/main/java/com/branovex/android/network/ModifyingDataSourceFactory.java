/*
 * Wraps ExoPlayer data sources so that a chain of RequestModifier objects can rewrite a request's
 * URI and headers before it opens. The factory returns the plain upstream source when no modifiers
 * are set, and otherwise a ModifyingDataSource seeded with the upstream's request properties. On
 * open, that source passes a RequestInfo through the modifiers in list order, copies the final
 * headers onto an HttpDataSource upstream, and opens a new DataSpec with the rewritten URI. Reads,
 * URI lookups and closing go straight to the upstream.
 */
package com.branovex.android.network;

import android.net.Uri;

import com.branovex.utils.Logger;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyingDataSourceFactory implements DataSourceProvider {
    private final DataSourceProvider upstream;
    private final List<RequestModifier> modifiers;
    private final NetworkConfiguration configuration;
    private final int dataType;

    public ModifyingDataSourceFactory(DataSourceProvider upstream, int dataType, List<RequestModifier> modifiers, NetworkConfiguration configuration) {
        this.upstream = upstream;
        this.dataType = dataType;
        this.modifiers = modifiers;
        this.configuration = configuration;
    }

    @Override
    public DataSource createDataSource() {
        // Uses the data type fixed at construction, so callers without a type get the factory's
        // default.
        return createDataSource(dataType);
    }

    @Override
    public DataSource createDataSource(int dataType) {
        // A null or empty modifier list returns the upstream source unwrapped, so no modification
        // chain ever runs for it.
        if (modifiers == null || modifiers.size() == 0) {
            Logger.error("ModifierFactory", "No active player controller found, delegating without modifications");
            return upstream.createDataSource(dataType);
        } else {
            // The starting headers come from the upstream's request properties at the moment the
            // source is created.
            return new ModifyingDataSource(upstream.createDataSource(dataType), dataType, modifiers, getRequestProperties());
        }
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return upstream.getRequestProperties();
    }

    @Override
    public Map<String, String> getQueryParameters() {
        return upstream.getQueryParameters();
    }

    @Override
    public Map<String, String> getDefaultRequestProperties() {
        return upstream.getDefaultRequestProperties();
    }

    static class ModifyingDataSource implements DataSource {

        private final DataSource upstream;
        private final List<RequestModifier> modifiers;
        private final Map<String, String> headers;
        private final int dataType;

        ModifyingDataSource(DataSource upstream, int dataType, List<RequestModifier> modifiers, Map<String, String> headers) {
            this.upstream = upstream;
            this.dataType = dataType;
            this.modifiers = modifiers;
            this.headers = headers;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            if (modifiers == null || modifiers.size() == 0) {
                Logger.error("ModifierFactory", "No active player controller found, delegating without modification");
                return upstream.open(dataSpec);
            } else {
                // A null header map becomes an empty map, so every modifier receives non-null
                // headers.
                RequestInfo requestInfo = new RequestInfo(dataType, dataSpec.uri, headers == null ? new HashMap<String, String>() : headers);
                // Each modifier receives the previous one's output. With modifiers A and B, B sees
                // A's result. A null return is skipped, and the prior RequestInfo carries on.
                for (RequestModifier modifier : modifiers) {
                    RequestInfo rqi = modifier.modify(requestInfo);
                    if (rqi != null) {
                        requestInfo = rqi;
                    } else {
                        Logger.error("ModifierFactory", "Request modifier " + modifier.toString() + " returned null. Using previous request");
                    }
                }
                if (upstream instanceof HttpDataSource) {
                    // Let's apply the headers to the underlying datasource (if the upstream is a HttpDataSource)
                    HttpDataSource dataSource = (HttpDataSource) this.upstream;
                    if (requestInfo.headers != null) {
                        // Clearing first drops any properties set on the upstream earlier, so only
                        // the chain's final headers are sent. When the final headers are null,
                        // existing properties stay untouched.
                        dataSource.clearAllRequestProperties();
                        for (Map.Entry<String, String> headerEntry : requestInfo.headers.entrySet()) {
                            dataSource.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                        }
                    }
                }
                // Only the URI changes. The post body, both positions, length, key and flags are
                // carried over from the original spec.
                DataSpec newSpec = new DataSpec(requestInfo.getUri(), dataSpec.postBody, dataSpec.absoluteStreamPosition,
                        dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
                return upstream.open(newSpec);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return upstream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public void close() throws IOException {
            upstream.close();
        }
    }
}

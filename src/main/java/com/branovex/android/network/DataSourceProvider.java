package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

/**
 * Builds data sources for one data type (manifest, segment, licence, ...) and exposes the request
 * properties they carry.
 */
public interface DataSourceProvider extends DataSource.Factory {
    DataSource createDataSource(int dataType);

    Map<String, String> getRequestProperties();

    Map<String, String> getDefaultRequestProperties();

    /** Query parameters added to every request URL. */
    Map<String, String> getQueryParameters();
}

package com.branovex.android.network;

public interface DataSourceProvider {
}

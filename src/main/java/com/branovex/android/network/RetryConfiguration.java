package com.branovex.android.network;

public class RetryConfiguration implements android.os.Parcelable {
}

package com.branovex.android.network;

public class NetworkConfiguration implements android.os.Parcelable {
}

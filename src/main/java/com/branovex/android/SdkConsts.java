package com.branovex.android;

public final class SdkConsts {
}

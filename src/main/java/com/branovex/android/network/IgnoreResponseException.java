package com.branovex.android.network;

public class IgnoreResponseException extends java.io.IOException {
}

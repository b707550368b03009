package vn.com.mimenix.clipvn.object;

/** The OTT service the app is built for (R.integer.service_ott). */
public enum ServiceOTT {
    WAKA, CLIP, NHAC
}

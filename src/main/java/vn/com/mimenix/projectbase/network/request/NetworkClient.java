package vn.com.mimenix.projectbase.network.request;

/**
 * A screen on whose behalf requests run (it hears of session time-outs).
 */
public interface NetworkClient {
}

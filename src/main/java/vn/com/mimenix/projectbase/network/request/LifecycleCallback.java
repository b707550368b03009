package vn.com.mimenix.projectbase.network.request;

/**
 * Work that must stop when its activity is destroyed.
 */
public interface LifecycleCallback {
    void onActivityDestroy();
}

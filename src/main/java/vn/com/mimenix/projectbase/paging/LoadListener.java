package vn.com.mimenix.projectbase.paging;

/**
 * Hears the pages that a {@link PagingAdapter} loads: how many items came, or success false.
 */
public abstract class LoadListener {

    public void onStart() {
    }

    public abstract void onResult(boolean success, int count, JsonResponse response);
}

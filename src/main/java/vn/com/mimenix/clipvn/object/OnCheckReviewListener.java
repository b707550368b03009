/*
 * Gets checkReview's answer: code, message and review percent, or -1 on failure.
 */
package vn.com.mimenix.clipvn.object;

public interface OnCheckReviewListener {
    void onResultReview(int code, String content, int percent);
}

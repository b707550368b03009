/*
 * Receives the outcome of a balance lookup: a result code, its message and the balance.
 */
package vn.com.mimenix.clipvn.object;

public interface VegaIDGetBalanceListener {
    void onResult(int code, String message, int balance);
}

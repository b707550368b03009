/*
 * Told the Google Play product id when that product's row is tapped.
 */
package vn.com.mimenix.clipvn.object;

public interface CoinPackageListener {
    void onCoinPackageListener(String productId);
}

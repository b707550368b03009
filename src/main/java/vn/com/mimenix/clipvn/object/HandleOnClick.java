/*
 * Told which recharge type a tapped payment-method row stands for.
 */
package vn.com.mimenix.clipvn.object;

public interface HandleOnClick {
    void onClickCallback(RechargeTypeObject rechargeType);
}

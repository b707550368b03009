/*
 * Process-wide, lazily created singleton holding the payment package list last passed to
 * setPaymentPackages. The list is null until it is set and is returned as the same reference that
 * was stored.
 */
package vn.com.mimenix.cliptv.base;

import java.util.List;

import vn.com.mimenix.cliptv.model.PaymentPackage;

public class PaymentPackageHolder {

  private static PaymentPackageHolder instance;

  public static PaymentPackageHolder getInstance() {
    if (instance == null) {
      instance = new PaymentPackageHolder();
    }
    return instance;
  }

  private List<PaymentPackage> paymentPackages;

  public List<PaymentPackage> getPaymentPackages() {
    return paymentPackages;
  }

  public void setPaymentPackages(List<PaymentPackage> paymentPackages) {
    this.paymentPackages = paymentPackages;
  }
}

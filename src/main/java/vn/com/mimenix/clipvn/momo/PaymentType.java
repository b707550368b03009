package vn.com.mimenix.clipvn.momo;

/** The wallet a payment is made with. */
public enum PaymentType {
    MOMO
}

package vn.com.mimenix.clipvn.screen;

/** Payment for a GabaID account: the package payment. */
public class GabaPaymentFragment extends PayPackageFragment {
}

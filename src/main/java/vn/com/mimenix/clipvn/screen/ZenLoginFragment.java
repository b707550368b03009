package vn.com.mimenix.clipvn.screen;

/** Quick registration of a ZenID account: the registration screen. */
public class ZenLoginFragment extends RegisterFragment {
}

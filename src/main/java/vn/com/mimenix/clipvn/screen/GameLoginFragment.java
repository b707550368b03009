package vn.com.mimenix.clipvn.screen;

/** Quick registration of a game account: the registration screen. */
public class GameLoginFragment extends RegisterFragment {
}

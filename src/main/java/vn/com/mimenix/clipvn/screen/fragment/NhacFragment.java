package vn.com.mimenix.clipvn.screen.fragment;

import vn.com.mimenix.clipvn.screen.LoginFragment2;

/** The music service's login screen: the login screen (with the music icons, see NativeActivityBase). */
public class NhacFragment extends LoginFragment2 {
}

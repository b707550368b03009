package vn.com.mimenix.clipvn.screen.music;

import vn.com.mimenix.clipvn.screen.RegisterFragment;

/** The music service's registration start: the registration screen. */
public class MusicHomeFragment extends RegisterFragment {
}

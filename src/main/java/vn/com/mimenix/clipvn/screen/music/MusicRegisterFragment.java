package vn.com.mimenix.clipvn.screen.music;

import vn.com.mimenix.clipvn.screen.RegisterFragment;

/** Registration for the music service: the registration screen. */
public class MusicRegisterFragment extends RegisterFragment {
}

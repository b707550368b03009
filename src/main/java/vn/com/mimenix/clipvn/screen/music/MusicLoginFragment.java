package vn.com.mimenix.clipvn.screen.music;

import vn.com.mimenix.clipvn.screen.ServiceFragment;

/** "Forgot password" for the music service: the forgot-password screen. */
public class MusicLoginFragment extends ServiceFragment {
}

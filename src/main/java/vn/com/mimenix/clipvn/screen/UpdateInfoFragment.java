package vn.com.mimenix.clipvn.screen;

import vn.com.mimenix.clipvn.R;

/** "Update more" of the account screen: the account's details and the buttons that change them. */
public class UpdateInfoFragment extends MainFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.update_info_clipvn);
    }
}

// Stand-in for com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
// (play-services-cast-framework; the served versions are AndroidX and clash with the support
// library). The mini controller shows only while a cast session plays; there are no cast devices
// here, so its view stays hidden.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MiniControllerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setVisibility(View.GONE);
        return view;
    }
}

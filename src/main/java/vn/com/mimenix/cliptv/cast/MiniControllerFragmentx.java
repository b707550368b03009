/*
 * Extends the Cast framework's mini controller fragment so that exceptions thrown while the
 * framework builds or inflates it are printed instead of reaching the host. When view creation
 * fails, a layout from the app's own resources is inflated instead, so onCreateView still returns
 * a view.
 */
package vn.com.mimenix.cliptv.cast;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import vn.com.mimenix.cliptv.R;

public class MiniControllerFragmentx extends MiniControllerFragment {

    @Override

    public View onCreateView(

            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {

            return super.onCreateView(inflater, container, savedInstanceState);

        } catch (Exception ex) {

            ex.printStackTrace();

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.fragment_vega, container, false);

        }

    }



    @Override

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {

        try {

            super.onInflate(context, attrs, savedInstanceState);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

}

/*
 * Binds the close button of ActivityChannelListOption by view id and clears it on unbind, one
 * bind-unbind cycle per instance.
 */
package vn.com.mimenix.cliptv.chanel.ChannelOption;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ActivityChannelListOption_ViewBinding implements Unbinder {
   private ActivityChannelListOption activity;

   public ActivityChannelListOption_ViewBinding(ActivityChannelListOption activity, View view) {
           this.activity = activity;
           // Throws if that id is missing or its view is not an ImageView.
           activity.btn_close = Utils.findRequiredViewAsType(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
       }

    @Override
    public void unbind() {
        ActivityChannelListOption activity = this.activity;
        // Because activity is nulled below, a second unbind call fails here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.btn_close = null;
    }

    }

package vn.com.mimenix.clipvn.floating;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.util.PrefsStore;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The account button that floats over other apps once the overlay permission is granted; tapping it
 * opens the account screens. It stands where it was last left (PrefsStore's floating position).
 */
public class FloatingButton extends StandOutWindow {

    @Override
    public String getAppName() {
        return getString(R.string.app_name_service);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.vegaid;
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        ImageView button = new ImageView(this);
        button.setImageResource(R.drawable.vegaid);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FloatingButton.this, VegaIDActivityHome.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        frame.addView(button);
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        int size = getResources().getDimensionPixelSize(R.dimen.floating_button_clipvn);
        return new StandOutLayoutParams(id, size, size, (int) PrefsStore.getFloatingX(this), (int) PrefsStore.getFloatingY(this));
    }
}

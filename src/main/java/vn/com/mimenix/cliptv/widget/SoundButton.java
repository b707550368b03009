/*
 * A row holding a text label, a check mark and a divider line. The one-argument constructor picks
 * a tablet or phone layout from ClipApplication's device check, then binds the children with
 * ButterKnife. Callers set the label and position and toggle the check.
 */
package vn.com.mimenix.cliptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class SoundButton extends LinearLayout {
    private int pos;

    @BindView(R.id.txtSound)
    TextView sound;

    @BindView(R.id.check)
    View check;

    @BindView(R.id.line)
    View line;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public SoundButton(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A true result from detectDeviceClass selects the tablet layout. Both layouts must
        // contain txtSound, check and line, or binding throws.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            inflater.inflate(R.layout.view_sound_tablet, this, true);
        } else {
            inflater.inflate(R.layout.view_sound, this, true);
        }
        ButterKnife.bind(this);
    }

    public SoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ClipApplication.getInstance().detectDeviceClass()) {
            inflater.inflate(R.layout.view_sound, this, true);
        } else {
            inflater.inflate(R.layout.view_sound, this, true);
        }
        ButterKnife.bind(this);
    }

    /**
     * Sets the label text; getLabel and getsound both read it back.
     */
    public void setsound(String quality) {
        this.sound.setText(quality);
    }

    public String getLabel() {
        return sound.getText().toString();
    }

    public String getsound() {
        return sound.getText().toString();
    }

    public void showCheck() {
        check.setVisibility(VISIBLE);
    }

    public void updateLine( boolean isEnd){
        if (isEnd){
            line.setVisibility(GONE);
        }else{
            line.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE keeps the mark's space, so a row's layout does not shift between checked and
     * unchecked.
     */
    public void hideCheck() {
        check.setVisibility(INVISIBLE);
    }
}

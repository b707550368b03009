/*
 * A row with a text label, a check mark and a divider, built like SoundButton. The one-argument
 * constructor picks a tablet or phone layout from ClipApplication's device check, then binds the
 * children through ButterKnife.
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

public class SubButton extends LinearLayout {
    private int pos;

    /**
     * The label field keeps the name sound and binds to the txtSound id.
     */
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

    public SubButton(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ClipApplication.getInstance().detectDeviceClass() == true){
            inflater.inflate(R.layout.view_sub_tablet, this, true);
        }else{
            inflater.inflate(R.layout.view_sub, this, true);
        }
        ButterKnife.bind(this);
    }

    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sub, this, true);
        ButterKnife.bind(this);
    }

    /**
     * setsub and getsub write and read the label text.
     */
    public void setsub(String quality) {
        this.sound.setText(quality);
    }

    public String getsub() {
        return sound.getText().toString();
    }

    public void updateLine( boolean isEnd){
        if (isEnd){
            line.setVisibility(GONE);
        }else{
            line.setVisibility(GONE);
        }
    }

    public void showCheck() {
        check.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the mark's space reserved.
     */
    public void hideCheck() {
        check.setVisibility(INVISIBLE);
    }
}

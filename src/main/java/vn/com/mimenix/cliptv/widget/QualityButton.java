/*
 * A focusable row showing a quality label, a 4K badge and a check mark. Each constructor inflates
 * the layout into itself and binds the child views through ButterKnife. Only then does it hook the
 * focus listener, since the bound fields are null before bind. Clicks and focus are routed to the
 * inner main view rather than to the layout itself.
 */
package vn.com.mimenix.cliptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.com.mimenix.cliptv.R;

public class QualityButton extends RelativeLayout {

    /**
     * Index stored for callers; this class only holds it.
     */
    private int pos;

    @BindView(R.id.quality)
    TextView quality;
    @BindView(R.id.main)
    View mainBtn;
    @BindView(R.id.check)
    View check;
    @BindView(R.id.view)
    View line;
    @BindView(R.id.type)
    TextView type;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public QualityButton(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_quality, this, true);
        ButterKnife.bind(this);
        setupFocusListener();
    }

    public QualityButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_quality, this, true);
        ButterKnife.bind(this);
        setupFocusListener();
    }

    private void setupFocusListener() {
        // Mirrors the main view's focus onto the label's activated state.
        mainBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    quality.setActivated(true);
                } else {
                    quality.setActivated(false);
                }
            }
        });
    }

    public void setQuality(String quality) {
        this.quality.setText(quality);
        // A label such as 2160p shows the 4K badge, while 1080p hides it with GONE so it takes no
        // space.
        if (quality.contains("2160")){
            type.setText("4K");
            type.setVisibility(View.VISIBLE);
        }else{
            type.setVisibility(View.GONE);
        }
    }

    public String getQuality() {
        return this.quality.getText().toString();
    }

    /**
     * Sends click listeners to the inner main view, so clicks land on the same view that takes
     * focus.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mainBtn.setOnClickListener(listener);
    }

    public void showCheck() {
        // Moves focus to this row before showing the mark, and through the focus listener this
        // also activates the label.
        mainBtn.requestFocus();
        check.setVisibility(View.VISIBLE);
    }

    public void hideCheck() {
        check.setVisibility(View.GONE);
    }
}

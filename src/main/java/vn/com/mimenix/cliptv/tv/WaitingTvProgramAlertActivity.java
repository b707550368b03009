/*
 * Tells the user about a TV program that cannot be played yet, or that has already ended, based on
 * a Card and a PROGRAM_END flag in the intent extras. The card's payload is read as a TvProgram.
 * The program's title and channel name go into one of two message formats. Play forwards the same
 * card to the live player and closes this screen, and back simply closes it. Each lifecycle hook
 * records an app-start trace time before the base class runs.
 */
package vn.com.mimenix.cliptv.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class WaitingTvProgramAlertActivity extends BaseActivity {
    @BindView(R.id.message)
    TextView txtMessage;
    @BindView(R.id.play)
    Button btnPlay;
    private TvProgram program;
    private Card card;
    /**
     * False unless the PROGRAM_END extra says otherwise.
     */
    private boolean programEnded;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The same key is used by play() when it passes the card on, so the player receives
            // exactly what arrived here.
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            programEnded = bundle.getBoolean("PROGRAM_END", false);
            if (card != null) {
                // The payload must be a TvProgram. Without a card, program stays null and no
                // message is set.
                program = (TvProgram) card.getPayLoad();
            }
            if (program != null) {
                // For an ended program the play button is hidden, so play() cannot be reached. The
                // format takes the title, then the channel name.
                if (programEnded) {
                    btnPlay.setVisibility(View.GONE);
                    String message = String.format(
                            getResources().getString(R.string.tv_waiting_tvprogram_end_message),
                            program.getTitle(),
                            program.getLive_channel_name()
                    );
                    txtMessage.setText(message);
                } else {
                    // The time left is derived from the program's start and end timestamps. An
                    // empty result is replaced by the "few seconds" string, so the message never
                    // shows a blank slot.
                    String timeLeft =
                            TimeFormatter.formatTimeLeft(program.getStart_timestamp(), program.getEnd_timestamp());
                    if (timeLeft.isEmpty()) {
                        timeLeft = getResources().getString(R.string.few_seconds);
                    }
                    // The argument order here is time left, title, channel name, and it must match
                    // the placeholders in the resource string.
                    String message = String.format(
                            getResources().getString(R.string.tv_waiting_tvprogram_message),
                            timeLeft,
                            program.getTitle(),
                            program.getLive_channel_name()
                    );
                    txtMessage.setText(message);

                }

            }


        }
    }


    @OnClick(R.id.turn_back)
    public void goBack() {
        this.finish();
    }


    @OnClick(R.id.play)
    public void play() {
        // Does nothing when no program was read from the extras.
        if (program != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            Intent intent = new Intent(this, LiveTvPlayerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing means going back from the player skips this alert.
            finish();

        }
    }

    @Override
    protected int getLayoutResId() {
        // detectDeviceClass() returning true selects the tablet layout.
        return ClipApplication.getInstance().detectDeviceClass() ?
                R.layout.activity_tv_program_waiting_tablet :
                R.layout.activity_tv_program_waiting;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace mark is taken before super.onCreate, so it covers the base activity's setup.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity");
        super.onResume();
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity");
        super.onStart();
    }
}

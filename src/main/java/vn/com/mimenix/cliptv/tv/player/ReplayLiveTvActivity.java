/*
 * Shows a countdown prompt for replaying a scheduled live-TV program and then opens the full
 * player. The card id from the intent's "BUNDER_CARD" extra drives an API request for program
 * details. On success the program is stored and the thumbnail, title and a channel/time/date line
 * are filled in. A 15-second CountDownTimer fills a circular progress bar and calls openPlayer
 * when it finishes; taps on the bar or the play button also lead to openPlayer. A tap on the root
 * view cancels the timer and closes the prompt. openPlayer does nothing until the program has
 * loaded, and pausing cancels the timer while resuming restarts it from the beginning.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.customview.CircularSeekbar;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ReplayLiveTvActivity extends VegaActivity {
  private static final String TAG = ReplayLiveTvActivity.class.getSimpleName();
  /**
   * Read from the intent and reused as the Card id handed to the player.
   */
  private int cardId;
  /**
   * Stays null until the detail request succeeds, and openPlayer depends on it.
   */
  private TvProgram program;
  private String dayName = null;
  private int playbackSeconds = 0;
  /**
   * Sets the countdown length. The progress math in onTick assumes 15, which ends at 1500.
   */
  private int durationSeconds = 15;
  /**
   * Lets onResume restart the timer only after a real pause, not on the first resume.
   */
  private boolean paused = false;

  @BindView(R.id.txt_title)
  TextView txtTitle;

  @BindView(R.id.txt_date_time)
  TextView txt_date_time;

  @BindView(R.id.progess)
  CircularSeekbar donutProgress;

  @BindView(R.id.btn_play)
  FrameLayout btnPlay;

  @BindView(R.id.rootView)
  FrameLayout rootView;

  @BindView(R.id.thumb)
  ImageView thumb;

  private Handler handler = new Handler();

  private CountDownTimer countDownTimer;

  @Override
  protected void initData(Bundle savedInstanceState) {
    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        // getInt returns 0 when the key is missing, and the request still runs with that id.
        cardId = bundle.getInt("BUNDER_CARD");
        loadProgramDetail(cardId);
      }
    }

    donutProgress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsTracker.getInstance(ReplayLiveTvActivity.this)
            .trackReplaySuggestion("Click play ", 54, "");
        playbackSeconds = durationSeconds;
        openPlayer();
      }
    });
    donutProgress.setIsTouchEnabled(false);
    rootView.setOnClickListener(closeClickListener);

    // Runs for 15 × 1000 + 1 = 15001 ms and asks for a tick every millisecond.
    countDownTimer = new CountDownTimer(durationSeconds * 1000 + 1, 1) {

      @Override
      public void onTick(long millisUntilFinished) {
        // Only ticks whose remaining time is a multiple of 10 ms update the bar.
        if (millisUntilFinished % 10 == 0) {
          // Maps remaining time to progress rising from 0 to 1500. For example, 15000 ms gives
          // (1500 − 1500) × −1 = 0, 7500 ms gives 750, and 10 ms gives 1499.
          int percent = (int) (((millisUntilFinished / 10) - 1500) * -1);
          donutProgress.setProgress(percent);
        }
      }

      @Override
      public void onFinish() {
        AnalyticsTracker.getInstance(ReplayLiveTvActivity.this)
            .trackReplaySuggestion("Wait play", 53, "");
        openPlayer();
      }
    };

    countDownTimer.start();
    btnPlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Runs the finish handler at once instead of waiting. If the program has not loaded,
        // openPlayer returns and the countdown keeps running.
        countDownTimer.onFinish();
      }
    });
  }

  @Override
  public void handleEvent(Object cmd) {
    super.handleEvent(cmd);
  }

  private void loadProgramDetail(int programId) {
    EndPoints endPoints = ClipApplication.getEndPoints();
    new ApiRequest.Builder().observable(endPoints.tvProgramDetail1(programId))
        .callback(new ApiRequest.ApiCallback() {
          @Override
          public void onStart() {
          }

          @Override
          public void onFinish(Object result) {
            // A null result or null data leaves program unset.
            onProgramLoaded((VegaObject) result);
          }

          @Override
          public void onError(Throwable error) {
          }

          public void onProgramLoaded(VegaObject<TvProgram> vegaObject) {
            if (vegaObject == null) {
              return;
            }
            program = vegaObject.getData();
            if (program != null) {
              showProgram(program);
            }
          }
        })
        .context(this)
        .execute();
  }

  private void showProgram(TvProgram program) {
    // The thumbnail loads only for a non-empty URL, with a placeholder shown until it arrives.
    if (!TextUtils.isEmpty(program.getThumb())) {
      Picasso.with(this).load(program.getThumb())
          .tag(this)
          .placeholder(R.drawable.ic_thumb_default)
          .into(thumb);
    }
    if (!TextUtils.isEmpty(program.getTitle())) {
      txtTitle.setVisibility(View.VISIBLE);
      txtTitle.setText(program.getTitle());
    } else {
      txtTitle.setVisibility(View.GONE);
    }

    // buildTimeAndDay reads the program field, which is the object passed in here.
    String buildTimeDay = buildTimeAndDay();
    try {
      String date = formatDate(program.getDay());
      // The line is set only when a channel name exists. Because the time part starts with a
      // space, "Ch" at 08:05 gives "Ch -  08:05 <day> (dd/MM/yyyy)".
      if (!TextUtils.isEmpty(program.getLive_channel_name())) {
        txt_date_time.setText(program.getLive_channel_name() + " - " + buildTimeDay + " " + "(" + date + ")");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String buildTimeAndDay() {
    // The start timestamp is in seconds. Multiplying by the long literal 1000L converts it to
    // milliseconds using long arithmetic.
    Date time = new Date(program.getStart_timestamp() * 1000L);
    // Uses the device's default time zone, so the hour and weekday shown are local.
    Calendar instance = Calendar.getInstance();
    instance.setTime(time);

    int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
    int hour = instance.get(Calendar.HOUR_OF_DAY);
    int minute = instance.get(Calendar.MINUTE);
    int second = instance.get(Calendar.SECOND);
    // Builds a zero-padded 24-hour time, so hour 8 and minute 5 become "08:05".
    String timeBroadcast = String.format("%02d:%02d", hour, minute);
    // Each DAY_OF_WEEK value maps to a string resource, and the result is kept in the dayName
    // field.
    if (Calendar.MONDAY == dayOfWeek) {
      dayName = getString(R.string.Monday);
    } else if (Calendar.TUESDAY == dayOfWeek) {
      dayName = getString(R.string.Tuesday);
    } else if (Calendar.WEDNESDAY == dayOfWeek) {
      dayName = getString(R.string.Wednesday);
    } else if (Calendar.THURSDAY == dayOfWeek) {
      dayName = getString(R.string.Thursday);
    } else if (Calendar.FRIDAY == dayOfWeek) {
      dayName = getString(R.string.Friday);
    } else if (Calendar.SATURDAY == dayOfWeek) {
      dayName = getString(R.string.Saturday);
    } else if (Calendar.SUNDAY == dayOfWeek) {
      dayName = getString(R.string.Sunday);
    }

    return " " + timeBroadcast + " " + dayName.toString();
  }

  /**
   * Turns "yyyy-MM-dd" into "dd/MM/yyyy". A parse failure is caught here and returns "", so the
   * declared ParseException does not escape.
   */
  private String formatDate(String date) throws ParseException {
    SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String formattedDate = "";
    try {
      Date inputDate = sdf.parse(date);
      formattedDate = sdfDisplay.format(inputDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formattedDate;
  }


  /**
   * Passes the program to LiveTvPlayerActivity as a Card under the same "BUNDER_CARD" key this
   * screen read, marked to continue and typed LIVE_CHANNEL_SCHEDULE. finish() then takes the
   * prompt off the back stack.
   */
  private void openPlayer() {
    if (program == null) {
      // With no program loaded, the prompt simply stays open.
      return;
    }
    Intent intent = new Intent(this, LiveTvPlayerActivity.class);
    Card card = new Card();
    card.setId(cardId);
    card.setContinue(true);
    card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
    card.setPayLoad(program);
    Bundle bundle = new Bundle();
    bundle.putSerializable("BUNDER_CARD", card);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.d(TAG, "onStop");
    // Repeats the cancel that onPause has usually already done.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  protected void onPause() {
    paused = true;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.tv.player.ReplayLiveTvActivity");
    super.onResume();
    Log.d(TAG, "onResume");
    // start() restarts the full 15 seconds, so the bar begins again from 0.
    if (paused && countDownTimer != null) {
      countDownTimer.start();
      paused = false;
    }
  }

  private View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Cancelling first stops onFinish from opening the player after the prompt has closed.
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      AnalyticsTracker.getInstance(ReplayLiveTvActivity.this)
          .trackReplaySuggestion("Click close popup", 55, "");
      finish();
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_clip_player_next;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Records the create time in Firebase Performance's app start trace, as onResume and onStart
    // do for their own steps.
    AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.tv.player.ReplayLiveTvActivity");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.tv.player.ReplayLiveTvActivity");
    super.onStart();
  }
}

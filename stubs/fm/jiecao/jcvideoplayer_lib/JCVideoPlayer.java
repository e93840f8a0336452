// Plain stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib; the app used a modified fork no registry serves),
// written from the app's calls. No video engine: it keeps the url, state, position and duration. The start button
// toggles play/pause; while playing, the position advances with time on the main looper; at the duration the
// player completes (JCVideoPlayerStandard reports that to its OnSeekProgressListener). The duration is the one
// given to recoverPlayState, else DEFAULT_DURATION (10 s).
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class JCVideoPlayer extends FrameLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSE = 5;
    static final int STATE_AUTO_COMPLETE = 6;
    static final int SCREEN_WINDOW_FULLSCREEN = 2;
    static final int DEFAULT_DURATION = 10000;
    private static final int TICK = 500;
    public static boolean WIFI_TIP_DIALOG_SHOWED;
    /** The player last started; releaseAllVideos and backPress act on it. */
    private static JCVideoPlayer current;

    public int currentState = STATE_NORMAL;
    public int currentScreen;
    public ImageView startButton;
    public SeekBar progressBar;
    private final TextView info;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private String title = "";
    private int position;
    private int duration = DEFAULT_DURATION;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += TICK;
            if (position >= duration) {
                position = duration;
                currentState = STATE_AUTO_COMPLETE;
                show();
                onAutoCompletion();
            } else {
                show();
                handler.postDelayed(this, TICK);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (currentState == STATE_PLAYING) {
                currentState = STATE_PAUSE;
                handler.removeCallbacks(tick);
                show();
            } else if (url != null) {
                play();
            }
        });
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    position = (int) ((long) progress * duration / 100);
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        show();
    }

    /** objects[0], if given, is the title. */
    public void setUp(String url, int screen, Object... objects) {
        handler.removeCallbacks(tick);
        this.url = url;
        currentScreen = screen;
        title = objects.length > 0 ? String.valueOf(objects[0]) : "";
        currentState = STATE_NORMAL;
        position = 0;
        duration = DEFAULT_DURATION;
        show();
    }

    private void play() {
        if (current != this) {
            releaseAllVideos();
        }
        current = this;
        if (position >= duration) {
            position = 0;
        }
        currentState = STATE_PLAYING;
        handler.postDelayed(tick, TICK);
        show();
    }

    /**
     * Restores position and duration (the seek bar follows from them). A playing video goes on from there; a
     * stopped one waits paused there for the start button.
     */
    public void recoverPlayState(int progress, int secondaryProgress, int position, int duration) {
        this.position = position;
        this.duration = duration;
        if (currentState != STATE_PLAYING) {
            currentState = STATE_PAUSE;
            current = this;
        }
        show();
    }

    public int getCurrentPositionWhenPlaying() {
        return currentState == STATE_PLAYING || currentState == STATE_PAUSE ? position : 0;
    }

    public int getDuration() {
        return duration;
    }

    /** Called when playback reaches the duration. */
    protected void onAutoCompletion() {
    }

    private void show() {
        startButton.setImageResource(currentState == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        progressBar.setProgress((int) ((long) position * 100 / duration));
        info.setText(title + "  " + time(position) + " / " + time(duration));
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** Stops the current player; a fullscreen one is also taken off the screen. */
    public static void releaseAllVideos() {
        if (current != null) {
            JCVideoPlayer player = current;
            current = null;
            player.handler.removeCallbacks(player.tick);
            player.currentState = STATE_NORMAL;
            player.show();
            if (player.currentScreen == SCREEN_WINDOW_FULLSCREEN && player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
        }
    }

    /** Closes a fullscreen player; true if there was one. */
    public static boolean backPress() {
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            releaseAllVideos();
            return true;
        }
        return false;
    }

    /** Lays a new player of the given class over the activity's content and starts it. */
    public static JCVideoPlayer startFullscreen(Context context, Class<? extends JCVideoPlayer> type, String url, Object... objects) {
        JCVideoPlayer player;
        try {
            player = type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        player.setClickable(true);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(player,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setUp(url, SCREEN_WINDOW_FULLSCREEN, objects);
        player.startButton.performClick();
        return player;
    }

    /** Registered for the accelerometer; turning to fullscreen on rotation is not part of this stand-in. */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}

package com.norroto.additionsubtraction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norroto.additionsubtraction.addition.DemoActivity;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The host's part: clips the player knows, a clock that runs, and a finger. */
public final class Host {

    /** How long every placeholder clip plays. */
    public static final int CLIP_MS = 500;

    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private Host() {
    }

    /**
     * Registers the clips with the host, records each clip played, makes animation frames wait
     * for the host clock (else making a screen visible runs its animations to the end at once)
     * and resets the process-wide state of the game.
     */
    public static void reset() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowChoreographer.setPaused(true);
        App.Language = Constant.ENGLISH;
        App.LastScreen = DemoActivity.class;
        Constant.completedLevel.clear();
    }

    /**
     * Lets the main looper's clock run for the given time. It runs a bounded number of tasks per
     * millisecond, since the splash's timer reposts itself at the same instant.
     */
    public static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            for (int i = 0; i < 10 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** The clips the screens played since reset(), in order. */
    public static List<Integer> clips() {
        return players.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList());
    }

    /** The clip played last. */
    public static int lastClip() {
        return players.get(players.size() - 1).getSourceResId();
    }

    /** Drags the view with the finger so that its top left corner ends at (toX, toY). */
    public static void drag(View view, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getX(), y = view.getY();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The class of the screen that the activity opened last, or null. */
    public static Class<?> opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

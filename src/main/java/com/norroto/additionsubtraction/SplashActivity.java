/*
 * Plays a 50-frame logo animation, then opens MainActivity with NEW_TASK and CLEAR_TOP and
 * finishes. While it runs, two whoosh clips are scheduled on separate handlers, one and two
 * seconds after create. Each clip gets its own MediaPlayer, which releases itself on completion.
 * onStop and onDestroy detach the shown image and background drawables.
 */
package com.norroto.additionsubtraction;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity
{
    private ImageView img_splash;
    private Runnable runnable1,runnable;
    private Handler handler,handler1;
    /**
     * Holds only the latest player; earlier players are released by their own completion listener.
     */
    private MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        img_splash = findViewById(R.id.splash);
        Animation();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                PlaySound(R.raw.big_whoosh02);
            }
        };
        handler.postDelayed(runnable, 1000);
        handler1 = new Handler();
        runnable1 = new Runnable() {
            @Override
            public void run() {
                PlaySound(R.raw.big_whoosh09);
            }
        };
        // Both delays count from onCreate, so the second clip starts one second after the first.
        handler1.postDelayed(runnable1, 2000);
    }
    private void Animation()
    {
        int[] arrySplash = {R.drawable.logo_0000, R.drawable.logo_0001, R.drawable.logo_0002, R.drawable.logo_0003, R.drawable.logo_0004, R.drawable.logo_0005, R.drawable.logo_0006, R.drawable.logo_0007, R.drawable.logo_0008, R.drawable.logo_0009, R.drawable.logo_0010, R.drawable.logo_0011, R.drawable.logo_0012, R.drawable.logo_0013, R.drawable.logo_0014, R.drawable.logo_0015, R.drawable.logo_0016, R.drawable.logo_0017, R.drawable.logo_0018, R.drawable.logo_0019, R.drawable.logo_0020, R.drawable.logo_0021, R.drawable.logo_0022, R.drawable.logo_0023, R.drawable.logo_0024, R.drawable.logo_0025, R.drawable.logo_0026, R.drawable.logo_0027, R.drawable.logo_0028, R.drawable.logo_0029, R.drawable.logo_0030, R.drawable.logo_0031, R.drawable.logo_0032, R.drawable.logo_0033, R.drawable.logo_0034, R.drawable.logo_0035, R.drawable.logo_0036, R.drawable.logo_0037, R.drawable.logo_0038, R.drawable.logo_0039, R.drawable.logo_0040, R.drawable.logo_0041, R.drawable.logo_0042, R.drawable.logo_0043, R.drawable.logo_0044, R.drawable.logo_0045, R.drawable.logo_0046, R.drawable.logo_0047, R.drawable.logo_0048, R.drawable.logo_0049};
        // Each onFinish shows one frame and restarts this one-millisecond timer, so frames advance
        // as fast as the timer can expire and restart.
        new CountDownTimer(1,  0) {
            // Index of the next frame to show. It lives in the anonymous timer, so its value
            // persists across restarts.
            int i = 0;
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                img_splash.setImageResource(arrySplash[i]);
                i++;
                // With 50 frames, the restarts show frames 0 to 48. On the call that shows frame
                // 48, i becomes 49, which equals length - 1, and the loop ends. That frame's
                // bitmap is recycled (the cast requires a BitmapDrawable), logo_0049 is shown and
                // MainActivity is opened.
                if (i == arrySplash.length - 1 && img_splash.getDrawable() != null)
                {
                    ((BitmapDrawable)img_splash.getDrawable()).getBitmap().recycle();
                    img_splash.setImageResource(R.drawable.logo_0049);
                    System.gc();
                    // This Intent named i hides the frame counter only inside this block.
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();

                }
                else {
                    start();
                }

            }
        }.start();

    }
    @Override
    protected void onDestroy() {
        // Looks the splash view up again and clears its background callback before super.onDestroy
        // runs.
        unbindDrawables(findViewById(R.id.splash));
        System.gc();
        super.onDestroy();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the callback, image and background stops the view from holding the frame
        // drawables once the screen is no longer visible.
        Drawable d = img_splash.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        img_splash.setImageDrawable(null);
        img_splash.setBackgroundDrawable(null);

    }
    public void PlaySound(int soundfile)
    {
        // MediaPlayer.create returns a player that is already prepared, so start can be called
        // directly.
        mp = MediaPlayer.create(this,soundfile);
        mp.start();
        // The two clips may overlap, so each player frees itself when its clip ends.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }



}

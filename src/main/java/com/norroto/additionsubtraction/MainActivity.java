/*
 * Shows the title screen. On create it greets in the current language, English at once and Spanish
 * after one second, then plays a 25-frame title animation chosen by that language. Tapping either
 * language button stores the choice in App.Language, drops any pending greeting, opens
 * SelectionActivity with NEW_TASK and CLEAR_TOP, and finishes this screen. The single MediaPlayer
 * field is replaced on each PlaySound call and released on pause, and the animation timer is
 * cancelled on pause when IsRunning is set.
 */
package com.norroto.additionsubtraction;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView btnenglish,btnespnol;
    private MediaPlayer mp;


    ImageView view;
    /**
     * Frame resource ids for the title animation, filled by Animation according to App.Language.
     */
    private int[] array;
    private CountDownTimer CdTital;
    private Runnable runnable1,runnable;
    private Handler handler1,handler;
    /**
     * Guards the timer cancel in onPause; it is cleared once the last frame has been shown.
     */
    private boolean IsRunning = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FindView();
        System.gc();
            // App.Language is compared by reference. This matches because every assignment here
            // uses a Constant field, and the "English" literal it starts with is interned to the
            // same String as Constant.ENGLISH.
            if (App.Language == Constant.ENGLISH) {
                PlaySound(R.raw.welcome_english);
            }

            if (App.Language == Constant.SPENISH) {
                handler1 = new Handler();
                runnable1 = new Runnable() {
                    @Override
                    public void run() {

                        PlaySound(R.raw.welcome_spenish);
                    }
                };

                // Posted to run 1000 ms later on the main thread's looper, while the English
                // greeting above starts at once.
                handler1.postDelayed(runnable1, 1000);
            }

        Animation();
    }

    private void FindView()
    {
        view = findViewById(R.id.titlescreen);
        btnenglish=findViewById(R.id.btnEnglish);
        btnespnol=findViewById(R.id.btnSpenish);
        btnenglish.setOnClickListener(this);
        btnespnol.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Built once before the switch because both branches launch the same screen with the same
        // flags.
        Intent GameSelection = new Intent(MainActivity.this,SelectionActivity.class);
        GameSelection.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both buttons leave the screen, so a Spanish greeting still waiting for its second is
        // dropped.
        if(handler1 != null)
        {
            handler1.removeCallbacks(runnable1);
        }
        switch (v.getId())
        {
            case R.id.btnEnglish:

                // The language is set before startActivity, so SelectionActivity's onCreate reads
                // the new choice.
                App.Language=Constant.ENGLISH;
                startActivity(GameSelection);
                finish();
                break;

            case R.id.btnSpenish:

                App.Language=Constant.SPENISH;
                startActivity(GameSelection);
                finish();
                break;
        }
    }


    private void CheckLang()
    {


    }

    /**
     * Stops and releases any earlier player first, so this screen holds at most one player and
     * each one is freed before its reference is dropped.
     */
    public void PlaySound(int soundfile)
    {

        if(mp != null)
        {
            mp.stop();
            mp.release();
            mp=null;
        }

        mp = MediaPlayer.create(this,soundfile);
        mp.start();
    }

    public void Animation() {
        // The 25-slot array is replaced by one of the lists below, each holding 25 frames in
        // order.
        array = new int[25];
        if (App.Language == Constant.ENGLISH) {
            array = new int[]{R.drawable.title_screen_english01, R.drawable.title_screen_english02, R.drawable.title_screen_english03, R.drawable.title_screen_english04,
                    R.drawable.title_screen_english05, R.drawable.title_screen_english06,
                    R.drawable.title_screen_english07, R.drawable.title_screen_english08, R.drawable.title_screen_english09,
                    R.drawable.title_screen_english10, R.drawable.title_screen_english11, R.drawable.title_screen_english12, R.drawable.title_screen_english13,
                    R.drawable.title_screen_english14, R.drawable.title_screen_english15,
                    R.drawable.title_screen_english16, R.drawable.title_screen_english17, R.drawable.title_screen_english18,
                    R.drawable.title_screen_english19, R.drawable.title_screen_english20, R.drawable.title_screen_english21,
                    R.drawable.title_screen_english22, R.drawable.title_screen_english23, R.drawable.title_screen_english24, R.drawable.title_screen_english25};
        }

        if (App.Language == Constant.SPENISH) {
            array = new int[]{R.drawable.title_screen_spanish01, R.drawable.title_screen_spanish02, R.drawable.title_screen_spanish03, R.drawable.title_screen_spanish04,
                    R.drawable.title_screen_spanish05, R.drawable.title_screen_spanish06,
                    R.drawable.title_screen_spanish07, R.drawable.title_screen_spanish08, R.drawable.title_screen_spanish09,
                    R.drawable.title_screen_spanish10, R.drawable.title_screen_spanish11, R.drawable.title_screen_spanish12, R.drawable.title_screen_spanish13,
                    R.drawable.title_screen_spanish14, R.drawable.title_screen_spanish15,
                    R.drawable.title_screen_spanish16, R.drawable.title_screen_spanish17, R.drawable.title_screen_spanish18,
                    R.drawable.title_screen_spanish19, R.drawable.title_screen_spanish20, R.drawable.title_screen_spanish21,
                    R.drawable.title_screen_spanish22, R.drawable.title_screen_spanish23, R.drawable.title_screen_spanish24, R.drawable.title_screen_spanish25};
        }

        // A 2 ms timer with a 600 ms interval expires almost at once, so onFinish drives the
        // animation: each call shows one frame and restarts the timer.
        CdTital = new CountDownTimer(2, 600) {
            int i = 0;

            public void onTick(long millisUntilFinished) {
                IsRunning = true;
            }


            public void onFinish() {
                // Worked through for 25 frames: calls with i from 0 to 23 show frames 0 to 23. On
                // the call that shows frame 23, i becomes 24, which equals length - 1, so frame 24
                // is set right away and no restart follows.
                view.setImageResource(array[i]);
                i++;
                if (i == array.length - 1 && view.getDrawable() != null) {

                    view.setImageResource(array[i]);
                    IsRunning = false;
                } else {
                    start();
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The title view is an ImageView, not a ViewGroup, so only its background callback is
        // cleared and there are no children to visit.
        unbindDrawables(view);
        System.gc();
        super.onDestroy();
    }

    /**
     * Recursively detaches background drawables from their views. Each ViewGroup's children are
     * visited before removeAllViews empties it.
     */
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
    protected void onPause() {
        // The timer only needs cancelling while frames are still being advanced; after the last
        // frame IsRunning is false and no restart is pending.
        if (IsRunning) {
            CdTital.cancel();

        }
        if(mp != null )
        {
            // mp is set to null so that a later pause or PlaySound does not touch the released
            // player again.
            mp.stop();
            mp.release();
            mp = null;
        }
        super.onPause();
    }
}

/*
 * Runs a guided subtraction demo. Four bottles are placed using design coordinates scaled to the
 * screen, and only the last one glows and can be dragged. Dropping it inside a box around the
 * basket sends it into the basket. Two more bottles then slide away one after another, and each
 * step lowers the on-screen counter from 4 to 1. When the counter reaches 3, a sentence in the
 * current language is queued, and once it finishes the Next button is clicked automatically. The
 * media player and the two delayed runnables are shared state: every exit path and onPause clears
 * them, and onResume reposts whichever runnable was created later.
 */
package com.norroto.additionsubtraction.subtrication;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;
import com.norroto.additionsubtraction.TouchListner.MultiTouchListener;

public class SubtractionMilkActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {

    RelativeLayout rlSubstrationMain;
    ImageView Object1, Object2, Object3, Object4;
    ImageView btnMenu, btnNext, btnPrevious, btnSpenish, btnEnglish;
    ImageView ivSelectedCounter;
    /**
     * Glow loop on the draggable fourth bottle; onDropEvent stops it once the bottle lands.
     */
    AnimationDrawable AnimItem4;
    AnimationDrawable AnimCounter;
    /**
     * Start positions in a 2048x1536 design space; nexus9 rescales them in place, so onDropEvent's
     * snap-back uses screen pixels.
     */
    int ObjectOneX = 680, ObjectOneY = 960;
    int ObjectTwoX = 780, ObjectTwoY = 960;
    int ObjectThreeX = 880, ObjectThreeY = 960;
    int ObjectFourX = 980, ObjectFourY = 960;
    RelativeLayout rlDemoMain;
    private MediaPlayer mp;
    

    /**
     * Bottle size in the same design space, also rescaled by nexus9 before addView reads it.
     */
    int Item1Height = 280, Item1Width = 85;
    ImageView ivBasketGirl, Basket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtraction_demo);
        FindView();
        SetAnim();
        // Clicking the button for the current language runs onClick, which stores the same value
        // in App.Language again.
        if(App.Language==Constant.ENGLISH)
            btnEnglish.performClick();
        if(App.Language==Constant.SPENISH)
            btnSpenish.performClick();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Scaling must run before addView, which reads the scaled positions and size.
        nexus9(height,width);
        addView();

        // Needs Object4 from addView, so it has to come after it.
        ApplyListenr();
        // Both frames are the same drawable, so the counter shows a steady 4 until the first drop.
        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four, true);

    }

    /**
     * Created only when needed, so onResume uses null to tell which delayed step was reached:
     * handler for the spoken sentence, handler1 for the automatic Next click.
     */
    private Handler handler, handler1;
    private Runnable runnable, runnable1;

    /**
     * Second stage after the drop: waits 1 s, slides the third bottle by fixed pixel offsets over
     * 1.5 s, then chains animationTWO and lowers the counter to 2.
     */
    private void animationONE() {
        Object3.animate().translationX(1250).translationY(690).setDuration(1500).setStartDelay(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationTWO();
                TempCounterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

    }

    /**
     * Number shown on the counter; lowered by one on each call to TempCounterAnimation.
     */
    private int TempCounter = 4;

    /**
     * Decrements the counter and shows the matching digit blinking; the loop matches at most one
     * i, so at 0 or below nothing changes. Per drop it runs three times: 4 to 3 in onDropEvent,
     * then 3 to 2 and 2 to 1 at the ends of the two slide animations.
     */
    private void TempCounterAnimation() {

        TempCounter = TempCounter - 1;

        for (int i = 4; i >= 1; i--) {
            if (TempCounter == i) {
                if (i == 1) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink, true);
                } else if (i == 2) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink, true);
                } else if (i == 3) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink, true);
                } else if (i == 4) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink, true);
                }
                // Only the step to 3 queues the sentence, 1.5 s later; the later steps only change
                // the digit.
                if (TempCounter == 3) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if(App.Language==Constant.ENGLISH)
                                PlaySound(R.raw.three_items_sub);
                            if(App.Language==Constant.SPENISH)
                                PlaySound(R.raw.three_items_sub_sp);
                        }
                    };
                    handler.postDelayed(runnable, 1500);
                }
            }
        }

    }

    /**
     * Third stage: same timing for the second bottle, ending with the counter at 1.
     */
    private void animationTWO() {
        Object2.animate().translationX(1350).translationY(690).setDuration(1500).setStartDelay(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                TempCounterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    private void SetAnim() {
        AnimItem4 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    /**
     * Each bottle is added first so it gets the parent's layout params, then its size is
     * overwritten with the scaled values.
     */
    private void addView() {

        Object1 = new ImageView(this);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlSubstrationMain.addView(Object1);
        // getLayoutParams returns params here only because the view was just added; a fresh
        // ImageView has none before addView.
        ViewGroup.LayoutParams params1 = Object1.getLayoutParams();
        params1.height = Item1Height;
        params1.width = Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(params1);
        Object1.setImageResource(R.drawable.greenbottle_normal);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlSubstrationMain.addView(Object2);
        ViewGroup.LayoutParams params2 = Object2.getLayoutParams();
        params2.height = Item1Height;
        params2.width = Item1Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(params2);
        Object2.setImageResource(R.drawable.redbottle_normal);

        Object3 = new ImageView(this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlSubstrationMain.addView(Object3);
        ViewGroup.LayoutParams params3 = Object3.getLayoutParams();
        params3.height = Item1Height;
        params3.width = Item1Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(params3);
        Object3.setImageResource(R.drawable.redbottle_normal);

        Object4 = new ImageView(this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlSubstrationMain.addView(Object4);
        ViewGroup.LayoutParams params4 = Object4.getLayoutParams();
        params4.height = Item1Height;
        params4.width = Item1Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(params4);
        Object4.setImageResource(R.drawable.greenbottle_normal);
        // Only the fourth bottle glows, marking it as the one to drag.
        BlinkAnimation(Object4, AnimItem4, R.drawable.greenbottle_normal, R.drawable.greenbottle_glow, false);
    }

    /**
     * Appends a normal and a glow frame of 500 ms each to the given drawable, on top of any frames
     * it already holds, and loops it as the view's background. IsCounter only decides whether a
     * running loop is stopped first.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink,
                                Boolean IsCounter) {

        if (IsCounter) {
            if (animation.isRunning()) {
                animation.stop();
            }
        }
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    /**
     * Builds a fresh two-frame loop on each call, so each counter update replaces the background;
     * the animation1 and IsCounter arguments are not read.
     */
    private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1, int Normal, int Blink,
                                 Boolean IsCounter) {

        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }


    // Scales positions and sizes designed for a 2048x1536 screen to the actual one
    private void nexus9(int h, int w) {


        // Multiplying before dividing keeps integer math from truncating the ratio: 680 * 1024 /
        // 2048 gives 340, while 1024 / 2048 alone would be 0.
        ObjectOneX = ObjectOneX * w / 2048;
        ObjectOneY = ObjectOneY * h / 1536;

        ObjectTwoX = ObjectTwoX * w / 2048;
        ObjectTwoY = ObjectTwoY * h / 1536;

        ObjectThreeX = ObjectThreeX * w / 2048;
        ObjectThreeY = ObjectThreeY * h / 1536;

        ObjectFourX = ObjectFourX * w / 2048;
        ObjectFourY = ObjectFourY * h / 1536;

        // Height follows screen height and width follows screen width, so the bottle's shape
        // stretches with the aspect ratio.
        Item1Height = Item1Height * h / 1536;
        Item1Width = Item1Width * w / 2048;
    }

    private void ApplyListenr() {
        // Drag events come back to onDropEvent, which handles position 4 for this bottle.
        Object4.setOnTouchListener(new MultiTouchListener(this, 4, Object4, ivBasketGirl));
        // The bottles are added after the layout is inflated and would draw over the girl;
        // bringing her to the front keeps her on top.
        ivBasketGirl.bringToFront();
    }

    private void FindView() {
        rlSubstrationMain = findViewById(R.id.rlSubstrationMain);
        rlDemoMain = findViewById(R.id.rlDemoMain);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);

        Basket = findViewById(R.id.Basket);
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnEnglish:
               App.Language=Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language=Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            // Next and Menu clear the player and runnables before leaving, so no sound or delayed
            // click fires after finish.
            case R.id.btnNext:
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SubtractionFruitActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
        }
    }

    /**
     * Called only from the runnable posted on handler, so handler is set here; clearing pending
     * posts of that runnable keeps the sentence from starting twice. The old player is released
     * before a new one is created, and on completion the Next click is posted 1.5 s later.
     */
    public void PlaySound(int soundfile) {
        handler.removeCallbacks(runnable);
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A new handler1 marks that the sentence finished; from then on onResume reposts
                // the Next click instead of the sentence.
                handler1 = new Handler();
                runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        btnNext.performClick();
                    }
                };
                handler1.postDelayed(runnable1, 1500);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released and the pending sentence or Next click is cancelled, so nothing
        // plays or opens while paused; onResume posts the latest one again.
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefers the later step: after the sentence has finished, resuming leads on to Next;
        // before that, resuming plays the sentence from the start. On the first resume both are
        // null and nothing is posted.
        if (handler1 != null) {
            handler1.postDelayed(runnable1, 1500);
        } else if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        // Previous also lands here, opening SubtractionDemoActivity and finishing this one.
        super.onBackPressed();
        stopPlayerAndHandler();
        startActivity(new Intent(getApplicationContext(), SubtractionDemoActivity.class));
        finish();
    }

    /**
     * Can run any number of times: each resource is null-checked, and mp is nulled after release
     * so later calls skip it.
     */
    private void stopPlayerAndHandler(){

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
        if(handler1!=null){
            handler1.removeCallbacks(runnable1);
        }
    }

    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int X, int Y, MotionEvent event) {

        // Both points are top-left corners, so the test is whether the bottle's corner falls
        // inside the box.
        int BasketX = (int) Basket.getX();
        int BasketY = (int) Basket.getY();

        int ObjX = (int) CurrentDragImg.getX();
        int ObjY = (int) CurrentDragImg.getY();

        // Drop area around the basket
        int tempBasketHitX = BasketX - 100;
        // The box spans 580 x 490 px from (BasketX - 100, BasketY - 240); with the basket at
        // (1000, 800), a drop at X 900 to 1480 and Y 560 to 1050 counts.
        int tempBasketHitY = BasketY - 240;

        if (ObjX >= tempBasketHitX && ObjX <= tempBasketHitX + 580
                && ObjY >= tempBasketHitY && ObjY <= tempBasketHitY + 490) {


            // Removing the listener makes the bottle undraggable, so the counter sequence can run
            // only once.
            CurrentDragImg.setOnTouchListener(null);
            // translationY is measured from the view's layout top, the same base that setY used in
            // addView, so the bottle settles 33 px below the basket's top.
            CurrentDragImg.animate().translationY(Basket.getY() + 33).setDuration(1000).start();
            // The first step down to 3 also queues the spoken sentence; animationONE then slides
            // the two follow-up bottles out, stepping the counter down to 1.
            TempCounterAnimation();
            animationONE();


            switch (pos) {
                case 4:

                    // Stops the glow loop and sets the plain image again, so the dropped bottle no
                    // longer blinks.
                    if (AnimItem4.isRunning()) {
                        AnimItem4.stop();
                        Object4.setImageResource(R.drawable.greenbottle_normal);

                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (pos) {
                case 4:
                    // A miss snaps the bottle back to the scaled start point from nexus9.
                    CurrentDragImg.setX(ObjectFourX);
                    CurrentDragImg.setY(ObjectFourY);
                    break;
            }

        }

    }
}

/*
 * Runs one subtraction lesson screen where the child drags fruit into a basket and a blinking
 * number counts down from six. onCreate finds the views, scales the reference-layout coordinates
 * to the screen, and adds six fruit images in a row. Only items 4 and 6 blink and take drags, and
 * MultiTouchListener reports each drop back through onDropEvent. A drop inside the basket window
 * lowers TempCounter. At four, a spoken prompt is posted, and when it ends Next is clicked
 * automatically. The Handlers, runnables and MediaPlayer are shared by sound, lifecycle and
 * navigation code, so stopPlayerAndHandler cancels them before leaving or pausing.
 */
package com.norroto.additionsubtraction.subtrication;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class SubtractionFruitActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {

    RelativeLayout rlSubstrationMain, rlDemoMain;
    private Handler handler;
    private Runnable runnable;
    private Handler handler1;
    private Runnable runnable1;

    ImageView btnMenu, btnNext, btnPrevious, btnEnglish, btnSpenish;
    ImageView ivBasketGirl;
    AnimationDrawable AnimCounter, AnimItem4, AnimItem6;
    private ImageView ivSelectedCounter,
            Basket, Object1, Object2, Object3, Object4, Object5, Object6;

    /**
     * Positions are in pixels of a 2048x1440 reference layout; nexus9 overwrites them in place
     * with screen pixels, so it must run exactly once, before addView, and onDropEvent's snap-back
     * then reuses the scaled values.
     */
    int ObjectOneX = 680;
    int ObjectOneY = 900;
    int ObjectTwoX = 740;
    int ObjectTwoY = 900;
    int ObjectThreeX = 800;
    int ObjectThreeY = 900;
    int ObjectFourX = 860;
    int ObjectFourY = 900;
    int ObjectFiveX = 920;
    int ObjectFiveY = 900;
    int ObjectSixX = 980;
    int ObjectSixY = 900;

    /**
     * Item1 sizes the lemon (Object6) and Item2 sizes the five cherries; both are scaled by nexus9
     * like the positions.
     */
    int Item1Height = 158;
    int Item1Width = 133;
    int Item2Height = 145;
    int Item2Width = 92;

    /**
     * Starts at 6 to match the "six" image onCreate shows; each drop into the basket takes one
     * off.
     */
    private int TempCounter = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtraction_demo);

        // Views must be found before addView, which adds children to rlSubstrationMain, and before
        // ApplyListenr uses ivBasketGirl.
        FindView();
        if (App.Language == Constant.ENGLISH) {
        }


        if (App.Language == Constant.SPENISH) {
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // For a 1280x720 display, nexus9 turns ObjectOneX 680 into 680*1280/2048 = 425 and
        // ObjectOneY 900 into 900*720/1440 = 450.
        nexus9(height, width);
        SetAnim();
        addView();
        ApplyListenr();
        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.six, R.drawable.six_blink, true);
    }

    private void SetAnim() {
        // These must exist before addView, because BlinkAnimation adds frames to AnimItem4 and
        // AnimItem6 and onDropEvent later checks whether they are running.
        AnimItem4 = new AnimationDrawable();
        AnimItem6 = new AnimationDrawable();

        AnimCounter = new AnimationDrawable();
    }

    private void addView() {

        Object1 = new ImageView(this);
        Object1.setImageResource(R.drawable.cheery_normal);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlSubstrationMain.addView(Object1);
        // The layout params are read only after addView, because adding the view is what gives it
        // params to resize.
        ViewGroup.LayoutParams layoutParams1 = Object1.getLayoutParams();
        layoutParams1.height = Item2Height;
        layoutParams1.width = Item2Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(layoutParams1);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlSubstrationMain.addView(Object2);
        ViewGroup.LayoutParams layoutParams2 = Object2.getLayoutParams();
        layoutParams2.height = Item2Height;
        layoutParams2.width = Item2Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(layoutParams2);
        Object2.setImageResource(R.drawable.cheery_normal);

        Object3 = new ImageView(this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlSubstrationMain.addView(Object3);
        ViewGroup.LayoutParams layoutParams3 = Object3.getLayoutParams();
        layoutParams3.height = Item2Height;
        layoutParams3.width = Item2Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(layoutParams3);
        Object3.setImageResource(R.drawable.cheery_normal);

        Object4 = new ImageView(this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlSubstrationMain.addView(Object4);
        ViewGroup.LayoutParams layoutParams4 = Object4.getLayoutParams();
        layoutParams4.height = Item2Height;
        layoutParams4.width = Item2Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(layoutParams4);
        Object4.setImageResource(R.drawable.cheery_normal);

        Object5 = new ImageView(this);
        Object5.setX(ObjectFiveX);
        Object5.setY(ObjectFiveY);
        rlSubstrationMain.addView(Object5);
        ViewGroup.LayoutParams layoutParams5 = Object5.getLayoutParams();
        layoutParams5.height = Item2Height;
        layoutParams5.width = Item2Width;
        Object5.setScaleType(ImageView.ScaleType.FIT_XY);
        Object5.setLayoutParams(layoutParams5);
        Object5.setImageResource(R.drawable.cheery_normal);

        Object6 = new ImageView(this);
        Object6.setX(ObjectSixX);
        Object6.setY(ObjectSixY);
        rlSubstrationMain.addView(Object6);
        ViewGroup.LayoutParams layoutParams6 = Object6.getLayoutParams();
        layoutParams6.height = Item1Height;
        layoutParams6.width = Item1Width;
        Object6.setScaleType(ImageView.ScaleType.FIT_XY);
        Object6.setLayoutParams(layoutParams6);
        Object6.setImageResource(R.drawable.lemon_normal);

        // Only the two items that ApplyListenr makes draggable blink; the glow runs on the
        // background while the image source stays the normal fruit.
        BlinkAnimation(Object4, AnimItem4, R.drawable.cheery_normal, R.drawable.cheery_glow, false);
        BlinkAnimation(Object6, AnimItem6, R.drawable.lemon_normal, R.drawable.lemon_glow, false);

    }

    /**
     * Appends a 500 ms normal frame and a 500 ms glow frame to the given drawable, loops it, and
     * sets it as the view's background. When IsCounter is true, an already running animation is
     * stopped first.
     */
    private void BlinkAnimation(final ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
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
     * Builds a fresh two-frame looping drawable on each call instead of using the passed one, so
     * every counter change replaces the previous background animation on ivSelectedCounter.
     */
    private void BlinkAnimation1(final ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
        AnimationDrawable animation1 = new AnimationDrawable();
        animation1.addFrame(getResources().getDrawable(Normal), 500);
        animation1.addFrame(getResources().getDrawable(Blink), 500);
        animation1.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation1);
        animation1.start();
    }

    // Scales positions and sizes from the 2048x1440 reference layout to the current screen.
    private void nexus9(int height, int width) {
        // Multiplication comes before division so integer truncation loses at most one pixel;
        // dividing first would round most coordinates down to zero.
        ObjectOneX = (ObjectOneX * width) / 2048;
        ObjectOneY = (ObjectOneY * height) / 1440;

        ObjectTwoX = (ObjectTwoX * width) / 2048;
        ObjectTwoY = (ObjectTwoY * height) / 1440;

        ObjectThreeX = (ObjectThreeX * width) / 2048;
        ObjectThreeY = (ObjectThreeY * height) / 1440;

        ObjectFourX = (ObjectFourX * width) / 2048;
        ObjectFourY = (ObjectFourY * height) / 1440;

        ObjectFiveX = (ObjectFiveX * width) / 2048;
        ObjectFiveY = (ObjectFiveY * height) / 1440;

        ObjectSixX = (ObjectSixX * width) / 2048;
        ObjectSixY = (ObjectSixY * height) / 1440;

        Item1Height = (Item1Height * height) / 1440;
        Item1Width = (Item1Width * width) / 2048;

        Item2Height = (Item2Height * height) / 1440;
        Item2Width = (Item2Width * width) / 2048;

    }

    private void ApplyListenr() {

        // The numbers 4 and 6 come back as pos in onDropEvent and select the offset, the animation
        // to stop, and the home position for a snap-back.
        Object4.setOnTouchListener(new MultiTouchListener(this, 4, Object4, ivBasketGirl));
        Object6.setOnTouchListener(new MultiTouchListener(this, 6, Object6, ivBasketGirl));

        // The fruit views were added after the layout was inflated, so bringing the girl to the
        // front keeps her drawn above them.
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


        // All five buttons share onClick, which tells them apart by view id.
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnglish:
                // Only the shared setting changes here; the prompt runnable reads it when it runs,
                // so a switch before the prompt fires changes which recording plays.
                App.Language = Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:
                // Pending runnables and the player are cancelled first so a queued prompt or
                // auto-Next cannot fire on the finished screen.
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SubtractionJuiceActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;

        }

    }


    private MediaPlayer mp;

    public void PlaySound(int soundfile) {
        // handler exists whenever PlaySound runs, since only its runnable calls it; removing the
        // callback drops a copy onResume may have re-posted, so the prompt does not play twice.
        handler.removeCallbacks(runnable);
        // Any earlier player is stopped and released before a new one is created, so only one
        // MediaPlayer is held at a time.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(SubtractionFruitActivity.this, soundfile);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moves on to the next screen shortly after the sound ends.
                handler1 = new Handler();
                runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        // The click goes through onClick's btnNext case, which stops everything
                        // and opens the juice screen.
                        btnNext.performClick();
                    }
                };
                handler1.postDelayed(runnable1, 1500);

            }
        });
    }


    /**
     * Releases the player and cancels the pending prompt or auto-Next when the screen is paused;
     * onResume posts the latest one again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the prompt has finished, handler1 exists and the auto-Next is re-posted in
        // preference to the prompt; on first launch both are null and nothing is posted.
        if (handler1 != null) {
            handler1.postDelayed(runnable1, 1500);
        } else if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        // The Previous button also lands here, so both routes open the milk screen and finish this
        // one.
        super.onBackPressed();
        stopPlayerAndHandler();
        startActivity(new Intent(getApplicationContext(), SubtractionMilkActivity.class));
        finish();
    }

    /**
     * The null checks matter because handler is created only when the counter reaches four and
     * handler1 only after the prompt ends; the handlers are kept after their callbacks are removed
     * so onResume can post again.
     */
    private void stopPlayerAndHandler() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (handler1 != null) {
            handler1.removeCallbacks(runnable1);
        }
    }

    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int X, int Y, MotionEvent event) {
        int basketX, basketY, ObjX, ObjY;

        // Both positions are the top-left corners of the views in their parents, so the window
        // below is measured from the basket's corner.
        basketX = (int) Basket.getX();
        basketY = (int) Basket.getY();
        ObjX = (int) CurrentDragImg.getX();
        ObjY = (int) CurrentDragImg.getY();

        Log.e("Basket.getX()   ", "" + basketX);
        Log.e("Object1.getX( ", "" + ObjX);

        Log.e("Basket.getY() ", "" + basketY);
        Log.e("Object1.getY() ", "" + ObjY);

        // Dropped near the basket: the item falls in; otherwise it snaps back.
        if (ObjX >= basketX - 100 && ObjX <= basketX + 480
                && ObjY >= basketY - 240
                && ObjY <= basketY + 250) {

            // A cherry (pos 4) lands 155 px below the basket's top and the lemon 150 px; these
            // offsets are not scaled by nexus9.
            int temp;
            if (pos == 4) {
                temp = 155;
            } else {
                temp = 150;
            }
            // Dropping the listener keeps an item already in the basket from being dragged again
            // and counted twice.
            CurrentDragImg.setOnTouchListener(null);
            Log.e(ObjX + "ObjX", ObjY + "ObjY");
            Log.e(basketX + "basketX", basketY + "basketY");
            CurrentDragImg.animate().translationY(Basket.getY() + temp).setDuration(1000).start();
            // With two draggable items, the counter goes 6 to 5 on the first drop and 5 to 4 on
            // the second, which triggers the prompt.
            TempCounterAnimation();
            switch (pos) {

                case 4:
                    // Blinking is stopped only if still running, and the image source is reset to
                    // the plain fruit.
                    if (AnimItem4.isRunning()) {
                        AnimItem4.stop();
                        Object4.setImageResource(R.drawable.cheery_normal);
                    }
                    break;
                case 6:
                    if (AnimItem6.isRunning()) {
                        AnimItem6.stop();
                        Object6.setImageResource(R.drawable.lemon_normal);
                    }
                    break;


            }
        } else {

            // Items that miss the basket go back to their scaled starting spot; any other pos is
            // left where it was dropped.
            switch (pos) {
                case 4:
                    CurrentDragImg.setX(ObjectFourX);
                    CurrentDragImg.setY(ObjectFourY);
                    break;
                case 6:
                    CurrentDragImg.setX(ObjectSixX);
                    CurrentDragImg.setY(ObjectSixY);
                    break;
            }
        }
    }

    private void TempCounterAnimation() {
        // Only the loop pass where i equals the new TempCounter does anything, so a value outside
        // 1 to 6 shows no new number. For example, TempCounter 4 shows the blinking "four" and
        // schedules the prompt.
        TempCounter--;

        for (int i = 6; i >= 1; i--) {
            if (TempCounter == i) {
                if (i == 1) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink, true);
                } else if (i == 2) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink, true);
                } else if (i == 3) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink, true);
                } else if (i == 4) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink, true);
                } else if (i == 5) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.five, R.drawable.five_blink, true);
                } else if (i == 6) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.six, R.drawable.six_blink, true);
                }
                // This check sits inside the loop but can match only on the pass where i is 4; a
                // fresh handler and runnable are stored in the fields so onPause, onResume and
                // PlaySound can reach them.
                if (TempCounter == 4) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The language is read when the runnable fires 1.5 s later; if it is
                            // neither value, no sound plays and so no auto-Next is scheduled.
                            if (App.Language == Constant.ENGLISH) {
                                PlaySound(R.raw.four_items_sub);
                            }
                            if (App.Language == Constant.SPENISH) {
                                PlaySound(R.raw.four_items_sub_sp);
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1500);
                }
            }
        }
    }
}

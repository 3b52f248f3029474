/*
 * Runs a self-playing subtraction demo: five item images are placed over a basket scene, and a
 * hand icon carries three glowing grape boxes into the basket one after another while a counter
 * image steps down from five to two. Each step starts the next from its final animation-end
 * callback, and sets a boolean flag once its item reaches the basket. onResume reads those flags
 * to restart from the first unfinished step. After the third step a sound plays and a Handler
 * clicks Next after five seconds. onPause, Next, Menu and Back all stop the sound and cancel that
 * pending click.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

/**
 * The activity listens for clicks on all five navigation and language buttons through the single
 * onClick switch below.
 */
public class SubtractionDemoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnMenu, btnNext, btnSpenish, btnEnglish, ivBg, ivDemoItem1, btnPrevious, ivSelectedCounter;
    private ImageView IteamObj1, Basket, IteamObj2, IteamObj3, IteamObj4, IteamObj5, handicon, img1, img2, img3;
    RelativeLayout rlDemoMain, rlSubstrationMain;
    ImageView ivBasketGirl;

    /**
     * AnimItem1 to AnimItem3 make the three carried grape boxes glow. AnimCounter drives the
     * counter's first blink, which runs from onCreate.
     */
    AnimationDrawable AnimItem1, AnimItem2, AnimItem3, AnimCounter;
    /**
     * Completion flags for the three steps. Each is set only in the end callback of its carry
     * animation, and onResume uses them to choose where to restart.
     */
    boolean animation1 = false;
    boolean animation2 = false;
    boolean animation3 = false;

    /**
     * Shared design-space baseline (1536-pixel-high design) for the item rows. The two chocolate
     * items sit 44 and 74 design pixels lower.
     */
    int tempY = 956;

    /**
     * Item positions in the 2048x1536 design. onCreate overwrites them in place with screen
     * pixels, so they must only be scaled once.
     */
    int ObjectOneX = 930, ObjectOneY = tempY, ObjectTwoX = 650, ObjectTwoY = tempY, ObjectThreeX = 790, ObjectThreeY = tempY,
            ObjectFourX = 730, ObjectFourY = tempY + 44, ObjectFiveX = 830, ObjectFiveY = tempY + 74;
    int Item1Width = 140, Item1Height = 190;

    /**
     * Every hand and item move in milliseconds. One step is a 100 ms delay plus a 2000 ms move to
     * the item, then the same again to the basket, about 4.2 s.
     */
    private int HandDuration = 2000;
    private int HandDelay = 100;

    private Handler   handler;
    private MediaPlayer mp;
    Runnable  runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtraction_demo);

        // The views must be looked up before addView and the animations use them. SetAnim must run
        // before addView hands AnimItem1 to AnimItem3 to BlinkAnimation.
        FindView();
        SetAnim();

        int[] DemoSoundsEn = {R.raw.number_1, R.raw.number_2, R.raw.items_3};
        int[] DemoSoundsSp = {R.raw.number_1_sp, R.raw.number_2_sp, R.raw.items_3_sp};

        // The two checks are independent. A language value matching neither constant plays no
        // intro sound.
        if (App.Language == Constant.ENGLISH) {
            PlaySound(R.raw.watch_how_to_add_english);
        }
        if (App.Language == Constant.SPENISH) {
            PlaySound(R.raw.watch_how_to_add_spenish);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceheight = displaymetrics.heightPixels;
        int devicewidth = displaymetrics.widthPixels;

        // Scale positions and sizes from the 2048x1536 design to the screen
        ObjectOneX = ObjectOneX * devicewidth / 2048;
        ObjectOneY = ObjectOneY * deviceheight / 1536;

        ObjectTwoX = ObjectTwoX * devicewidth / 2048;
        ObjectTwoY = ObjectTwoY * deviceheight / 1536;

        ObjectThreeX = ObjectThreeX * devicewidth / 2048;
        ObjectThreeY = ObjectThreeY * deviceheight / 1536;

        ObjectFourX = ObjectFourX * devicewidth / 2048;
        ObjectFourY = ObjectFourY * deviceheight / 1536;

        ObjectFiveX = ObjectFiveX * devicewidth / 2048;
        ObjectFiveY = ObjectFiveY * deviceheight / 1536;

        // Multiplying before dividing keeps integer precision. On a 1024x768 screen ObjectOneX
        // becomes 930*1024/2048 = 465, ObjectOneY 956*768/1536 = 478, Item1Width 70 and
        // Item1Height 95.
        Item1Height = Item1Height * deviceheight / 1536;
        Item1Width = Item1Width * devicewidth / 2048;

        addView();

        // The counter starts by blinking five, one for each item image placed by addView.
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.five, R.drawable.five_blink,true);
    }

    /**
     * Creates empty frame animations. BlinkAnimation appends frames to them, so each must be
     * handed to BlinkAnimation only once.
     */
    private void SetAnim() {
        AnimItem1 = new AnimationDrawable();
        AnimItem2 = new AnimationDrawable();
        AnimItem3 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    /**
     * Builds a two-frame loop of 500 ms each, so the image alternates normal and blink once per
     * second. It installs the loop as the view's background and starts it. When IsCounter is true,
     * a running animation is stopped first. Frames are always appended, so reusing the same
     * drawable adds frames rather than replacing them.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink,Boolean IsCounter) {
        if(IsCounter){
            if(animation.isRunning()){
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
     * Same one-second blink loop, but built on a fresh AnimationDrawable on every call. The
     * counter can therefore switch digits repeatedly without touching AnimCounter.
     */
    private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1, int Normal, int Blink, Boolean IsCounter) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    /**
     * Creates the hand and the five items in code and adds them to rlSubstrationMain. Later steps
     * read their positions with getX and getY.
     */
    private void addView() {

        handicon = new ImageView(this);
        handicon.setImageResource(R.drawable.hand_icon);
        handicon.bringToFront();
        // The hand's start position is given in raw screen pixels and is not scaled like the item
        // positions.
        handicon.setX(520);
        handicon.setY(950);
        rlSubstrationMain.addView(handicon);

        IteamObj1 = new ImageView(this);
        IteamObj1.setImageResource(R.drawable.grapesbox_normal);
        IteamObj1.setX(ObjectOneX);
        IteamObj1.setY(ObjectOneY);
        rlSubstrationMain.addView(IteamObj1);
        // getLayoutParams only works after addView, because the parent supplies the params. The
        // item is then forced to the scaled size with FIT_XY stretching.
        ViewGroup.LayoutParams params = IteamObj1.getLayoutParams();
        params.height = Item1Height;
        params.width = Item1Width;
        IteamObj1.setScaleType(ImageView.ScaleType.FIT_XY);
        IteamObj1.setLayoutParams(params);

        IteamObj2 = new ImageView(this);
        IteamObj2.setImageResource(R.drawable.grapesbox_normal);
        IteamObj2.setX(ObjectTwoX);
        IteamObj2.setY(ObjectTwoY);
        rlSubstrationMain.addView(IteamObj2);
        ViewGroup.LayoutParams params2 = IteamObj2.getLayoutParams();
        params2.height = Item1Height;
        params2.width = Item1Width;
        IteamObj2.setScaleType(ImageView.ScaleType.FIT_XY);
        IteamObj2.setLayoutParams(params2);

        IteamObj3 = new ImageView(this);
        IteamObj3.setImageResource(R.drawable.grapesbox_normal);
        IteamObj3.setX(ObjectThreeX);
        IteamObj3.setY(ObjectThreeY);
        rlSubstrationMain.addView(IteamObj3);
        ViewGroup.LayoutParams params3 = IteamObj3.getLayoutParams();
        params3.height = Item1Height;
        params3.width = Item1Width;
        IteamObj3.setScaleType(ImageView.ScaleType.FIT_XY);
        IteamObj3.setLayoutParams(params3);

        IteamObj4 = new ImageView(this);
        IteamObj4.setImageResource(R.drawable.chocolate_normal);
        IteamObj4.setX(ObjectFourX);
        IteamObj4.setY(ObjectFourY);
        rlSubstrationMain.addView(IteamObj4);
        ViewGroup.LayoutParams params4 = IteamObj4.getLayoutParams();
        params4.height = Item1Height;
        params4.width = Item1Width;
        IteamObj4.setScaleType(ImageView.ScaleType.FIT_XY);
        IteamObj4.setLayoutParams(params4);

        IteamObj5 = new ImageView(this);
        IteamObj5.setImageResource(R.drawable.chocolate_normal);
        IteamObj5.setX(ObjectFiveX);
        IteamObj5.setY(ObjectFiveY);
        rlSubstrationMain.addView(IteamObj5);
        ViewGroup.LayoutParams params5 = IteamObj5.getLayoutParams();
        params5.height = Item1Height;
        params5.width = Item1Width;
        IteamObj5.setScaleType(ImageView.ScaleType.FIT_XY);
        IteamObj5.setLayoutParams(params5);

        ViewTreeObserver vto = IteamObj1.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        IteamObj1.getViewTreeObserver().removeOnPreDrawListener(this);
                        int finalHeight = IteamObj1.getHeight();
                        int finalWidth = IteamObj1.getWidth();
                        return false;
                    }
                });

        // Only the three grape boxes glow, since they are the ones carried. The two chocolates
        // stay static.
        BlinkAnimation(IteamObj1, AnimItem1, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
        BlinkAnimation(IteamObj2, AnimItem2, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
        BlinkAnimation(IteamObj3, AnimItem3, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
    }

    /**
     * Entry point of the demo chain. onResume calls it while step one is unfinished.
     */
    public void DemoAnimation() {
        AnimationONE();
    }

    /**
     * Step one moves the hand toward the first box, switches to the pressed hand, then moves box
     * and hand together to the basket. Bringing the views to the front keeps the hand above the
     * girl and the carried box.
     */
    private void AnimationONE() {

        ivBasketGirl.bringToFront();
        handicon.bringToFront();

        final ImageView curImage = IteamObj1;
        Log.e("X is", curImage.getX() + "");
        Log.e("Y is", curImage.getY() + "");

        // The hand stops 30 pixels left of and above the first box's scaled position. This offset
        // is a fixed pixel value and is not scaled.
        handicon.animate().translationX(ObjectOneX - 30).translationY(ObjectOneY - 30).setDuration(HandDuration).setStartDelay(HandDelay).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                IteamObj1.bringToFront();
                ivBasketGirl.bringToFront();
                handicon.bringToFront();
                handicon.setImageResource(R.drawable.hand_icon_press);

                final ImageView curImage = IteamObj1;
                Log.e("X Next is", curImage.getX() + "");
                Log.e("Y Next is", curImage.getY() + "");
                Log.e("X Basket is", Basket.getX() + "");
                Log.e("Y Basket is", Basket.getY() + "");

                // The box goes to the basket's first slot, 118 pixels below the basket top. The
                // hand is started separately with the same delay and duration, so both arrive
                // together.
                IteamObj1.animate().translationX(Basket.getX()).translationY(Basket.getY() + 118).setStartDelay(HandDelay).setDuration(HandDuration).start();
                handicon.animate().translationX(Basket.getX() - 35).translationY(Basket.getY() + 118).setDuration(HandDuration).setStartDelay(HandDelay).setListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    // The flag is set only here, after the carry ends, so a step interrupted
                    // earlier is replayed from its start. The counter drops to four and the first
                    // box's glow stops before step two begins.
                    public void onAnimationEnd(Animator animation) {
                        animation1 = true;
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink,true);
                        if (AnimItem1.isRunning()) {
                            AnimItem1.stop();
                        }
                        animationTWO();
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Step two first moves the hand to the second box using that box's current on-screen position
     * from getX and getY.
     */
    private void animationTWO() {


        handicon.bringToFront();
        handicon.setImageResource(R.drawable.hand_icon);

        handicon.animate().translationX(IteamObj2.getX() - 35).translationY(IteamObj2.getY()).setStartDelay(HandDelay).setDuration(HandDuration).setListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {

                handicon.bringToFront();
                handicon.setImageResource(R.drawable.hand_icon);
                // A zero-duration, zero-delay move to the same spot. Its end callback starts the
                // carry on the next frame.
                handicon.animate().translationX(IteamObj2.getX() - 35).translationY(IteamObj2.getY()).setStartDelay(0).setDuration(0).setListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {

                        IteamObj2.bringToFront();
                        ivBasketGirl.bringToFront();
                        handicon.bringToFront();
                        handicon.setImageResource(R.drawable.hand_icon_press);

                        // The second box lands 160 pixels right of the first slot, and the hand
                        // follows at 110. Both are fixed pixel offsets from the basket.
                        IteamObj2.animate().translationX(Basket.getX()+160).translationY(Basket.getY() + 118).setStartDelay(HandDelay).setDuration(HandDuration).start();
                        handicon.animate().translationX(Basket.getX()+110).translationY(Basket.getY() + 118).setDuration(HandDuration).setStartDelay(HandDelay).setListener(new Animator.AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            // This sets step two's flag, shows three on the counter, stops the
                            // second glow and chains into step three.
                            public void onAnimationEnd(Animator animation) {
                                animation2 = true;
                                handicon.bringToFront();
                                BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink,true);
                                if (AnimItem2.isRunning()) {
                                    AnimItem2.stop();
                                }
                                animationTHREE();

                            }
                        }).start();
                    }
                }).start();
            }
        }).start();

    }

    /**
     * Step three repeats the pattern for the third box, whose slot is 320 pixels right of the
     * basket's x position.
     */
    private void animationTHREE() {

        handicon.bringToFront();
        handicon.setImageResource(R.drawable.hand_icon);
        handicon.animate().translationX(IteamObj3.getX() - 35).translationY(IteamObj3.getY()).setStartDelay(HandDelay).setDuration(HandDuration).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                IteamObj3.bringToFront();
                ivBasketGirl.bringToFront();
                handicon.bringToFront();
                handicon.setImageResource(R.drawable.hand_icon_press);

                IteamObj3.animate().translationX(Basket.getX() + 320).translationY(Basket.getY() + 118).setStartDelay(HandDelay).setDuration(HandDuration).start();
                handicon.animate().translationX(Basket.getX() + 245).translationY(Basket.getY() + 118).setDuration(HandDuration).setStartDelay(HandDelay).setListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        animation3 = true;
                        handicon.bringToFront();
                        if (AnimItem3.isRunning()) {
                            AnimItem3.stop();
                        }
                        // rlDemoMain is raised above the scene once all three boxes are in the
                        // basket.
                        rlDemoMain.bringToFront();
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink,true);

                        // Plays the result clip for the current language. As with the intro, a
                        // language matching neither constant stays silent.
                        if(App.Language == Constant.ENGLISH){
                            PlaySound(R.raw.two_items_sub);
                        }
                        if(App.Language == Constant.SPENISH){
                            PlaySound(R.raw.two_items_sub_sp);
                        }

                        // Move on to the next screen automatically after a pause
                        handler=new Handler();
                        runnable=new Runnable() {
                            @Override
                            public void run() {
                                btnNext.performClick();
                            }
                        };
                        // handler and runnable are created only here. onResume can repost them
                        // when animation3 is true, because that flag is set first, just above.
                        handler.postDelayed(runnable, 5000);
                        // GONE hides the hand and removes it from layout, so the finished scene
                        // shows only items and counter.
                        handicon.setVisibility(View.GONE);
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Looks up the layout views and registers the activity as click listener for the five buttons.
     * Basket, ivBasketGirl and ivSelectedCounter must exist here before any step reads them.
     */
    private void FindView() {

        rlSubstrationMain = findViewById(R.id.rlSubstrationMain);

        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        Basket = findViewById(R.id.Basket);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        rlDemoMain = findViewById(R.id.rlDemoMain);
        ivDemoItem1 = findViewById(R.id.ivDemoItem1);
    }

    /**
     * Dispatches the five buttons by view id. Previous goes through onBackPressed and so also ends
     * on SelectionActivity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The language buttons only change the shared App.Language value. The current clip
            // keeps playing, and the choice applies to the next PlaySound call.
            case R.id.btnEnglish: {
                App.Language = Constant.ENGLISH;
                break;
            }
            case R.id.btnSpenish: {
                App.Language = Constant.SPENISH;
                break;
            }
            // Also reached by the delayed runnable's performClick. Stopping sound and handler
            // first keeps the old clip and a second auto-click from outliving the screen switch.
            case R.id.btnNext: {
                stopPlayerAndHandler();
                Intent i = new Intent(getApplicationContext(), SubtractionMilkActivity.class);
                startActivity(i);
                finish();
                break;
            }
            case R.id.btnPrevious: {
                onBackPressed();
                break;
            }
            case R.id.btnMenu: {
                stopPlayerAndHandler();
                Intent i = new Intent(getApplicationContext(), SelectionActivity.class);
                startActivity(i);
                finish();
                break;
            }
        }
    }

    /**
     * Keeps at most one MediaPlayer. Any previous clip is stopped and released before the new one
     * is created, so clips never overlap.
     */
    public void PlaySound(int soundfile) {

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        // MediaPlayer.create returns null when the resource cannot be prepared. In that case
        // nothing plays and mp stays null.
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null)
            mp.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released and the pending auto-advance cancelled; onResume posts it again.
        stopPlayerAndHandler();
        // Passing null to setListener clears the listener each view's animator holds. Later
        // animations on these views then carry none unless they set their own.
        handicon.animate().setListener(null);
        IteamObj1.animate().setListener(null);
        IteamObj2.animate().setListener(null);
        IteamObj3.animate().setListener(null);
    }

    /**
     * super.onBackPressed runs first and, by default, finishes this activity. SelectionActivity is
     * then started explicitly and the sound and pending auto-advance are cancelled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayerAndHandler();
        Intent i = new Intent(getApplicationContext(), SelectionActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the demo from the first step not yet finished; a step counts as finished once its
        // item has reached the basket, so a step cut while carrying is run again.
        if (animation1) {
            if (animation2) {
                if (animation3) {
                    handler.postDelayed(runnable, 5000);
                } else {
                    animationTHREE();
                }
            } else {
                animationTWO();
            }
        } else {
            DemoAnimation();
        }
    }

    /**
     * Shared cleanup for navigation and onPause. Both parts are null-guarded, so it can run before
     * any sound or handler exists, and more than once.
     */
    private void stopPlayerAndHandler(){
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if(handler!=null)
            handler.removeCallbacks(runnable);
    }
}

/*
 * Shows four draggable bottles (three green, one red) that the child drops into a basket to count
 * them. Each accepted drop updates a blinking number image and plays that number's clip in the
 * selected language. After the fourth drop a delayed callback plays a summary clip and sets
 * ClearStage, so the end of that clip triggers Next and opens GameTwoScreenTwoActivity. Bottle
 * positions and size are scaled once in onCreate from reference pixels to the real screen.
 * onCreate must therefore scale before addView builds the bottles, and addView must run before
 * ApplyListenr attaches the touch listeners.
 */
package com.norroto.additionsubtraction.addition;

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

/*
* This activity load the addition countable things of first screen for counting
*
*/

public class GameTwoScreenOneActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {

    RelativeLayout rlDemoMain;
    private RelativeLayout rlAdditionMain;
    private ImageView ivSelectedCounter;
    private ImageView ivBasketGirl, Basket;
    private ImageView Object1, Object2, Object3, Object4;
    AnimationDrawable AnimCounter, AnimItem1, AnimItem2, AnimItem3, AnimItem4;
    private MediaPlayer mp;
    private Handler handler;
    private Runnable runnable;
    private int[] NumberArrayAudio;
    ImageView btnMenu, btnNext, btnPrevious, btnEnglish, btnSpenish;
    /**
     * Home positions and bottle size in reference-screen pixels; nexus9 rescales them in place
     * once, and rejected drops snap back to the scaled values.
     */
    int ObjectOneX = 865, ObjectOneY = 545, ObjectTwoX = 975, ObjectTwoY = 545,
            ObjectThreeX = 1083, ObjectThreeY = 545, ObjectFourX = 1303, ObjectFourY = 545,
            Item1Height = 300, Item1Width = 105;

    /**
     * Number of bottles accepted into the basket; it picks the counter image and the index into
     * NumberArrayAudio.
     */
    int TempCounter = 0;
    /**
     * Set only by the fourth-drop callback, so only the summary clip's completion advances the
     * screen, not the number clips.
     */
    private boolean ClearStage = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_two_screen_one);
        FindView();
        SetAnim();

        // Clicking the matching language button also fills NumberArrayAudio, which onDropEvent
        // needs before the first drop.
        if (App.Language == Constant.ENGLISH)
            btnEnglish.performClick();
        if (App.Language == Constant.SPENISH)
            btnSpenish.performClick();
        // Device Resolution Factor Value for difference resolution
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeightPixels = dm.heightPixels;
        int displayWidthPixels = dm.widthPixels;

        // The scaling must happen before addView, which places the bottles with these fields.
        nexus9(displayHeightPixels, displayWidthPixels);
        addView();
        ApplyListenr();
        // AnimCounter is still empty here, so it gets two identical zero frames and shows a steady
        // zero.
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.zero, R.drawable.zero, true);

    }

    /*mi_pad*/
    private void mi_pad(int displayHeightPixels, int displayWidthPixels) {
        // Multiplying before dividing keeps precision in integer arithmetic; the reference height
        // here is 1536 instead of the 1440 used by nexus9.
        ObjectOneX = ObjectOneX * displayWidthPixels / 2048;
        ObjectOneY = ObjectOneY * displayHeightPixels / 1536;

        ObjectTwoX = ObjectTwoX * displayWidthPixels / 2048;
        ObjectTwoY = ObjectTwoY * displayHeightPixels / 1536;

        ObjectThreeX = ObjectThreeX * displayWidthPixels / 2048;
        ObjectThreeY = ObjectThreeY * displayHeightPixels / 1536;

        ObjectFourX = ObjectFourX * displayWidthPixels / 2048;
        ObjectFourY = ObjectFourY * displayHeightPixels / 1536;

        Item1Height = Item1Height * displayHeightPixels / 1536;
        Item1Width = Item1Width * displayWidthPixels / 2048;
    }


    /*nexus9*/
    private void nexus9(int displayHeightPixels, int displayWidthPixels) {
        // Scales against a 2048x1440 reference with integer division. On a 1024x720 screen,
        // ObjectOneX = 865*1024/2048 = 432 (432.5 truncated) and ObjectOneY = 545*720/1440 = 272.
        ObjectOneX = ObjectOneX * displayWidthPixels / 2048;
        ObjectOneY = ObjectOneY * displayHeightPixels / 1440;

        ObjectTwoX = ObjectTwoX * displayWidthPixels / 2048;
        ObjectTwoY = ObjectTwoY * displayHeightPixels / 1440;

        ObjectThreeX = ObjectThreeX * displayWidthPixels / 2048;
        ObjectThreeY = ObjectThreeY * displayHeightPixels / 1440;

        ObjectFourX = ObjectFourX * displayWidthPixels / 2048;
        ObjectFourY = ObjectFourY * displayHeightPixels / 1440;

        // Same example: height 300*720/1440 = 150 and width 105*1024/2048 = 52, so the bottle's
        // aspect ratio follows the screen's, not the image's.
        Item1Height = Item1Height * displayHeightPixels / 1440;
        Item1Width = Item1Width * displayWidthPixels / 2048;
    }

    private void ApplyListenr() {
        // The number 1 to 4 passed here comes back as pos in onDropEvent, which uses it to pick
        // the home position and blink animation to reset or stop.
        Object1.setOnTouchListener(new MultiTouchListener(this,1,Object1,ivBasketGirl));
        Object2.setOnTouchListener(new MultiTouchListener(this,2,Object2,ivBasketGirl));
        Object3.setOnTouchListener(new MultiTouchListener(this,3,Object3,ivBasketGirl));
        Object4.setOnTouchListener(new MultiTouchListener(this,4,Object4,ivBasketGirl));
    }

    private void FindView() {
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        rlAdditionMain = findViewById(R.id.rlAdditionMain);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
        rlDemoMain = findViewById(R.id.rlDemoMain);
        Basket = findViewById(R.id.Basket);

        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
    }

    /*onClick*/
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnglish:
                // App.Language is global, so the choice carries over to other screens; the clip
                // table is replaced rather than appended.
                App.Language = Constant.ENGLISH;
                NumberArrayAudio = new int[]{R.raw.number_1,
                        R.raw.number_2,
                        R.raw.number_3,
                        R.raw.number_4};
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                NumberArrayAudio = new int[]{R.raw.number_1_sp,
                        R.raw.number_2_sp,
                        R.raw.number_3_sp,
                        R.raw.number_4_sp
                };
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:
                // Releasing the player and removing the pending callback first keeps the summary
                // runnable from firing after this activity has finished.
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), GameTwoScreenTwoActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                stopPlayerAndHandler();
                // Records this screen in App.LastScreen before opening the selection screen.
                App.LastScreen = GameTwoScreenOneActivity.class;
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
        }
    }

    /*Animation of  image*/
    private void BlinkAnimation(final ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {

        // Only the counter stops a running animation first; bottle animations are started once on
        // fresh drawables.
        if (IsCounter) {           // For Counter Animation
            if (animation.isRunning())
                animation.stop();
        }
        // addFrame appends to whatever frames the drawable already holds. Two 500 ms frames with
        // one-shot off give a one-second blink loop.
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    /*Blink Animation*/

    private void BlinkAnimation1(final ImageView ImgAnim, AnimationDrawable animation1, int Normal, int Blink, Boolean IsCounter) {
        // Builds a new drawable on every call, so the counter's frames never pile up between
        // drops; the drawable lives only in this method and the view's background.
        animation1 = new AnimationDrawable();
        animation1.addFrame(getResources().getDrawable(Normal), 500);
        animation1.addFrame(getResources().getDrawable(Blink), 500);
        animation1.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation1);
        animation1.start();
    }


    /*add View*/
    private void addView() {
        // Each bottle is added to the layout before its params are read, because getLayoutParams
        // is filled in by addView; setX and setY place it at the scaled home position.
        Object1 = new ImageView(this);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlAdditionMain.addView(Object1);
        ViewGroup.LayoutParams vparms1 = Object1.getLayoutParams();
        vparms1.height = Item1Height;
        vparms1.width = Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(vparms1);
        Object1.setImageResource(R.drawable.greenbottle_normal);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlAdditionMain.addView(Object2);
        ViewGroup.LayoutParams vparms2 = Object2.getLayoutParams();
        vparms2.height = Item1Height;
        vparms2.width = Item1Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(vparms2);
        Object2.setImageResource(R.drawable.greenbottle_normal);

        Object3 = new ImageView(this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlAdditionMain.addView(Object3);
        ViewGroup.LayoutParams vparms3 = Object3.getLayoutParams();
        vparms3.height = Item1Height;
        vparms3.width = Item1Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(vparms3);
        Object3.setImageResource(R.drawable.greenbottle_normal);

        Object4 = new ImageView(this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlAdditionMain.addView(Object4);
        ViewGroup.LayoutParams vparms4 = Object4.getLayoutParams();
        vparms4.height = Item1Height;
        vparms4.width = Item1Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(vparms4);
        Object4.setImageResource(R.drawable.redbottle_normal);

        // Each bottle gets its own AnimItem drawable, which onDropEvent stops by the same index
        // once that bottle is accepted.
        BlinkAnimation(Object1, AnimItem1, R.drawable.greenbottle_normal, R.drawable.greenbottle_glow, false);
        BlinkAnimation(Object2, AnimItem2, R.drawable.greenbottle_normal, R.drawable.greenbottle_glow, false);
        BlinkAnimation(Object3, AnimItem3, R.drawable.greenbottle_normal, R.drawable.greenbottle_glow, false);
        BlinkAnimation(Object4, AnimItem4, R.drawable.redbottle_normal, R.drawable.redbottle_glow, false);
    }


    /*Play sound*/
    public void PlaySound(int soundfile) {
        // Stops and releases any clip still playing, so at most one clip plays at a time.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        // MediaPlayer.create returns null when the player cannot be created, in which case nothing
        // plays and no completion listener is set.
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Number clips finish with ClearStage false, so only the summary clip, played
                    // after the flag is set, clicks Next.
                    if (ClearStage) {
                        btnNext.performClick();
                    }
                }
            });
        }
    }

    private void SetAnim() {  // Setting Animation
        // These drawables must exist before addView and the counter blink call BlinkAnimation,
        // which adds frames to them.
        AnimItem1 = new AnimationDrawable();
        AnimItem2 = new AnimationDrawable();
        AnimItem3 = new AnimationDrawable();
        AnimItem4 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }


    /*onPause*/
    protected void onPause() {
        super.onPause();
        // Pausing releases the player and cancels the pending stage-complete callback; onResume
        // posts the callback again.
        stopPlayerAndHandler();
    }

    /*onResume*/
    @Override
    protected void onResume() {
        super.onResume();
        // The handler exists only after the fourth drop, so the summary clip plays and the screen
        // moves on after a pause.
        if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }


    /*onBackPressed*/

    @Override
    public void onBackPressed() {
        // Stops sound and the pending callback, then opens GameOneScreenTwoActivity explicitly
        // instead of returning through the back stack.
        stopPlayerAndHandler();
        App.LastScreen = GameOneScreenTwoActivity.class;
        startActivity(new Intent(getApplicationContext(), GameOneScreenTwoActivity.class));
        finish();
    }


    /*drag and Drop*/
    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int OrignalX, int OrignalY, MotionEvent event) {
        // Positions are compared in raw pixels and the margins below are not scaled to the screen.
        int basketX = (int) Basket.getX();
        int basketY = (int) Basket.getY();
        int ObjX=(int) CurrentDragImg.getX();
        int ObjY=(int)CurrentDragImg.getY();

        Log.e("Basket.getX()   ", "" + basketX);
        Log.e("Object1.getX( ", "" + ObjX);
        Log.e("Basket.getY() ", "" + basketY);
        Log.e("Object1.getY() ", "" + ObjY);

        // A drop counts when the bottle's top-left corner lies within a box around the basket.
        // With the basket at (1500, 900), X must be 1480 to 1900 and Y must be 600 to 1150.
        if ((ObjX >= (basketX - 20))
                && ObjX <= (basketX + 400)
                && (ObjY >= (basketY - 300))
                && ObjY <= (basketY + 250)) {
            // Removing the listener locks an accepted bottle, so it cannot be dragged out or
            // counted again.
            CurrentDragImg.setOnTouchListener(null);

            Log.e(ObjX + "ObjX", ObjY + "ObjY");
            Log.e(basketX + "basketX", basketY + "basketY");
            // Bottles dropped below basketY - 100 slide over 500 ms to 150 px above the basket's
            // top, so they appear to sit inside it.
            if (ObjY>(basketY - 100)) {
                CurrentDragImg.animate().translationY(Basket.getY() - 150).setDuration(500).start();
            }


            switch (pos) {
                case 1:
                    // Stopping leaves the current frame in place, so the bottle may stay on its
                    // glow frame.
                    if (AnimItem1.isRunning())
                        AnimItem1.stop();
                    break;
                case 2:
                    if (AnimItem2.isRunning())
                        AnimItem2.stop();
                    break;
                case 3:
                    if (AnimItem3.isRunning())
                        AnimItem3.stop();
                    break;
                case 4:
                    if (AnimItem4.isRunning())
                        AnimItem4.stop();
                    break;
            }
            TempCounter++;

            // Only the iteration where i equals TempCounter does anything. For example, a third
            // drop shows the "three" blink and plays NumberArrayAudio[2].
            for (int i = 1; i <= 5; i++) {
                if (TempCounter == i) {
                    if (i == 1)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink, true);
                    else if (i == 2)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink, true);
                    else if (i == 3)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink, true);
                    else if (i == 4)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink, true);

                    PlaySound(NumberArrayAudio[TempCounter - 1]);
                    // The fourth drop schedules the summary clip after 1.5 s; the handler and
                    // runnable are kept in fields so onPause can cancel them and onResume can post
                    // them again.
                    if (TempCounter == 4) {
                        handler = new Handler();
                        runnable = new Runnable() {
                            public void run() {
                                ClearStage = true;
                                if (App.Language == Constant.ENGLISH)
                                    PlaySound(R.raw.items_4);
                                if (App.Language == Constant.SPENISH)
                                    PlaySound(R.raw.items_4_sp);
                            }
                        };
                        handler.postDelayed(runnable, 1500);
                    }
                }
            }
        } else {
            // A rejected drop puts the bottle back at its scaled home position, chosen by the
            // listener's index.
            switch (pos) {
                case 1:
                    CurrentDragImg.setX(ObjectOneX);
                    CurrentDragImg.setY(ObjectOneY);
                    break;
                case 2:
                    CurrentDragImg.setX(ObjectTwoX);
                    CurrentDragImg.setY(ObjectTwoY);
                    break;
                case 3:
                    CurrentDragImg.setX(ObjectThreeX);
                    CurrentDragImg.setY(ObjectThreeY);
                    break;
                case 4:
                    CurrentDragImg.setX(ObjectFourX);
                    CurrentDragImg.setY(ObjectFourY);
                    break;
            }
        }
    }

    /*Stop sound and pending callbacks*/
    private void stopPlayerAndHandler() {
        // Releases the player but leaves ClearStage as it is. The handler is null until the fourth
        // drop, so before then there is nothing to cancel.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


}

/*
 * Runs one counting screen in which five items (three grape boxes and two chocolates) blink at
 * fixed places and the player drags each into a basket. Each drop the basket accepts raises
 * TempCounter, shows that digit on the counter image and plays the matching number clip in the
 * current language. After the fifth drop, a delayed runnable sets ClearStage and plays a closing
 * clip; when that clip ends, btnNext marks level "1" complete and opens the listing screen.
 * onCreate has to run its steps in order: look up the views, create the drawables, pick a language
 * (which loads the number clips), scale the coordinates, build the items, then attach the drag
 * listeners. The MediaPlayer, handler and runnable are shared by onPause, onResume, onBackPressed
 * and the buttons, which all stop or re-post them.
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

public class GameOneScreenTwoActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {
    ImageView ivSelectedCounter, btnMenu, btnNext, btnEnglish, btnSpenish, btnPrevious, ivBasketGirl, Object1, Object2, Object3, Object4, Object5, Basket;
    RelativeLayout rlAdditionMain, rlDemoMain;
    AnimationDrawable AnimCounter, AnimItem1, AnimItem2, AnimItem3, AnimItem4, AnimItem5;
    /**
     * Five number clips for the current language, filled in by the language buttons' onClick and
     * indexed by TempCounter - 1 after each accepted drop.
     */
    int[] NumberArrayAudio;
    /**
     * Home positions and sizes start on a 2048x1536 design canvas; onCreate rescales them to the
     * screen before the items are built, and rejected drops snap items back to these scaled
     * values.
     */
    int ObjectOneX = 1194, ObjectOneY = 145;
    int ObjectTwoX = 1400, ObjectTwoY = 145;
    int ObjectThreeX = 1605, ObjectThreeY = 145;
    int ObjectFourX = 1355, ObjectFourY = 512;
    int ObjectFiveX = 1520, ObjectFiveY = 512;
    int Item1Width = 205, Item1Height = 272;
    int Item2Width = 167, Item2Height = 227;
    /**
     * Number of drops the basket has accepted, from 0 to 5; each accepted item also loses its
     * touch listener, so it cannot be counted again.
     */
    private int TempCounter = 0;
    private MediaPlayer mp;
    private Handler handler;
    private Runnable runnable;
    /**
     * Stays false until the closing runnable runs, so only the closing clip's completion moves the
     * screen on.
     */
    boolean ClearStage = false;
    private int[] CommonSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_one_screen_two);
        FindView();
        SetAnim();
        // CommonSound is chosen here, but drops play from NumberArrayAudio, which the performClick
        // calls below fill through onClick.
        int[] NumberEnglish = {R.raw.number_1, R.raw.number_2, R.raw.items_3};
        int[] NumberSpenish = {R.raw.number_1_sp, R.raw.number_2_sp, R.raw.items_3_sp};
        if (App.Language == Constant.ENGLISH) {
            CommonSound = NumberEnglish;
            // performClick runs onClick with this button, so NumberArrayAudio is set before any
            // drop can play a number.
            btnEnglish.performClick();
        }
        if (App.Language == Constant.SPENISH) {
            CommonSound = NumberSpenish;
            btnSpenish.performClick();
        }

        // Takes the display size in pixels; nexus9 scales every design value against it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        nexus9(height, width);

        // addView must come before ApplyListenr, because Object1 to Object5 are only created
        // inside addView.
        addView();
        ApplyListenr();
        // Both frames use the same zero image, so the counter shows a steady zero until the first
        // drop replaces its background.
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.zero, R.drawable.zero, true);
    }

    /**
     * Applies the same scaling as nexus9 to the current field values, so running both, or either
     * one twice, would shrink the values again.
     */
    private void mi_pad(int height, int width) {

        ObjectOneX = (ObjectOneX * width) / 2048;
        ObjectOneY = (ObjectOneY * height) / 1536;

        ObjectTwoX = (ObjectTwoX * width) / 2048;
        ObjectTwoY = (ObjectTwoY * height) / 1536;

        ObjectThreeX = (ObjectThreeX * width) / 2048;
        ObjectThreeY = (ObjectThreeY * height) / 1536;

        ObjectFourX = (ObjectFourX * width) / 2048;
        ObjectFourY = (ObjectFourY * height) / 1536;

        ObjectFiveX = (ObjectFiveX * width) / 2048;
        ObjectFiveY = (ObjectFiveY * height) / 1536;

        Item1Height = (Item1Height * height) / 1536;
        Item1Width = (Item1Width * width) / 2048;
        Item2Height = (Item2Height * height) / 1536;
        Item2Width = (Item2Width * width) / 2048;

    }

    // Scales the 2048x1536 design positions and sizes to the current screen.
    private void nexus9(int height, int width) {
        // Integer math truncates: on a 1280-pixel-wide screen, 1194 * 1280 / 2048 = 746.25, so
        // ObjectOneX becomes 746. Multiplying before dividing keeps that precision.
        ObjectOneX = (ObjectOneX * width) / 2048;
        ObjectOneY = (ObjectOneY * height) / 1536;

        ObjectTwoX = (ObjectTwoX * width) / 2048;
        ObjectTwoY = (ObjectTwoY * height) / 1536;

        ObjectThreeX = (ObjectThreeX * width) / 2048;
        ObjectThreeY = (ObjectThreeY * height) / 1536;

        ObjectFourX = (ObjectFourX * width) / 2048;
        ObjectFourY = (ObjectFourY * height) / 1536;

        ObjectFiveX = (ObjectFiveX * width) / 2048;
        ObjectFiveY = (ObjectFiveY * height) / 1536;

        Item1Height = (Item1Height * height) / 1536;
        Item1Width = (Item1Width * width) / 2048;
        Item2Height = (Item2Height * height) / 1536;
        Item2Width = (Item2Width * width) / 2048;
    }

    private void ApplyListenr() {

        // The second argument gives each item its position from 1 to 5; onDropEvent receives it as
        // pos to choose which blink to stop and which home point to snap back to.
        Object1.setOnTouchListener(new MultiTouchListener(GameOneScreenTwoActivity.this, 1, Object1, ivBasketGirl));
        Object2.setOnTouchListener(new MultiTouchListener(GameOneScreenTwoActivity.this, 2, Object2, ivBasketGirl));
        Object3.setOnTouchListener(new MultiTouchListener(GameOneScreenTwoActivity.this, 3, Object3, ivBasketGirl));
        Object4.setOnTouchListener(new MultiTouchListener(GameOneScreenTwoActivity.this, 4, Object4, ivBasketGirl));
        Object5.setOnTouchListener(new MultiTouchListener(GameOneScreenTwoActivity.this, 5, Object5, ivBasketGirl));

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

        // Previous, Menu, Next and both language buttons all go to onClick in this class.
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The language buttons only change the global language and the clip array; clips that are
        // already playing or queued are not swapped.
        switch (v.getId()) {
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                NumberArrayAudio = new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4, R.raw.number_5};
                break;

            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                NumberArrayAudio = new int[]{R.raw.number_1_sp, R.raw.number_2_sp, R.raw.number_3_sp, R.raw.number_4_sp, R.raw.number_5_sp};
                break;

            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:
                // Records the next game screen and stores key "1" in completedLevel, the same
                // steps onBackPressed takes after five drops.
                App.LastScreen = GameTwoScreenOneActivity.class;
                Constant.completedLevel.put("1", "1");
                // Stopping first releases the player and removes the queued runnable, so no sound
                // or closing clip fires after the screen is gone.
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), ListingActivity.class));
                overridePendingTransition(R.anim.fead_in, R.anim.fead_out);
                finish();
                break;

            case R.id.btnMenu:
                // Unlike Next, the menu path sets a different last screen and marks no level as
                // done.
                App.LastScreen = DemoActivity.class;
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;

        }
    }


    /**
     * Adds two 500 ms frames to the given drawable and loops them, so one blink takes a second.
     * Since addFrame appends, a second call on the same drawable would add more frames rather than
     * replace them.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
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
     * Makes a new drawable on every call, so the counter shows only the new digit's two frames,
     * and the drawable passed in stays as it was.
     */
    private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1, int Normal, int Blink, Boolean IsCounter) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    private void addView() {

        // Each item is added to the layout before getLayoutParams is read, because addView is what
        // gives a new view its layout params.
        Object1 = new ImageView(GameOneScreenTwoActivity.this);
        Object1.setImageResource(R.drawable.grapesbox_normal);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlAdditionMain.addView(Object1);
        ViewGroup.LayoutParams layoutParams1 = Object1.getLayoutParams();
        layoutParams1.height = Item1Height;
        layoutParams1.width = Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(layoutParams1);

        Object2 = new ImageView(GameOneScreenTwoActivity.this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlAdditionMain.addView(Object2);
        ViewGroup.LayoutParams layoutParams2 = Object2.getLayoutParams();
        // The three grape boxes use the Item1 size and the two chocolates use the Item2 size.
        layoutParams2.height = Item1Height;
        layoutParams2.width = Item1Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(layoutParams2);
        Object2.setImageResource(R.drawable.grapesbox_normal);

        Object3 = new ImageView(GameOneScreenTwoActivity.this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlAdditionMain.addView(Object3);
        ViewGroup.LayoutParams layoutParams3 = Object3.getLayoutParams();
        layoutParams3.height = Item1Height;
        layoutParams3.width = Item1Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(layoutParams3);
        Object3.setImageResource(R.drawable.grapesbox_normal);

        Object4 = new ImageView(GameOneScreenTwoActivity.this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlAdditionMain.addView(Object4);
        ViewGroup.LayoutParams layoutParams4 = Object4.getLayoutParams();
        layoutParams4.height = Item2Height;
        layoutParams4.width = Item2Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(layoutParams4);
        Object4.setImageResource(R.drawable.chocolate_normal);

        Object5 = new ImageView(GameOneScreenTwoActivity.this);
        Object5.setX(ObjectFiveX);
        Object5.setY(ObjectFiveY);
        rlAdditionMain.addView(Object5);
        ViewGroup.LayoutParams layoutParams5 = Object5.getLayoutParams();
        layoutParams5.height = Item2Height;
        layoutParams5.width = Item2Width;
        Object5.setScaleType(ImageView.ScaleType.FIT_XY);
        Object5.setLayoutParams(layoutParams5);
        Object5.setImageResource(R.drawable.chocolate_normal);

        // IsCounter is false, so nothing is stopped first; each item's own drawable gets its two
        // frames and starts blinking.
        BlinkAnimation(Object1, AnimItem1, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
        BlinkAnimation(Object2, AnimItem2, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
        BlinkAnimation(Object3, AnimItem3, R.drawable.grapesbox_normal, R.drawable.grapesbox_glow, false);
        BlinkAnimation(Object4, AnimItem4, R.drawable.chocolate_normal, R.drawable.chocolate_glow, false);
        BlinkAnimation(Object5, AnimItem5, R.drawable.chocolate_normal, R.drawable.chocolate_glow, false);


    }

    /**
     * Stops and releases any clip still playing before creating the next one, so a new number cuts
     * off the one before it and only one player exists at a time.
     */
    public void PlaySound(int soundfile) {

        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        mp = MediaPlayer.create(GameOneScreenTwoActivity.this, soundfile);
        // MediaPlayer.create returns null when the player cannot be prepared; then no sound plays
        // and no completion callback follows.
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Number clips end with ClearStage false and do nothing; the closing clip ends
                    // after the runnable set it true and clicks Next.
                    if (ClearStage) {
                        btnNext.performClick();
                    }

                }

            });
        }

    }

    /**
     * Must run before addView and the first BlinkAnimation call, which add frames to these
     * drawables.
     */
    private void SetAnim() {
        AnimItem1 = new AnimationDrawable();
        AnimItem2 = new AnimationDrawable();
        AnimItem3 = new AnimationDrawable();
        AnimItem4 = new AnimationDrawable();
        AnimItem5 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sound and cancels the delayed final clip so that neither fires after the screen
        // has gone; onResume posts the final clip again.
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler exists only after the fifth item, so the final clip plays and the screen
        // moves on after a pause.
        if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        stopPlayerAndHandler();
        // Once all five items are in, marks the level as completed the same way btnNext does.
        // Clearing the task before opening the listing needs a new task.
        if (TempCounter == 5) {
            App.LastScreen = GameTwoScreenOneActivity.class;
            Constant.completedLevel.put("1", "1");
        }
        startActivity(new Intent(getApplicationContext(), ListingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fead_in, R.anim.fead_out);
        finish();
    }

    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int OrignalX, int OrignalY, MotionEvent event) {

        // The hit test compares the top-left corners of the dragged item and the basket, using
        // pixel margins that are not scaled to the screen.
        int basketX = (int) Basket.getX();
        int basketY = (int) Basket.getY();
        int ObjX = (int) CurrentDragImg.getX();
        int ObjY = (int) CurrentDragImg.getY();

        Log.e("Basket.getX()   ", basketX + "");
        Log.e("Object1.getX()", ObjX + "");
        Log.e("Basket.getY() ", basketY + "");
        Log.e("Object1.getY() ", ObjY + "");

        // Accepts x from basketX - 10 to basketX + 335 and y within 250 of basketY. With the
        // basket at (800, 900), a drop at (850, 1000) is accepted, while one at (700, 1000) falls
        // outside and snaps home.
        if (ObjX >= basketX - 10 && ObjX <= basketX + 335 && ObjY >= basketY - 250 && ObjY <= basketY + 250) {

            Log.e(ObjX + "ObjX", ObjY + "ObjY");
            Log.e(basketX + "basketX", basketY + "basketY");

            // Items dropped lower than 10 pixels above the basket slide over 500 ms to a
            // translationY of Basket.getY() - 120.
            if (ObjY > basketY - 10) {
                CurrentDragImg.animate().translationY(Basket.getY() - 120).setDuration(500).start();
            }

            // pos picks that item's blink drawable; stopping it leaves the item on whichever frame
            // was showing.
            switch (pos) {
                case 1:
                    if (AnimItem1.isRunning()) AnimItem1.stop();
                    break;
                case 2:
                    if (AnimItem2.isRunning()) AnimItem2.stop();
                    break;
                case 3:
                    if (AnimItem3.isRunning()) AnimItem3.stop();
                    break;
                case 4:
                    if (AnimItem4.isRunning()) AnimItem4.stop();
                    break;
                case 5:
                    if (AnimItem5.isRunning()) AnimItem5.stop();
                    break;

            }

            TempCounter = TempCounter + 1;

            // Only the pass where i equals TempCounter runs its body, so each accepted drop from
            // the first to the fifth runs it once, and any further count runs nothing.
            for (int i = 1; i <= 5; i++) {
                if (TempCounter == i) {
                    // Removing the listener stops the item from being dragged out and counted a
                    // second time.
                    CurrentDragImg.setOnTouchListener(null);

                    if (i == 1)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink, true);
                    else if (i == 2)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink, true);
                    else if (i == 3)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink, true);
                    else if (i == 4)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink, true);
                    else if (i == 5)
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.five, R.drawable.five_blink, true);

                    // The count picks the clip: the third drop uses index 2, the third number clip
                    // for the current language.
                    PlaySound(NumberArrayAudio[TempCounter - 1]);

                    // The fifth drop creates the handler that onResume re-posts and
                    // stopPlayerAndHandler cancels.
                    if (TempCounter == 5) {
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                ClearStage = true;
                                if (App.Language == Constant.ENGLISH) {
                                    PlaySound(R.raw.items_5);
                                }
                                if (App.Language == Constant.SPENISH) {
                                    PlaySound(R.raw.items_5_sp);
                                }
                            }
                        };
                        // The number clip gets 1.5 seconds before the closing clip replaces it
                        // through PlaySound.
                        handler.postDelayed(runnable, 1500);
                    }
                }
            }
        } else {
            // Drops outside the basket put the item back at its scaled home position for pos; the
            // counter and animations stay unchanged.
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
                case 5:
                    CurrentDragImg.setX(ObjectFiveX);
                    CurrentDragImg.setY(ObjectFiveY);
                    break;
            }
        }
    }

    /**
     * Nulls the player after releasing it, so repeated calls do nothing more. The handler is kept,
     * which lets onResume post the runnable again.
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
    }

}

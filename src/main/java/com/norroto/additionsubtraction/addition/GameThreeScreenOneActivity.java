/*
 * Runs one addition screen where the child drags a banana and an apple into a basket. Each
 * accepted drop removes that item's touch listener, stops its glow, shows the next blinking digit
 * on the counter and plays the matching number sound. The second drop schedules a delayed closing
 * sound and sets ClearStage, so when that sound ends the completion listener clicks Next. onCreate
 * must load the language audio and scale the layout values before the views are built, and onPause
 * and onResume cancel and re-post the pending runnable.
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

public class GameThreeScreenOneActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {
    private RelativeLayout rlAdditionMain;
    private ImageView ivSelectedCounter, Object1, Object2, Basket, ivBasketGirl;
    AnimationDrawable AnimItem1, AnimItem2, AnimItem3, AnimItem4, AnimItem5, AnimItem6, AnimCounter;
    ImageView btnMenu, btnNext, btnEnglish, btnSpenish, btnPrevious;
    private MediaPlayer mp;
    private int[] NumberArrayAudio;
    private Handler handler;
    private Runnable runnable;
    /**
     * Reference-layout pixel values that nexus9 overwrites in place, so scaling must run only
     * once; the scaled home positions are reused to snap back a missed drop.
     */
    int ObjectOneX = 1217, ObjectOneY = 138, ObjectTwoX = 1770, ObjectTwoY = 273, Item1Height = 290, Item1Width = 240, Item2Height = 155, Item2Width = 155;
    /**
     * Counts accepted drops; acceptance removes that object's listener, so with the two draggable
     * objects it reaches 2.
     */
    private int TempCounter = 0;
    /**
     * Set only by the delayed runnable after the second drop; until then, sound completions do not
     * advance the screen.
     */
    private boolean ClearStage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_three_screen_one);
        // FindView must come first because the language clicks below use the buttons, and SetAnim
        // must precede addView, which passes the animation drawables on.
        FindView();
        SetAnim();
        // performClick runs onClick, which fills NumberArrayAudio; onDropEvent indexes that array
        // on each accepted drop.
        if (App.Language == Constant.ENGLISH) {
            btnEnglish.performClick();

        }
        if (App.Language == Constant.SPENISH) {
            btnSpenish.performClick();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Scaling happens before addView so the new views are placed and sized with screen values.
        nexus9(height, width);
        addView();
        ApplyListenr();
        // Both frames are the zero image, so the counter shows a steady zero until the first drop.
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.zero, R.drawable.zero, true);
    }

    private void ApplyListenr() {
        // The ids 1 and 2 come back as pos in onDropEvent and select the hit-box height and the
        // home position.
        Object1.setOnTouchListener(new MultiTouchListener(this, 1, Object1, ivBasketGirl));
        Object2.setOnTouchListener(new MultiTouchListener(this, 2, Object2, ivBasketGirl));
    }

    /**
     * Same scaling as nexus9 but with a 2048x1536 reference. Integer
     * division truncates, so each value rounds down.
     */
    private void mi_pad(int height, int width) {
        ObjectOneX = ObjectOneX * width / 2048;
        ObjectOneY = ObjectOneY * height / 1536;
        ObjectTwoX = ObjectTwoX * width / 2048;
        ObjectTwoY = ObjectTwoY * height / 1536;
        Item1Height = Item1Height * height / 1536;
        Item1Width = Item1Width * width / 2048;
        Item2Height = Item2Height * height / 1536;
        Item2Width = Item2Width * width / 2048;


    }

    // Scales positions and sizes from a 2048x1440 reference layout to the screen
    private void nexus9(int height, int width) {
        // Example on a 1024x720 screen: ObjectOneX = 1217*1024/2048 = 608 (608.5 truncated),
        // ObjectOneY = 138*720/1440 = 69, Item1Height = 290*720/1440 = 145.
        ObjectOneX = ObjectOneX * width / 2048;
        ObjectOneY = ObjectOneY * height / 1440;
        ObjectTwoX = ObjectTwoX * width / 2048;
        ObjectTwoY = ObjectTwoY * height / 1440;
        Item1Height = Item1Height * height / 1440;
        Item1Width = Item1Width * width / 2048;
        Item2Height = Item2Height * height / 1440;
        Item2Width = Item2Width * width / 2048;

    }


    /**
     * addFrame appends, so each call on the same drawable adds two more 500 ms frames to its
     * looping cycle; for the counter a running animation is stopped first.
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
     * Builds a fresh drawable on each call, so the counter never carries frames from the previous
     * digit and the AnimCounter field is left unchanged.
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

        // Items are created in code so their positions come from the scaled fields instead of the
        // XML layout.
        Object1 = new ImageView(this);
        Object1.setImageResource(R.drawable.banana_normal);

        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlAdditionMain.addView(Object1);
        // getLayoutParams returns the params the RelativeLayout assigned in addView, so addView
        // must come before this line.
        ViewGroup.LayoutParams params = Object1.getLayoutParams();
        params.height = Item1Height;
        params.width = Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(params);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlAdditionMain.addView(Object2);
        ViewGroup.LayoutParams params1 = Object2.getLayoutParams();
        params1.height = Item2Height;
        params1.width = Item2Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(params1);
        Object2.setImageResource(R.drawable.apple_normal);

        // AnimItem1 and AnimItem2 are kept in fields so onDropEvent can stop an item's glow once
        // it lands.
        BlinkAnimation(Object1, AnimItem1, R.drawable.banana_normal, R.drawable.banana_glow, false);
        BlinkAnimation(Object2, AnimItem2, R.drawable.apple_normal, R.drawable.apple_glow, false);
    }


    private void FindView() {
        rlAdditionMain = findViewById(R.id.rlDemoMain);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
        Basket = findViewById(R.id.Basket);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                NumberArrayAudio = new int[]{R.raw.number_1, R.raw.number_2};
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                NumberArrayAudio = new int[]{R.raw.number_1_sp, R.raw.number_2_sp};
                break;


            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:
                // The player and pending runnable are stopped before leaving so the closing sound
                // cannot fire Next again on a finished screen.
                stopPlayerAndHandler();
                App.LastScreen = GameThreeScreenTwoActivity.class;
                startActivity(new Intent(getApplicationContext(), GameThreeScreenTwoActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                stopPlayerAndHandler();
                App.LastScreen = GameThreeScreenOneActivity.class;
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
        }
    }


    private void SetAnim() {
        AnimItem1 = new AnimationDrawable();
        AnimItem2 = new AnimationDrawable();
        AnimItem3 = new AnimationDrawable();
        AnimItem4 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayerAndHandler();
        App.LastScreen = GameThreeScreenOneActivity.class;
        // super.onBackPressed runs first, then this screen starts the previous game screen and
        // finishes itself.
        startActivity(new Intent(getApplicationContext(), GameTwoScreenTwoActivity.class));
        finish();
    }

    /**
     * Only one player exists at a time: the previous one is released before a new one is created.
     * MediaPlayer.create returns null on failure, and then nothing plays and no listener is set.
     */
    public void PlaySound(int soundfile) {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Number sounds finish while ClearStage is still false; only sounds ending
                    // after the runnable has run move to the next screen.
                    if (ClearStage) {
                        btnNext.performClick();
                    }
                }
            });
        }

    }

    @Override
    public void onDropEvent(final int pos, ImageView CurrentDragImg, final int OrignalX, int OrignalY, MotionEvent event) {
        int basketX = (int) Basket.getX();
        int basketY = (int) Basket.getY();
        int objX = (int) CurrentDragImg.getX();
        int objY = (int) CurrentDragImg.getY();
        Log.e("Basket.getX()   ", "" + basketX);
        Log.e("Object1.getX( ", "" + objX);
        Log.e("Basket.getY() ", "" + basketY);
        Log.e("Object1.getY() ", "" + objY);
        // The banana's box reaches 300 px above the basket top and the apple's 150 px; these
        // offsets and the 20/370/250 bounds are fixed pixels, not scaled like the layout fields.
        final int temp;
        if (pos == 1) {
            temp = 300;
        } else {
            temp = 150;
        }
        // Dropped inside the basket area
        if (objX >= basketX - 20 && objX <= basketX + 370 && objY >= basketY - temp && objY <= basketY + 250)
        {
            // Removing the listener stops the item from being dragged out again and counted twice.
            CurrentDragImg.setOnTouchListener(null);
            Log.e(objX + "ObjX", objY + "ObjY");
            Log.e(basketX + "basketX", basketY + "basketY");
            // Items dropped low are eased up to the basket top minus half the offset, so the
            // banana settles 150 px and the apple 75 px above it.
            if (objY > basketY - 100) {
                CurrentDragImg.animate().translationY(Basket.getY() - temp / 2).setDuration(500).start();

            }

            switch (pos) {
                case 1:
                    if (AnimItem1.isRunning()) {
                        AnimItem1.stop();
                    }
                    break;
                case 2:
                    if (AnimItem2.isRunning()) {
                        AnimItem2.stop();
                    }
                    break;
            }

            TempCounter++;


            // The loop only matches TempCounter against 1 to 5; digit images exist for 1 and 2,
            // and the sound index TempCounter - 1 reads the two-entry language array.
            for (int i = 1; i <= 5; i++) {
                if (TempCounter == i) {

                    if (i == 1) {

                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink, true);
                    } else if (i == 2) {
                        BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink, true);
                    }
                    PlaySound(NumberArrayAudio[TempCounter - 1]);

                    // The second drop schedules the closing sound 1500 ms later, which leaves time
                    // for the number sound, and keeps handler and runnable in fields so onPause
                    // and onResume can cancel and re-post them.
                    if (TempCounter == 2) {
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                ClearStage = true;
                                if (App.Language == Constant.ENGLISH) {
                                    PlaySound(R.raw.items_2);
                                }
                                if (App.Language == Constant.SPENISH) {
                                    PlaySound(R.raw.items_2_sp);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 1500);
                    }

                }
            }

        } else {

            // A missed drop returns the item to its scaled starting position.
            switch (pos) {
                case 1:
                    CurrentDragImg.setX(ObjectOneX);
                    CurrentDragImg.setY(ObjectOneY);
                    break;
                case 2:
                    CurrentDragImg.setX(ObjectTwoX);
                    CurrentDragImg.setY(ObjectTwoY);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player and cancels a pending delayed runnable; onResume posts it again.
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler exists only after the second drop, so the closing sound plays and the
        // screen moves on after a pause.
        if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }

    /**
     * The player is set to null after release so PlaySound does not release it again, and removing
     * callbacks cancels the closing runnable if it has not run yet.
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

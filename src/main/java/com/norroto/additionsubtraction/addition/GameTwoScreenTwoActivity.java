/*
 * A drag-and-drop counting screen: six cups are placed at design positions scaled to the display,
 * each one blinks, and the player drags them onto a basket. Each MultiTouchListener reports a
 * release through onDropEvent. A cup released inside the basket zone stays there, stops blinking,
 * raises TempCounter, shows the matching blinking number and plays its spoken number. A cup
 * released outside the zone snaps back to its start. After the sixth cup, a delayed Runnable plays
 * a closing sound that sets ClearStage, so the end of that sound presses Next, marks level 2 done
 * and opens ListingActivity.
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

public class GameTwoScreenTwoActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {

    /**
     * Object1 to Object6 are built in code by addView, not taken from the layout. ivBasketGirl is
     * handed to every touch listener, and ivSelectedCounter shows the running count.
     */
    private ImageView Object1,Object2,Object3,Object4,Object5,Object6,Basket,ivBasketGirl,ivSelectedCounter;
    private RelativeLayout rlAdditionMain;
    /**
     * AnimItem1 to AnimItem6 belong to the cups in order. onDropEvent checks isRunning on them,
     * both to stop a dropped cup's blink and to choose which cups to bring to the front.
     */
    AnimationDrawable AnimItem1,AnimItem2,AnimItem3,AnimItem4,AnimItem5,AnimItem6,AnimCounter;
    /**
     * Start positions in design pixels, overwritten in place by nexus9 during onCreate. Scaling is
     * applied once; a second call would shrink them again. The grid has three columns 152 apart
     * and two rows 138 apart, and onDropEvent uses the scaled values to snap cups back.
     */
    int ObjectOneX = 1036, ObjectOneY = 545, ObjectTwoX = 1188, ObjectTwoY = 545,
            ObjectThreeX = 1340, ObjectThreeY = 545, ObjectFourX = 1036, ObjectFourY = 683,
            ObjectFiveX = 1188, ObjectFiveY = 683, ObjectSixX = 1340, ObjectSixY = 683;

    /**
     * Cup size in design pixels, scaled together with the positions. Item1Height also extends the
     * drop zone upward in onDropEvent.
     */
    int Item1Height = 153,Item1Width=155;

    /**
     * Cups placed in the basket so far, from 0 to 6. It is never reset while the activity lives.
     */
    int TempCounter = 0;
    ImageView btnMenu,btnNext,btnSpenish,btnEnglish,btnPrevious;
    private MediaPlayer mp;
    /**
     * Filled by the language click in onCreate, before any drop can read it. onDropEvent reads
     * index TempCounter - 1, so only the first six of the seven clips are reached.
     */
    private int NumberArrayAudio[];
    /**
     * Set only by the closing runnable. Once it is true, the completion listener in PlaySound
     * presses Next.
     */
    private boolean ClearStage = false;
    /**
     * handler and runnable stay null until the sixth drop, which is why onResume and
     * stopPlayerAndHandler check handler first.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_two_screen_two);
        // The order matters. FindView must run before performClick so the buttons have listeners,
        // and SetAnim must run before addView uses the drawables. nexus9 must run before addView
        // reads the scaled positions, and addView must run before ApplyListenr because it creates
        // the cups.
        FindView();
        SetAnim();

        // performClick goes through onClick, which stores the language and loads NumberArrayAudio
        // with the matching clips.
        if (App.Language == Constant.ENGLISH) {
            btnEnglish.performClick();

        }
        if (App.Language == Constant.SPENISH) {
            btnSpenish.performClick();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Integer division truncates. For example, on a 1024 x 720 display ObjectOneX becomes
        // 1036*1024/2048 = 518 and ObjectOneY becomes 545*720/1440 = 272.
        nexus9(height, width);

        addView();
        ApplyListenr();
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.zero, R.drawable.zero, true);
    }

    private void ApplyListenr() {
        // The number passed to each listener is the cup's 1-based position and comes back as pos
        // in onDropEvent. Positions 1 to 3 are blue cups and 4 to 6 are red cups.
        Object1.setOnTouchListener(new MultiTouchListener(this, 1, Object1, ivBasketGirl));
        Object2.setOnTouchListener(new MultiTouchListener(this, 2, Object2, ivBasketGirl));
        Object3.setOnTouchListener(new MultiTouchListener(this, 3, Object3, ivBasketGirl));
        Object4.setOnTouchListener(new MultiTouchListener(this, 4, Object4, ivBasketGirl));
        Object5.setOnTouchListener(new MultiTouchListener(this, 5, Object5, ivBasketGirl));
        Object6.setOnTouchListener(new MultiTouchListener(this, 6, Object6, ivBasketGirl));
    }


    // Scales the design positions (2048 x 1536) to the current screen
    private void mi_pad(int height, int width) {

        // Uses a 1536 height basis instead of the 1440 used by nexus9. On a 2048 x 1536 display
        // every value stays unchanged.
        ObjectOneX = (ObjectOneX * width) / (2048);
        ObjectOneY = (ObjectOneY * height) / (1536);

        ObjectTwoX = (ObjectTwoX * width) / (2048);
        ObjectTwoY = (ObjectTwoY * height) / (1536);

        ObjectThreeX = (ObjectThreeX * width) / (2048);
        ObjectThreeY = (ObjectThreeY * height) / (1536);

        ObjectFourX = (ObjectFourX * width) / (2048);
        ObjectFourY = ObjectFourY * height / (1536);

        ObjectFiveX = (ObjectFiveX * width) / (2048);
        ObjectFiveY = (ObjectFiveY * height) / (1536);

        ObjectSixX = (ObjectSixX * width) / (2048);
        ObjectSixY = (ObjectSixY * height) / (1536);

        Item1Height = (Item1Height * height)/(1536);
        Item1Width = (Item1Width*width)/(2048);


    }

    // Scales the design positions (2048 x 1440) to the current screen
    private void nexus9(int height, int width) {

        // Multiplying before dividing keeps precision. For example, on a 1536-pixel-wide display
        // ObjectThreeX becomes 1340*1536/2048 = 1005.
        ObjectOneX = (ObjectOneX * width) / (2048);
        ObjectOneY = (ObjectOneY * height) / (1440);

        ObjectTwoX = (ObjectTwoX * width) / (2048);
        ObjectTwoY = (ObjectTwoY * height) / (1440);

        ObjectThreeX = (ObjectThreeX * width) / (2048);
        ObjectThreeY = (ObjectThreeY * height) / (1440);

        ObjectFourX = (ObjectFourX * width) / (2048);
        ObjectFourY = ObjectFourY * height / (1440);

        ObjectFiveX = (ObjectFiveX * width) / (2048);
        ObjectFiveY = (ObjectFiveY * height) / (1440);

        ObjectSixX = (ObjectSixX * width) / (2048);
        ObjectSixY = (ObjectSixY * height) / (1440);

        // Example: on a 1080-pixel-high display Item1Height becomes 153*1080/1440 = 114, with the
        // fraction .75 dropped.
        Item1Height = (Item1Height * height)/(1440);
        Item1Width = (Item1Width*width)/(2048);

    }

    /**
     * Appends two 500 ms frames to the given drawable and loops it as the view's background. With
     * IsCounter true, a running animation is stopped first. Frames accumulate on every call, so
     * each cup drawable is passed here only once, from addView.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation,
                                int Normal, int Blink, Boolean IsCounter) {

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
     * Builds a fresh AnimationDrawable on each call from Normal and Blink alone. Each new count
     * therefore replaces the previous counter background instead of adding frames to AnimCounter.
     */
    private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1,
                                int Normal, int Blink, Boolean IsCounter) {

        final AnimationDrawable animation = new AnimationDrawable();

        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    private void addView() {

        Object1 = new ImageView(this);
        Object1.setImageResource(R.drawable.bluecup_normal);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        // The cup is added to the parent first, because a newly constructed ImageView has no
        // layout params until it is added. The params the parent creates are then resized to the
        // scaled cup size, and FIT_XY stretches the image to fill them.
        rlAdditionMain.addView(Object1);
        ViewGroup.LayoutParams lp3_1 = Object1.getLayoutParams();
        lp3_1.height = Item1Height;
        lp3_1.width = Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(lp3_1);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlAdditionMain.addView(Object2);
        ViewGroup.LayoutParams lp3_2 = Object2.getLayoutParams();
        lp3_2.height = Item1Height;
        lp3_2.width = Item1Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(lp3_2);
        Object2.setImageResource(R.drawable.bluecup_normal);


        Object3 = new ImageView(this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlAdditionMain.addView(Object3);
        ViewGroup.LayoutParams lp3_3 = Object3.getLayoutParams();
        lp3_3.height = Item1Height;
        lp3_3.width = Item1Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(lp3_3);
        Object3.setImageResource(R.drawable.bluecup_normal);


        Object4 = new ImageView(this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlAdditionMain.addView(Object4);
        ViewGroup.LayoutParams lp3_4 = Object4.getLayoutParams();
        lp3_4.height = Item1Height;
        lp3_4.width = Item1Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(lp3_4);
        Object4.setImageResource(R.drawable.redcup_normal);


        Object5 = new ImageView(this);
        Object5.setX(ObjectFiveX);
        Object5.setY(ObjectFiveY);
        rlAdditionMain.addView(Object5);
        ViewGroup.LayoutParams lp3_5 = Object5.getLayoutParams();
        lp3_5.height = Item1Height;
        lp3_5.width = Item1Width;
        Object5.setScaleType(ImageView.ScaleType.FIT_XY);
        Object5.setLayoutParams(lp3_5);
        Object5.setImageResource(R.drawable.redcup_normal);


        Object6 = new ImageView(this);
        Object6.setX(ObjectSixX);
        Object6.setY(ObjectSixY);
        rlAdditionMain.addView(Object6);
        ViewGroup.LayoutParams lp3_6 = Object6.getLayoutParams();
        lp3_6.height = Item1Height;
        lp3_6.width = Item1Width;
        Object6.setScaleType(ImageView.ScaleType.FIT_XY);
        Object6.setLayoutParams(lp3_6);
        Object6.setImageResource(R.drawable.redcup_normal);



        // From here each cup's AnimItem loops normal and glow frames as its background. While that
        // animation runs, the cup counts as not yet placed.
        BlinkAnimation(Object1, AnimItem1, R.drawable.bluecup_normal, R.drawable.bluecup_glow, false);
        BlinkAnimation(Object2, AnimItem2, R.drawable.bluecup_normal, R.drawable.bluecup_glow, false);
        BlinkAnimation(Object3, AnimItem3, R.drawable.bluecup_normal, R.drawable.bluecup_glow, false);
        BlinkAnimation(Object4, AnimItem4, R.drawable.redcup_normal, R.drawable.redcup_glow, false);
        BlinkAnimation(Object5, AnimItem5, R.drawable.redcup_normal, R.drawable.redcup_glow, false);
        BlinkAnimation(Object6, AnimItem6, R.drawable.redcup_normal, R.drawable.redcup_glow, false);
    }

    //INITIALIZE THE VIEWS
    private void FindView() {
        rlAdditionMain = findViewById(R.id.rlDemoMain);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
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
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                // Seven clips, where index 0 is spoken after the first drop.
                NumberArrayAudio = new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4,
                        R.raw.number_5, R.raw.number_6, R.raw.number_7};
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                NumberArrayAudio = new int[]{R.raw.number_1_sp, R.raw.number_2_sp, R.raw.number_3_sp, R.raw.number_4_sp,
                        R.raw.number_5_sp, R.raw.number_6_sp, R.raw.number_7_sp};
                break;

            case R.id.btnPrevious:
                this.onBackPressed();
                break;
            case R.id.btnNext:
                // Audio and the pending closing sound are stopped before leaving so neither fires
                // after finish. LastScreen is pointed at the next game, which ListingActivity
                // opens, and level "2" is recorded as done.
                stopPlayerAndHandler();
                App.LastScreen = GameThreeScreenOneActivity.class;
                Constant.completedLevel.put("2", "2");
                startActivity(new Intent(getApplicationContext(), ListingActivity.class));
                overridePendingTransition(R.anim.fead_in,R.anim.fead_out);
                finish();
                break;
            case R.id.btnMenu:
                stopPlayerAndHandler();
                // Menu points LastScreen back at this game's first screen and records no progress.
                App.LastScreen = GameTwoScreenOneActivity.class;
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
        AnimItem5 = new AnimationDrawable();
        AnimItem6 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayerAndHandler();
        // Level 2 is marked done and the next game chosen only once all six cups are in.
        if (TempCounter == 6) {
            App.LastScreen = GameThreeScreenOneActivity.class;
            Constant.completedLevel.put("2", "2");
        }
        // ListingActivity reads completedLevel in its onCreate, so the level entry above must be
        // written before this start.
        startActivity(new Intent(getApplicationContext(), ListingActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        overridePendingTransition(R.anim.fead_in,R.anim.fead_out);
        finish();
    }

    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int OrignalX, int OrignalY, MotionEvent event) {
        // The drop test compares the top-left corners of the cup and the basket, in pixels. The
        // zone runs from basketX-20 to basketX+370 and from basketY-Item1Height to basketY+250;
        // those offsets are not scaled. Example: with the basket at (600,400) and Item1Height 114,
        // a cup at (650,300) is inside, while one at (650,280) snaps back.
        int basketX = (int) Basket.getX();
        int basketY = (int) Basket.getY();
        int ObjX = (int) CurrentDragImg.getX();
        int ObjY = (int) CurrentDragImg.getY();

        Log.e("Basket.getX()   ", basketX + "");
        Log.e("Object1.getX( ", ObjX + "");

        Log.e("Basket.getY() ", basketY + "");
        Log.e("Object1.getY() ", ObjY + "");

        // Dropped inside the basket area
        if (ObjX >= basketX - 20 && ObjX <= basketX + 370 && ObjY >= basketY - (Item1Height) && ObjY <=  basketY + 250) {
            Log.e(ObjX + "ObjX", ObjY + "ObjY");
            Log.e(basketX + "basketX", basketY + "basketY");
            // Cups released lower than 30 px above the basket top slide over 500 ms to 120 px
            // above it. Cups released higher stay where they were dropped.
            if (ObjY > basketY - 30) {
                CurrentDragImg.animate().translationY(Basket.getY() - 120).setDuration(500).start();
            }

            // Stopping the blink marks this cup as placed, and the bring-to-front loop below
            // relies on that.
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
                case 3:
                    if (AnimItem3.isRunning()) {
                        AnimItem3.stop();
                    }
                    break;
                case 4:
                    if (AnimItem4.isRunning()) {
                        AnimItem4.stop();
                    }

                    break;
                case 5:
                    if (AnimItem5.isRunning()) {
                        AnimItem5.stop();
                    }

                    break;
                case 6:
                    if (AnimItem6.isRunning()) {
                        AnimItem6.stop();
                    }

                    break;

                default:
                    break;
            }


            // The touch listener is removed below, so the same cup cannot be counted twice.
            TempCounter += 1;

            // Only i == TempCounter matches, so the body runs once for each count from 1 to 6.
            // Clearing the listener fixes the placed cup in the basket.
            for (int i = 1; i <= 6; i++) {

                if (TempCounter == i) {
                    CurrentDragImg.setOnTouchListener(null);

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

                    // Example: the third cup makes TempCounter 3 and plays NumberArrayAudio[2],
                    // the third number clip.
                    PlaySound(NumberArrayAudio[TempCounter - 1]);

                    // The 1500 ms delay lets the "six" clip play first. PlaySound releases any
                    // current player, so the closing sound cuts off whatever is still playing.
                    if (TempCounter == 6) {
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // ClearStage is set before PlaySound, so when the closing sound
                                // completes its listener presses Next.
                                ClearStage = true;
                                if (App.Language == Constant.ENGLISH) {
                                    PlaySound(R.raw.items_6);
                                }
                                if (App.Language == Constant.SPENISH) {
                                    PlaySound(R.raw.items_6_sp);
                                }

                            }
                        };
                        handler.postDelayed(runnable, 1500);
                    }
                }
            }

            // Cups still blinking have not been placed. Bringing them to the front in index order
            // keeps them above cups already in the basket.
            ImageView[] imageivewArr = new ImageView[]{Object1, Object2, Object3, Object4, Object5, Object6};
            AnimationDrawable[] animArr = new AnimationDrawable[]{AnimItem1, AnimItem2, AnimItem3, AnimItem4,
                    AnimItem5, AnimItem6};
            for (int i = 0; i < animArr.length; i++) {
                if (animArr[i].isRunning()) {
                    imageivewArr[i].bringToFront();

                }

            }
        } else {

            // Outside the zone, the cup returns to the scaled start position for its pos.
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
                case 6:
                    CurrentDragImg.setX(ObjectSixX);
                    CurrentDragImg.setY(ObjectSixY);

                    break;

                default:
                    break;

            }


        }
    }


    /**
     * Any previous player is released first, so only one clip plays at a time. MediaPlayer.create
     * returns null on failure, and that case is skipped. The completion listener is attached to
     * every clip but acts only once ClearStage is set.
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

                    if (ClearStage) {
                        btnNext.performClick();

                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground cuts the current clip and cancels a pending closing sound;
        // onResume posts it again.
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the sixth cup, the closing sound that onPause cancelled or cut off is posted
        // again, so the screen still moves on.
        if (handler != null) {
            handler.postDelayed(runnable, 1500);
        }
    }

    /**
     * Used before leaving or pausing the screen, so no sound keeps playing and the pending
     * closing sound does not fire.
     */
    private void stopPlayerAndHandler() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // The handler exists only after the sixth drop.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}

/*
 * Runs one addition exercise screen: four muffins drop one after another into a box, each starting
 * to blink when it lands, and after the fourth a spoken prompt plays and the two answer boxes
 * become tappable. onCreate scales the reference positions to the screen before FindView binds the
 * views and starts the first drop, and each drop's end listener starts the next. Tapping answer
 * box 4 shows a green check and plays a cheer whose completion clicks Next, while box 5 plays an
 * incorrect sound and leaves both boxes open for another try. One MediaPlayer field serves every
 * clip, and isIncorrect decides what its completion does. Leaving by Next, Menu or Back releases
 * the player and detaches the drop listeners first.
 */
package com.norroto.additionsubtraction.addition;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

/**
 * The activity is its own click listener, so the five navigation buttons and both answer boxes
 * share the one onClick switch keyed by view id.
 */
public class AddLevelTwoMuffiScreenFive_OneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only one clip plays at a time: PlaySound stops and releases the previous player before
     * creating a new one, and the lifecycle methods pause, resume or release it.
     */
    private MediaPlayer mp;

    private ImageView sub_box_front, img_check_answer;
    private RelativeLayout muffi_box;
    private LinearLayout linear_answer_4, linear_answer_5;

    ImageView btnMenu, btnNext, btnEnglish, btnSpenish, btnPrevious;
    RelativeLayout relativeMenu;

    /**
     * One looping blink per muffin; each gets its frames in BlinkAnimation when its muffin lands.
     */
    AnimationDrawable ObjectOne, ObjectTwo, ObjectThree, ObjectFour;

    /**
     * Start height for every drop, above the top edge; onCreate scales it, so -500 on a
     * 768-pixel-high screen becomes -500*768/1536 = -250.
     */
    float ObjectOneY = -500;
    /**
     * Landing points, scaled in onCreate with integer division: on a 1024-pixel-wide screen 930
     * becomes 930*1024/2048 = 465.
     */
    int targetObjectOneX = 930, targetObjectOneY = 670, targetObjectTwoX = 1190, targetObjectTwoY = 565,
            targetObjectThreeX = 700, targetObjectThreeY = 750, targetObjectFourX = 580, targetObjectFourY = 630;

    /**
     * Chooses what a clip's completion does: true only logs, false clicks Next. It starts true so
     * the prompt after the drops doesn't advance, and only answer box 4 clears it.
     */
    private boolean isIncorrect = true;

    private ImageView imageView_muffin1, imageView_muffin2, imageView_muffin3, imageView_muffin4;

    /**
     * Each drop waits 100 ms and then moves for 2000 ms, and the next starts only when the
     * previous ends, so the prompt begins about 4 × 2100 = 8400 ms after the first drop starts.
     */
    private int imageview_MuffinDuration = 2000;
    private int imageview_MuffinDelay = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_level_two_muffi_screen_five_oneactivity);

        // The four blink drawables must exist before any drop ends and passes one of them to
        // BlinkAnimation.
        SetAnim();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Pixel size of the default display, which the reference coordinates are mapped onto.
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // positions are given for a 2048x1536 layout and scaled to the screen
        ObjectOneY = ObjectOneY * height / 1536.0f;

        // The multiplication comes first so only the final division truncates; dividing first
        // would lose most of the value.
        targetObjectOneX = (targetObjectOneX * width / 2048);
        targetObjectOneY = (targetObjectOneY * height / 1536);

        targetObjectTwoX = (targetObjectTwoX * width / 2048);
        targetObjectTwoY = (targetObjectTwoY * height / 1536);

        targetObjectThreeX = (targetObjectThreeX * width / 2048);
        targetObjectThreeY = (targetObjectThreeY * height / 1536);

        targetObjectFourX = (targetObjectFourX * width / 2048);
        targetObjectFourY = (targetObjectFourY * height / 1536);

        // FindView starts the first drop, so it runs after the positions are scaled.
        FindView();
    }

    /**
     * Fresh empty drawables for each activity instance, so the frames BlinkAnimation appends start
     * from none.
     */
    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
    }

    /**
     * Binds the views and click listeners, then starts the drop chain while the answers are
     * disabled.
     */
    private void FindView() {
        sub_box_front = findViewById(R.id.sub_box_front);
        muffi_box = findViewById(R.id.muffi_box);
        linear_answer_4 = findViewById(R.id.linear_answer_4);
        linear_answer_5 = findViewById(R.id.linear_answer_5);
        img_check_answer = findViewById(R.id.img_check_answer);

        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        relativeMenu = findViewById(R.id.relativeMenu);

        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        // Raises the menu layout above its siblings so it stays on top.
        relativeMenu.bringToFront();

        linear_answer_4.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);

        // The answers stay disabled until the fourth drop ends and enables them.
        setAnswersEnabled(false);
        animationONE();
    }

    /**
     * Adds the first muffin to muffi_box above the screen and drops it to its landing point; its
     * end listener starts the blink and then animationTWO, so the four drops run strictly one
     * after another.
     */
    private void animationONE() {

        imageView_muffin1 = new ImageView(this);
        // setX before layout stores a translationX equal to the target, so animating translationX
        // to the same value below leaves the horizontal place unchanged and only the fall from
        // ObjectOneY to the target height shows.
        imageView_muffin1.setX(targetObjectOneX);
        imageView_muffin1.setY(ObjectOneY);
        imageView_muffin1.setImageResource(R.drawable.brown_muffin_normal);
        muffi_box.addView(imageView_muffin1);

        imageView_muffin1.animate()
                .translationX(targetObjectOneX)
                .translationY(targetObjectOneY)
                .setDuration(imageview_MuffinDuration)
                .setStartDelay(imageview_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The muffin is raised first and sub_box_front last, so of the two the box
                        // front stays on top.
                        imageView_muffin1.bringToFront();
                        sub_box_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_muffin1.setImageResource(R.drawable.brown_muffin_normal);
                        // Passing true lets BlinkAnimation stop the drawable if it were already
                        // running before frames are added.
                        BlinkAnimation(imageView_muffin1, ObjectOne,
                                R.drawable.brown_muffin_normal, R.drawable.brown_muffin_glow, true);
                        // Started only from here, so muffin two begins falling after muffin one
                        // has landed.
                        animationTWO();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Same drop as the first muffin, with the white muffin images and the second landing point;
     * its end starts animationThree.
     */
    private void animationTWO() {

        imageView_muffin2 = new ImageView(getApplicationContext());
        imageView_muffin2.setX(targetObjectTwoX);
        imageView_muffin2.setY(ObjectOneY);
        imageView_muffin2.setImageResource(R.drawable.white_muffin_normal);
        muffi_box.addView(imageView_muffin2);

        imageView_muffin2.animate()
                .translationX(targetObjectTwoX)
                .translationY(targetObjectTwoY)
                .setDuration(imageview_MuffinDuration)
                .setStartDelay(imageview_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Only the box front is raised here, so the new muffin keeps its place in
                        // the stacking order.
                        sub_box_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_muffin2.setImageResource(R.drawable.white_muffin_normal);
                        BlinkAnimation(imageView_muffin2, ObjectTwo,
                                R.drawable.white_muffin_normal, R.drawable.white_muffin_glow, true);
                        animationThree();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    /**
     * Third drop, to the third landing point; its end starts animationFour.
     */
    private void animationThree() {

        imageView_muffin3 = new ImageView(getApplicationContext());
        imageView_muffin3.setX(targetObjectThreeX);
        imageView_muffin3.setY(ObjectOneY);
        imageView_muffin3.setImageResource(R.drawable.white_muffin_normal);
        muffi_box.addView(imageView_muffin3);

        imageView_muffin3.animate()
                .translationX(targetObjectThreeX)
                .translationY(targetObjectThreeY)
                .setDuration(imageview_MuffinDuration)
                .setStartDelay(imageview_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        sub_box_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_muffin3.setImageResource(R.drawable.white_muffin_normal);
                        BlinkAnimation(imageView_muffin3, ObjectThree,
                                R.drawable.white_muffin_normal, R.drawable.white_muffin_glow, true);
                        animationFour();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Last drop; instead of starting another, its end plays the prompt in the current language and
     * enables the answer boxes.
     */
    private void animationFour() {
        imageView_muffin4 = new ImageView(getApplicationContext());
        imageView_muffin4.setX(targetObjectFourX);
        imageView_muffin4.setY(ObjectOneY);
        imageView_muffin4.setImageResource(R.drawable.white_muffin_normal);
        muffi_box.addView(imageView_muffin4);

        imageView_muffin4.animate()
                .translationX(targetObjectFourX)
                .translationY(targetObjectFourY)
                .setDuration(imageview_MuffinDuration)
                .setStartDelay(imageview_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Raises muffin three, not the falling muffin four, before the box front.
                        imageView_muffin3.bringToFront();
                        sub_box_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_muffin4.setImageResource(R.drawable.white_muffin_normal);
                        BlinkAnimation(imageView_muffin4, ObjectFour,
                                R.drawable.white_muffin_normal, R.drawable.white_muffin_glow, true);

                        // Any other language value gets the Spanish prompt.
                        if (App.Language == Constant.ENGLISH) {
                            PlaySound(R.raw.touch_and_count_the_muffin);
                        } else {
                            PlaySound(R.raw.touch_and_count_the_muffin_sp);

                        }
                        // Enabled only after the prompt starts, so a tap on an answer replaces the
                        // prompt through PlaySound; the prompt's own completion only logs because
                        // isIncorrect is still true.
                        setAnswersEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    /**
     * true enables the two answer boxes and false disables them.
     */
    private void setAnswersEnabled(boolean enabled) {
        linear_answer_5.setEnabled(enabled);
        linear_answer_4.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.btnEnglish:

                // Only the stored language changes and nothing is replayed, so the next clip
                // played uses it.
                App.Language = Constant.ENGLISH;

                break;
            case R.id.btnSpenish:

                App.Language = Constant.SPENISH;

                break;
            case R.id.btnPrevious:

                // Goes through onBackPressed so Previous and the system back button lead to the
                // same screen.
                onBackPressed();
                break;
            case R.id.btnNext:
                // Next is also reached by performClick from the cheer's completion after answer
                // box 4.
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), AddLevelTwoMuffiScreenFive_TwoActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                App.LastScreen = DemoActivity.class;
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
            case R.id.linear_answer_5:

                // A wrong answer keeps isIncorrect true and leaves both boxes enabled, so another
                // try is possible and the sound's completion only logs.
                isIncorrect = true;

                if(App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }

                break;
            case R.id.linear_answer_4:

                // Disabled first so no further tap can replace the cheer and its completion before
                // Next runs.
                setAnswersEnabled(false);
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                // Cleared before PlaySound, so the cheer's completion moves on to the next screen.
                isIncorrect = false;

                if(App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.kids_cheering);
                } else {
                    PlaySound(R.raw.kids_cheering_sp);

                }

                break;
        }

    }

    /**
     * Plays one raw clip through the shared mp field, replacing any clip in progress. Stopping the
     * old player doesn't run its completion listener, so an interrupted clip never advances.
     */
    public void PlaySound(int soundfile) {
        if (mp != null) {

            mp.stop();
            mp.release();
            mp = null;
        }
        // create returns null when the clip can't be opened; then nothing plays and mp stays null.
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start(); // no need to call prepare(); create() does that for you
            // isIncorrect is read when the clip ends, so after answer box 4 it is already false
            // and Next is clicked.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (isIncorrect) {
                        Log.e("Incorrect", "Incorrect");
                    } else {
                        btnNext.performClick();
                    }
                }
            });
        }

    }


    /**
     * Sets a looping two-frame background on the view, normal then glow at 500 ms each, so one
     * cycle lasts 1000 ms. Frames are appended to whatever the drawable holds, and each drawable
     * is passed here once, when its muffin lands.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {

        // With IsCounter true a running drawable is stopped first; every caller passes true.
        if (IsCounter) {
            if (animation.isRunning()) {
                animation.stop();
            }
        }

        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);

        // The blink goes on the background, behind the image set by setImageResource.
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    /**
     * Releases the player and listeners, opens AddLevelTwoBasketScreenThree_TwoActivity and
     * finishes this screen, for both the back button and Previous.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayerAndListeners();
        startActivity(new Intent(getApplicationContext(), AddLevelTwoBasketScreenThree_TwoActivity.class));
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A player still held here was paused mid-clip in onPause; it plays on.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A clip that is playing is paused, so the cheer still moves on after resume; any other
        // player is released. The drops go on.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * Runs the same cleanup again after Next, Menu or Back; by then mp is null and only the
     * listener clearing repeats.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayerAndListeners();
    }

    /**
     * Called before leaving the screen and at destroy. It releases the player and removes the drop
     * listeners, so a drop that finishes later won't start the next drop, replay the prompt or
     * re-enable the answers.
     */
    private void stopPlayerAndListeners() {
        // Stop, then release; mp is set to null so onResume, onPause and PlaySound see no player.
        if(mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // Each muffin field stays null until its drop has begun, so leaving early only clears the
        // listeners of muffins already created.
        if(imageView_muffin1 != null) {
            imageView_muffin1.animate().setListener(null);
        }
        if(imageView_muffin2 != null) {
            imageView_muffin2.animate().setListener(null);
        }
        if(imageView_muffin3 != null) {
            imageView_muffin3.animate().setListener(null);
        }
        if(imageView_muffin4 != null) {
            imageView_muffin4.animate().setListener(null);
        }
    }
}

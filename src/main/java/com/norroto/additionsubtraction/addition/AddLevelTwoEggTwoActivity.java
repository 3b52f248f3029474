/*
 * Runs a counting screen in which five egg images drop one after another from above the screen
 * into scaled positions, and each egg blinks between a normal and a glowing picture once it lands.
 * Each drop's end listener starts the next drop. The fifth egg plays a spoken prompt in the chosen
 * language and unlocks the two answer panels. Tapping the panel for five shows a green check and
 * plays cheering, and the end of that clip clicks Next. The panel for four plays an incorrect clip
 * and stays open for more tries. Every exit stops the shared MediaPlayer and detaches the drop
 * listeners.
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
 * Keeps at most one MediaPlayer in mp and the five egg views in fields, so the click handlers and
 * lifecycle methods can stop sound and cut the drop chain from wherever it has reached.
 */
public class AddLevelTwoEggTwoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnEnglish, btnSpenish, btnMenu, btnPrevious, btnNext;


    private RelativeLayout relative,relativeMenu;
    private MediaPlayer mp;

    private ImageView bucketimg, mainimg;

    /**
     * ObjectOneY is the shared start height of all five eggs; a negative value starts them above
     * the top edge, e.g. 768 * -500 / 1536 = -250 on a 768-pixel-high screen.
     */
    float ObjectOneX = 400 , ObjectOneY = -500;

    /**
     * Landing spot of each egg in design units; onCreate rescales these fields in place, so they
     * hold pixels from then on. On a 1024x768 screen egg one lands at 1024 * 585 / 2048 = 292.5,
     * 768 * 457 / 1536 = 228.5.
     */
    float targetObjectOneX = 585, targetObjectOneY = 457;
    float targetObjectTwoX = 560, targetObjectTwoY = 652;
    float targetObjectThreeX = 740, targetObjectThreeY = 560;
    float targetObjectFourX = 930,targetObjectFourY = 480;
    float targetObjectFiveX = 1090, targetObjectFiveY = 400;

    private ImageView imageView_egg1, imageView_egg2, imageView_egg3, imageView_egg4, imageView_egg5 , img_check_answer;
    /**
     * One looping drawable per egg, created in SetAnim and given its frames by BlinkAnimation when
     * that egg lands.
     */
    AnimationDrawable ObjectOne,ObjectTwo,ObjectThree,ObjectFour,ObjectFive;

    private LinearLayout linear_answer_4, linear_answer_5;
    /**
     * Starts true so that the end of the spoken prompt does nothing; only the correct answer sets
     * it false, and then the end of the next clip moves on through btnNext.
     */
    private boolean isIncorrect = true;

    /**
     * Each drop lasts 2000 ms after a 100 ms delay, and a drop starts only when the one before it
     * ends, so the fifth egg lands about 5 * 2100 = 10500 ms after the first drop begins.
     */
    private int imageView_eggDuration = 2000;
    private int imageView_eggDelay = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_level_two_egg_two);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // X values scale by width / 2048 and y values by height / 1536, each on its own, so the
        // layout stretches when the screen is not 4:3.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        // Positions are given for a 2048x1536 design and scaled to the actual screen.
        ObjectOneX = width * ObjectOneX / 2048;
        ObjectOneY = (height * ObjectOneY )/ 1536;

        targetObjectOneX = width * targetObjectOneX / 2048;
        targetObjectOneY = height * targetObjectOneY / 1536;

        targetObjectTwoX = width * targetObjectTwoX / 2048;
        targetObjectTwoY = height * targetObjectTwoY / 1536;

        targetObjectThreeX = width * targetObjectThreeX / 2048;
        targetObjectThreeY = (height * targetObjectThreeY )/ 1536;

        targetObjectFourX = width * targetObjectFourX / 2048;
        targetObjectFourY = height * targetObjectFourY / 1536;

        targetObjectFiveX = width * targetObjectFiveX / 2048;
        targetObjectFiveY = (height * targetObjectFiveY )/ 1536;


        // SetAnim runs after the chain has started, which works because BlinkAnimation is first
        // reached from onAnimationEnd, more than two seconds later.
        FindView();

        SetAnim();

        // The answers stay locked until the fifth egg has landed, so a tap during the drops does
        // not fire onClick.
        setAnswersEnabled(false);

    }

    /**
     * Only the two answer panels are toggled; the navigation and language buttons stay live the
     * whole time.
     */
    private void setAnswersEnabled(boolean enabled){

        linear_answer_4.setEnabled(enabled);
        linear_answer_5.setEnabled(enabled);


    }


    /**
     * Looks up the layout views, starts the drop chain, then registers this activity as the click
     * handler for three navigation buttons, two language buttons and two answer panels.
     */
    private void FindView()
    {
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);

        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);

        btnPrevious = findViewById(R.id.btnPrevious);

        relative = findViewById(R.id.relative);

        mainimg = findViewById(R.id.mainimg);
        bucketimg = findViewById(R.id.bucketimg);

        linear_answer_4 = findViewById(R.id.linear_answer_4);
        linear_answer_5 = findViewById(R.id.linear_answer_5);

        relativeMenu = findViewById(R.id.relativeMenu);

        img_check_answer = findViewById(R.id.img_check_answer);


        relativeMenu.bringToFront();

        // The drop chain starts here, so every view and the scaled targets must be ready first.
        // onCreate scales the positions before it calls FindView, so the first egg is placed with
        // the scaled values, like eggs two to five.
        animationONE();

        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        linear_answer_4.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);


    }


    /**
     * First link of the drop chain: adds egg one as a new child of relative at the start height
     * and animates it down to its target. Its end listener sets the landed picture, starts the
     * blink and calls animationTWO.
     */
    private void animationONE() {

        relativeMenu.bringToFront();

        imageView_egg1 = new ImageView(this);
        imageView_egg1.setX(targetObjectOneX);
        imageView_egg1.setY(ObjectOneY);
        imageView_egg1.setImageResource(R.drawable.brown_egg_drop);

        relative.addView(imageView_egg1);

        // The bucket is raised above the new egg so the egg appears to fall behind it.
        bucketimg.bringToFront();

        imageView_egg1.animate()
                .translationX(targetObjectOneX)
                .translationY(targetObjectOneY)
                .setDuration(imageView_eggDuration)
                .setStartDelay(imageView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                        // Raised again as the drop begins so the bucket stays above egg one while
                        // it falls.
                        bucketimg.bringToFront();


                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Switching from the drop picture to the normal picture marks the landing;
                        // the blink then runs in the view's background, under this picture.
                        imageView_egg1.setImageResource(R.drawable.brown_egg_normal);

                        // Egg one is raised first and the bucket after it, and the view raised
                        // last ends on top.
                        imageView_egg1.bringToFront();
                        bucketimg.bringToFront();

                        BlinkAnimation(imageView_egg1,ObjectOne,R.drawable.brown_egg_normal,R.drawable.brown_egg_glow,true);

                        // Starting the next drop from this end callback is what makes the drops
                        // run one at a time. Once this listener is removed, no later egg is
                        // created.
                        animationTWO();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }


    /**
     * Same steps as animationONE for egg two, with its own target, leading on to animationThree.
     */
    private void animationTWO() {

        imageView_egg2 = new ImageView(getApplicationContext());
        imageView_egg2.setX(targetObjectTwoX);
        imageView_egg2.setY(ObjectOneY);
        imageView_egg2.setImageResource(R.drawable.brown_egg_drop);

        relative.addView(imageView_egg2);

        imageView_egg2.animate()
                .translationX(targetObjectTwoX)
                .translationY(targetObjectTwoY)
                .setDuration(imageView_eggDuration)
                .setStartDelay(imageView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        // Egg two is raised first and then the bucket, so egg two still falls
                        // behind the bucket.
                        imageView_egg2.bringToFront();
                        bucketimg.bringToFront();

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_egg2.setImageResource(R.drawable.brown_egg_normal);


                        BlinkAnimation(imageView_egg2,ObjectTwo,R.drawable.brown_egg_normal,R.drawable.brown_egg_glow,true);


                        animationThree();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }


    private void animationThree() {

        imageView_egg3 = new ImageView(getApplicationContext());
        imageView_egg3.setX(targetObjectThreeX);
        imageView_egg3.setY(ObjectOneY);
        imageView_egg3.setImageResource(R.drawable.brown_egg_drop);

        relative.addView(imageView_egg3);

        imageView_egg3.animate()
                .translationX(targetObjectThreeX)
                .translationY(targetObjectThreeY)
                .setDuration(imageView_eggDuration)
                .setStartDelay(imageView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        // Raising the eggs in the order one, three, two leaves egg two on top of
                        // the other eggs in their parent.
                        imageView_egg1.bringToFront();

                        imageView_egg3.bringToFront();

                        imageView_egg2.bringToFront();

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_egg3.setImageResource(R.drawable.brown_egg_normal);

                        BlinkAnimation(imageView_egg3,ObjectThree,R.drawable.brown_egg_normal,R.drawable.brown_egg_glow,true);

                        animationFour();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }


    /**
     * Egg four uses the white drop and normal pictures in place of the brown ones; otherwise it
     * follows the same steps and leads on to animationFive.
     */
    private void animationFour() {
        imageView_egg4 = new ImageView(getApplicationContext());
        imageView_egg4.setX(targetObjectFourX);
        imageView_egg4.setY(ObjectOneY);
        imageView_egg4.setImageResource(R.drawable.white_egg_drop);

        relative.addView(imageView_egg4);

        imageView_egg4.animate()
                .translationX(targetObjectFourX)
                .translationY(targetObjectFourY)
                .setDuration(imageView_eggDuration)
                .setStartDelay(imageView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        // Order one, four, three, two: egg two is raised last and draws over the
                        // others.
                        imageView_egg1.bringToFront();
                        imageView_egg4.bringToFront();
                        imageView_egg3.bringToFront();

                        imageView_egg2.bringToFront();

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_egg4.setImageResource(R.drawable.white_egg_normal);

                        BlinkAnimation(imageView_egg4,ObjectFour,R.drawable.white_egg_normal,R.drawable.white_egg_glow,true);

                        animationFive();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }


    /**
     * Last link: after egg five lands it plays the counting prompt and unlocks the answers, and it
     * starts no further drop.
     */
    private void animationFive() {
        imageView_egg5 = new ImageView(getApplicationContext());
        imageView_egg5.setX(targetObjectFiveX);
        imageView_egg5.setY(ObjectOneY);
        imageView_egg5.setImageResource(R.drawable.white_egg_drop);

        relative.addView(imageView_egg5);

        imageView_egg5.animate()
                .translationX(targetObjectFiveX)
                .translationY(targetObjectFiveY)
                .setDuration(imageView_eggDuration)
                .setStartDelay(imageView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        imageView_egg1.bringToFront();
                        imageView_egg5.bringToFront();
                        imageView_egg4.bringToFront();
                        imageView_egg3.bringToFront();
                        imageView_egg2.bringToFront();

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_egg5.setImageResource(R.drawable.white_egg_normal);

                        BlinkAnimation(imageView_egg5,ObjectFive,R.drawable.white_egg_normal,R.drawable.white_egg_glow,true);


                        // The prompt plays through PlaySound, so its completion runs the listener
                        // there. isIncorrect is still true at that point because the locked panels
                        // have allowed no answer yet.
                        if (App.Language == Constant.ENGLISH)
                            PlaySound(R.raw.touch_and_count_the_eggs);
                        else
                            PlaySound(R.raw.touch_and_count_the_eggs_sp);

                        // The panels unlock only after the prompt has started, so the first answer
                        // tap replaces the prompt inside PlaySound.
                        setAnswersEnabled(true);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }



    /**
     * Reached by the system back key and by btnPrevious. It detaches the drop listeners and stops
     * sound before it opens AddLevelTwoEggOneActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeanimation();
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), AddLevelTwoEggOneActivity.class));
        finish();
    }

    /**
     * Adds a normal frame and a glowing frame of 500 ms each to the given drawable and loops it as
     * the view's background, giving a one-second blink cycle. Frames are appended, and each
     * drawable here is passed once, so each ends with two frames. IsCounter only decides whether a
     * running drawable is stopped first.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
        if (IsCounter && animation.isRunning())
            animation.stop();

        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();

    }


    /**
     * Creates the five empty drawables that BlinkAnimation fills; they must exist before the first
     * egg lands.
     */
    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
    }


    /**
     * Stops and releases any clip still held in mp before it creates the new one, so at most one
     * clip plays and a quick second tap cuts off the first. MediaPlayer.create returns null when
     * the clip cannot be prepared; then nothing plays and mp stays null.
     */
    public void PlaySound(int soundfile) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // Reads isIncorrect when the clip ends, not when it started. The prompt and
                    // the incorrect clip only log here, while the cheering clip, which follows
                    // isIncorrect = false, clicks btnNext.
                    if (isIncorrect) {

                        Log.e("Incorrect", "Incorrect");
                    } else {

                        btnNext.performClick();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {

        // One handler serves the navigation buttons, the language buttons and both answer panels,
        // told apart by view id.
        switch (view.getId()) {

            // Changing the language affects only clips played later; a clip already playing keeps
            // going.
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                break;


            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;


            case R.id.btnPrevious:
                onBackPressed();
                break;

            case R.id.btnNext:

                // Detaching the listeners and releasing the player first means no drop or clip
                // from this screen carries on after it finishes.
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(), AddLevelTwoBasketScreenThree_OneActivity.class));
                finish();
                break;

            case R.id.btnMenu:

                // LastScreen is set before SelectionActivity opens, and this screen then finishes
                // like the other exits.
                App.LastScreen = DemoActivity.class;

                removeanimation();

                stopPlayer();

                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;

            // The panel for five is the correct answer. Both panels lock so the result cannot
            // change while the cheering plays and then clicks btnNext.
            case R.id.linear_answer_5:

                setAnswersEnabled(false);

                img_check_answer.setImageResource(R.drawable.checkmark_green);

                // Set before PlaySound because the completion listener reads it when the cheering
                // ends.
                isIncorrect = false;

                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.kids_cheering);
                }

                else{
                    PlaySound(R.raw.kids_cheering_sp);
                }

                break;

            case R.id.linear_answer_4:

                // No setAnswersEnabled(false) here, so the student can try again after a wrong answer.
                isIncorrect = true;

                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                }

                else{
                    PlaySound(R.raw.incorrect_sp);
                }


                break;


        }

    }



    @Override
    protected void onResume() {
        super.onResume();

        // A player still here was paused mid-clip by onPause, so it carries on.
        if (mp != null)
            mp.start();
    }


    /**
     * Does nothing when mp is already null, so the exits and lifecycle methods can each call it
     * without checking.
     */
    public void stopPlayer() {

        if (mp != null) {

            mp.stop();
            mp.release();
            mp = null;

        }
    }


    /**
     * Clears the listener on each egg created so far. A drop already moving still finishes its
     * motion, but its end callback no longer starts the blink, the next drop or the prompt. Eggs
     * not yet created are null and skipped.
     */
    public void removeanimation() {
        if (imageView_egg1 != null)
            imageView_egg1.animate().setListener(null);
        if (imageView_egg2 != null)
            imageView_egg2.animate().setListener(null);
        if (imageView_egg3 != null)
            imageView_egg3.animate().setListener(null);
        if (imageView_egg4 != null)
            imageView_egg4.animate().setListener(null);
        if (imageView_egg5 != null)
            imageView_egg5.animate().setListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing pauses a clip that is playing, which onResume starts again, and releases any
        // other player. The drop chain keeps its listeners and goes on.
        if (mp != null && mp.isPlaying())
            mp.pause();
        else
            stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The chain is cut and the player released only when the screen is destroyed.
        removeanimation();
        stopPlayer();
    }
}

/*
 * Runs one subtraction screen. Seven apples are placed in a basket, the three green ones are
 * lifted out one after another, and only then do a spoken prompt, blinking apples and two answer
 * choices appear. The answer taps, the lift chain and the lifecycle methods all share one
 * MediaPlayer and the isCorrect flag. The player's completion listener reads that flag to decide
 * whether to open the next screen. FindView must run before anything else, because it creates the
 * apple views, locks the answers and starts the chain.
 */
package com.norroto.additionsubtraction.subtrication;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

/**
 * A single onClick serves every button and answer area, and tells them apart by view id.
 */
public class SubLevelTwoBasketScreenThreeActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnPrevious, btnNext, btnMenu, btnEnglish, btnSpenish, img_check_answer;
    LinearLayout linear_answer_4, linear_answer_5;

    RelativeLayout basket_fruit;
    RelativeLayout relative;
    /**
     * Only one sound exists at a time: PlaySound releases the old player before creating a new
     * one, and stopPlayer and the lifecycle methods pause or release this same instance.
     */
    private MediaPlayer mp;

    ImageView imageView_apple1;
    ImageView imageView_apple2;
    ImageView imageView_apple3;
    ImageView imageView_apple4;
    ImageView imageView_apple5;
    ImageView imageView_apple6;
    ImageView imageView_apple7;
    private ImageView sub_basket_front;

    /**
     * Created empty in SetAnim and given frames only when BlinkAnimation runs at the end of the
     * lift chain.
     */
    private AnimationDrawable ObjectOne;
    private AnimationDrawable ObjectTwo;
    private AnimationDrawable ObjectThree;
    private AnimationDrawable ObjectFour;
    private AnimationDrawable ObjectFive;
    private AnimationDrawable ObjectSix;
    private AnimationDrawable ObjectSeven;


    float targetObjectOneX = 400;
    /**
     * The end translationY for all three lifted apples, so each one rises above its start
     * position.
     */
    float targetObjectOneY = -500;

    /**
     * This is read when a sound finishes, not when it starts. Only the correct-answer cheer leaves
     * it true, and that is what makes the screen advance.
     */
    private boolean isCorrect = false;

    /**
     * Times are in milliseconds. Each lift waits 100 and moves for 2000, so the three chained
     * lifts take about 6.3 seconds before the answers unlock.
     */
    private int imageeView_appleDuration = 2000;
    private int imageeView_appleDelay = 100;
    /**
     * Pixel positions for setX/setY, one pair per apple. Apples five to seven are the ones the
     * lift chain moves.
     */
    int ObjectOneX = 900, ObjectOneY = 200;
    int ObjectTwoX = 820, ObjectTwoY = 330;
    int ObjectThreeX = 1050, ObjectThreeY = 330;
    int ObjectFourX = 760, ObjectFourY = 460;
    int ObjectFiveX = 1350, ObjectFiveY = 430;
    int ObjectSixX = 1170, ObjectSixY = 500;
    int ObjectSevenX = 950, ObjectSevenY = 540;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_sub_level_two_basket_screen_three);

        // SetAnim runs right after FindView has started the lifts. The blink drawables it creates
        // are first used at the end of the third lift, seconds later.
        FindView();
        SetAnim();

    }

    private void FindView() {

        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        relative = findViewById(R.id.relative);
        basket_fruit = findViewById(R.id.basket_fruit);

        img_check_answer = findViewById(R.id.img_check_answer);
        linear_answer_4 = findViewById(R.id.linear_answer_4);
        linear_answer_5 = findViewById(R.id.linear_answer_5);

        sub_basket_front = findViewById(R.id.sub_basket_front);

        linear_answer_4.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);

        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        // The answers stay locked until the third lift ends, so the child cannot answer before the
        // apples have been taken out.
        setAnswersEnabled(false);
        ViewBucket();
        animationONE();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnglish:
                // Switching language only changes which sound files are chosen later. A sound that
                // is already playing is not replaced.
                App.Language = Constant.ENGLISH;

                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:

                // Clearing the listeners and releasing the player first means neither a lift
                // ending nor a sound finishing can start another sound or screen after this one is
                // left.
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(), SubLevelTwoBasketScreenThree_2Activity.class));
                finish();
                break;
            case R.id.btnMenu:

                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;

            case R.id.linear_answer_5:
                // The answers stay enabled so the child can try again. Because the flag is false,
                // the incorrect sound's completion does not navigate.
                isCorrect = false;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
            case R.id.linear_answer_4:
                // Locking both answers stops a second tap from replacing the cheer. The flag is
                // set before PlaySound, so when the cheer completes the next screen opens.
                setAnswersEnabled(false);
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    isCorrect = true;

                    PlaySound(R.raw.kids_cheering);
                } else {
                    isCorrect = true;

                    PlaySound(R.raw.kids_cheering_sp);
                }


                break;
        }
    }

    /**
     * Creates the seven apples in code inside basket_fruit: four red at positions one to four and
     * three green at five to seven. Each position comes from its field pair, for example apple
     * five at 1350, 430.
     */
    public void ViewBucket() {

        imageView_apple1 = new ImageView(this);
        imageView_apple1.setX(ObjectOneX);
        imageView_apple1.setY(ObjectOneY);
        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple1);

        imageView_apple2 = new ImageView(this);
        imageView_apple2.setX(ObjectTwoX);
        imageView_apple2.setY(ObjectTwoY);
        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple2);

        imageView_apple3 = new ImageView(this);
        imageView_apple3.setX(ObjectThreeX);
        imageView_apple3.setY(ObjectThreeY);
        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple3);

        imageView_apple4 = new ImageView(this);
        imageView_apple4.setX(ObjectFourX);
        imageView_apple4.setY(ObjectFourY);
        imageView_apple4.setImageResource(R.drawable.red_apple_normal);
        // bringToFront moves the basket front to the top of its parent's drawing order. The last
        // call, after apple seven is added, keeps the front above all apples added before it.
        sub_basket_front.bringToFront();
        basket_fruit.addView(imageView_apple4);


        imageView_apple5 = new ImageView(this);
        imageView_apple5.setX(ObjectFiveX);
        imageView_apple5.setY(ObjectFiveY);
        imageView_apple5.setImageResource(R.drawable.green_apple_normal);
        sub_basket_front.bringToFront();
        basket_fruit.addView(imageView_apple5);

        imageView_apple6 = new ImageView(this);
        imageView_apple6.setX(ObjectSixX);
        imageView_apple6.setY(ObjectSixY);
        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
        sub_basket_front.bringToFront();
        basket_fruit.addView(imageView_apple6);

        imageView_apple7 = new ImageView(this);
        imageView_apple7.setX(ObjectSevenX);
        imageView_apple7.setY(ObjectSevenY);
        imageView_apple7.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple7);

        sub_basket_front.bringToFront();
    }

    // Moves the first green apple out of the basket, then chains to the next one
    private void animationONE() {
        // setX/setY on the new, not yet laid-out view were stored as translations. Animating
        // translationX to the same number keeps the apple's column, while translationY goes from
        // 430 to -500, lifting apple five upward.
        imageView_apple5.animate()
                .translationX(ObjectFiveX)
                .translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple5.setImageResource(R.drawable.green_apple_normal);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The next lift starts only when this one ends, which makes the three
                        // lifts strictly sequential.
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

    private void animationTWO() {
        imageView_apple6.animate()
                .translationX(ObjectSixX)
                .translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple6.setImageResource(R.drawable.green_apple_normal);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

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

    private void animationThree() {
        imageView_apple7.animate()
                .translationX(ObjectSevenX)
                .translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple7.setImageResource(R.drawable.green_apple_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The end of the last lift is the one place where the answers are
                        // unlocked.
                        setAnswersEnabled(true);

                        if (App.Language == Constant.ENGLISH) {
                            // The prompt must not count as a correct answer, so the flag is
                            // cleared and the prompt's completion leaves the screen open.
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_apples_sub);
                        } else {
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_apples_sub_sp);
                        }
                        // Apples one to six get a looping blink, each with its own drawable. Apple
                        // seven is left still.
                        BlinkAnimation(imageView_apple1, ObjectOne, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        BlinkAnimation(imageView_apple2, ObjectTwo, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        BlinkAnimation(imageView_apple3, ObjectThree, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        BlinkAnimation(imageView_apple4, ObjectFour, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        BlinkAnimation(imageView_apple5, ObjectFive, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        BlinkAnimation(imageView_apple6, ObjectSix, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; the previous screen is then started
        // explicitly.
        super.onBackPressed();
        removeanimation();
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), SubLevelTwoEggScreenTwoActivity.class));
        SubLevelTwoBasketScreenThreeActivity.this.finish();
    }

    public void PlaySound(int soundfile) {
        // Stopping and releasing the old player before creating a new one frees its resources and
        // stops two sounds from overlapping.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // create returns null when the sound cannot be loaded. In that case nothing plays and no
        // completion listener is set, so no navigation follows.
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // The flag is checked at completion time, so its value depends on the last
                    // assignment made before the sound ended.
                    if (isCorrect) {
                        Intent i = new Intent(getApplicationContext(), SubLevelTwoBasketScreenThree_2Activity.class);
                        startActivity(i);
                        finish();

                    }
                }
            });
        }
    }

    /**
     * Builds a two-frame blink of 500 ms per frame, repeating without end, and shows it as the
     * view's background, behind the apple image set with setImageResource.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
        if (IsCounter) {
            if (animation.isRunning())
                animation.stop();
        }
        // Frames are appended, so calling this again on the same drawable would add two more
        // frames and lengthen its cycle.
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }


    public void setAnswersEnabled(boolean enabled) {
        linear_answer_4.setEnabled(enabled);
        linear_answer_5.setEnabled(enabled);
    }

    /**
     * Clearing the listeners stops a finishing animation from chaining to the next one, playing
     * the prompt or enabling answers after leaving or at destroy. It does not cancel the movement
     * itself.
     */
    public void removeanimation() {
        if (imageView_apple5 != null)
            imageView_apple5.animate().setListener(null);

        if (imageView_apple6 != null)
            imageView_apple6.animate().setListener(null);

        if (imageView_apple7 != null)
            imageView_apple7.animate().setListener(null);

        if (imageView_apple1 != null)
            imageView_apple1.animate().setListener(null);

        if (imageView_apple2 != null)
            imageView_apple2.animate().setListener(null);

        if (imageView_apple3 != null)
            imageView_apple3.animate().setListener(null);

        if (imageView_apple4 != null)
            imageView_apple4.animate().setListener(null);

    }

    /**
     * Creates one drawable per apple. They must exist before the lift chain ends, because
     * BlinkAnimation calls methods on them.
     */
    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
        ObjectSix = new AnimationDrawable();
        ObjectSeven = new AnimationDrawable();

    }

    /**
     * Safe to call repeatedly: after the first call mp is null, and later calls do nothing.
     */
    public void stopPlayer() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A sound that is playing is paused so it doesn't carry on while the screen is hidden, and
        // onResume goes on with it. The lift chain keeps its listeners, so the answers still
        // unlock.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else {
            // A player that has finished is released here, so onResume finds mp null and does not
            // replay a sound that already ended.
            stopPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continues a sound paused in onPause from where it stopped.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and clearing the lift listeners here stops callbacks from reaching
        // this activity after it is destroyed.
        stopPlayer();
        removeanimation();
        super.onDestroy();
    }
}

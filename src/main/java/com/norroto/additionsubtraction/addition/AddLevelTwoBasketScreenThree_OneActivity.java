/*
 * Runs one addition exercise screen: seven apples, four red and then three green, are added to
 * basket_fruit one at a time, each falling from Y -500 to its own target spot, and each drop's end
 * callback starts that apple blinking and then starts the next drop. When the seventh apple lands,
 * a spoken prompt in the current language plays and the two answer tiles are enabled; the tile for
 * seven is the correct one. A single MediaPlayer field carries every sound, and the isIncorrect
 * flag decides, when a sound completes, whether to stay or to click Next. Next, Menu, back and
 * destroy all clear the drop listeners and release the player; Next then opens the following
 * screen and back opens the egg screen.
 */
package com.norroto.additionsubtraction.addition;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

public class AddLevelTwoBasketScreenThree_OneActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView_apple1, imageView_apple2, imageView_apple3, imageView_apple4, imageView_apple5, imageView_apple6, imageView_apple7;
    // Starting Y of each apple, above the visible area, before it drops into the basket
    float ObjectOneY = -500;
    /**
     * Front layer of the basket, raised as later drops start so falling apples are drawn behind it
     * where they share a parent.
     */
    private ImageView sub_basket_front;
    /**
     * Final X and Y of each apple inside basket_fruit; each X is also set before the drop starts,
     * so the apple only falls straight down.
     */
    int targetObjectOneX = 900;
    int targetObjectOneY = 200;
    int targetObjectTwoX = 820;
    int targetObjectTwoY = 330;
    int targetObjectThreeX = 1050;
    int targetObjectThreeY = 330;

    int targetObjectFourX = 760;
    int targetObjectFourY = 460;

    /**
     * Apples five to seven use these spots and are green, so the basket holds 4 red + 3 green = 7,
     * which is why linear_answer_7 is the correct tile.
     */
    int targetObjectFiveX = 1350;
    int targetObjectFiveY = 430;

    int targetObjectSixX = 1170;
    int targetObjectSixY = 500;

    int targetObjectSevenX = 950;
    int targetObjectSevenY = 540;

    ImageView btnSpenish, btnEnglish, btnMenu;
    ImageView btnPrevious, btnNext;
    private RelativeLayout basket_fruit;
    /**
     * Each drop takes 2000 ms after a 100 ms delay, so one apple needs 2.1 s and all seven land
     * about 7 × 2.1 = 14.7 s after the first starts.
     */
    private int imageeView_appleDuration = 2000;
    private int imageeView_appleDelay = 100;
    LinearLayout linear_answer_7, linear_answer_5;
    private ImageView img_check_answer;
    RelativeLayout relative;
    /**
     * One blink drawable per apple, created in SetAnim and used by BlinkAnimation as that apple's
     * background once it lands.
     */
    AnimationDrawable ObjectOne;
    AnimationDrawable ObjectTwo;
    AnimationDrawable ObjectThree;
    AnimationDrawable ObjectFour;
    AnimationDrawable ObjectFive;
    AnimationDrawable ObjectSix;
    AnimationDrawable ObjectSeven;


    /**
     * Holds only the latest sound; PlaySound releases the previous player first, so a new sound
     * cuts off one that is still playing.
     */
    private MediaPlayer mp;
    /**
     * Starts true so the prompt's completion does nothing; only the correct tile sets it false,
     * which lets the cheer's completion move on.
     */
    private boolean isIncorrect = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_level_two_basket_screen_three);
        FindView();
        // Runs after FindView has already started the first drop; this is fine because the
        // drawables are first used in end callbacks, which fire at least 2.1 s later, after
        // onCreate has returned.
        SetAnim();
    }

    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
        ObjectSix = new AnimationDrawable();
        ObjectSeven = new AnimationDrawable();
    }


    private void FindView() {
        img_check_answer = findViewById(R.id.img_check_answer);
        sub_basket_front = findViewById(R.id.sub_basket_front);
        basket_fruit = findViewById(R.id.basket_fruit);
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        relative = findViewById(R.id.relative);

        linear_answer_5 = findViewById(R.id.linear_answer_5);
        linear_answer_7 = findViewById(R.id.linear_answer_7);


        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        linear_answer_7.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);

        // Answers stay disabled until all apples have dropped
        setAnswersEnabled(false);

        // Starts the chain: each apple's end callback starts the next apple, so the drops run
        // strictly one after another.
        animationONE();
        // Setting the same listener again replaces the earlier one, so each tap still reaches
        // onClick only once.
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        linear_answer_7.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);
    }


    private void animationONE() {
        imageView_apple1 = new ImageView(this);
        imageView_apple1.setX(targetObjectOneX);
        imageView_apple1.setY(ObjectOneY);
        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple1);
        // setY put the apple at -500, and it is animated to Y 200, a 700 px fall; translationX
        // gets the X it already has, so a child at the container's left edge does not move
        // sideways.
        imageView_apple1.animate().translationX(targetObjectOneX).translationY(targetObjectOneY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
                        // Raises the landed apple within basket_fruit so later children do not
                        // cover it.
                        imageView_apple1.bringToFront();
                        BlinkAnimation(imageView_apple1, ObjectOne, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        // Started only here, so apple two begins only after apple one has finished
                        // its drop.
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
        // The second red apple follows the same create, place and drop steps as the first, using
        // its own target.
        imageView_apple2 = new ImageView(getApplicationContext());
        imageView_apple2.setX(targetObjectTwoX);
        imageView_apple2.setY(ObjectOneY);
        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple2);
        imageView_apple2.animate().translationX(targetObjectTwoX).translationY(targetObjectTwoY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
                        BlinkAnimation(imageView_apple2, ObjectTwo, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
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
        imageView_apple3 = new ImageView(getApplicationContext());
        imageView_apple3.setX(targetObjectThreeX);
        imageView_apple3.setY(ObjectOneY);
        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple3);
        imageView_apple3.animate().translationX(targetObjectThreeX).translationY(targetObjectThreeY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // From this apple on, the basket front is raised as each drop starts, so
                        // it is the last-raised view when the apple falls.
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
                        BlinkAnimation(imageView_apple3, ObjectThree, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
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

    private void animationFour() {
        imageView_apple4 = new ImageView(getApplicationContext());
        imageView_apple4.setX(targetObjectFourX);
        imageView_apple4.setY(ObjectOneY);
        imageView_apple4.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple4);
        imageView_apple4.animate().translationX(targetObjectFourX).translationY(targetObjectFourY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_apple4.setImageResource(R.drawable.red_apple_normal);
                        BlinkAnimation(imageView_apple4, ObjectFour, R.drawable.red_apple_normal, R.drawable.red_apple_glow, true);
                        // This is the last red apple; the chain continues with the first green
                        // one.
                        animationFive();


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    private void animationFive() {
        imageView_apple5 = new ImageView(getApplicationContext());
        imageView_apple5.setX(targetObjectFiveX);
        imageView_apple5.setY(ObjectOneY);
        // The first of three green apples; together with the four red ones they give the sum of
        // seven.
        imageView_apple5.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple5);
        imageView_apple5.animate().translationX(targetObjectFiveX).translationY(targetObjectFiveY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple5.setImageResource(R.drawable.green_apple_normal);
                        BlinkAnimation(imageView_apple5, ObjectFive, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);
                        animationSix();


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    private void animationSix() {
        imageView_apple6 = new ImageView(getApplicationContext());
        imageView_apple6.setX(targetObjectSixX);
        imageView_apple6.setY(ObjectOneY);
        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple6);
        imageView_apple6.animate().translationX(targetObjectSixX).translationY(targetObjectSixY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Order matters: the apple is raised first and the basket front second, so
                        // the basket front ends up above the apple if both share a parent.
                        imageView_apple6.bringToFront();
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
                        BlinkAnimation(imageView_apple6, ObjectSix, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);
                        animationSeven();


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    private void animationSeven() {
        imageView_apple7 = new ImageView(getApplicationContext());
        imageView_apple7.setX(targetObjectSevenX);
        imageView_apple7.setY(ObjectOneY);
        imageView_apple7.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple7);
        imageView_apple7.animate().translationX(targetObjectSevenX).translationY(targetObjectSevenY).setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple7.bringToFront();
                        sub_basket_front.bringToFront();

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple7.setImageResource(R.drawable.green_apple_normal);
                        BlinkAnimation(imageView_apple7, ObjectSeven, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);

                        // The prompt to count the apples plays only once all seven have landed, in
                        // the language chosen at that moment.
                        if (App.Language == Constant.ENGLISH) {
                            PlaySound(R.raw.touch_and_count_the_apples);
                        } else {
                            PlaySound(R.raw.touch_and_count_the_apples_sp);
                        }
                        // Answers unlock only here, at the end of the last drop, about 14.7 s
                        // after the screen opens.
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
     * Disabled tiles ignore taps, which keeps answers from being chosen during the drops or after
     * the correct one.
     */
    private void setAnswersEnabled(boolean enabled) {
        linear_answer_7.setEnabled(enabled);
        linear_answer_5.setEnabled(enabled);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A language change only affects sounds played afterwards; nothing that is already
            // playing is replayed.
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
                // The chain's listeners are cleared and the player is released before the next
                // screen opens, so no further apple or sound starts from this screen.
                removeanimation();
                stopPlayer();
                Intent intent1 = new Intent(getApplicationContext(), AddLevelTwoBasketScreenThree_TwoActivity.class);
                startActivity(intent1);
                finish();
                break;

            case R.id.btnMenu:
                App.LastScreen = DemoActivity.class;
                removeanimation();
                stopPlayer();
                Intent intent = new Intent(getApplicationContext(), SelectionActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.linear_answer_5:
                // A wrong answer leaves both tiles enabled so the child can try again, and the
                // flag keeps this sound's completion from advancing.
                isIncorrect = true;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }

                break;

            case R.id.linear_answer_7:
                // Both tiles are disabled so no further tap can replace the cheer; with the flag
                // false, the cheer's completion clicks Next.
                setAnswersEnabled(false);
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                isIncorrect = false;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.kids_cheering);
                } else {
                    PlaySound(R.raw.kids_cheering_sp);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The Previous button also routes here; after the default back handling, the chain and
        // player are cleared and the egg screen is opened explicitly.
        super.onBackPressed();
        removeanimation();
        stopPlayer();
        Intent intent = new Intent(getApplicationContext(), AddLevelTwoEggTwoActivity.class);
        startActivity(intent);
        finish();
    }


    public void PlaySound(int soundfile) {
        // Releases any current sound so that only one player exists; for example, tapping five
        // during the prompt stops the prompt.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        // create returns null if the sound cannot be loaded; then nothing plays and no completion
        // listener is set, so a correct answer does not move on by itself.
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start();
        }


        if (mp != null) {
            // After the correct answer's sound finishes, move on to the next screen
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                    // The flag is read when the sound ends, not when it starts, so the prompt and
                    // wrong-answer sounds only log, while the cheer's end clicks Next.
                    if (isIncorrect) {
                        Log.e("Incorrect", "Incorrect");
                    } else {
                        btnNext.performClick();
                    }

                }
            });
        }
    }

    // Makes the image blink by alternating the normal and glow drawables as its background
    private void BlinkAnimation(final ImageView ImgAnim, AnimationDrawable Animation, int Normal, int Blink, Boolean IsCounter) {
        // IsCounter only decides whether a running blink is stopped first; frames are appended on
        // every call, so each apple's drawable is built once with two frames.
        if (IsCounter && Animation.isRunning()) {
            Animation.stop();
        }
        // Two 500 ms frames give one full normal-then-glow cycle per second; setOneShot(false)
        // makes it loop until stopped.
        Animation.addFrame(getResources().getDrawable(Normal), 500);
        Animation.addFrame(getResources().getDrawable(Blink), 500);
        Animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(Animation);
        Animation.start();
    }


    public void stopPlayer() {
        // Stops and releases the player and then clears the field, so a second call does nothing.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A player still held here was paused mid-clip in onPause; it plays on, and its completion
        // still moves on after the cheer.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        // Pausing keeps the chain listeners, so the apples go on dropping and the answers still
        // unlock; a clip that is playing is paused, any other player is released.
        super.onPause();
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else {
            stopPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers every way the screen can end, so no drop callback adds apples or starts sounds on
        // a destroyed activity.
        super.onDestroy();
        removeanimation();
        stopPlayer();
    }

    /**
     * Clears each apple's end listener so no further apple is added and no sound starts after
     * leaving or destroying the screen; apples that were never created are skipped.
     */
    public void removeanimation() {

        if (imageView_apple1 != null) {
            imageView_apple1.animate().setListener(null);
        }
        if (imageView_apple2 != null) {
            imageView_apple2.animate().setListener(null);

        }

        if (imageView_apple3 != null) {
            imageView_apple3.animate().setListener(null);

        }

        if (imageView_apple4 != null) {
            imageView_apple4.animate().setListener(null);

        }

        if (imageView_apple5 != null) {
            imageView_apple5.animate().setListener(null);


        }
        if (imageView_apple6 != null) {
            imageView_apple6.animate().setListener(null);


        }
        if (imageView_apple7 != null) {
            imageView_apple7.animate().setListener(null);
        }


    }

}

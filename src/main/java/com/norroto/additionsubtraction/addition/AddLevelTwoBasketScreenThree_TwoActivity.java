/*
 * Shows an addition screen where six apples, three red and then three green, drop one after
 * another into a basket. Each apple starts blinking when it lands, and then the child is asked to
 * count them. onCreate scales design coordinates to the display and starts the first drop. Each
 * drop's end callback starts the next one, and the sixth enables the two answer panels and plays a
 * spoken prompt. The six panel marks the answer correct, shows a checkmark and plays a cheer whose
 * completion opens the next screen, while the four panel plays an incorrect sound. One shared
 * MediaPlayer field carries every clip and is paused or released with the lifecycle.
 */
package com.norroto.additionsubtraction.addition;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

public class AddLevelTwoBasketScreenThree_TwoActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView sub_basket_front;

    /**
     * Start points in a 2048x1536 design space. Only ObjectOneX and ObjectOneY are rescaled in
     * onCreate, and ObjectOneY is the start height passed to setY for all six apples.
     */
    float ObjectOneX = 620, ObjectOneY = -500;
    float ObjectTwoX = 490, ObjectTwoY = -500;
    float ObjectThreeX = 490, ObjectThreeY = -500;
    /**
     * Resting points in the basket, one per apple in drop order, rescaled in onCreate. Each X is
     * also passed to setX before that apple's move begins.
     */
    float targetObjectOneX = 820, targetObjectOneY = 330;
    float targetObjectTwoX = 760, targetObjectTwoY = 460;
    float targetObjectThreeX = 1050, targetObjectThreeY = 330;
    float targetObjectFourX = 1350, targetObjectFourY = 430;
    float targetObjectFiveX = 1170, targetObjectFiveY = 500;
    float targetObjectSixX = 950, targetObjectSixY = 540;
    /**
     * Blink drawables, one per apple: apple n is handed ObjectN when it lands. SetAnim creates the
     * first six.
     */
    AnimationDrawable ObjectOne, ObjectTwo, ObjectThree, ObjectFour, ObjectFive, ObjectSix, ObjectSeven;

    private ImageView imageView_apple1;
    private ImageView imageView_apple2;
    private ImageView imageView_apple3;
    private ImageView imageView_apple4;
    private ImageView imageView_apple5;
    private ImageView imageView_apple6;
    private ImageView imageView_apple7;
    RelativeLayout relative;
    /**
     * The first apple waits 100 ms and later apples wait 2000 ms, and every move lasts 2000 ms.
     * Because each drop starts only when the previous one ends, the answers unlock after about 100
     * + 2000 + 5 × (2000 + 2000) = 22100 ms.
     */
    private int imageeView_appleDuration = 2000;
    private int imageeView_appleDelay = 100;
    private int imageView_appleDelay2 = 2000;

    ImageView btnEnglish, btnSpenish;
    LinearLayout linear_answer_4, linear_answer_6;
    RelativeLayout basket_fruit;
    ImageView btnMenu, btnNext, btnPrevious;
    /**
     * Holds at most one clip at a time. PlaySound, stopPlayer and the lifecycle methods all work
     * on this field, and null means no player is held.
     */
    public MediaPlayer mp;
    ImageView img_check_answer;
    /**
     * Set true only by the six panel. PlaySound's completion listener reads it to decide whether
     * to move on, so the prompt and the wrong-answer path set it to false before playing.
     */
    private boolean isCorrect = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_level_two_basket_screen_three_2);

//        animation set
        SetAnim();


        // Example on a 1024x768 display: ObjectOneX 620 becomes 1024 × 620 / 2048 = 310,
        // ObjectOneY -500 becomes 768 × -500 / 1536 = -250, and targetObjectOneX 820 becomes 410.
        // A negative Y starts the apples above the top edge of their parent.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // scale positions designed for a 2048x1536 screen to the actual display
        ObjectOneX = (width * ObjectOneX) / 2048;
        ObjectOneY = (height * ObjectOneY) / 1536;

        targetObjectOneX = (width * targetObjectOneX) / 2048;
        targetObjectOneY = (height * targetObjectOneY) / 1536;

        targetObjectTwoX = (width * targetObjectTwoX) / 2048;
        targetObjectTwoY = (height * targetObjectTwoY) / 1536;

        targetObjectThreeX = (width * targetObjectThreeX) / 2048;
        targetObjectThreeY = (height * targetObjectThreeY) / 1536;

        targetObjectFourX = (width * targetObjectFourX) / 2048;
        targetObjectFourY = (height * targetObjectFourY) / 1536;

        targetObjectFiveX = (width * targetObjectFiveX) / 2048;
        targetObjectFiveY = (height * targetObjectFiveY) / 1536;

        targetObjectSixX = (width * targetObjectSixX) / 2048;
        targetObjectSixY = (height * targetObjectSixY) / 1536;

        // FindView also starts the first apple animation, so it runs after the coordinates are
        // scaled.
        FindView();

        // FindView has already queued the first drop, but that drop has a start delay. So the
        // panels are disabled before any apple lands, and they stay disabled until the sixth
        // apple's end callback.
        setAnswersEnabled(false);

    }


    /**
     * Must run before any drop ends, because every end callback passes one of these drawables to
     * BlinkAnimation.
     */
    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
        ObjectSix = new AnimationDrawable();
    }


    /**
     * Binds the layout views, registers this activity as the click handler for the buttons and
     * both answer panels, and starts the drop chain. setOnClickListener replaces any earlier
     * listener, so the second round of registrations leaves the same handler in place.
     */
    private void FindView() {

        sub_basket_front = findViewById(R.id.sub_basket_front);
        basket_fruit = findViewById(R.id.basket_fruit);
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        relative = findViewById(R.id.relative);
        linear_answer_4 = findViewById(R.id.linear_answer_4);
        linear_answer_6 = findViewById(R.id.linear_answer_6);
        img_check_answer = findViewById(R.id.img_check_answer);


        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        linear_answer_6.setOnClickListener(this);
        linear_answer_4.setOnClickListener(this);

        // From here the chain moves forward only through onAnimationEnd: each apple's end callback
        // creates the next apple.
        animationONE();


        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        linear_answer_6.setOnClickListener(this);
        linear_answer_4.setOnClickListener(this);
    }


    /**
     * Creates the first red apple at the shared start height, adds it to basket_fruit and animates
     * its translation to the first target after a 100 ms delay. When it lands, its end callback
     * raises it above its siblings, starts the red/glow blink and calls animationTWO.
     */
    private void animationONE() {
        imageView_apple1 = new ImageView(AddLevelTwoBasketScreenThree_TwoActivity.this);
        imageView_apple1.setX(targetObjectOneX);
        imageView_apple1.setY(ObjectOneY);
        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple1);
        imageView_apple1.animate()
                .translationX(targetObjectOneX)
                .translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
                        imageView_apple1.bringToFront();
                        BlinkAnimation(imageView_apple1, ObjectOne, R.drawable.red_apple_normal, R.drawable.apple_glow, true);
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
     * Second red apple, same pattern but with the 2000 ms delay. At start, sub_basket_front is
     * brought to the end of its parent's child order so it draws over views added earlier.
     */
    private void animationTWO() {
        imageView_apple2 = new ImageView(getApplicationContext());
        imageView_apple2.setX(targetObjectTwoX);
        imageView_apple2.setY(ObjectOneY);
        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple2);
        imageView_apple2.animate()
                .translationX(targetObjectTwoX)
                .translationY(targetObjectTwoY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageView_appleDelay2)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
                        BlinkAnimation(imageView_apple2, ObjectTwo, R.drawable.red_apple_normal, R.drawable.apple_glow, true);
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
     * Third red apple. Unlike its neighbours it does not reorder any views at start; on landing it
     * blinks and starts animationFour.
     */
    private void animationThree() {
        imageView_apple3 = new ImageView(getApplicationContext());
        imageView_apple3.setX(targetObjectThreeX);
        imageView_apple3.setY(ObjectOneY);
        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple3);
        imageView_apple3.animate()
                .translationX(targetObjectThreeX)
                .translationY(targetObjectThreeY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageView_appleDelay2)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
                        BlinkAnimation(imageView_apple3, ObjectThree, R.drawable.red_apple_normal, R.drawable.apple_glow, true);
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
     * From here on the apples switch to the green image and the green glow frames.
     */
    private void animationFour() {
        imageView_apple4 = new ImageView(getApplicationContext());
        imageView_apple4.setX(targetObjectFourX);
        imageView_apple4.setY(ObjectOneY);
        imageView_apple4.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple4);
        imageView_apple4.animate()
                .translationX(targetObjectFourX)
                .translationY(targetObjectFourY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageView_appleDelay2)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageView_apple4.setImageResource(R.drawable.green_apple_normal);
                        BlinkAnimation(imageView_apple4, ObjectFour, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);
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
        imageView_apple5.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple5);
        imageView_apple5.animate()
                .translationX(targetObjectFiveX)
                .translationY(targetObjectFiveY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageView_appleDelay2)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The order matters here: the apple is raised above the apples added
                        // earlier, and then the basket front is raised above the apple.
                        imageView_apple5.bringToFront();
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


    /**
     * Last apple of the chain. Its end callback does not start another drop; instead it unlocks
     * the answers and plays the counting prompt.
     */
    private void animationSix() {
        imageView_apple6 = new ImageView(getApplicationContext());
        imageView_apple6.setX(targetObjectSixX);
        imageView_apple6.setY(ObjectOneY);
        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple6);
        imageView_apple6.animate()
                .translationX(targetObjectSixX)
                .translationY(targetObjectSixY)
                .setDuration(imageeView_appleDuration)
                .setStartDelay(imageView_appleDelay2)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple6.bringToFront();

                        sub_basket_front.bringToFront();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
                        BlinkAnimation(imageView_apple6, ObjectSix, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);

                        setAnswersEnabled(true);
                        // The prompt language is read from App.Language at this moment. isCorrect
                        // is cleared so that the prompt's completion does not navigate.
                        if (App.Language == Constant.ENGLISH) {
                            isCorrect = false;

                            PlaySound(R.raw.touch_and_count_the_apples);
                        } else {
                            isCorrect = false;

                            PlaySound(R.raw.touch_and_count_the_apples_sp);
                        }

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
     * Always toggles both panels together, so neither answer can be taken while the other is
     * locked.
     */
    private void setAnswersEnabled(boolean enabled) {
        linear_answer_6.setEnabled(enabled);
        linear_answer_4.setEnabled(enabled);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnglish:
                // Only changes App.Language. A clip already playing keeps its language, and the
                // next clip chosen follows the new setting.
                App.Language = Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnNext:
                // Listeners are cleared first so an unfinished drop chain cannot enable the
                // answers or play the prompt after leaving. The player is stopped so a cheer's
                // completion cannot fire a second navigation.
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(), AddLevelTwoMuffiScreenFive_OneActivity.class));
                finish();
                break;
            case R.id.btnMenu:
                App.LastScreen=DemoActivity.class;
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
            case R.id.linear_answer_4:
                // The answers stay enabled so the child can try again. Keeping isCorrect false
                // stops the incorrect clip's completion from navigating.
                isCorrect = false;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
            case R.id.linear_answer_6:
                // Disabling both panels blocks further taps, so nothing can reset isCorrect before
                // the cheer finishes. The cheer's completion then opens the same screen as
                // btnNext.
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
            default:
                break;
        }
    }


    /**
     * Also reached through btnPrevious. After the default back handling, it clears the drop
     * listeners and the player, then explicitly opens AddLevelTwoBasketScreenThree_OneActivity and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeanimation();
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), AddLevelTwoBasketScreenThree_OneActivity.class));
        finish();
    }

    /**
     * Keeps a single clip playing: any current player is stopped and released before a new one is
     * created. MediaPlayer.create returns null when the clip cannot be prepared, and then nothing
     * plays and no completion fires.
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
                public void onCompletion(MediaPlayer mp) {

                    // The decision is made when the clip finishes, not when it starts. So only a
                    // clip that ends while isCorrect is true, which in practice is the cheer,
                    // opens the next screen.
                    if(isCorrect) {

                        Intent i = new Intent(getApplicationContext(), AddLevelTwoMuffiScreenFive_OneActivity.class);
                        startActivity(i);
                        finish();

                    }


                }
            });
        }
    }





    /**
     * Makes an apple glow on and off by adding two 500 ms frames, normal then glow, looping, set
     * as the view background behind its image. With IsCounter true, a running drawable is stopped
     * first. Every call appends two more frames, so a second call with the same drawable would
     * lengthen the cycle; here each apple's drawable is passed in once.
     */
    private void BlinkAnimation(ImageView ImgAnim, final AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {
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
     * Stops and releases the player, whether its clip is still playing or has already finished.
     */
    public void stopPlayer() {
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


    /**
     * Pausing keeps the animation listeners, so the apple chain goes on and the answers still
     * unlock. A clip that is playing is paused, any other player is released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else {
            stopPlayer();
        }
    }

    /**
     * Destroying the screen detaches the animation listeners and releases the sound, so the apple
     * chain and the completion-based navigation do not continue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeanimation();
        stopPlayer();
    }

    /**
     * Clears each apple's animator listener, skipping apples not yet created. Pending end
     * callbacks then no longer start the next drop, enable the answers or play the prompt. Only
     * the callbacks are removed; the views and their current moves are left as they are.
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

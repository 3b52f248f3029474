/*
 * Runs one subtraction screen with eggs. Seven egg images are built in code over the layout, and
 * two white eggs drop away one after the other. Only then do the two answer choices unlock, a
 * spoken prompt plays and the five brown eggs blink. One choice plays a wrong-answer clip and
 * leaves both choices open. The other shows a green check, locks the choices and plays cheering,
 * whose completion opens SubLevelTwoEggScreenTwoActivity. The isCorrect flag carries the result
 * from the click to the MediaPlayer completion callback, and the single mp field holds the one
 * clip that may play at a time.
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
 * Handles every button and answer click itself; FindView registers it on the seven clickable
 * views.
 */
public class SubLevelTwoEggScreenOneActivity extends  AppCompatActivity  implements View.OnClickListener{

    RelativeLayout relative;

    //region Access Variables
    private LinearLayout linear_answer_41;
    private LinearLayout linear_answer_51;
    /**
     * The only player for this screen; PlaySound and stopPlayer release any earlier instance
     * before replacing or clearing it, and the lifecycle methods pause, resume or release it.
     */
    private MediaPlayer mp;
    ImageView img_check_answer;

    ImageView btnEnglish;
    ImageView btnSpenish;
    private ImageView imageView_egg1;
    private ImageView imageView_egg2;
    private ImageView imageView_egg3;
    private ImageView imageView_egg4;
    private ImageView imageView_egg5;
    private ImageView imageView_egg6;
    private ImageView imageView_egg7;

    ImageView btnMenu;
    ImageView btnNext;
    ImageView btnPrevious;
    RelativeLayout relativeMenu;
    //endregion

    //region Eggs Access Variables
    float targetObjectSevenX = 1275;
    float targetObjectSevenY = -500;

    float targetObjectSixX = 1100;
    float targetObjectSixY =  -500;

    /**
     * Each drop waits 100 ms and then moves for 2000 ms; because the second drop starts only when
     * the first ends, the answers unlock about 2 × (100 + 2000) = 4200 ms after the screen is
     * built.
     */
    private int imageeView_eggDuration = 2000;
    private int imageeView_eggDelay = 100;

    /**
     * Starting pixel positions passed to setX/setY in ViewBucket; egg2 takes the Three pair and
     * egg3 the Two pair.
     */
    float ObjectOneX = 400;
    float ObjectOneY = 530;

    float ObjectTwoX = 560;
    float ObjectTwoY = 652;

    float ObjectThreeX = 585;
    float ObjectThreeY = 457;

    float ObjectFourX = 750;
    float ObjectFourY = 570;

    float ObjectFiveX = 940;
    float ObjectFiveY = 490;

    float ObjectSixX = 1100;
    float ObjectSixY = 412;

    float ObjectSevenX = 1275;
    float ObjectSevenY = 333;

    /**
     * One looping frame animation per brown egg, paired with imageView_egg1 to imageView_egg5 in
     * animationTWO; they stay null until SetAnim runs.
     */
    private AnimationDrawable ObjectOne, ObjectTwo, ObjectThree, ObjectFour, ObjectFive;
    //endregion

    //region Activity Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_two_screen_one);

        // FindView starts the first drop before SetAnim creates the blink drawables; this works
        // because the drawables are first used in the second drop's end callback, which runs on
        // the main thread only after onCreate has returned.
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
        img_check_answer= findViewById(R.id.img_check_answer);
        linear_answer_41 = findViewById(R.id.linear_answer_41);
        linear_answer_51 = findViewById(R.id.linear_answer_51);
        relativeMenu = findViewById(R.id.relativeMenu);
        relativeMenu.bringToFront();
        linear_answer_41.setOnClickListener(this);
        linear_answer_51.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        // Choices stay disabled until the second egg has finished dropping, so taps during the
        // drops do not produce clicks.
        setAnswersEnabled(false);

        //view fully Bucket
        ViewBucket();
        // animationONE needs imageView_egg7, so it must run after ViewBucket has created the
        // views.
        animationONE();
    }

    private void SetAnim() {

        // Fresh drawables have no frames; BlinkAnimation supplies them.
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Language buttons only change the shared setting; it takes effect the next time a
            // clip is chosen, not for a clip already playing.
            case R.id.btnEnglish:

                App.Language = Constant.ENGLISH;
                break;

            case R.id.btnSpenish:

                App.Language = Constant.SPENISH;
                break;

            case R.id.btnNext:

                // Listeners are cleared and the player released before leaving, so a pending drop
                // cannot start the prompt and a cheering clip's completion cannot start screen two
                // again.
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),SubLevelTwoEggScreenTwoActivity.class));
                finish();
                break;

            case R.id.btnMenu:

                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
                finish();
                break;

            case R.id.linear_answer_41:

                //region Linear Answer 41
                isCorrect = false;
                // A wrong pick clears isCorrect so the clip's completion does nothing, and leaves
                // both choices enabled for another try.
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH))
                {
                    PlaySound(R.raw.incorrect);
                }
                else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
                //endregion

            case R.id.linear_answer_51:

                //region Linear Answer 51
                setAnswersEnabled(false);
                // The right pick locks both choices, so another tap cannot replace the cheering
                // clip, and shows the green check.
                img_check_answer.setImageResource(R.drawable.checkmark_green);

                // Both branches set isCorrect before PlaySound, so the completion listener opens
                // screen two once the cheer ends; only the clip differs.
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    isCorrect = true;
                    PlaySound(R.raw.kids_cheering);
                }else
                {
                    isCorrect = true;
                    PlaySound(R.raw.kids_cheering_sp);
                }
                break;
                //endregion

        }
    }

    /**
     * Back finishes the activity through the default handling; listeners and the player are then
     * cleared in onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //endregion

    //region Animation
    private void animationONE() {

        // Drops the first white egg: its image switches to the dropping picture when the animation
        // starts, and its end hands control to animationTWO, so the two drops run strictly one
        // after the other.
        imageView_egg7.animate()
                .translationX(targetObjectSevenX)
                .translationY(targetObjectSevenY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        imageView_egg7.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                      animationTWO();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    private void animationTWO() {

        imageView_egg6.animate()
                .translationX(targetObjectSixX)
                .translationY(targetObjectSixY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        imageView_egg6.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The end of the second drop is where the task begins: the choices unlock,
                        // isCorrect is reset so the prompt's completion does not advance, the
                        // prompt plays and the five brown eggs start blinking.
                        setAnswersEnabled(true);

                        if (App.Language == Constant.ENGLISH) {
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_eggs_sub);
                        } else {
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_eggs_sub_sp);
                        }

                        BlinkAnimation(imageView_egg1, ObjectOne, R.drawable.brown_egg_normal,R.drawable.brown_egg_glow, true);
                       BlinkAnimation(imageView_egg2, ObjectTwo, R.drawable.brown_egg_normal,R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg3, ObjectThree, R.drawable.brown_egg_normal,R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg4, ObjectFour, R.drawable.brown_egg_normal,R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg5, ObjectFive, R.drawable.brown_egg_normal,R.drawable.brown_egg_glow, true);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }
    //endregion

    //region Methods And Functions
    public void setAnswersEnabled(boolean enabled) {

        linear_answer_41.setEnabled(enabled);
        linear_answer_51.setEnabled(enabled);
    }

    /**
     * Builds the seven eggs in code and adds them to relative; each addView draws above earlier
     * children, so egg3, added last, is on top where eggs overlap. Eggs 6 and 7 are white and are
     * the ones that drop; the other five stay in place.
     */
    public void ViewBucket() {

        imageView_egg2 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg2.setX(ObjectThreeX);
        imageView_egg2.setY(ObjectThreeY);
        imageView_egg2.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg2);

        imageView_egg1 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg1.setX(ObjectOneX);
        imageView_egg1.setY(ObjectOneY);
        imageView_egg1.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg1);

        imageView_egg7 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg7.setX(ObjectSevenX);
        imageView_egg7.setY(ObjectSevenY);
        imageView_egg7.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg7);

        imageView_egg6 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg6.setX(ObjectSixX);
        imageView_egg6.setY(ObjectSixY);
        imageView_egg6.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg6);

        imageView_egg5 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg5.setX(ObjectFiveX);
        imageView_egg5.setY(ObjectFiveY);
        imageView_egg5.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg5);

        imageView_egg4 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg4.setX(ObjectFourX);
        imageView_egg4.setY(ObjectFourY);
        imageView_egg4.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg4);

        imageView_egg3 = new ImageView(SubLevelTwoEggScreenOneActivity.this);
        imageView_egg3.setX(ObjectTwoX);
        imageView_egg3.setY(ObjectTwoY);
        imageView_egg3.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg3);
    }

    /**
     * Read only when a clip finishes, not when it starts, so its value at completion decides
     * whether screen two opens.
     */
    private boolean isCorrect = false;

    public void PlaySound(int soundfile) {

        // Any earlier clip is stopped and released first so only one player exists at a time.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(SubLevelTwoEggScreenOneActivity.this, soundfile);
        // create returns null when the clip cannot be prepared; then nothing plays and no
        // completion callback fires, so a correct answer would not advance.
        if (mp == null) {
            return;
        }
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (isCorrect) {
                    Intent i = new Intent(getApplicationContext(), SubLevelTwoEggScreenTwoActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    private void BlinkAnimation(ImageView img, AnimationDrawable animData, int NORMAL_EGG_IMAGE_PATH,
                               int BLINKING_EGG_IMAGE_PATH, Boolean isBlink) {

        // isBlink only decides whether a running animation is stopped first; frames are then
        // appended, not replaced, so each call adds two more frames to the same drawable. In
        // animationTWO each drawable is passed once.
        if (isBlink && animData.isRunning()) {
            animData.stop();
        }
        // Two 500 ms frames with setOneShot(false) give a 1000 ms normal/glow cycle that repeats
        // until stopped.
        animData.addFrame(getResources().getDrawable(NORMAL_EGG_IMAGE_PATH), 500);
        animData.addFrame(getResources().getDrawable(BLINKING_EGG_IMAGE_PATH), 500);
        animData.setOneShot(false);
        // The blink is set as the background, behind the brown_egg_normal image set in ViewBucket.
        img.setBackgroundDrawable(animData);
        animData.start();
    }

    /**
     * Clearing the listeners keeps onAnimationEnd from chaining into the next drop or starting the
     * prompt sound after the screen has been left or destroyed.
     */
    public void removeanimation() {
        if (imageView_egg1 != null) {
            imageView_egg1.animate().setListener(null);
        }
        if (imageView_egg2 != null) {
            imageView_egg2.animate().setListener(null);
        }
        if (imageView_egg3 != null) {
            imageView_egg3.animate().setListener(null);
        }
        if (imageView_egg4 != null) {
            imageView_egg4.animate().setListener(null);
        }
        if (imageView_egg5 != null) {
            imageView_egg5.animate().setListener(null);
        }
        if (imageView_egg6 != null) {
            imageView_egg6.animate().setListener(null);
        }
        if (imageView_egg7 != null) {
            imageView_egg7.animate().setListener(null);
        }
    }

    /**
     * Does nothing when no player exists; otherwise the player is stopped, released and dropped,
     * so onResume will not restart it.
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
        // A clip that is playing is paused so neither the sound nor the completion callback that
        // starts the next screen runs while the activity is in the background; onResume goes on
        // with it. The egg chain keeps its listeners, so the answers still unlock.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else {
            // A player that is not playing, such as one whose clip has already finished, is
            // released here; otherwise onResume would call start on it and play the clip again
            // from the beginning.
            stopPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a clip that onPause kept; on the first resume mp is still null because the
        // prompt starts only after the drops.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Both run before super.onDestroy, so no drop end or clip completion reaches the destroyed
        // activity.
        removeanimation();
        stopPlayer();
        super.onDestroy();
    }
    //endregion
}

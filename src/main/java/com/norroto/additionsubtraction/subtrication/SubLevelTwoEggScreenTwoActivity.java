/*
 * Shows a subtraction scene with six brown eggs that stay on screen while four white eggs rise one
 * after another off the top, after which the child picks between two answer panels. onCreate wires
 * the views, builds every egg ImageView in code and starts a chain of four view animations, where
 * each end callback starts the next. Only the last callback unlocks the answers, plays the prompt
 * sound and starts six blinking frame animations. One shared MediaPlayer plays every sound, and
 * the isCorrect flag decides, when a sound ends, whether to open the basket screen. Next, Menu,
 * Back and onDestroy stop the player and detach the rise listeners, so the chain cannot go on for
 * a screen that has been left.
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
 * Registers itself as the click listener for both answer panels and the five navigation and
 * language buttons, and dispatches by view id in onClick.
 */
public class SubLevelTwoEggScreenTwoActivity extends AppCompatActivity implements View.OnClickListener
{

    RelativeLayout relative;
    /**
     * One frame animation for each brown egg that blinks after the last rise; each one gets its
     * frames only once, in animationFour's end callback.
     */
    private AnimationDrawable ObjectOne, ObjectTwo, ObjectThree, ObjectFour, ObjectFive, ObjectSix;
    private ImageView imageView_egg1, imageView_egg2, imageView_egg3, imageView_egg4, imageView_egg5;
    private ImageView imageView_egg1_front, imageView_egg2_front, imageView_egg3_front, imageView_egg4_front, imageView_egg5_front;
    private ImageView imageView_egg6, imageView_egg7;
    private ImageView imageView_egg8, imageView_egg9, imageView_egg10;
    /**
     * The single player for prompt, feedback and cheering sounds; PlaySound and stopPlayer stop
     * and release it before replacing or clearing it, so at most one sound plays at a time.
     */
    private MediaPlayer mp;
    /**
     * Read in the player's completion callback, not when it is set: it is true only after the
     * correct panel is tapped, so only the cheering sound's end opens the next screen.
     */
    private boolean isCorrect = false;
    private LinearLayout linear_answer_6, linear_answer_7;
    ImageView btnMenu, btnNext, btnEnglish, btnSpenish, btnPrevious, img_check_answer;
    RelativeLayout relativeMenu;

    //Target X Y
    float targetObjectSevenX = 1275, targetObjectSevenY = -500;
    /**
     * Rise targets, passed as translation values: each X equals the start X of its white egg, so
     * the eggs with a layout origin of zero go straight up, and a Y of -500 carries them past the
     * top edge.
     */
    float targetObjectSixX = 1100, targetObjectSixY = -500;
    float targetObjectFiveX = 940, targetObjectFiveY = -500;
    float targetObjectFourX = 750, targetObjectFourY = -500;

    //Object X Y
    float ObjectOneX = 400, ObjectOneY = 530;
    /**
     * ObjectTwo places the extra brown egg that never moves; ObjectFour to ObjectSeven place the
     * four white eggs, each at the same X as its rise target.
     */
    float ObjectTwoX = 560, ObjectTwoY = 652;
    float ObjectThreeX = 585, ObjectThreeY = 457;
    float ObjectFourX = 750, ObjectFourY = 570;
    float ObjectFiveX = 940, ObjectFiveY = 490;
    float ObjectSixX = 1100, ObjectSixY = 412;
    float ObjectSevenX = 1275, ObjectSevenY = 333;

    //Object X Y
    float obj1X = 400, obj1Y = 530;
    /**
     * obj1 to obj5 put the five brown eggs on a rising diagonal: each step adds 160 to 190 to X
     * and takes 60 to 73 from Y.
     */
    float obj2X = 585, obj2Y = 457;
    float obj3X = 775, obj3Y = 390;
    float obj4X = 940, obj4Y = 325;
    float obj5X = 1100, obj5Y = 265;

    /**
     * Milliseconds per rise and before each rise starts; four chained rises take about 4 × (2000 +
     * 100) = 8400 ms before the answers unlock.
     */
    private int imageeView_eggDuration = 2000, imageeView_eggDelay = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_two_egg_screen_two);

        // FindView also builds the eggs and starts the rise chain, so it needs the layout set
        // above.
        FindView();
        // Runs after the chain has started, which is still in time: the drawables it makes are
        // first used when the fourth rise ends, seconds after onCreate returns.
        SetAnim();
    }

    private void FindView()
    {
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);

        relative = findViewById(R.id.relative);

        img_check_answer = findViewById(R.id.img_check_answer);

        linear_answer_6 = findViewById(R.id.linear_answer_6);
        linear_answer_7 = findViewById(R.id.linear_answer_7);

        relativeMenu = findViewById(R.id.relativeMenu);
        // animationThree and animationFour call this again, after the egg views have been added to
        // the scene.
        relativeMenu.bringToFront();

        linear_answer_6.setOnClickListener(this);
        linear_answer_7.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        // Answers stay locked until the last white egg has risen, so a tap during the animation
        // cannot score.
        setAnswersEnabled(false);
        // The eggs must exist before animationONE, which animates imageView_egg5_front.
        ViewBucket();
        animationONE();
    }

    /**
     * Only allocates empty drawables; BlinkAnimation adds their frames.
     */
    private void SetAnim()
    {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
        ObjectSix = new AnimationDrawable();
    }

    /**
     * Each addView draws above the views added before it, so the front eggs cover the diagonal
     * eggs where they overlap. setX and setY store the start positions that the rise animations
     * then move by translation.
     */
    public void ViewBucket()
    {

        imageView_egg5 = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg5.setX(obj5X);
        imageView_egg5.setY(obj5Y);
        imageView_egg5.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg5);

        imageView_egg4 = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg4.setX(obj4X);
        imageView_egg4.setY(obj4Y);
        imageView_egg4.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg4);

        imageView_egg3 = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg3.setX(obj3X);
        imageView_egg3.setY(obj3Y);
        imageView_egg3.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg3);

        imageView_egg2 = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg2.setX(obj2X);
        imageView_egg2.setY(obj2Y);
        imageView_egg2.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg2);

        imageView_egg1 = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg1.setX(obj1X);
        imageView_egg1.setY(obj1Y);
        imageView_egg1.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg1);


        imageView_egg5_front = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg5_front.setX(ObjectSevenX);
        imageView_egg5_front.setY(ObjectSevenY);
        imageView_egg5_front.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg5_front);

        imageView_egg4_front = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg4_front.setX(ObjectSixX);
        imageView_egg4_front.setY(ObjectSixY);
        imageView_egg4_front.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg4_front);

        imageView_egg3_front = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg3_front.setX(ObjectFiveX);
        imageView_egg3_front.setY(ObjectFiveY);
        imageView_egg3_front.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg3_front);

        imageView_egg2_front = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg2_front.setX(ObjectFourX);
        imageView_egg2_front.setY(ObjectFourY);
        imageView_egg2_front.setImageResource(R.drawable.white_egg_normal);
        relative.addView(imageView_egg2_front);

        imageView_egg1_front = new ImageView(SubLevelTwoEggScreenTwoActivity.this);
        imageView_egg1_front.setX(ObjectTwoX);
        imageView_egg1_front.setY(ObjectTwoY);
        // This front egg uses the brown image and never rises, so six brown eggs remain: five on
        // the diagonal plus this one.
        imageView_egg1_front.setImageResource(R.drawable.brown_egg_normal);
        relative.addView(imageView_egg1_front);

    }

    /**
     * First link of the chain: raises the white egg placed at ObjectSeven, and its end callback
     * starts animationTWO.
     */
    private void animationONE()
    {

        // With the view laid out at the parent's origin, x stays 1275 and y goes from 333 to -500
        // over 2000 ms, after a 100 ms delay.
        imageView_egg5_front.animate()
                .translationX(targetObjectSevenX)
                .translationY(targetObjectSevenY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {


                        // The image swaps when the rise actually begins, after the start delay,
                        // not when the rise is scheduled.
                        imageView_egg5_front.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Chaining here keeps the rises strictly one after another;
                        // removeanimation clears this listener so a screen that was left does not
                        // start the next rise.
                        animationTWO();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    /**
     * Second link: the same rise for the egg at ObjectSix, then animationThree.
     */
    private void animationTWO()
    {

        imageView_egg4_front.animate()
                .translationX(targetObjectSixX)
                .translationY(targetObjectSixY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {


                        imageView_egg4_front.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        animationThree();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    /**
     * Third link, for the egg at ObjectFive; it raises the menu again before the rise starts.
     */
    private void animationThree()
    {
        relativeMenu.bringToFront();

        imageView_egg3_front.animate()
                .translationX(targetObjectFiveX)
                .translationY(targetObjectFiveY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                        imageView_egg3_front.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        animationFour();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }

    /**
     * Last link, for the egg at ObjectFour; its end callback opens the answer phase.
     */
    private void animationFour()
    {
        relativeMenu.bringToFront();

        imageView_egg2_front.animate()
                .translationX(targetObjectFourX)
                .translationY(targetObjectFourY)
                .setDuration(imageeView_eggDuration)
                .setStartDelay(imageeView_eggDelay)
                .setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {


                        imageView_egg2_front.setImageResource(R.drawable.white_egg_drop);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The answers unlock only here, once all four white eggs have gone.
                        setAnswersEnabled(true);

                        // isCorrect is reset so that the prompt's completion never navigates; the
                        // prompt's language follows App.Language at this moment.
                        if (App.Language == Constant.ENGLISH)
                        {
                            isCorrect=false;
                            PlaySound(R.raw.touch_and_count_eggs_sub);
                        }
                        else
                        {
                            isCorrect=false;
                            PlaySound(R.raw.touch_and_count_eggs_sub_sp);
                        }

                        // Six blinking eggs match what is left on screen, the five diagonal eggs
                        // plus the brown front egg, and each egg has its own drawable.
                        BlinkAnimation(imageView_egg1, ObjectOne, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg2, ObjectTwo, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg3, ObjectThree, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg4, ObjectFour, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg5, ObjectFive, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                        BlinkAnimation(imageView_egg1_front, ObjectSix, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
    }



    /**
     * A new sound cuts off the current one, because the old player is stopped and released first.
     * If MediaPlayer.create returns null, nothing plays and no completion listener is set.
     */
    public void PlaySound(int soundfile)
    {

        if (mp != null)
        {
            mp.stop();
            mp.release();
            mp = null;
        }

        mp = MediaPlayer.create(this, soundfile);
        if (mp != null)
        {
            mp.start();

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    // The flag is checked when the sound ends: after a correct tap the cheering
                    // plays to the end and then the basket screen opens, while after the prompt or
                    // a wrong tap the flag is false and nothing happens.
                    if(isCorrect)
                    {
                    Intent i = new Intent(getApplicationContext(),SubLevelTwoBasketScreenThreeActivity.class);
                    startActivity(i);
                    finish();
                    }
                }
            });
        }


    }


    /**
     * Loops two 500 ms frames, so the egg alternates between normal and glow once a second, drawn
     * as the background behind the image from ViewBucket. Frames are appended on every call, so a
     * second call with the same drawable lengthens the loop instead of replacing it. IsCounter
     * only decides whether a running animation is stopped first.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter)
    {
        if (IsCounter)
        {
            if (animation.isRunning())
            {
                animation.stop();
            }
        }
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnEnglish:
                // The language buttons only change App.Language: the next sound takes its file
                // from it, and a sound already playing keeps going.
                App.Language = Constant.ENGLISH;

                break;

            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;

            case R.id.btnPrevious:
                // Back goes through onBackPressed, so its cleanup and its return to the first egg
                // screen apply here too.
                onBackPressed();
                break;

            case R.id.btnNext:
                // The player and rise listeners are cleared before leaving, so neither a sound nor
                // the rise chain outlives this screen.
                stopPlayer();
                removeanimation();
                startActivity(new Intent(getApplicationContext(),SubLevelTwoBasketScreenThreeActivity.class));
                finish();
                break;

            case R.id.btnMenu:
                stopPlayer();
                removeanimation();
                startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
                finish();
                break;

            case R.id.linear_answer_7:
                // A wrong tap keeps the answers enabled so the child can try again; with isCorrect
                // false, the feedback sound ends without navigating.
                isCorrect=false;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH))
                {
                    PlaySound(R.raw.incorrect);
                }
                else
                {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;

            case R.id.linear_answer_6:
                // The answers lock first so that repeated taps cannot restart the cheering; the
                // next screen opens from PlaySound's completion callback once the cheering ends.
                setAnswersEnabled(false);
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH))
                {
                    isCorrect=true;
                    PlaySound(R.raw.kids_cheering);
                }
                else
                {
                isCorrect=true;
                    PlaySound(R.raw.kids_cheering_sp);
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling finishes this activity; the first egg screen is then started
        // explicitly.
        super.onBackPressed();
       stopPlayer();
        removeanimation();
        startActivity(new Intent(getApplicationContext(),SubLevelTwoEggScreenOneActivity.class));
        finish();
    }


    public void setAnswersEnabled(boolean enabled)
    {
        // A disabled panel does not deliver clicks to onClick, which is how the answers are locked
        // before and after the round.
        linear_answer_6.setEnabled(enabled);
        linear_answer_7.setEnabled(enabled);

    }


    /**
     * Detaching the listeners keeps a running rise from calling the next animation step or
     * enabling the answers after the screen is left or destroyed. Running animations themselves
     * continue.
     */
    public void removeanimation()
    {
        if(imageView_egg5_front!=null){imageView_egg5_front.animate().setListener(null);}
        if(imageView_egg4_front!=null){imageView_egg4_front.animate().setListener(null);}
        if(imageView_egg3_front!=null){imageView_egg3_front.animate().setListener(null);}
        if(imageView_egg2_front!=null){imageView_egg2_front.animate().setListener(null);}
        if(imageView_egg1_front!=null){imageView_egg1_front.animate().setListener(null);}
        if(imageView_egg1!=null){imageView_egg1.animate().setListener(null);}
        if(imageView_egg2!=null){imageView_egg2.animate().setListener(null);}
    }

    public void stopPlayer()
    {
        // Setting mp to null makes a second call do nothing and tells onResume there is nothing to
        // continue.
        if (mp != null)
        {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Leaving the screen briefly pauses a sound that is playing, and onResume goes on with it. The
     * animation chain keeps its listeners, so the answers still unlock after a pause.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mp != null && mp.isPlaying())
        {
            mp.pause();
        }
        else
        {
            // A player that is not playing, such as one whose sound has ended, is released here so
            // that onResume does not start it again.
            stopPlayer();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mp != null)
        {
            // After onPause has paused a sound, this continues that sound from where it stopped.
            mp.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The player is released and the listeners detached before the base teardown, so no
        // completion or rise-end callback acts on a destroyed screen.
        stopPlayer();
        removeanimation();
        super.onDestroy();
    }
}

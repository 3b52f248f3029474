/*
 * Runs one subtraction counting screen: seven apples are placed in a container, five red ones rise
 * one after another, and then the player picks one of two answer areas. FindView binds the views,
 * disables the answers, builds the apples and starts the chain. Each animation's end listener
 * starts the next, and the fifth enables the answers, plays the spoken prompt and sets the two
 * green apples blinking. One MediaPlayer field is shared by every sound, and the isCorrect flag
 * decides in its completion listener whether the end of a sound opens
 * SubLevelTwoMuffiScreenFiveActivity.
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

public class SubLevelTwoBasketScreenThree_2Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnMenu,btnNext,btnEnglish,btnSpenish,btnPrevious;


    RelativeLayout relative;

    LinearLayout linear_answer_2,linear_answer_3;

    ImageView img_check_answer,imageView_apple1,imageView_apple2,imageView_apple3,imageView_apple4,
            imageView_apple5,imageView_apple6,imageView_apple7;

    /**
     * Container that the apple views are added to in code; they are not part of the layout file.
     */
    RelativeLayout basket_fruit;

    private ImageView sub_basket_front;

    private  MediaPlayer mp;
    /**
     * targetObjectOneY is the translationY that every red apple rises to, 500 pixels above its
     * container's top edge.
     */
    float targetObjectOneX = 400f, targetObjectOneY = -500f;


    /**
     * Start positions in pixels, passed to setX and setY. apple5 uses the Seven pair and apple7
     * uses the Five pair, so the names do not follow the apple numbers.
     */
    int ObjectOneX=900,ObjectOneY=160,
    ObjectTwoX=775,ObjectTwoY=330,
    ObjectThreeX=1080,ObjectThreeY=330,
    ObjectFourX=760,ObjectFourY=460,
    ObjectFiveX=1435,ObjectFiveY=500,
    ObjectSixX=1150,ObjectSixY=500,
    ObjectSevenX=940,ObjectSevenY=495;

    /**
     * Set to true only for the correct answer. PlaySound's completion listener reads it when a
     * sound ends, so it must be set before PlaySound is called.
     */
    private boolean isCorrect=false;

    /**
     * Frame animations for the two green apples' blinking backgrounds. SetAnim creates them and
     * BlinkAnimation fills them.
     */
    private AnimationDrawable ObjectOne, ObjectTwo;

    /**
     * Each rise lasts 2000 ms after a 100 ms start delay, so the five chained rises take 5 × 2100
     * = 10500 ms before the answers open.
     */
    private int imageeView_appleDuration = 2000;
    private int imageeView_appleDelay = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_two_basket_screen_three_2);
        FindView();
        // SetAnim runs after FindView has already started the chain. The drawables it creates are
        // first read when the fifth rise ends, about 10.5 s later, so they exist by then.
        SetAnim();

    }

    private void FindView() {

        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        relative= findViewById(R.id.relative);
        linear_answer_2= findViewById(R.id.linear_answer_2);
        linear_answer_3= findViewById(R.id.linear_answer_3);
        img_check_answer= findViewById(R.id.img_check_answer);
        basket_fruit= findViewById(R.id.basket_fruit);
        sub_basket_front = findViewById(R.id.sub_basket_front);


        linear_answer_2.setOnClickListener(this);
        linear_answer_3.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        // The answers stay disabled until the last red apple has risen, so no tap can be judged
        // before the prompt plays.
        setAnswersEnabled(false);
        // ViewBucket must run before animationONE because the chain animates the views it creates.
        ViewBucket();
        animationONE();
    }
    /**
     * Creates the apple views and adds them to basket_fruit at fixed pixel positions. Five red
     * apples are later moved by the chain, and the two green ones only blink.
     */
    public void ViewBucket() {

        imageView_apple1 =new ImageView(this);
        imageView_apple1.setX(ObjectOneX);
        imageView_apple1.setY(ObjectOneY);
        imageView_apple1.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple1);

        imageView_apple2 =new ImageView(this);
        imageView_apple2.setX(ObjectTwoX);
        imageView_apple2.setY(ObjectTwoY);
        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple2);

        imageView_apple3 =new ImageView(this);
        imageView_apple3.setX(ObjectThreeX);
        imageView_apple3.setY(ObjectThreeY);
        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple3);

        imageView_apple4 =new ImageView(this);
        imageView_apple4.setX(ObjectFourX);
        imageView_apple4.setY(ObjectFourY);
        imageView_apple4.setImageResource(R.drawable.red_apple_normal);
        // bringToFront moves sub_basket_front to the end of its own parent's drawing order. Here
        // it runs before apple4 is added; for the later apples it runs after they are added.
        sub_basket_front.bringToFront();
        basket_fruit.addView(imageView_apple4);

        imageView_apple5 =new ImageView(this);
        imageView_apple5.setX(ObjectSevenX);
        imageView_apple5.setY(ObjectSevenY);
        imageView_apple5.setImageResource(R.drawable.red_apple_normal);
        basket_fruit.addView(imageView_apple5);
        sub_basket_front.bringToFront();

        imageView_apple6 =new ImageView(this);
        imageView_apple6.setX(ObjectSixX);
        imageView_apple6.setY(ObjectSixY);
        imageView_apple6.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple6);
        sub_basket_front.bringToFront();



        imageView_apple7 =new ImageView(this);
        imageView_apple7.setX(ObjectFiveX);
        imageView_apple7.setY(ObjectFiveY);
        imageView_apple7.setImageResource(R.drawable.green_apple_normal);
        basket_fruit.addView(imageView_apple7);
        sub_basket_front.bringToFront();




    }


    // The red apples fly out one after another; each animation starts the next when it ends.
    private void animationONE() {

        // The view is not yet laid out when setX runs, so its translationX already equals
        // ObjectOneX. Animating to that same value keeps the apple where it is horizontally while
        // translationY goes to -500.
        imageView_apple1.animate()
                .translationX(ObjectOneX).translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple5.setImageResource(R.drawable.red_apple_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Because the next rise starts only from onAnimationEnd, the apples move
                        // strictly one at a time. removeanimation clears this listener, so the
                        // chain stops when the screen is left.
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

        imageView_apple2.animate()
                .translationX(ObjectTwoX).translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple2.setImageResource(R.drawable.red_apple_normal);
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
        imageView_apple3.animate()
                .translationX(ObjectThreeX).translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple3.setImageResource(R.drawable.red_apple_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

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
        imageView_apple4.animate()
                .translationX(ObjectFourX).translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        imageView_apple4.setImageResource(R.drawable.red_apple_normal);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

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
        imageView_apple5.animate()
                .translationX(ObjectSevenX).translationY(targetObjectOneY)
                .setDuration(imageeView_appleDuration).setStartDelay(imageeView_appleDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_apple5.setImageResource(R.drawable.red_apple_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Last link of the chain: it opens the answers, plays the prompt with
                        // isCorrect false so that its end does not navigate, and starts both green
                        // apples blinking.
                        setAnswersEnabled(true);
                        // Picks the English recording when App.Language matches Constant.ENGLISH,
                        // and the _sp recording otherwise.
                        if(App.Language==Constant.ENGLISH) {
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_apples_sub);
                        }else{
                            isCorrect = false;
                            PlaySound(R.raw.touch_and_count_apples_sub_sp);
                        }
                        BlinkAnimation(imageView_apple6, ObjectOne, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);
                        BlinkAnimation(imageView_apple7, ObjectTwo, R.drawable.green_apple_normal, R.drawable.green_apple_glow, true);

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
     * Plays one raw sound through the mp field. Any earlier player is stopped and released first,
     * so a new sound cuts off the old one.
     */
    public void PlaySound(int soundfile) {

        if(mp!=null){
            mp.stop();
            mp.release();
            mp = null;
        }

        mp = MediaPlayer.create(this, soundfile);
        // MediaPlayer.create returns null when the sound cannot be prepared. In that case nothing
        // plays and no completion listener is set.
        if(mp != null) {

            mp.start();
            // The prompt and the incorrect sound are both played with isCorrect false, so their
            // end does nothing. The listener's parameter mp hides the field of the same name.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // After the cheering for a correct answer, go on to the next screen
                    if (isCorrect) {
                        Intent i = new Intent(getApplicationContext(), SubLevelTwoMuffiScreenFiveActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            });
        }
    }
    /**
     * Creates two empty frame animations; their frames are added later by BlinkAnimation.
     */
    private void SetAnim() {
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
    }
    // Alternates the normal and glowing image every 500 ms as the view's background.
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink, Boolean IsCounter) {

        // With IsCounter true, a running animation is stopped before frames are added. With false
        // it is left running.
        if (IsCounter) {
            if (animation.isRunning())
                animation.stop();
        }

        // Frames are appended, not replaced. Each call adds two 500 ms frames, giving a 1000 ms
        // cycle; a second call on the same drawable would make it cycle through four frames.
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);

        // Not one-shot, so the blinking loops until the drawable is stopped.
        animation.setOneShot(false);

        // Used as the background, so the glow shows behind the view's own image source rather than
        // replacing it.
        ImgAnim.setBackgroundDrawable(animation);

        animation.start();
    }


    @Override
    public void onClick(View v) {

        // Dispatches by view id. The language buttons only change App.Language, which the next
        // PlaySound call reads; a sound already playing is not changed.
        switch (v.getId()){

            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            // Skipping ahead drops the chain listeners and the player before leaving, so no
            // pending rise or sound acts after the next screen opens.
            case R.id.btnNext:
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),SubLevelTwoMuffiScreenFiveActivity.class));
                finish();


                break;
            case R.id.btnMenu:
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
                finish();
                break;
            // A wrong answer leaves both answers enabled so the player can try again. isCorrect
            // stays false, so the end of the incorrect sound does not navigate.
            case R.id.linear_answer_3:
                isCorrect=false;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                }else{
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
            case R.id.linear_answer_2:
                // Disabling both answers first keeps a second tap from restarting the sound.
                // isCorrect is set before PlaySound so the completion listener sees true.
                setAnswersEnabled(false);
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    isCorrect=true;
                    PlaySound(R.raw.kids_cheering);
                }else{
                    isCorrect=true;
                    PlaySound(R.raw.kids_cheering_sp);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the code then clears the listeners, releases
        // the player and opens SubLevelTwoBasketScreenThreeActivity. btnPrevious also ends up
        // here.
        super.onBackPressed();
        removeanimation();
        stopPlayer();
        startActivity(new Intent(getApplicationContext(), SubLevelTwoBasketScreenThreeActivity.class));
        finish();
    }
    public void setAnswersEnabled(boolean enabled) {

        linear_answer_2.setEnabled(enabled);
        linear_answer_3.setEnabled(enabled);

    }
    /**
     * Removes the end listeners of the five red apples' animators without cancelling the
     * animations. An apple still moving finishes its rise but no longer starts the next step or
     * the prompt.
     */
    public void removeanimation(){
        if(imageView_apple1!=null)
            imageView_apple1.animate().setListener(null);
        if(imageView_apple2!=null)
            imageView_apple2.animate().setListener(null);
        if(imageView_apple3!=null)
            imageView_apple3.animate().setListener(null);
        if(imageView_apple4!=null)
            imageView_apple4.animate().setListener(null);
        if(imageView_apple5!=null)
            imageView_apple5.animate().setListener(null);
    }
    /**
     * Stops and releases mp and sets it to null, so onResume and PlaySound see no player. The null
     * check makes repeated calls do nothing.
     */
    public void stopPlayer(){
        if(mp!=null){
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Leaving the screen briefly pauses a sound that is playing, so it doesn't go on in the
     * background, and onResume goes on with it. The apple chain keeps its listeners.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // In the else branch the player is absent or has finished, so it is released, and onResume
        // then finds mp null and plays nothing.
        if(mp!=null && mp.isPlaying()){
            mp.pause();
        }else{
            stopPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mp is non-null here only when onPause paused it rather than releasing it. On the first
        // resume after onCreate no sound has been created yet.
        if(mp!=null){
            mp.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and the player are cleared before super.onDestroy, so a rise or sound that
        // ends after destruction starts no more work on this screen.
        removeanimation();
        stopPlayer();
        super.onDestroy();
    }
}

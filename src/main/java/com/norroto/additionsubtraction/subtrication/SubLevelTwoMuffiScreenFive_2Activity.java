/*
 * Runs one subtraction screen with five muffins. Two brown muffins are lifted out of the box one
 * after the other. Then a spoken prompt plays, the three white muffins left get looping frame
 * animations, and the two answer panels become clickable. Each step starts from the previous
 * animation's end callback, so the screen needs no timer. Choosing the correct panel shows a green
 * check and plays cheering; when that sound ends, the menu button's click runs and leads to the
 * selection screen. One MediaPlayer field is shared by every sound, and leaving the screen
 * releases it and detaches the animation listeners.
 */
package com.norroto.additionsubtraction.subtrication;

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

public class SubLevelTwoMuffiScreenFive_2Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView btnMenu;
    ImageView btnNext;
    ImageView btnEnglish, btnSpenish;
    ImageView btnPrevious;
    RelativeLayout relative;
    LinearLayout linear_answer_3, linear_answer_4;
    ImageView img_check_answer;
    private AnimationDrawable ObjectFour, ObjectFive, ObjectSix;
    private ImageView imageView_muffin1, imageView_muffin2, imageView_muffin3, imageView_muffin4, imageView_muffin5;
    /**
     * Pixel positions given to setX and setY for the five muffins; -500 is the translationY that
     * both brown muffins are animated to.
     */
    float targetObjectOneY = -500;
    int ObjectOneX = 965, ObjectOneY = 445;
    int ObjectTwoX = 705, ObjectTwoY = 555;
    int ObjectThreeX = 700, ObjectThreeY = 700;
    int ObjectFourX = 950, ObjectFourY = 600;
    int ObjectFiveX = 1200, ObjectFiveY = 500;
    private MediaPlayer mp;
    /**
     * Each lift lasts 2000 ms after a 100 ms delay, so the second lift ends about 4200 ms after
     * the first one starts.
     */
    private int imageeView_MuffinDuration = 2000;
    private int imageeView_MuffinDelay = 100;

    private ImageView sub_box_front;
    RelativeLayout muffi_box;
    /**
     * Starts true so that the end of the instruction sound only logs. Only the correct answer sets
     * it false, which makes the end of the cheering sound leave the screen.
     */
    private boolean isIncorrect=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_two_muffi_screen_five_2);
        // FindView already starts the lift chain before SetAnim builds the AnimationDrawables.
        // They are first used only when the second lift ends, about 4.2 seconds later.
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
        linear_answer_3 = findViewById(R.id.linear_answer_3);
        linear_answer_4 = findViewById(R.id.linear_answer_4);
        img_check_answer = findViewById(R.id.img_check_answer);

        sub_box_front = findViewById(R.id.sub_box_front);
        muffi_box = findViewById(R.id.muffi_box);

        // Next stays disabled and its click case does nothing; the answers stay locked until the
        // prompt plays.
        btnNext.setEnabled(false);
        linear_answer_3.setOnClickListener(this);
        linear_answer_4.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        setAnswersEnabled(false);
        
        // The muffins must exist before animationONE, which animates them.
        ViewBucket();
        animationONE();
    }

    /**
     * Adds the muffins to muffi_box in code at fixed pixel positions: muffins 1 and 2 are brown,
     * and 3 to 5 are white.
     */
    private void ViewBucket() {

        imageView_muffin1 = new ImageView(this);
        imageView_muffin1.setX(ObjectOneX);
        imageView_muffin1.setY(ObjectOneY);
        imageView_muffin1.setImageResource(R.drawable.sub_brown_muffin_normal);
        muffi_box.addView(imageView_muffin1);

        imageView_muffin2 = new ImageView(this);
        imageView_muffin2.setX(ObjectTwoX);
        imageView_muffin2.setY(ObjectTwoY);
        imageView_muffin2.setImageResource(R.drawable.sub_brown_muffin_normal);
        muffi_box.addView(imageView_muffin2);

        imageView_muffin3 = new ImageView(this);
        imageView_muffin3.setX(ObjectThreeX);
        imageView_muffin3.setY(ObjectThreeY);
        imageView_muffin3.setImageResource(R.drawable.sub_white_muffin_normal);
        sub_box_front.bringToFront();
        muffi_box.addView(imageView_muffin3);

        imageView_muffin4 = new ImageView(this);
        imageView_muffin4.setX(ObjectFourX);
        imageView_muffin4.setY(ObjectFourY);
        imageView_muffin4.setImageResource(R.drawable.sub_white_muffin_normal);
        sub_box_front.bringToFront();
        muffi_box.addView(imageView_muffin4);

        imageView_muffin5 = new ImageView(this);
        imageView_muffin5.setX(ObjectFiveX);
        imageView_muffin5.setY(ObjectFiveY);
        imageView_muffin5.setImageResource(R.drawable.sub_white_muffin_normal);
        sub_box_front.bringToFront();
        muffi_box.addView(imageView_muffin5);

        // Later bringToFront calls land higher. The final stack from bottom to top is muffin 1, 2,
        // 5, 4, 3, with sub_box_front covering all of them.
        imageView_muffin1.bringToFront();
        imageView_muffin2.bringToFront();
        imageView_muffin5.bringToFront();
        imageView_muffin4.bringToFront();
        imageView_muffin3.bringToFront();
        sub_box_front.bringToFront();

    }
    /**
     * Stops and releases any sound still playing before creating the next, so only one player
     * exists at a time. If create returns null, nothing plays and no completion action runs.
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

            // After the right answer's sound, go back to the menu
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The prompt and wrong-answer sounds leave isIncorrect true and end here.
                    // After the cheering sound it is false, and the menu click leaves the screen.
                    if(isIncorrect){
                        Log.e("Incorrect","Incorrect");
                    }else{
                        btnMenu.performClick();
                    }
                }
            });
        }
    }

    /**
     * Appends two 500 ms frames to the given drawable, makes it loop, sets it as the view's
     * background and starts it. With IsCounter true, a running drawable is stopped first. Frames
     * are appended on every call.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnglish:
                // Only changes the global language that is read when the next sound is chosen; a
                // sound already playing keeps going.
                App.Language = Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnMenu:
                // Releases the player and detaches the listeners first, so nothing from this
                // screen runs after the selection screen starts.
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
            case R.id.btnNext:
                break;
            case R.id.linear_answer_4:
                // A wrong answer leaves both panels enabled so the child can try again; each tap
                // restarts the incorrect sound.
                isIncorrect=true;
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                
                break;
            case R.id.linear_answer_3:
                
                // Locks both panels so the cheer cannot be restarted before its completion leads
                // to the menu.
                setAnswersEnabled(false);
                isIncorrect=false;
                img_check_answer.setImageResource(R.drawable.checkmark_green);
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
        // Returns to the first part of this screen; btnPrevious also comes here.
        super.onBackPressed();
        stopPlayerAndListeners();
        startActivity(new Intent(getApplicationContext(), SubLevelTwoMuffiScreenFiveActivity.class));
        finish();
    }

    private void animationONE() {

        // For a view whose left edge is zero, setX left the start position in translationX.
        // Animating translationX to the same value therefore keeps the muffin in place
        // horizontally, while translationY moves it up to -500, out of the box. The end of this
        // lift starts animationTWO.
        imageView_muffin1.animate().translationX(ObjectOneX).translationY(targetObjectOneY)
                .setDuration(imageeView_MuffinDuration)
                .setStartDelay(imageeView_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_muffin1.setImageResource(R.drawable.sub_brown_muffin_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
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
        imageView_muffin2.animate().translationX(ObjectTwoX).translationY(targetObjectOneY)
                .setDuration(imageeView_MuffinDuration)
                .setStartDelay(imageeView_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        imageView_muffin2.setImageResource(R.drawable.sub_brown_muffin_normal);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Once the second brown muffin is out, play the counting prompt, start the
                        // white muffins' loops, and only then let the child answer.
                        if (App.Language == Constant.ENGLISH) {
                            PlaySound(R.raw.touch_and_count_muffins_sub);
                        } else {
                            PlaySound(R.raw.touch_and_count_muffins_sub_sp);
                        }

                        // ObjectFour to ObjectSix were built by SetAnim; each white muffin gets
                        // its own drawable as its background.
                        BlinkAnimation(imageView_muffin3, ObjectFour, R.drawable.sub_white_muffin_normal, R.drawable.sub_white_muffin_normal, true);
                        BlinkAnimation(imageView_muffin4, ObjectFive, R.drawable.sub_white_muffin_normal, R.drawable.sub_white_muffin_normal, true);
                        BlinkAnimation(imageView_muffin5, ObjectSix, R.drawable.sub_white_muffin_normal, R.drawable.sub_white_muffin_normal, true);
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
     * Creates the empty drawables that BlinkAnimation fills with frames.
     */
    private void SetAnim() {
        ObjectFour = new AnimationDrawable();
        ObjectFive = new AnimationDrawable();
        ObjectSix = new AnimationDrawable();

    }

    /**
     * Enables or disables both answer panels together.
     */
    private void setAnswersEnabled(boolean enabled) {
        linear_answer_3.setEnabled(enabled);
        linear_answer_4.setEnabled(enabled);
    }

    /**
     * Can run more than once: mp is set to null after release, and each muffin is null-checked.
     * Clearing the listeners stops a pending end callback from starting the next lift or a sound
     * after the screen is gone.
     */
    private void stopPlayerAndListeners() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if(imageView_muffin1 !=null){
            imageView_muffin1.animate().setListener(null);
        }
        if(imageView_muffin1 !=null){
            imageView_muffin1.animate().setListener(null);
        }
        if(imageView_muffin2 !=null){
            imageView_muffin2.animate().setListener(null);
        }
        if(imageView_muffin3 !=null){
            imageView_muffin3.animate().setListener(null);
        }
        if(imageView_muffin4 !=null){
            imageView_muffin4.animate().setListener(null);
        }
        if(imageView_muffin5 !=null){
            imageView_muffin5.animate().setListener(null);
        }
        

    }

    @Override
    protected void onDestroy() {
        // Covers leaving by any other route, such as the system closing the screen.
        stopPlayerAndListeners();
        super.onDestroy();
    }
}

/*
 * Sets up a muffin-counting screen: five muffins are placed in the box, the first flies straight
 * up out of it, and then a counting prompt plays and two answer boxes unlock. Control runs from
 * onCreate into FindView, which builds the muffins in ViewBucket and starts the flight in
 * animationONE. The flight's end listener plays the prompt and enables the answers. The correct
 * answer sets isCorrect and plays the cheer, and the cheer's completion clicks Next, which opens
 * the second muffin screen. Every way out of the screen, and onDestroy, calls
 * stopPlayerAndListeners, which releases the shared MediaPlayer and detaches the flight listener.
 */
package com.norroto.additionsubtraction.subtrication;

import android.animation.Animator;
import android.content.Intent;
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
 * First subtraction muffin screen: one of five muffins flies away, the right answer is 4. After
 * the cheer the second muffin screen opens.
 */
public class SubLevelTwoMuffiScreenFiveActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btnMenu;
    ImageView btnNext;
    ImageView btnEnglish, btnSpenish;
    ImageView btnPrevious;
    LinearLayout linear_answer_3, linear_answer_4;
    ImageView img_check_answer;
    private ImageView imageView_muffin1, imageView_muffin2, imageView_muffin3, imageView_muffin4, imageView_muffin5;
    /**
     * Translation target for muffin one's flight, in pixels, so it ends 500 pixels above its
     * layout position.
     */
    float targetObjectOneY = -500;
    /**
     * Start spots of the five muffins, applied as pixels through setX and setY in ViewBucket. Only
     * muffin one moves afterwards.
     */
    int ObjectOneX = 965, ObjectOneY = 445;
    int ObjectTwoX = 705, ObjectTwoY = 555;
    int ObjectThreeX = 700, ObjectThreeY = 700;
    int ObjectFourX = 950, ObjectFourY = 600;
    int ObjectFiveX = 1200, ObjectFiveY = 500;
    private MediaPlayer mp;
    /**
     * The flight waits 100 ms after it is started and then takes 2000 ms, so the prompt comes
     * about 2.1 s after the screen opens.
     */
    private int imageeView_MuffinDuration = 2000;
    private int imageeView_MuffinDelay = 100;

    private ImageView sub_box_front;
    RelativeLayout muffi_box;
    /**
     * Set only by the correct answer and read by the completion listener in PlaySound. While it is
     * false, a clip that ends changes nothing, so a wrong-answer clip or the prompt never moves
     * the screen on.
     */
    private boolean isCorrect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_level_two_muffi_screen_five_2);
        // FindView also builds the muffins and starts the flight, so all of that is running by the
        // time onCreate returns.
        FindView();
    }

    private void FindView() {

        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        linear_answer_3 = findViewById(R.id.linear_answer_3);
        linear_answer_4 = findViewById(R.id.linear_answer_4);
        img_check_answer = findViewById(R.id.img_check_answer);

        sub_box_front = findViewById(R.id.sub_box_front);
        muffi_box = findViewById(R.id.muffi_box);

        linear_answer_3.setOnClickListener(this);
        linear_answer_4.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        // The answers unlock when the muffin has flown away.
        setAnswersEnabled(false);

        // ViewBucket must run before animationONE, which animates imageView_muffin1.
        // stopPlayerAndListeners also uses that field, so it must exist before any button can
        // leave the screen.
        ViewBucket();
        animationONE();
    }

    private void ViewBucket() {

        // Each muffin is made in code and added to muffi_box without an id. Muffins one and two
        // use the brown image and the other three use the white image.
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
        muffi_box.addView(imageView_muffin3);

        imageView_muffin4 = new ImageView(this);
        imageView_muffin4.setX(ObjectFourX);
        imageView_muffin4.setY(ObjectFourY);
        imageView_muffin4.setImageResource(R.drawable.sub_white_muffin_normal);
        muffi_box.addView(imageView_muffin4);

        imageView_muffin5 = new ImageView(this);
        imageView_muffin5.setX(ObjectFiveX);
        imageView_muffin5.setY(ObjectFiveY);
        imageView_muffin5.setImageResource(R.drawable.sub_white_muffin_normal);
        muffi_box.addView(imageView_muffin5);

        // Back muffins first, the front of the box on top of all of them.
        imageView_muffin1.bringToFront();
        // Each bringToFront puts that view above all its siblings, so the last call wins. From
        // bottom to top the order ends as muffin 1, 2, 5, 4, 3, then the box front.
        imageView_muffin2.bringToFront();
        imageView_muffin5.bringToFront();
        imageView_muffin4.bringToFront();
        imageView_muffin3.bringToFront();
        sub_box_front.bringToFront();
    }

    public void PlaySound(int soundfile) {
        // Any earlier player is stopped and released first, so at most one clip plays. A prompt or
        // wrong-answer clip that is still running is cut off by the new one.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        // MediaPlayer.create gives null when the clip cannot be set up. In that case nothing plays
        // and no completion listener is attached.
        if (mp != null) {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // After the cheer, on to the next screen through the next button.
                    if (isCorrect) {
                        btnNext.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // The language buttons only change App.Language, which decides the next clip picked.
        // Nothing already playing is replayed.
        switch (view.getId()) {
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnMenu:
                // Menu and Next release the player and detach the flight listener before starting
                // the new screen, so a pending prompt cannot play or unlock answers afterwards.
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
            case R.id.btnNext:
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), SubLevelTwoMuffiScreenFive_2Activity.class));
                finish();
                break;
            case R.id.linear_answer_3:
                // Any language other than English, compared ignoring case, gets the Spanish clip.
                // A wrong answer leaves isCorrect false and both answers enabled, so the child can
                // try again.
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
            case R.id.linear_answer_4:
                // Disabling both answers first stops a second tap from replaying a clip. isCorrect
                // is set before PlaySound, so the cheer's completion listener finds it true and
                // clicks Next.
                setAnswersEnabled(false);
                isCorrect = true;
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
        // After super.onBackPressed, the player is released and the basket screen is opened
        // explicitly, then this screen finishes.
        super.onBackPressed();
        stopPlayerAndListeners();
        startActivity(new Intent(getApplicationContext(), SubLevelTwoBasketScreenThree_2Activity.class));
        finish();
    }

    /**
     * Only muffin one is animated. The other four stay put and are the four to count.
     */
    private void animationONE() {

        // setX already set translationX to ObjectOneX, so the muffin flies straight up.
        imageView_muffin1.animate().translationX(ObjectOneX).translationY(targetObjectOneY)
                .setDuration(imageeView_MuffinDuration)
                .setStartDelay(imageeView_MuffinDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The prompt and the answer unlock happen together, so a tap during the
                        // prompt cuts it off through PlaySound.
                        if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                            PlaySound(R.raw.touch_and_count_muffins_sub);
                        } else {
                            PlaySound(R.raw.touch_and_count_muffins_sub_sp);
                        }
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

    private void setAnswersEnabled(boolean enabled) {
        linear_answer_3.setEnabled(enabled);
        linear_answer_4.setEnabled(enabled);
    }

    /**
     * Releases the player and removes the flight listener, so nothing from this screen runs
     * after it is left.
     */
    private void stopPlayerAndListeners() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // Clears the listener that animationONE set on muffin one's animator.
        imageView_muffin1.animate().setListener(null);
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy runs.
        stopPlayerAndListeners();
        super.onDestroy();
    }
}

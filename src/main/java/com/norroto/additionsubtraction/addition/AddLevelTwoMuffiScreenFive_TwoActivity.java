package com.norroto.additionsubtraction.addition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

/**
 * Last addition question: five muffins fall into the box, the right answer is 5. After the cheer
 * the game returns to the selection screen.
 */
public class AddLevelTwoMuffiScreenFive_TwoActivity extends AppCompatActivity implements View.OnClickListener {

    private MediaPlayer mp;

    private ImageView sub_box_front, img_check_answer;
    private RelativeLayout muffi_box;
    private LinearLayout linear_answer_4, linear_answer_5;

    ImageView btnMenu, btnNext, btnEnglish, btnSpenish, btnPrevious;
    RelativeLayout relativeMenu;

    // Positions in the 2048x1536 design, scaled to the screen in onCreate.
    float ObjectOneY = -500;
    int[] targetX = {930, 1190, 700, 580, 820};
    int[] targetY = {670, 565, 750, 630, 560};

    private boolean isCorrect = false;

    private ImageView[] muffins = new ImageView[5];

    private int imageview_MuffinDuration = 2000;
    private int imageview_MuffinDelay = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_level_two_muffi_screen_five_oneactivity);

        FindView();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ObjectOneY = ObjectOneY * height / 1536.0f;

        for (int i = 0; i < muffins.length; i++) {
            targetX[i] = targetX[i] * width / 2048;
            targetY[i] = targetY[i] * height / 1536;
        }

        // Started only after scaling, so the first muffin uses screen positions as well.
        animationDrop(0);
    }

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

        // Last addition screen: there is no next one.
        btnNext.setEnabled(false);

        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);

        relativeMenu.bringToFront();

        linear_answer_4.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);

        // The answers unlock when the fifth muffin has landed.
        setAnswersEnabled(false);
    }

    /**
     * Drops muffin i (0 to 4) into the box; when it lands it blinks and the next one falls. After
     * the fifth, the counting prompt plays and the answers unlock.
     */
    private void animationDrop(final int i) {
        final ImageView muffin = new ImageView(this);
        muffins[i] = muffin;
        muffin.setX(targetX[i]);
        muffin.setY(ObjectOneY);
        muffin.setImageResource(i == 0 ? R.drawable.brown_muffin_normal : R.drawable.white_muffin_normal);
        muffi_box.addView(muffin);
        sub_box_front.bringToFront();

        muffin.animate()
                .translationX(targetX[i])
                .translationY(targetY[i])
                .setDuration(imageview_MuffinDuration)
                .setStartDelay(imageview_MuffinDelay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (i == 0) {
                            BlinkAnimation(muffin, R.drawable.brown_muffin_normal, R.drawable.brown_muffin_glow);
                        } else {
                            BlinkAnimation(muffin, R.drawable.white_muffin_normal, R.drawable.white_muffin_glow);
                        }
                        if (i < muffins.length - 1) {
                            animationDrop(i + 1);
                        } else {
                            if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                                PlaySound(R.raw.touch_and_count_the_muffin);
                            } else {
                                PlaySound(R.raw.touch_and_count_the_muffin_sp);
                            }
                            setAnswersEnabled(true);
                        }
                    }
                });
    }

    /**
     * true enables the two answer boxes, false disables them.
     */
    private void setAnswersEnabled(boolean enabled) {
        linear_answer_4.setEnabled(enabled);
        linear_answer_5.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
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
                App.LastScreen = DemoActivity.class;
                stopPlayerAndListeners();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
            case R.id.linear_answer_4:
                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;
            case R.id.linear_answer_5:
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
                    // After the cheer, back to the selection screen through the menu button.
                    if (isCorrect) {
                        btnMenu.performClick();
                    }
                }
            });
        }
    }

    /**
     * Loops the Normal and Blink images every 500 ms as the view's background.
     */
    private void BlinkAnimation(ImageView ImgAnim, int Normal, int Blink) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);

        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayerAndListeners();
        startActivity(new Intent(getApplicationContext(), AddLevelTwoMuffiScreenFive_OneActivity.class));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayerAndListeners();
    }

    /**
     * Releases the player and removes the drop listeners, so nothing from this screen runs after
     * it is left or destroyed.
     */
    private void stopPlayerAndListeners() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        for (ImageView muffin : muffins) {
            if (muffin != null) {
                muffin.animate().setListener(null);
            }
        }
    }
}

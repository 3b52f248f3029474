/*
 * Runs one addition counting exercise: three eggs drop one after another into a bucket, then the
 * child picks an answer. onCreate rescales every start and target position from a 2048x1536 layout
 * to the real screen, then FindView drops the first egg. Each drop's end callback makes that egg
 * blink and starts the next drop; the third one enables the answers and plays a spoken prompt.
 * PlaySound keeps a single MediaPlayer in mp, and its completion listener reads isIncorrect to
 * decide whether to open AddLevelTwoEggTwoActivity.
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

public class AddLevelTwoEggOneActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btnMenu,btnNext,btnEnglish,btnSpenish,btnPrevious;
    private MediaPlayer mp;
    public ImageView newimg,newimg1;
    //Animation;
    AnimationDrawable ObjectOne,ObjectTwo,ObjectThree;
    /**
     * Start and end points of the three eggs in 2048x1536 design units, rescaled in place by
     * onCreate; the Y of -500 puts each egg above the top edge before it falls.
     */
    float ObjectOneX=400,ObjectOneY=-500,ObjectTwoX=560,ObjectTwoY=-500,ObjectThreeX=585,ObjectThreeY=-500,
            targetObjectOneX=400,targetObjectOneY=530,targetObjectTwoX=560,targetObjectTwoY=652,targetObjectThreeX=585,targetObjectThreeY=457;
    private ImageView imageView_egg,mainimg,bucketimg;
    private ImageView img_check_answer;
    private LinearLayout linear_answer_3,linear_answer_5;
    private RelativeLayout relative,relativeMenu;
    /**
     * Read by PlaySound's completion listener when a clip ends, not when it starts: false means
     * the clip was the cheer for the right answer, so the next exercise opens.
     */
    private boolean isIncorrect=true;
    /**
     * Fall time and the pause before each fall, in milliseconds; with three chained drops the last
     * egg lands after about 3 x 2100 = 6300 ms.
     */
    private int anim_duration=2000;
    private int anim_delay=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_level_two_egg_one);
        // Stores DemoActivity in the shared App state as the last screen; the Menu button writes
        // the same value before leaving.
        App.LastScreen = DemoActivity.class;
        // The three blink drawables must exist before any drop ends, since each end callback hands
        // one of them to BlinkAnimation.
        SetAnim();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height=metrics.heightPixels;
        int width=metrics.widthPixels;

       //Object One Change coordinate
        ObjectOneX=width*ObjectOneX/2048;
        // Example on a 1024x768 screen: ObjectOneX becomes 1024*400/2048 = 200 and ObjectOneY
        // becomes 768*(-500)/1536 = -250, keeping the same share of the screen.
        ObjectOneY=height*ObjectOneY/1536;

        //Object Two and Object Three Change coordinate
        ObjectTwoX=width*ObjectTwoX/2048;
        ObjectTwoY=height*ObjectTwoY/1536;
        ObjectThreeX=width*ObjectThreeX/2048;
        ObjectThreeY=height*ObjectThreeY/1536;

        //Target of Object One
        targetObjectOneX=width*targetObjectOneX/2048;
        targetObjectOneY=height*targetObjectOneY/1536;

        //Target of Object Two
        targetObjectTwoX=width*targetObjectTwoX/2048;
        targetObjectTwoY=height*targetObjectTwoY/1536;

        //Target of Object Three
        targetObjectThreeX=width*targetObjectThreeX/2048;
        targetObjectThreeY=height*targetObjectThreeY/1536;

        // FindView starts the drop chain, so it runs after every position is scaled.
        FindView();
    }

    private void FindView() {
        btnMenu= findViewById(R.id.btnMenu);
        btnNext= findViewById(R.id.btnNext);
        btnEnglish= findViewById(R.id.btnEnglish);
        btnSpenish= findViewById(R.id.btnSpenish);
        btnPrevious= findViewById(R.id.btnPrevious);
        relative= findViewById(R.id.relative);
        mainimg= findViewById(R.id.mainimg);
        bucketimg= findViewById(R.id.bucketimg);
        linear_answer_3= findViewById(R.id.linear_answer_3);
        linear_answer_5= findViewById(R.id.linear_answer_5);
        relativeMenu= findViewById(R.id.relativeMenu);
        img_check_answer= findViewById(R.id.img_check_answer);
        // Raises the menu bar above the children already in the layout, and locks both answers so
        // they cannot be tapped while eggs are still falling.
        relativeMenu.bringToFront();
        DisableView();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height=metrics.heightPixels;
        int width=metrics.widthPixels;

        // The first egg is made in code; setX/setY place it at its scaled start, and raising the
        // bucket afterwards makes the egg fall behind it.
        imageView_egg = new ImageView(this);
        imageView_egg.setX(ObjectOneX);
        imageView_egg.setY(ObjectOneY);
        imageView_egg.setImageResource(R.drawable.brown_egg_drop);
        relative.addView(imageView_egg);
        bucketimg.bringToFront();


        // Chained drop: translationX/Y run from the values setX/setY wrote to the scaled target.
        // Each onAnimationEnd swaps the falling image for the resting one, starts its blink and
        // launches the next egg, so the three drops run one after another, never together.
        imageView_egg.animate()
                .translationX(targetObjectOneX)
                .translationY(targetObjectOneY)
                .setDuration(anim_duration).setStartDelay(anim_delay).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bucketimg.bringToFront();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView_egg.setImageResource(R.drawable.brown_egg_normal);
                // The resting egg goes in front, then the bucket is raised over it again, so the
                // egg still looks as if it sits inside the bucket.
                imageView_egg.bringToFront();
                bucketimg.bringToFront();
                BlinkAnimation(imageView_egg, ObjectOne, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);

                newimg = new ImageView(getApplicationContext());
                newimg.setX(ObjectTwoX);
                newimg.setY(ObjectTwoY);
                newimg.setImageResource(R.drawable.brown_egg_drop);
                relative.addView(newimg);

                newimg.animate()
                        .translationX(targetObjectTwoX)
                        .translationY(targetObjectTwoY)
                        .setDuration(anim_duration).setStartDelay(anim_delay).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        newimg.setImageResource(R.drawable.brown_egg_normal);
                        newimg.bringToFront();
                        bucketimg.bringToFront();
                        BlinkAnimation(newimg, ObjectTwo, R.drawable.brown_egg_normal, R.drawable.brown_egg_glow, true);

                        newimg1 = new ImageView(getApplicationContext());
                        newimg1.setX(ObjectThreeX);
                        newimg1.setY(ObjectThreeY);
                        // The third egg uses the white sprites while the first two use the brown
                        // ones.
                        newimg1.setImageResource(R.drawable.white_egg_drop);
                        relative.addView(newimg1);

                        newimg1.animate()
                                .translationX(targetObjectThreeX)
                                .translationY(targetObjectThreeY)
                                .setDuration(anim_duration).setStartDelay(anim_delay).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // As the white egg starts falling, both brown eggs are raised
                                // above it and the bucket, and raised again when it lands; the
                                // bucket is not raised for this egg, so it draws above the bucket.
                                imageView_egg.bringToFront();
                                newimg.bringToFront();
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                newimg1.setImageResource(R.drawable.white_egg_normal);

                                imageView_egg.bringToFront();

                                newimg.bringToFront();

                                BlinkAnimation(newimg1, ObjectThree, R.drawable.white_egg_normal, R.drawable.white_egg_glow, true);

                                // Only now do the answers accept taps. isIncorrect is set to true
                                // in both branches so the prompt's completion only logs and does
                                // not open the next screen.
                                EnableView();

                                if (App.Language == Constant.ENGLISH) {
                                    isIncorrect = true;
                                    PlaySound(R.raw.touch_and_count_the_eggs);

                                } else {
                                    isIncorrect = true;
                                    PlaySound(R.raw.touch_and_count_the_eggs_sp);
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
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The answer layouts stay disabled until EnableView, so taps on them before the last egg
        // lands do nothing.
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        linear_answer_3.setOnClickListener(this);
        linear_answer_5.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The language buttons only change the shared App.Language; the choice takes effect
            // with the next clip PlaySound picks, and a clip already playing keeps its language.
            case R.id.btnEnglish:
                App.Language=Constant.ENGLISH;
                break;

            case R.id.btnSpenish:
                App.Language=Constant.SPENISH;
                break;

            case R.id.btnNext:
                // Leaving by Next or Menu first detaches the drop listeners, so a pending end
                // callback cannot add eggs or play the prompt, then releases the player so its
                // completion listener cannot also start an activity.
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),AddLevelTwoEggTwoActivity.class));
                finish();
                break;

            case R.id.btnMenu:
                App.LastScreen=DemoActivity.class;
                removeanimation();
                stopPlayer();
                startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
                finish();
                break;

            case R.id.linear_answer_5:
                // Wrong answer: the answers stay enabled, so the child can try again, and
                // isIncorrect=true makes the clip's completion only log.
                isIncorrect=true;

                if (App.Language.equalsIgnoreCase(Constant.ENGLISH)) {
                    PlaySound(R.raw.incorrect);
                } else {
                    PlaySound(R.raw.incorrect_sp);
                }
                break;

            case R.id.linear_answer_3:
                // Right answer: both answers are locked and the green check shown; with
                // isIncorrect false, the cheer's completion listener opens
                // AddLevelTwoEggTwoActivity and finishes this one.
                DisableView();
                img_check_answer.setImageResource(R.drawable.checkmark_green);
                if(App.Language.equalsIgnoreCase(Constant.ENGLISH)){
                    isIncorrect=false;
                    PlaySound(R.raw.kids_cheering);
                }
                else{
                    isIncorrect=false;
                    PlaySound(R.raw.kids_cheering_sp);
                }
                break;
        }
    }

    public void PlaySound(int soundfile) {

        // One clip at a time: any earlier player is stopped and released first, so a new tap cuts
        // off the clip in progress. MediaPlayer.create returns null when the clip cannot be
        // prepared, in which case nothing plays and no completion listener is set.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, soundfile);
        if (mp != null) {
            mp.start();

            // The listener checks isIncorrect when the clip finishes, so the flag's value at that
            // moment decides between logging and moving on.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer p) {
                    if (isIncorrect) {
                        Log.e("Incorrect", "Incorrect");
                    } else {
                        if (!isIncorrect) {
                            Intent i = new Intent(getApplicationContext(), AddLevelTwoEggTwoActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling; listener and player cleanup is left to onPause and onDestroy.
        super.onBackPressed();
    }

    //Blink Animation
    private void BlinkAnimation(ImageView ImgAnim,AnimationDrawable animation,int Normal,int Blink,Boolean IsCounter){
        // Builds a looping two-frame blink, 500 ms normal then 500 ms glow, set as the view's
        // background behind the egg image. Frames are appended on every call, so a drawable passed
        // twice would loop four frames; each egg lands once and has its own drawable, keeping two.
        if (IsCounter && animation.isRunning()) {
            animation.stop();
        }
        animation.addFrame(getResources().getDrawable(Normal), 500);
        animation.addFrame(getResources().getDrawable(Blink), 500);
        animation.setOneShot(false);
        ImgAnim.setBackgroundDrawable(animation);
        animation.start();
    }

    private void SetAnim(){
        // Fresh, empty drawables; BlinkAnimation adds their frames later.
        ObjectOne = new AnimationDrawable();
        ObjectTwo = new AnimationDrawable();
        ObjectThree = new AnimationDrawable();
    }

    public void DisableView(){
        // Called during setup and after a correct answer; EnableView runs once the third egg has
        // landed.
        linear_answer_3.setEnabled(false);
        linear_answer_5.setEnabled(false);
    }

    public void EnableView(){
        linear_answer_3.setEnabled(true);
        linear_answer_5.setEnabled(true);
    }

    public void stopPlayer() {
        // Same teardown PlaySound does before a new clip; setting mp to null lets onResume and
        // PlaySound see that no player is left.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    public void removeanimation(){
        // Clears the listener on each egg's animator; eggs not yet created are null and skipped.
        // Without this, a drop ending after leaving would create the next egg or play the prompt.
        if(imageView_egg!=null) {
            imageView_egg.animate().setListener(null);
        }
        if(newimg!=null) {
            newimg.animate().setListener(null);
        }
        if(newimg1!=null) {
            newimg1.animate().setListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A player still here was paused mid-clip by onPause, so it carries on.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        // A clip that is playing is paused, so its completion still fires after resume; any other
        // player is released. The drop chain keeps its listeners, so it goes on after a pause.
        super.onPause();
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        } else {
            stopPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        // The animation callbacks are detached only when the screen goes away for good.
        super.onDestroy();
        removeanimation();
        stopPlayer();
    }
}

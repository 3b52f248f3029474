/*
 * Runs a drag-and-drop counting screen: seven item images are created in code, placed at positions
 * scaled from a 2048x1440 layout to the current display, and made to blink between a normal and a
 * glow frame. A MultiTouchListener on each image calls back into onDropEvent, which either accepts
 * the item inside a fixed rectangle around the Basket view or snaps it back to its scaled start
 * position. Each accepted drop raises TempCounter, shows the blinking digit for the new count and
 * plays that number's audio in the chosen language. After the seventh drop, a runnable plays a
 * closing sound one and a half seconds later, and that sound's completion calls onBackPressed,
 * which returns to the listing.
 */
package com.norroto.additionsubtraction.addition;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;
import com.norroto.additionsubtraction.TouchListner.MultiTouchListener;

/**
 * Implements MultiTouchListener.DragAndDrop so that the touch listeners attached in ApplyListenr
 * can report each release to onDropEvent, along with the item's position number.
 */
public class GameThreeScreenTwoActivity extends AppCompatActivity implements View.OnClickListener, MultiTouchListener.DragAndDrop {

    ImageView btnPrevious,  btnMenu,  btnNext;
    ImageView btnEnglish, btnSpenish;
    RelativeLayout rlAdditionMain, rlDemoMain;
    /**
     * Basket is the drop target whose position onDropEvent measures; ivBasketGirl is handed to
     * every MultiTouchListener.
     */
    private ImageView ivBasketGirl, ivSelectedCounter, Basket;
    /**
     * AnimItem1 to AnimItem7 belong to Object1 to Object7 in order, and onDropEvent stops the one
     * matching a dropped item. AnimCounter drives the counter view's starting blink.
     */
    AnimationDrawable AnimItem1, AnimItem2, AnimItem3,AnimItem4,AnimItem5,AnimItem6,AnimItem7,AnimCounter;
    /**
     * Number of items accepted into the basket. The dropped view loses its touch listener, so it
     * cannot be dragged and counted again.
     */
    private int TempCounter;
    private MediaPlayer mp;
    /**
     * Seven audio resources for the counts one to seven, chosen by the language buttons. It stays
     * null until one of those buttons is clicked, and onCreate clicks one only when App.Language
     * equals one of the two language constants.
     */
    private int[] NumberArrayAudio;
    private ImageView Object1,Object2,Object3,Object4,Object5,Object6, Object7;
    /**
     * Set to true only by the closing runnable, so among all sounds only the closing one ends the
     * screen when it finishes.
     */
    private boolean ClearStage = false;
    /**
     * Created only on the seventh accepted drop; stopPlayerAndHandler and onResume both check it
     * for null.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Start positions in pixels on a 2048x1440 layout. nexus9 rescales them once, and onDropEvent
     * uses them again as the places where rejected items snap back.
     */
    int ObjectOneX = 860;
    int ObjectOneY = 890;
    int ObjectTwoX = 1065;
    int ObjectTwoY = 900;
    int ObjectThreeX = 1135;
    int ObjectThreeY = 900;
    int ObjectFourX = 1195;
    int ObjectFourY = 900;
    int ObjectFiveX = 1265;
    int ObjectFiveY = 900;
    int ObjectSixX = 1335;
    int ObjectSixY = 900;
    int ObjectSevenX = 1395;
    int ObjectSevenY = 900;


    /**
     * Item1 sizes apply to Object1 only, and Item2 sizes apply to Object2 through Object7.
     */
    int Item1Height = 158;
    int Item1Width = 133;
    int Item2Height = 145;
    int Item2Width = 92;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_three_screen_two);

        // Must run first: the language clicks below and addView both use the views found here.
        FindView();
        // Must come before addView and the counter blink, because BlinkAnimation adds frames to
        // these drawables and would fail on null ones.
        SetAnim();

        int NumberArray[]={R.raw.number_1,R.raw.number_2,R.raw.items_3};
        int NumberArraySp[]={R.raw.number_1_sp,R.raw.number_2_sp,R.raw.items_3_sp};

        // performClick runs onClick for the matching button, which selects the audio table used by
        // onDropEvent.
        if(App.Language == Constant.ENGLISH){
            btnEnglish.performClick();
        }
        if(App.Language == Constant.SPENISH){
            btnSpenish.performClick();
        }

        // Reads the display size in pixels; nexus9 uses it to scale the layout coordinates.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mHeightPixels = dm.heightPixels;
        int mWidthPixels = dm.widthPixels;

        // Must run before addView, which reads the scaled fields. Calling it a second time would
        // scale the values again.
        nexus9(mHeightPixels, mWidthPixels);


        addView();
        ApplyListenr();
        // Both frames are the zero drawable, so the counter shows a steady zero until the first
        // drop replaces its background.
        BlinkAnimation(ivSelectedCounter, AnimCounter, R.drawable.zero, R.drawable.zero, true);
    }


    // Scales positions and sizes laid out for a 2048x1440 screen to the current display
    private void nexus9(int mHeightPixels, int mWidthPixels) {

        // Multiplying before dividing keeps integer precision, and the result truncates. On a
        // 1024x720 display, ObjectOneX = 860*1024/2048 = 430 and ObjectOneY = 890*720/1440 = 445.
        ObjectOneX = (ObjectOneX * mWidthPixels) / 2048;
        ObjectOneY = (ObjectOneY * mHeightPixels) / 1440;

        ObjectTwoX = (ObjectTwoX * mWidthPixels) / 2048;
        ObjectTwoY = (ObjectTwoY * mHeightPixels) / 1440;

        ObjectThreeX = (ObjectThreeX * mWidthPixels) / 2048;
        ObjectThreeY = (ObjectThreeY * mHeightPixels) / 1440;

        ObjectFourX = (ObjectFourX * mWidthPixels) / 2048;
        ObjectFourY = (ObjectFourY * mHeightPixels) / 1440;

        ObjectFiveX = (ObjectFiveX * mWidthPixels) / 2048;
        ObjectFiveY = (ObjectFiveY * mHeightPixels) / 1440;

        ObjectSixX = (ObjectSixX * mWidthPixels) / 2048;
        ObjectSixY = (ObjectSixY * mHeightPixels) / 1440;

        ObjectSevenX = (ObjectSevenX * mWidthPixels) / 2048;
        ObjectSevenY = (ObjectSevenY * mHeightPixels) / 1440;


        // Sizes scale the same way: on a 1024x720 display, Item1Height = 158*720/1440 = 79 and
        // Item1Width = 133*1024/2048 = 66.
        Item1Height = (Item1Height * mHeightPixels) / 1440;
        Item1Width = (Item1Width * mWidthPixels) / 2048;
        Item2Height = (Item2Height * mHeightPixels) / 1440;
        Item2Width = (Item2Width * mWidthPixels) / 2048;


    }


    /**
     * Position numbers 1 to 7 must match the switch cases in onDropEvent. This must run after
     * addView, which creates Object1 to Object7.
     */
    private void ApplyListenr() {
        Object1.setOnTouchListener(new MultiTouchListener(this, 1, Object1, ivBasketGirl));
        Object2.setOnTouchListener(new MultiTouchListener(this, 2, Object2, ivBasketGirl));
        Object3.setOnTouchListener(new MultiTouchListener(this, 3, Object3, ivBasketGirl));
        Object4.setOnTouchListener(new MultiTouchListener(this, 4, Object4, ivBasketGirl));
        Object5.setOnTouchListener(new MultiTouchListener(this, 5, Object5, ivBasketGirl));
        Object6.setOnTouchListener(new MultiTouchListener(this, 6, Object6, ivBasketGirl));
        Object7.setOnTouchListener(new MultiTouchListener(this, 7, Object7, ivBasketGirl));
    }

    private void FindView() {
        btnMenu = findViewById(R.id.btnMenu);
        btnNext = findViewById(R.id.btnNext);
        // The Next button starts disabled, so it ignores taps even though it has a click listener.
        btnNext.setEnabled(false);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnPrevious = findViewById(R.id.btnPrevious);
        rlAdditionMain = findViewById(R.id.rlAdditionMain);
        ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
        ivBasketGirl = findViewById(R.id.ivBasketGirl);
        rlDemoMain = findViewById(R.id.rlDemoMain);
        Basket = findViewById(R.id.Basket);
        btnPrevious.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The language cases set both the shared App.Language and this screen's audio table.
        // Previous leaves through onBackPressed, so it goes to the listing like a back press.
        switch (view.getId()) {
            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                NumberArrayAudio = new int[]{R.raw.number_1,R.raw.number_2,R.raw.number_3,R.raw.number_4,R.raw.number_5,R.raw.number_6,R.raw.number_7};
                break;
            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                NumberArrayAudio = new int[]{R.raw.number_1_sp,R.raw.number_2_sp,R.raw.number_3_sp,R.raw.number_4_sp,R.raw.number_5_sp,R.raw.number_6_sp,R.raw.number_7_sp};
                break;
            case R.id.btnPrevious:
                onBackPressed();
                break;
            case R.id.btnMenu:
                // Audio and the pending closing runnable are stopped before leaving for
                // SelectionActivity, so neither outlives this screen.
                App.LastScreen = GameThreeScreenOneActivity.class;
                stopPlayerAndHandler();
                startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
                finish();
                break;
        }
    }

    /**
     * Appends two 500 ms frames to the given drawable, loops them, and starts it as the view's
     * background. Because frames are appended, a second call on the same drawable would lengthen
     * the cycle. IfCounter only stops a running animation first.
     */
    private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable AnimItem ,int resID1,int resID2,Boolean IfCounter) {

        if(IfCounter){
            if(AnimItem.isRunning()){
                AnimItem.stop();

            }
        }
        AnimItem.addFrame(getResources().getDrawable(resID1), 500);
        AnimItem.addFrame(getResources().getDrawable(resID2), 500);
        AnimItem.setOneShot(false);
        // Set as the background, so the blinking frames draw behind any image set with
        // setImageResource.
        ImgAnim.setBackgroundDrawable(AnimItem);
        AnimItem.start();
    }

    /**
     * Builds a new AnimationDrawable on each call, so the counter view shows only the two frames
     * of the new digit instead of piling up frames from earlier digits.
     */
    private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1 ,int resID1,int resID2,Boolean IfCounter) {
        AnimationDrawable AnimItem = new AnimationDrawable();
        AnimItem.addFrame(getResources().getDrawable(resID1), 500);
        AnimItem.addFrame(getResources().getDrawable(resID2), 500);
        AnimItem.setOneShot(false);
        ImgAnim.setBackgroundDrawable(AnimItem);
        AnimItem.start();
    }

    private void addView() {

        // Each view is added to rlAdditionMain before getLayoutParams is called, because a view
        // gets layout params only when its parent adds it. The size is then changed and set back.
        Object1 = new ImageView(this);
        Object1.setImageResource(R.drawable.lemon_normal);
        Object1.setX(ObjectOneX);
        Object1.setY(ObjectOneY);
        rlAdditionMain.addView(Object1);
        ViewGroup.LayoutParams lp1 = Object1.getLayoutParams();
        lp1.height=Item1Height;
        lp1.width=Item1Width;
        Object1.setScaleType(ImageView.ScaleType.FIT_XY);
        Object1.setLayoutParams(lp1);

        Object2 = new ImageView(this);
        Object2.setX(ObjectTwoX);
        Object2.setY(ObjectTwoY);
        rlAdditionMain.addView(Object2);
        ViewGroup.LayoutParams lp2 = Object2.getLayoutParams();
        lp2.height=Item2Height;
        lp2.width=Item2Width;
        Object2.setScaleType(ImageView.ScaleType.FIT_XY);
        Object2.setLayoutParams(lp2);
        Object2.setImageResource(R.drawable.cheery_normal);

        Object3 = new ImageView(this);
        Object3.setX(ObjectThreeX);
        Object3.setY(ObjectThreeY);
        rlAdditionMain.addView(Object3);
        ViewGroup.LayoutParams lp3 = Object3.getLayoutParams();
        lp3.height=Item2Height;
        lp3.width=Item2Width;
        Object3.setScaleType(ImageView.ScaleType.FIT_XY);
        Object3.setLayoutParams(lp3);
        Object3.setImageResource(R.drawable.cheery_normal);

        Object4 = new ImageView(this);
        Object4.setX(ObjectFourX);
        Object4.setY(ObjectFourY);
        rlAdditionMain.addView(Object4);
        ViewGroup.LayoutParams lp4 = Object4.getLayoutParams();
        lp4.height=Item2Height;
        lp4.width=Item2Width;
        Object4.setScaleType(ImageView.ScaleType.FIT_XY);
        Object4.setLayoutParams(lp4);
        Object4.setImageResource(R.drawable.cheery_normal);

        Object5 = new ImageView(this);
        Object5.setX(ObjectFiveX);
        Object5.setY(ObjectFiveY);
        rlAdditionMain.addView(Object5);
        ViewGroup.LayoutParams lp5 = Object5.getLayoutParams();
        lp5.height=Item2Height;
        lp5.width=Item2Width;
        Object5.setScaleType(ImageView.ScaleType.FIT_XY);
        Object5.setLayoutParams(lp5);
        Object5.setImageResource(R.drawable.cheery_normal);

        Object6 = new ImageView(this);
        Object6.setX(ObjectSixX);
        Object6.setY(ObjectSixY);
        rlAdditionMain.addView(Object6);
        ViewGroup.LayoutParams lp6 = Object6.getLayoutParams();
        lp6.height=Item2Height;
        lp6.width=Item2Width;
        Object6.setScaleType(ImageView.ScaleType.FIT_XY);
        Object6.setLayoutParams(lp6);
        Object6.setImageResource(R.drawable.cheery_normal);

        Object7 = new ImageView(this);
        Object7.setX(ObjectSevenX);
        Object7.setY(ObjectSevenY);
        rlAdditionMain.addView(Object7);
        ViewGroup.LayoutParams lp7 = Object5.getLayoutParams();
        lp7.height=Item2Height;
        lp7.width=Item2Width;
        Object7.setScaleType(ImageView.ScaleType.FIT_XY);
        Object7.setLayoutParams(lp5);
        Object7.setImageResource(R.drawable.cheery_normal);


        // Starts the normal/glow blink for every item; onDropEvent stops an item's blink once that
        // item is accepted.
        BlinkAnimation(Object1, AnimItem1, R.drawable.lemon_normal, R.drawable.lemon_glow,false);
        BlinkAnimation(Object2, AnimItem2, R.drawable.cheery_normal, R.drawable.cheery_glow,false);
        BlinkAnimation(Object3, AnimItem3, R.drawable.cheery_normal, R.drawable.cheery_glow,false);
        BlinkAnimation(Object4, AnimItem4, R.drawable.cheery_normal, R.drawable.cheery_glow,false);
        BlinkAnimation(Object5, AnimItem5, R.drawable.cheery_normal, R.drawable.cheery_glow,false);
        BlinkAnimation(Object6, AnimItem6, R.drawable.cheery_normal, R.drawable.cheery_glow,false);
        BlinkAnimation(Object7, AnimItem7, R.drawable.cheery_normal, R.drawable.cheery_glow,false);

    }


    /**
     * Stops and releases any current player first, so only one sound plays at a time.
     * MediaPlayer.create returns null when it cannot prepare the resource, and then nothing plays
     * and no listener is set.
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
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Only the closing sound sets ClearStage, so number sounds finishing here do
                    // nothing.
                    if (ClearStage) {
                        onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Gives each field an empty drawable. BlinkAnimation then fills them with frames.
     */
    private void SetAnim() {
        AnimItem1 = new AnimationDrawable();

        AnimItem2 = new AnimationDrawable();
        AnimItem3 = new AnimationDrawable();
        AnimItem4 = new AnimationDrawable();
        AnimItem5 = new AnimationDrawable();
        AnimItem6 = new AnimationDrawable();
        AnimItem7 = new AnimationDrawable();
        AnimCounter = new AnimationDrawable();
    }

    @Override
    protected void onPause() {
        // Stopping here keeps audio and the pending closing sound from continuing once the screen
        // is not in the foreground; onResume posts the closing sound again.
        super.onPause();
        stopPlayerAndHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler exists only after the seventh drop, so the closing sound plays and the
        // screen moves on after a pause.
        if(handler != null){
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public void onBackPressed() {
        stopPlayerAndHandler();
        // Once all seven items are in, marks this level as completed before returning to the
        // listing. FLAG_ACTIVITY_CLEAR_TASK, with the new task it needs, removes the activities
        // beneath it, so back from the listing does not return to this game.
        if (TempCounter == 7) {
            // Records the next screen and marks entry "3" in Constant.completedLevel. This happens
            // only when TempCounter is exactly 7.
            App.LastScreen=AddLevelTwoEggOneActivity.class;
            Constant.completedLevel.put("3","3");
        }
        startActivity(new Intent(getApplicationContext(), ListingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Replaces the default transition with the fade animations.
        overridePendingTransition(R.anim.fead_in, R.anim.fead_out);
        finish();
    }

    @Override
    public void onDropEvent(int pos, ImageView CurrentDragImg, int OrignalX, int OrignalY, MotionEvent event) {


        // Positions are read as floats and truncated to whole pixels for the hit test.
        int basketX = (int) Basket.getX();
        int basketY = (int) Basket.getY();

        int ObjX  = (int) CurrentDragImg.getX();
        int ObjY  = (int) CurrentDragImg.getY();



        Log.e("Basket.getX()   ",basketX+"");
        Log.e("Object1.getX( ",ObjX+"");
        Log.e("Basket.getY() ",basketY+"");
        Log.e("Object1.getY() ",ObjY+"");

        // The accept rectangle uses fixed pixel offsets that are not scaled to the display. With
        // the basket at (1000, 600), a drop is accepted when x is between 980 and 1440 and y is
        // between 450 and 890.
        if ((ObjX >= basketX-20) &&  (ObjX <= basketX+440) && (ObjY >=basketY-150)  && (ObjY<=basketY+290))
        {
            // Removing the listener locks the accepted item, so TempCounter rises only once for
            // it.
            CurrentDragImg.setOnTouchListener(null);

            Log.e(ObjX+"ObjX",ObjY+"ObjY");
            Log.e(basketX+"basketX",basketY +"basketY");
            // Only items dropped lower than 100 px above the basket's top are animated. With
            // basketY 600, an item at y 520 moves to translationY 525 over 500 ms, while an item
            // at 470 stays where it was dropped.
            if ((ObjY > basketY-100))
            CurrentDragImg.animate().translationY(Basket.getY()-75).setDuration(500).start();

            // Stops the accepted item's blink so it stops flashing in the basket.
            switch (pos){
                case 1:
                    if (AnimItem1.isRunning()) {
                        AnimItem1.stop();

                    }

                    break;

                case 2:
                    if (AnimItem2.isRunning()) {
                        AnimItem2.stop();
                    }
                    break;

                case 3:
                    if (AnimItem3.isRunning()) {
                        AnimItem3.stop();
                    }
                    break;
                case 4:
                    if (AnimItem4.isRunning()) {
                        AnimItem4.stop();
                    }
                    break;
                case 5:
                    if (AnimItem5.isRunning()) {
                        AnimItem5.stop();
                    }
                    break;
                case 6:
                    if (AnimItem6.isRunning()) {
                        AnimItem6.stop();
                    }
                    break;
                case 7:
                    if (AnimItem7.isRunning()) {
                        AnimItem7.stop();
                    }
                    break;
            }

            // The loop matches only i equal to the new count, so exactly one digit branch runs for
            // counts 1 to 7. A count above 7 matches nothing, and no digit or sound follows.
            TempCounter++;
            for (int i = 1; i <= 7; i++) {
                if ((TempCounter) ==i)
                { if(i==1) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink,true);
                    }
                  else if(i==2) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink,true);
                    }
                  else if(i==3) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink,true);
                    }
                 else if(i==4) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.four, R.drawable.four_blink,true);
                    }
                else if(i==5) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.five, R.drawable.five_blink,true);
                    }
                else if(i==6) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.six, R.drawable.six_blink,true);
                    }
                else if(i==7) {
                    BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.seven, R.drawable.seven_blink,true);
                    }
                    // The table is zero-based, so the third accepted item plays
                    // NumberArrayAudio[2].
                    PlaySound(NumberArrayAudio[TempCounter-1]);
                    // The seventh item ends the round: the closing sound is scheduled 1.5 s later.
                    if (TempCounter == 7) {
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Set before PlaySound so the completion listener of this closing
                                // sound calls onBackPressed.
                                ClearStage = true;
                                if(App.Language == Constant.ENGLISH){
                                    PlaySound(R.raw.items_7);
                                }
                                if(App.Language == Constant.SPENISH){
                                    PlaySound(R.raw.items_7_sp);
                                }

                            }
                        };
                        // Posting again from onResume relies on the same runnable instance kept in
                        // the field.
                        handler.postDelayed(runnable, 1500);
                    }
                }
            }
        }



        else{
            // A rejected drop puts the item back at its scaled start position. Its listener stays
            // attached, so it can be dragged again.
            switch (pos){
                case 1:
                    CurrentDragImg.setX(ObjectOneX);
                    CurrentDragImg.setY(ObjectOneY);
                    break;

                case 2:
                    CurrentDragImg.setX(ObjectTwoX);
                    CurrentDragImg.setY(ObjectTwoY);
                    break;
                case 3:
                    CurrentDragImg.setX(ObjectThreeX);
                    CurrentDragImg.setY(ObjectThreeY);
                    break;
                case 4:
                    CurrentDragImg.setX(ObjectFourX);
                    CurrentDragImg.setY(ObjectFourY);
                    break;
                case 5:
                    CurrentDragImg.setX(ObjectFiveX);
                    CurrentDragImg.setY(ObjectFiveY);
                    break;
                case 6:
                    CurrentDragImg.setX(ObjectSixX);
                    CurrentDragImg.setY(ObjectSixY);
                    break;
                case 7:
                    CurrentDragImg.setX(ObjectSevenX);
                    CurrentDragImg.setY(ObjectSevenY);
                    break;

            }
        }
    }

    /**
     * Releasing and nulling the player keeps PlaySound and later calls from touching a released
     * instance. removeCallbacks cancels the pending closing runnable but keeps the handler, so
     * onResume can post it again.
     */
    private void stopPlayerAndHandler(){
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
    }

}

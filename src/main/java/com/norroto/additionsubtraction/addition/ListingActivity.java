/*
 * A level list screen that shows a check mark for each level recorded in Constant.completedLevel
 * and plays a spoken intro in the current language. Two seconds after the intro ends, it opens the
 * game stored in App.LastScreen. Next opens that game at once and cancels the timer, and Back
 * returns to SelectionActivity. onPause cancels the pending start and onResume posts it again.
 */
package com.norroto.additionsubtraction.addition;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

public class ListingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnBack, btnEnglish, btnSpenish, btnNext, IvGrocery_List;
    private MediaPlayer mp;
    Handler handler;
    Runnable runnable;
    /**
     * Set by Next. The runnable checks it, so a start that is already posted cannot open the game
     * a second time.
     */
    boolean IsClick = false;

    private ImageView chekmark1, chekmark2, chekmark3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        FindView();

        if (Constant.completedLevel.size() > 0) {

            // Game screens record a level by putting its number as both key and value.
            if (Constant.completedLevel.get("1") == "1") {
                chekmark1.setVisibility(View.VISIBLE);
            }

            if (Constant.completedLevel.get("2") == "2") {
                chekmark2.setVisibility(View.VISIBLE);
            }

            if (Constant.completedLevel.get("3") == "3") {
                chekmark3.setVisibility(View.VISIBLE);
            }
        }

        // The sound is started here, while the performClick only stores the language and swaps the
        // list image.
        if (App.Language == Constant.ENGLISH) {
            PlaySound(R.raw.lets_go_shopping_english);
            btnEnglish.performClick();
        }

        if (App.Language == Constant.SPENISH) {
            PlaySound(R.raw.lets_go_shopping_senish);
            btnSpenish.performClick();
        }

        handler = new Handler();

        // Opens the last screen 2 seconds after the intro sound, unless Next was pressed
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The runnable is built only when the intro ends, so onResume re-posts it only
                // after that.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!IsClick) {
                            Intent GameScreen = new Intent(ListingActivity.this, App.LastScreen);
                            startActivity(GameScreen);
                            finish();
                        }
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        });

    }

    private void FindView() {
        btnBack = findViewById(R.id.btnBack);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnNext = findViewById(R.id.btnNext);

        chekmark1 = findViewById(R.id.chekmark1);
        chekmark2 = findViewById(R.id.chekmark2);
        chekmark3 = findViewById(R.id.chekmark3);

        IvGrocery_List = findViewById(R.id.IvGrocery_List);

        btnBack.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * The previous player is stopped and released before the next clip is created, so intros never
     * overlap.
     */
    public void PlaySound(int soundfile) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

        mp = MediaPlayer.create(this, soundfile);
        mp.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.btnEnglish:
                App.Language = Constant.ENGLISH;
                IvGrocery_List.setImageResource(R.drawable.grocery_list_english);
                break;

            case R.id.btnSpenish:
                App.Language = Constant.SPENISH;
                IvGrocery_List.setImageResource(R.drawable.grocery_list_spenish);
                break;

            case R.id.btnNext:
                IsClick = true;
                // Cancelling the callback and setting IsClick stop the timed start from opening
                // the game again.
                handler.removeCallbacks(runnable);
                startActivity(new Intent(getApplicationContext(), App.LastScreen));
                finish();

                break;

            case R.id.btnBack:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the player is released its completion callback no longer fires. Pausing mid-intro
        // therefore leaves no auto-start scheduled.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // The pending auto-start waits while the screen is away; onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runnable exists only once the intro sound has ended.
        if (runnable != null) {
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // The pending start is cancelled before SelectionActivity opens, so the game cannot launch
        // after the player has left.
        super.onBackPressed();
        handler.removeCallbacks(runnable);
        Intent i = new Intent(getApplicationContext(),SelectionActivity.class);
        startActivity(i);
        finish();
    }
}

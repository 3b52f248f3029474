/*
 * Lets the child pick addition or subtraction, in English or Spanish. On create it clears
 * Constant.completedLevel, plays the choose-a-game prompt for App.Language and simulates a click
 * on the matching language button. That click makes onClick set the language and swap both game
 * buttons to that language's images. Tapping a game opens its screen and finishes this one, and
 * back returns to MainActivity, while the two game buttons dim while pressed.
 */
package com.norroto.additionsubtraction;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norroto.additionsubtraction.addition.ListingActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionDemoActivity;

public class SelectionActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    ImageView  btnAddition, btnSubtraction,btnBack;
    ImageView btnEnglish, btnSpenish;
    private MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        FindView();
        // Progress stored in the shared map is reset every time this screen is created.
        Constant.completedLevel.clear();
        if (App.Language == Constant.ENGLISH) {
            PlaySound(R.raw.choose_a_game_english);
          // performClick calls onClick synchronously, which applies this language's button images.
          btnEnglish.performClick();
        }

        if (App.Language == Constant.SPENISH) {
            PlaySound(R.raw.choose_a_game_spenish);
            btnSpenish.performClick();
        }
    }

    private void FindView() {
        btnBack = findViewById(R.id.btnBack);
        btnEnglish = findViewById(R.id.btnEnglish);
        btnSpenish = findViewById(R.id.btnSpenish);
        btnAddition = findViewById(R.id.btnAddition);
        btnSubtraction = findViewById(R.id.btnSubtraction);
        btnBack.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
        btnSpenish.setOnClickListener(this);
        btnAddition.setOnClickListener(this);
        btnSubtraction.setOnClickListener(this);
        // Game buttons get both listeners: onTouch only changes their alpha, and clicks still
        // reach onClick.
        btnSubtraction.setOnTouchListener(this);
        btnAddition.setOnTouchListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnglish:
                // Language buttons change only App.Language and the images; the user stays on this
                // screen.
                App.Language=Constant.ENGLISH;
                btnAddition.setImageResource(R.drawable.selection_addition_english);
                btnSubtraction.setImageResource(R.drawable.selection_subtraction_english);
                break;
            case R.id.btnSpenish:
                App.Language=Constant.SPENISH;
                btnAddition.setImageResource(R.drawable.selection_addition_spenish);
                btnSubtraction.setImageResource(R.drawable.selection_subtraction_spenish);
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnAddition: {
                Intent ListScreen = new Intent(SelectionActivity.this, ListingActivity.class);
                startActivity(ListScreen);
                // finish removes this screen from the back stack once the game screen is started.
                finish();
            }
            break;
            case R.id.btnSubtraction: {
                Intent SubScreen = new Intent(SelectionActivity.this, SubtractionDemoActivity.class);
                startActivity(SubScreen);
                finish();
            }
            break;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, but the code after it still runs, stopping
        // the prompt and opening MainActivity in its place.
        super.onBackPressed();
        if(mp != null) {
            mp.isPlaying();
            mp.stop();
        }
        Intent i=new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
        finish();
    }
    public void PlaySound(int soundfile)
    {
        mp = MediaPlayer.create(this,soundfile);
        mp.start();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressed state
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Released state
                v.setAlpha(1.0f);

            }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // fires onClick.
        return false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The field is set to null after release so a second pause does not touch the freed
        // player.
        if(mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}

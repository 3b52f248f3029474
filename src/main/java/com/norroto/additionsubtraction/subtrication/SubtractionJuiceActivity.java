/*
 * Runs a subtraction demo screen. Three item images are placed at positions scaled from a 2048 by
 * 1536 design, and the second and third blink and can be dragged through MultiTouchListener, which
 * reports each release to onDropEvent. A drop inside the basket bounds locks that item and steps
 * the on-screen counter down from three. When the counter reaches one, narration in the current
 * App.Language plays after 1.5 seconds, and 1.5 seconds after the narration ends the screen moves
 * on to the egg screen. The pending Runnables and the MediaPlayer are shared fields, cleared on
 * pause and posted again on resume.
 */
package com.norroto.additionsubtraction.subtrication;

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

public class SubtractionJuiceActivity extends AppCompatActivity implements View.OnClickListener , MultiTouchListener.DragAndDrop

{

	RelativeLayout rlSubstrationMain,rlDemoMain;
	ImageView btnEnglish,btnSpenish,btnPrevious,btnMenu,ivBasketGirl,ivSelectedCounter,btnNext , Basket,Object1, Object2,Object3;
	AnimationDrawable AnimItem1 , AnimItem2, AnimItem3, AnimCounter;
	private MediaPlayer mp;
	/**
	 * Positions and size are in 2048 by 1536 design pixels. nexus9 rescales them in place, so it
	 * must run exactly once and before addView reads them.
	 */
	int ObjectOneX = 680;
	int ObjectOneY = 1004;
	int ObjectTwoX = 815;
	int ObjectTwoY = 1026;
	int ObjectThreeX = 929;
	int ObjectThreeY = 1004;
	int Item1Width = 155;
	int Item1Height = 190;

	/**
	 * Digit the counter image shows. It starts at 3 to match the three drawable set in onCreate
	 * and drops by one per accepted drop.
	 */
	private int TempCounter = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subtraction_demo);
		FindView();
		SetAnim();

		if(App.Language == Constant.ENGLISH)
		{

		}

		if(App.Language == Constant.SPENISH)
		{

		}



		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		// Must come before addView, which places the items from the rescaled fields, and before
		// ApplyListenr, which needs the views that addView creates.
		nexus9(height,width);
		addView();
		ApplyListenr();
		BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink,true);
	}

	private void SetAnim()
	{

		AnimItem1 = new AnimationDrawable();
		AnimItem2 = new AnimationDrawable();
		AnimItem3 = new AnimationDrawable();
		AnimCounter = new AnimationDrawable();
	}

	private void addView()
	{

		Object1 = new ImageView(this);
		Object1.setImageResource(R.drawable.demo_item1);
		Object1.setX(ObjectOneX );
		Object1.setY(ObjectOneY );
		rlSubstrationMain.addView(Object1);
		ViewGroup.LayoutParams layoutParams = Object1.getLayoutParams();
		layoutParams.height = Item1Height;
		layoutParams.width = Item1Width;
		Object1.setScaleType(ImageView.ScaleType.FIT_XY);
		Object1.setLayoutParams(layoutParams);


		Object3 = new ImageView(this);
		Object3.setX(ObjectThreeX );
		Object3.setY(ObjectThreeY );
		rlSubstrationMain.addView(Object3);
		ViewGroup.LayoutParams layoutParams3 = Object3.getLayoutParams();
		layoutParams3.height = Item1Height;
		layoutParams3.width = Item1Width;
		Object3.setScaleType(ImageView.ScaleType.FIT_XY);
		Object3.setLayoutParams(layoutParams3);
		Object3.setImageResource(R.drawable.demo_item1);



		Object2 = new ImageView(this);
		Object2.setX(ObjectTwoX );
		Object2.setY(ObjectTwoY );
		rlSubstrationMain.addView(Object2);
		ViewGroup.LayoutParams layoutParams2 = Object2.getLayoutParams();
		layoutParams2.height = Item1Height;
		layoutParams2.width = Item1Width;
		Object2.setScaleType(ImageView.ScaleType.FIT_XY);
		Object2.setLayoutParams(layoutParams2);
		Object2.setImageResource(R.drawable.demo_item2);

		// Only the two items that get drag listeners blink; Object1 gets neither a blink nor a
		// listener here.
		BlinkAnimation(Object2, AnimItem2, R.drawable.demo_item2, R.drawable.demo_item2_glow,false);
		BlinkAnimation(Object3, AnimItem3, R.drawable.demo_item1, R.drawable.demo_item1_glow,false);

	}

	/**
	 * Builds a loop that alternates the normal and glow drawables every 500 ms and shows it as the
	 * view's background. The drawable passed in lives in a field, so onDropEvent can later test
	 * isRunning on it and stop it.
	 */
	private void BlinkAnimation(ImageView ImgAnim, AnimationDrawable animation, int Normal, int Blink , Boolean IsCounter)
	{
		if(IsCounter)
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

	/**
	 * Same 500 ms two-frame loop, but on a fresh AnimationDrawable each call, so switching the
	 * digit replaces the old background instead of appending frames to it.
	 */
	private void BlinkAnimation1(ImageView ImgAnim, AnimationDrawable animation1, int Normal, int Blink , Boolean IsCounter)
	{
		AnimationDrawable animation = new AnimationDrawable();

		animation.addFrame(getResources().getDrawable(Normal), 500);
		animation.addFrame(getResources().getDrawable(Blink), 500);
		animation.setOneShot(false);

		ImgAnim.setBackgroundDrawable(animation);
		animation.start();
	}

	/**
	 * Scales each X by width/2048 and each Y by height/1536, multiplying before dividing so
	 * integer division truncates only once. For example, on a 1024 by 768 display ObjectOneX
	 * becomes 680*1024/2048 = 340 and ObjectOneY becomes 1004*768/1536 = 502.
	 */
	private void nexus9(int height, int width) {

		ObjectOneX = (ObjectOneX * width) / 2048;
		ObjectOneY = (ObjectOneY * height) / 1536;


		ObjectTwoX = (ObjectTwoX * width) / 2048;
		ObjectTwoY = (ObjectTwoY * height) / 1536;


		ObjectThreeX = (ObjectThreeX * width) / 2048;
		ObjectThreeY = (ObjectThreeY * height) / 1536;

		Item1Height = (Item1Height * height) / 1536;
		Item1Width = (Item1Width * width) / 2048;

	}

	private void ApplyListenr()
	{
		// The int passed here is the pos that onDropEvent receives back; it selects which blink to
		// stop or which start position to restore.
		Object2.setOnTouchListener(new MultiTouchListener(this,2,Object2,ivBasketGirl));
		Object3.setOnTouchListener(new MultiTouchListener(this,3,Object3,ivBasketGirl));
		ivBasketGirl.bringToFront();
	}

	private void FindView()
	{
		rlSubstrationMain = findViewById(R.id.rlSubstrationMain);
		rlDemoMain = findViewById(R.id.rlDemoMain);
		ivBasketGirl = findViewById(R.id.ivBasketGirl);
		ivSelectedCounter = findViewById(R.id.ivSelectedCounter);
		Basket = findViewById(R.id.Basket);
		btnMenu = findViewById(R.id.btnMenu);
		btnNext = findViewById(R.id.btnNext);
		// Kept disabled; on this screen the move forward happens only through the timed transition
		// after the narration.
		btnNext.setEnabled(false);
		btnEnglish = findViewById(R.id.btnEnglish);
		btnSpenish = findViewById(R.id.btnSpenish);
		btnPrevious = findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnSpenish.setOnClickListener(this);
		btnEnglish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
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
				// Stops the narration and the pending timers first, so none of them fires after
				// the switch to the menu.
				stopPlayerAndHandler();
				startActivity(new Intent(getApplicationContext(), SelectionActivity.class));
				finish();
				break;

		}
	}

	private Handler handler,handler1;
	private Runnable runnable,runnable1;
	public void PlaySound(int soundfile)
	{
		// Cancels a queued narration so it cannot start twice, and releases any earlier player
		// before the new one is created.
		handler.removeCallbacks(runnable);
		if (mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
		}
		mp = MediaPlayer.create(this, soundfile);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			//Audio Completion Listner
			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
				// Kept in fields so onPause can cancel the transition and onResume can post it
				// again.
				handler1 = new Handler();
				runnable1 = new Runnable()
				{
					@Override
					public void run()
					{
						stopPlayerAndHandler();
						startActivity(new Intent(getApplicationContext(), SubLevelTwoEggScreenOneActivity.class));
						finish();
					}
				};
				handler1.postDelayed(runnable1, 1500);
			}
		});
	}

	@Override
	protected void onPause()
	{
		// The queued narration or transition is cancelled with the player, so neither runs while
		// paused; onResume posts the latest one again.
		super.onPause();
		//Release the MediaPlayer so it is not consuming resources unnecesarily
		stopPlayerAndHandler();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The transition handler is checked first because it exists only after the narration has
		// finished. Before the second accepted drop both handlers are null, so nothing is posted.
		// Posting the narration again replays it from the start, since onPause released the
		// player.
		if(handler1 != null)
		{
			handler1.postDelayed(runnable1, 1500);
		}
		else if(handler != null)
		{
			handler.postDelayed(runnable, 1500);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		stopPlayerAndHandler();
		startActivity(new Intent(getApplicationContext(),SubtractionFruitActivity.class));
		finish();
	}

	/**
	 * Handlers stay non-null after their callbacks are removed, which lets onResume tell how far
	 * the sequence got.
	 */
	private void stopPlayerAndHandler()
	{
		if (mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
		}

		if(handler != null)
		{
			handler.removeCallbacks(runnable);
		}
		if(handler1 != null)
		{
			handler1.removeCallbacks(runnable1);
		}
	}

	@Override
	public void onDropEvent(int pos, ImageView CurrentDragImg, int X, int Y, MotionEvent event)
	{
		// Worked example: with the basket at (1000, 600), a drop is accepted when the item's X is
		// within 900..1480 and its Y within 360..850. Both checks compare the views' top-left
		// corners.
		int basketX = (int) Basket.getX();
		int basketY = (int) Basket.getY();



		int ObjX = (int)CurrentDragImg.getX();
		int ObjY = (int)CurrentDragImg.getY();
		Log.e("Basket.getX()   ",""+basketX);
		Log.e("Object1.getX( ",""+ObjX);
		Log.e("Basket.getY() ",""+basketY);
		Log.e("Object1.getY() ",""+ObjY);


		// (basketX - 100) is left, (basketX + 480) is right, (basketY - 240) is top, (basketY + 250) is down
		if ((ObjX >= basketX - 100) && ObjX <= (basketX + 480) && (ObjY >= (basketY - 240)) && (ObjY <= basketY + 250))
		{
			// Detaching the listener makes each item count only once, so two accepted drops take
			// the counter from 3 to 1.
			CurrentDragImg.setOnTouchListener(null);
			Log.e(ObjX+"ObjX",ObjY+"ObjY");
			Log.e(basketX+"basketX",basketY+"basketY");
			// Only Y is animated; the item keeps the X where it was released.
			CurrentDragImg.animate().translationY(Basket.getY() + 120).setDuration(1000).start();
			TempCounterAnimation();
			switch (pos)
			{
				case 2:
					// Stops the glow loop so the item no longer blinks once it is in the basket.
					if(AnimItem2.isRunning())
					{
						AnimItem2.stop();
						Object2.setImageResource(R.drawable.demo_item2);
					}
					break;
				case 3:
					if(AnimItem3.isRunning())
					{
						AnimItem3.stop();
						Object3.setImageResource(R.drawable.demo_item1);
					}
					break;
			}
		}
		else
		{
			// Outside the bounds, the item snaps back to the scaled start position for its pos.
			switch (pos)
			{
				case 1:
					CurrentDragImg.setX(ObjectOneX );
					CurrentDragImg.setY(ObjectOneY );
					break;
				case 2:
					CurrentDragImg.setX(ObjectTwoX);
					CurrentDragImg.setY(ObjectTwoY);
					break;
				case 3:
					CurrentDragImg.setX(ObjectThreeX);
					CurrentDragImg.setY(ObjectThreeY);
					break;
			}
		}

	}

	private void TempCounterAnimation()
	{
		// Decrements before the lookup, so the first accepted drop shows two and the second shows
		// one.
		TempCounter--;


		for (int i = 3; i >=1 ; i--)// Counts down from three; show the blinking digit matching TempCounter
		{
			if (TempCounter == i)
			{
				if(i==1)
				{
					BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.one, R.drawable.one_blink,true);
				}
				else if(i==2)
				{
					BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.two, R.drawable.two_blink,true);
				}
				else if(i==3)
				{
					BlinkAnimation1(ivSelectedCounter, AnimCounter, R.drawable.three, R.drawable.three_blink,true);
				}

				if(TempCounter==1)
				{
					// At one, the narration is queued 1.5 seconds later. A language other than
					// English or Spanish plays nothing, and no transition follows.
					handler = new Handler();
					runnable = new Runnable()
					{
						@Override
						public void run()
						{

							if(App.Language == Constant.ENGLISH)
							{
								PlaySound(R.raw.one_item_sub);
							}
							if(App.Language == Constant.SPENISH)
							{
								PlaySound(R.raw.one_item_sub_sp);
							}
						}
					};
					handler.postDelayed(runnable, 1500);
				}
			}
		}
	}
}

/*
 * Plays a guided addition demo in which an animated hand carries three items, one at a time, into
 * a basket, while a counter image and a spoken number mark each step. onCreate scales the item
 * positions and sizes from a 2048x1536 design grid to the screen, adds the hand and item views in
 * code, and picks the narration for the current App.Language. DemoAnimation runs AnimationONE,
 * then animationTWO, then animationTHREE, each started from the end listener of the one before.
 * onPause clears those listeners so the chain stops. onResume restarts at the first step whose
 * flag is still false.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norroto.additionsubtraction.App;
import com.norroto.additionsubtraction.Constant;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

public class DemoActivity extends AppCompatActivity implements View.OnClickListener {
	
	ImageView btnMenu,btnNext,btnEnglish,btnSpenish,btnPrevious,ivDemoItem1,ivBg,ivBasketGirl,ivSelectedCounter;
	RelativeLayout rlDemoMain,rlAdditionMain;
	private MediaPlayer mp;
	private int[] CommonSound;
	private ImageView img1,img2,img3,handicon,IteamObj1,Basket,IteamObj2, IteamObj3;
	/**
	 * Each flag is set to true only in the last end listener of its step, once the item has
	 * reached the basket. onResume reads them to choose which step to run.
	 */
	boolean animation1 = false,animation2 = false,animation3 = false;
	AnimationDrawable AnimItem1,AnimItem2,AnimItem3,AnimCounter;
	/**
	 * These are item positions and sizes on the 2048x1536 design grid. onCreate overwrites them
	 * with screen pixels before addView reads them.
	 */
	int ObjectOneX = 1025, ObjectOneY = 515;
	int ObjectTwoX = 1190, ObjectTwoY = 515;
	int ObjectThreeX = 1175, ObjectThreeY = 830;
	int Item1Width = 160,Item1Height = 220;
	int Item2Width = 172,Item2Height =  227;

	/**
	 * Both values are in milliseconds, and every hand and item move uses them except the first
	 * hand move.
	 */
	private int handiconDuration = 2000;
	private int handiconDelay = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		FindView();
		SetAnim();

		// CommonSound is indexed 0, 1 and 2 by the first, second and third step, so each array
		// must hold three entries in step order.
		int[] NumberEnglish = {R.raw.number_1,R.raw.number_2,
				R.raw.items_3};
		int[] NumberSpenish = {R.raw.number_1_sp,R.raw.number_2_sp,
				R.raw.items_3_sp};
		if(App.Language == Constant.ENGLISH){
			PlaySound(R.raw.watch_how_to_add_english);
			CommonSound = NumberEnglish;
		}
		if(App.Language == Constant.SPENISH){
			PlaySound(R.raw.watch_how_to_add_spenish);
			CommonSound = NumberSpenish;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels; // HEIGHT of the tablet screen in pixels
		int width = metrics.widthPixels;   // WIDTH of the tablet screen in pixels

		// Multiplying before dividing keeps integer precision. For example, on a 1024x768 screen,
		// ObjectOneX = 1025*1024/2048 = 512 (from 512.5) and ObjectOneY = 515*768/1536 = 257.
		ObjectOneX = ObjectOneX * width/2048;
		ObjectOneY = ObjectOneY * height/1536;
		ObjectTwoX = ObjectTwoX * width/2048;
		ObjectTwoY = ObjectTwoY * height/1536;
		ObjectThreeX = ObjectThreeX * width/2048;
		ObjectThreeY = ObjectThreeY  * height/1536;

		Item1Height = Item1Height * height/1536;
		Item1Width = Item1Width * width/2048;
		Item2Height = Item2Height * height/1536;
		Item2Width = Item2Width * width/2048;

		// This must come after the scaling above, because addView reads the scaled fields.
		addView();

		BlinkAnimation(ivSelectedCounter,AnimCounter,
				R.drawable.zero, R.drawable.zero,true);
	}

	private void SetAnim() {
		AnimItem1 = new AnimationDrawable();
		AnimItem2 = new AnimationDrawable();
		AnimItem3 = new AnimationDrawable();
		AnimCounter = new AnimationDrawable();
	}

	/**
	 * Appends a normal frame and a blink frame of 500 ms each to the given drawable and loops it
	 * as the view's background. When IsCounter is true, a running animation is stopped first.
	 */
	private void BlinkAnimation(ImageView ImgAnim,
								AnimationDrawable animation, int Normal, int Blink,
								Boolean IsCounter) {

		if (IsCounter) {
			if (animation.isRunning()) {
				animation.stop();
			}
		}
		animation
				.addFrame(getResources().getDrawable(Normal), 500);
		animation.addFrame(getResources().getDrawable(Blink), 500);
		animation.setOneShot(false);
		ImgAnim.setBackgroundDrawable(animation);
		animation.start();
	}

	/**
	 * Builds a new two-frame looping drawable, 500 ms per frame, on each call. The counter view
	 * therefore gets a fresh background for each number.
	 */
	private void BlinkAnimation1(ImageView ImgAnim,
								 AnimationDrawable animation1, int Normal, int Blink,
								 Boolean IsCounter) {
		AnimationDrawable animation = new AnimationDrawable();
		animation
				.addFrame(getResources().getDrawable(Normal), 500);
		animation.addFrame(getResources().getDrawable(Blink), 500);
		animation.setOneShot(false);
		ImgAnim.setBackgroundDrawable(animation);
		animation.start();
	}

	private void addView() {
		handicon = new ImageView(this);
		handicon.setImageResource(R.drawable.hand_icon);
		// The hand's start position is in raw pixels and is not scaled like the items.
		handicon.setX(620);
		handicon.setY(950);
		rlAdditionMain.addView(handicon);
		handicon.bringToFront();

		// Items are added in reverse order, so IteamObj1 is added last and draws above the other
		// two.
		IteamObj3 = new ImageView(this);
		IteamObj3.setImageResource(R.drawable.demo_item2);
		IteamObj3.setX(ObjectThreeX);
		IteamObj3.setY(ObjectThreeY);
		rlAdditionMain.addView(IteamObj3);
		// The layout params are read only after addView, because the parent creates them at that
		// point.
		ViewGroup.LayoutParams parm3  = IteamObj3.getLayoutParams();
		parm3.height = Item2Height;
		parm3.width = Item2Width;
		IteamObj3.setScaleType(ImageView.ScaleType.FIT_XY);
		IteamObj3.setLayoutParams(parm3);

		IteamObj2 = new ImageView(this);
		IteamObj2.setImageResource(R.drawable.demo_item1);
		IteamObj2.setX(ObjectTwoX);
		IteamObj2.setY(ObjectTwoY);
		rlAdditionMain.addView(IteamObj2);
		ViewGroup.LayoutParams parm2  = IteamObj2.getLayoutParams();
		parm2.height = Item1Height;
		parm2.width = Item1Width;
		IteamObj2.setScaleType(ImageView.ScaleType.FIT_XY);
		IteamObj2.setLayoutParams(parm2);
		IteamObj2.setImageResource(R.drawable.demo_item1);

		IteamObj1 = new ImageView(this);
		IteamObj1.setImageResource(R.drawable.demo_item1);
		IteamObj1.setX(ObjectOneX);
		IteamObj1.setY(ObjectOneY);
		rlAdditionMain.addView(IteamObj1);
		ViewGroup.LayoutParams parm  = IteamObj1.getLayoutParams();
		parm.height = Item1Height;
		parm.width = Item1Width;
		IteamObj1.setScaleType(ImageView.ScaleType.FIT_XY);
		IteamObj1.setLayoutParams(parm);
		IteamObj1.setImageResource(R.drawable.demo_item1);

		ViewTreeObserver vto = IteamObj1.getViewTreeObserver();
		// The listener removes itself so it runs once. Returning false cancels that drawing pass,
		// so the view is drawn on the next pass.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				IteamObj1.getViewTreeObserver().removeOnPreDrawListener(this);
				int finalHeight = IteamObj1.getHeight();
				int finalWidth = IteamObj1.getWidth();
				return false;
			}
		});

		// Each item blinks between its normal and glow image until its step stops that blink.
		BlinkAnimation(IteamObj1, AnimItem1, R.drawable.demo_item1,R.drawable.demo_item1_glow,false);
		BlinkAnimation(IteamObj2, AnimItem2, R.drawable.demo_item1, R.drawable.demo_item1_glow, false);
		BlinkAnimation(IteamObj3, AnimItem3, R.drawable.demo_item2, R.drawable.demo_item2_glow, false);
	}

	public void DemoAnimation() {
		AnimationONE();
	}

	private void AnimationONE() {
		// Raising these views puts the girl and the hand above the items added in code.
		ivBasketGirl.bringToFront();
		handicon.bringToFront();

		ImageView ImageItem = IteamObj1;
		Log.e("X is",""+ImageItem.getX());
		Log.e("Y is",""+ImageItem.getY());

		// Because setX set the hand's translation in addView, animating translationX and
		// translationY to the item's scaled position moves the hand onto the first item after a
		// 2000 ms delay.
		handicon.animate()
				.translationX(ObjectOneX)
				.translationY(ObjectOneY)
				.setDuration(handiconDuration)
				.setStartDelay(2000)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						// The pressed-hand image shows that the item has been grabbed. The item
						// and the hand then get the same target, delay and duration, so they
						// travel together.
						handicon.setImageResource(R.drawable.hand_icon_press);
						ImageView ImageItem = IteamObj1;

						Log.e("X Next is",""+ImageItem.getX());
						Log.e("Y Next is",""+ImageItem.getY());
						Log.e("X Basket is",""+Basket.getX());
						Log.e("Y Basket is",""+Basket.getY());

						// The basket position is read when this runs. The x offsets grow by 80 per
						// step (130, 210, 290), so each item stops at a different spot.
						IteamObj1.animate()
								.translationX(Basket.getX()+130)
								.translationY(Basket.getY()+80)
								.setStartDelay(handiconDelay)
								.setDuration(handiconDuration)
								.start();

						handicon.animate()
								.translationX(Basket.getX()+130)
								.translationY(Basket.getY()+80)
								.setDuration(handiconDuration)
								.setStartDelay(handiconDelay)
								.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
								}
								@Override
								public void onAnimationRepeat(Animator animation) {
								}
								@Override
								public void onAnimationEnd(Animator animation) {
									// The flag is set before the next step starts, so a pause
									// during animationTWO makes onResume restart step two rather
									// than step one.
									animation1 = true;
									BlinkAnimation1(ivSelectedCounter,AnimCounter,
											R.drawable.one, R.drawable.one_blink,true);
									PlaySound(CommonSound[0]);
									if (AnimItem1.isRunning()) {
										AnimItem1.stop();
									}
									animationTWO();
								}
								@Override
								public void onAnimationCancel(Animator animation) {

								}
							}).start();

					}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		})
				.start();

	}


	private void animationTWO() {
		// This resets the hand from the pressed image left by the previous step.
		handicon.setImageResource(R.drawable.hand_icon);

		// The target is IteamObj2's position at the moment this runs, since getX and getY are read
		// here.
		handicon.animate()
				.translationX(IteamObj2.getX())
				.translationY(IteamObj2.getY())
				.setStartDelay(handiconDelay)
				.setDuration(handiconDuration)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}
					@Override
					public void onAnimationRepeat(Animator animation) {

					}
					@Override
					public void onAnimationEnd(Animator animation) {

						handicon.setImageResource(R.drawable.hand_icon_press);
						IteamObj2.animate()
								.translationX(Basket.getX()+210)
								.translationY(Basket.getY()+55)
								.setStartDelay(handiconDelay)
								.setDuration(handiconDuration)
								.start();

						handicon.animate()
								.translationX(Basket.getX()+210)
								.translationY(Basket.getY()+55)
								.setDuration(handiconDuration)
								.setStartDelay(handiconDelay)
								.setListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {
									}
									@Override
									public void onAnimationRepeat(Animator animation) {
									}
									@Override
									public void onAnimationEnd(Animator animation) {
										// Step two's end: the flag is set, the counter shows two,
										// the second number plays, the item's glow stops, and step
										// three begins.
										animation2 = true;
										BlinkAnimation1(ivSelectedCounter,AnimCounter,
												R.drawable.two, R.drawable.two_blink,true);
										PlaySound(CommonSound[1]);
										if (AnimItem2.isRunning()) {
											AnimItem2.stop();
										}
										animationTHREE();
									}
									@Override
									public void onAnimationCancel(Animator animation) {
									}
								}).start();

					}
					@Override
					public void onAnimationCancel(Animator animation) {

					}
				})
				.start();


	}

	/**
	 * This is the last step. Unlike the others it starts no further step, and the counter changes
	 * only after rlDemoMain is raised.
	 */
	private void animationTHREE() {
		handicon.setImageResource(R.drawable.hand_icon);
		handicon.animate()
				.translationX(IteamObj3.getX())
				.translationY(IteamObj3.getY())
				.setStartDelay(handiconDelay)
				.setDuration(handiconDuration)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}
					@Override
					public void onAnimationRepeat(Animator animation) {

					}
					@Override
					public void onAnimationEnd(Animator animation) {

						handicon.setImageResource(R.drawable.hand_icon_press);

						IteamObj3.animate()
								.translationX(Basket.getX()+290)
								.translationY(Basket.getY()+30)
								.setStartDelay(handiconDelay)
								.setDuration(handiconDuration)
								.start();

						handicon.animate()
								.translationX(Basket.getX()+290)
								.translationY(Basket.getY()+30)
								.setDuration(handiconDuration)
								.setStartDelay(handiconDelay)
								.setListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {
									}
									@Override
									public void onAnimationRepeat(Animator animation) {
									}
									@Override
									public void onAnimationEnd(Animator animation) {
										animation3 = true;
										PlaySound(CommonSound[2]);
										if (AnimItem3.isRunning()) {
											AnimItem3.stop();
										}
										// rlDemoMain is raised above rlAdditionMain before the
										// counter changes to three and the hand is hidden.
										rlDemoMain.bringToFront();
										BlinkAnimation1(ivSelectedCounter, AnimCounter,
												R.drawable.three, R.drawable.three_blink, true);

										handicon.setVisibility(View.GONE);
									}
									@Override
									public void onAnimationCancel(Animator animation) {
									}
								}).start();
					}
					@Override
					public void onAnimationCancel(Animator animation) {

					}
				})
				.start();

	}

	private void FindView() {
		
		btnMenu = findViewById(R.id.btnMenu);
		btnNext = findViewById(R.id.btnNext);
		btnEnglish = findViewById(R.id.btnEnglish);
		btnSpenish = findViewById(R.id.btnSpenish);
		btnPrevious = findViewById(R.id.btnPrevious);
		Basket = findViewById(R.id.Basket);
		ivBasketGirl = findViewById(R.id.ivBasketGirl);
		ivSelectedCounter = findViewById(R.id.ivSelectedCounter);

		// btnPrevious gets a listener but is disabled right after, so it does not respond to
		// clicks.
		btnPrevious.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnSpenish.setOnClickListener(this);
		btnEnglish.setOnClickListener(this);
		btnPrevious.setEnabled(false);
		
		rlDemoMain = findViewById(R.id.rlDemoMain);
		rlAdditionMain = findViewById(R.id.rlAdditionMain);

		ivDemoItem1 = findViewById(R.id.ivDemoItem1);
		
	}

	@Override
	public void onClick(View view) {
		
		// The language buttons change only App.Language. The narration and number sounds were
		// picked in onCreate, so this demo keeps its language until the activity is created again.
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
		case R.id.btnNext:
			startActivity(new Intent(getApplicationContext(),GameOneScreenTwoActivity.class));
			finish();
			break;
		case R.id.btnMenu:
			startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
			finish();
			break;
		}

	}


	/**
	 * The previous player is released before a new one is created, so only one clip plays at a
	 * time. If MediaPlayer.create returns null, nothing plays and mp stays null.
	 */
	public void PlaySound(int soundfile) {
		
		if (mp != null) {
			mp.release();
			mp = null;
		}
		mp = MediaPlayer.create(this, soundfile);
		if (mp != null) {
			mp.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The player is released so the sound stops while the activity is not visible.
		if (mp != null) {
			mp.release();
			mp = null;
		}

		// Removing the listeners leaves any running move to finish, but its end no longer starts
		// the next step or sets its flag. onResume then restarts that step.
		handicon.animate().setListener(null);
		IteamObj1.animate().setListener(null);
		IteamObj2.animate().setListener(null);
		IteamObj3.animate().setListener(null);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. The menu is then started explicitly so going
		// back always leads to SelectionActivity.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(),SelectionActivity.class));
		finish();
	}

	/**
	 * Resumes the demo at the first step not yet finished. Each flag is set when its item lands
	 * in the basket, so a pause mid-step restarts that whole step and its counter, number and
	 * blink stop are not skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (animation1) {
			if (animation2) {
				if (!animation3) {
					animationTHREE();
				}
			} else {
				animationTWO();
			}
		} else {
			DemoAnimation();
		}
	}
}

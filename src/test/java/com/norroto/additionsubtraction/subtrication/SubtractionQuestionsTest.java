/*
 * Tests the five subtraction level-two question screens. On each screen the things leave one by
 * one, and the answers unlock with a prompt once all have gone. A wrong answer plays "incorrect"
 * and stays; a right answer shows the green check, locks the answers and cheers, then opens the
 * next screen. Timings are derived from 2100 ms per leaving thing (100 ms wait plus 2000 ms
 * travel). A gone thing is one with translationY −500. Other tests pause the screen mid-exit or
 * mid-cheer and check that the flow still ends on the same next screen, and that the question
 * screens finish after the cheer.
 */
package com.norroto.additionsubtraction.subtrication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norroto.additionsubtraction.Host;
import com.norroto.additionsubtraction.R;
import com.norroto.additionsubtraction.SelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The subtraction level-two questions: things leave, a prompt, a wrong answer, the right one. */
@RunWith(RobolectricTestRunner.class)
public class SubtractionQuestionsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void eggsOneRightAnswerFiveOpensEggsTwo() {
        // 2 is the number of eggs that leave, and the helper derives every wait from it.
        assertSame(SubLevelTwoEggScreenTwoActivity.class, play(SubLevelTwoEggScreenOneActivity.class,
                2, R.raw.touch_and_count_eggs_sub, R.id.linear_answer_41, R.id.linear_answer_51));
    }

    @Test
    public void eggsTwoRightAnswerSixOpensApplesOne() {
        assertSame(SubLevelTwoBasketScreenThreeActivity.class, play(SubLevelTwoEggScreenTwoActivity.class,
                4, R.raw.touch_and_count_eggs_sub, R.id.linear_answer_7, R.id.linear_answer_6));
    }

    @Test
    public void applesOneRightAnswerFourOpensApplesTwo() {
        assertSame(SubLevelTwoBasketScreenThree_2Activity.class, play(SubLevelTwoBasketScreenThreeActivity.class,
                3, R.raw.touch_and_count_apples_sub, R.id.linear_answer_5, R.id.linear_answer_4));
    }

    @Test
    public void applesTwoRightAnswerTwoOpensMuffinsOne() {
        assertSame(SubLevelTwoMuffiScreenFiveActivity.class, play(SubLevelTwoBasketScreenThree_2Activity.class,
                5, R.raw.touch_and_count_apples_sub, R.id.linear_answer_3, R.id.linear_answer_2));
    }

    /**
     * Beyond the chain, this checks that Previous on each muffin screen goes back one step.
     */
    @Test
    public void muffinsOneRightAnswerFourOpensMuffinsTwoWhosePreviousComesBack() {
        assertSame(SubLevelTwoMuffiScreenFive_2Activity.class, play(SubLevelTwoMuffiScreenFiveActivity.class,
                1, R.raw.touch_and_count_muffins_sub, R.id.linear_answer_3, R.id.linear_answer_4));

        Activity two = Robolectric.buildActivity(SubLevelTwoMuffiScreenFive_2Activity.class).setup().get();
        two.findViewById(R.id.btnPrevious).performClick();
        assertSame(SubLevelTwoMuffiScreenFiveActivity.class, Host.opened(two));
        Activity one = Robolectric.buildActivity(SubLevelTwoMuffiScreenFiveActivity.class).setup().get();
        one.findViewById(R.id.btnPrevious).performClick();
        assertSame(SubLevelTwoBasketScreenThree_2Activity.class, Host.opened(one));
    }

    @Test
    public void muffinsTwoRightAnswerThreeCheersBackToSelection() {
        assertSame(SelectionActivity.class, play(SubLevelTwoMuffiScreenFive_2Activity.class,
                2, R.raw.touch_and_count_muffins_sub, R.id.linear_answer_4, R.id.linear_answer_3));
    }

    /**
     * Opens the screen, lets the given number of things leave (100 + 2000 ms each) and checks that
     * the answers unlock with the prompt; the wrong answer plays "incorrect" and stays, the right
     * one shows the check, locks the answers and cheers. Returns the screen opened after the cheer.
     */
    private Class<?> play(Class<? extends Activity> screen, int leaving, int prompt, int wrongId, int rightId) {
        // Views are looked up once because the same objects are checked across the whole exchange.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View wrong = activity.findViewById(wrongId);
        View right = activity.findViewById(rightId);
        ImageView check = activity.findViewById(R.id.img_check_answer);
        // For 2 things, 4200 − 200 = 4000 ms; both answers must still be locked then.
        Host.run(leaving * 2100L - 200);
        assertFalse(wrong.isEnabled() || right.isEnabled());
        // 400 ms more reaches 4400 ms, 200 ms past the last exit at 4200 ms.
        Host.run(400);
        // The whole window tree is counted, so exactly leaving views must sit at −500. An extra
        // view there would fail the count.
        assertEquals(leaving, gone(activity.getWindow().getDecorView()));
        assertTrue(wrong.isEnabled() && right.isEnabled());
        assertEquals(prompt, Host.lastClip());

        wrong.performClick();
        // "incorrect" is already the newest clip at the click, before the looper runs.
        assertEquals(R.raw.incorrect, Host.lastClip());
        Host.run(Host.CLIP_MS + 100);
        assertNull(Host.opened(activity));
        assertNull(check.getDrawable());
        assertTrue(wrong.isEnabled() && right.isEnabled());

        right.performClick();
        assertEquals(R.drawable.checkmark_green, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertFalse(wrong.isEnabled() || right.isEnabled());
        assertEquals(R.raw.kids_cheering, Host.lastClip());
        // While the cheer is still playing nothing has opened; the next screen comes only after
        // the clip ends.
        assertNull(Host.opened(activity));
        Host.run(Host.CLIP_MS + 100);
        return Host.opened(activity);
    }

    /** Counts the views that have flown off the top (translationY -500). */
    private static int gone(View view) {
        // Exact float equality works because the exit ends at exactly −500. A view stopped short
        // of that is not counted.
        int n = view.getTranslationY() == -500f ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += gone(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void eggsOnePausedWhileEggsDropUnlocksAnswersAfterResume() {
        // Paused at 1000 ms, inside the first egg's 2100 ms.
        pausedWhileLeaving(SubLevelTwoEggScreenOneActivity.class, 1000,
                2, R.raw.touch_and_count_eggs_sub, R.id.linear_answer_41, R.id.linear_answer_51);
    }

    @Test
    public void eggsTwoPausedWhileEggsRiseUnlocksAnswersAfterResume() {
        pausedWhileLeaving(SubLevelTwoEggScreenTwoActivity.class, 3000,
                4, R.raw.touch_and_count_eggs_sub, R.id.linear_answer_7, R.id.linear_answer_6);
    }

    @Test
    public void applesOnePausedWhileApplesLiftUnlocksAnswersAfterResume() {
        pausedWhileLeaving(SubLevelTwoBasketScreenThreeActivity.class, 3000,
                3, R.raw.touch_and_count_apples_sub, R.id.linear_answer_5, R.id.linear_answer_4);
    }

    @Test
    public void applesTwoPausedWhileApplesFlyAndDuringCheerStillMovesOn() {
        ActivityController<? extends Activity> controller = pausedWhileLeaving(SubLevelTwoBasketScreenThree_2Activity.class,
                3000, 5, R.raw.touch_and_count_apples_sub, R.id.linear_answer_3, R.id.linear_answer_2);
        Activity activity = controller.get();
        activity.findViewById(R.id.linear_answer_2).performClick();
        // Half the cheer (250 ms) has played when the screen pauses.
        Host.run(Host.CLIP_MS / 2);
        controller.pause();
        // A full clip length while paused must not open the next screen.
        Host.run(Host.CLIP_MS);
        assertNull(Host.opened(activity));
        controller.resume();
        // After the resume, CLIP_MS is enough for the rest of the cheer to end and the next screen
        // to open.
        Host.run(Host.CLIP_MS);
        assertSame(SubLevelTwoMuffiScreenFiveActivity.class, Host.opened(activity));
    }

    @Test
    public void rightAnswerCheerFinishesTheQuestionScreen() {
        // Each call builds a new screen, so the four checks do not share state other than Host's
        // record.
        cheerFinishes(SubLevelTwoEggScreenOneActivity.class, 2, R.id.linear_answer_51);
        cheerFinishes(SubLevelTwoEggScreenTwoActivity.class, 4, R.id.linear_answer_6);
        cheerFinishes(SubLevelTwoBasketScreenThreeActivity.class, 3, R.id.linear_answer_4);
        cheerFinishes(SubLevelTwoBasketScreenThree_2Activity.class, 5, R.id.linear_answer_2);
    }

    /**
     * Opens the screen, pauses and resumes it after pauseAt ms while things still leave, and
     * checks that the answers unlock with the prompt once all have left. Returns the controller.
     */
    private ActivityController<? extends Activity> pausedWhileLeaving(Class<? extends Activity> screen, long pauseAt,
            int leaving, int prompt, int wrongId, int rightId) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        Host.run(pauseAt);
        controller.pause();
        controller.resume();
        // Run time is counted from the start, not from the resume. For 5 things paused at 3000 ms
        // this gives 10700 − 3000 = 7700 ms, so the pause must not push the end back more than the
        // 200 ms slack.
        Host.run(leaving * 2100L + 200 - pauseAt);
        assertTrue(activity.findViewById(wrongId).isEnabled() && activity.findViewById(rightId).isEnabled());
        assertEquals(prompt, Host.lastClip());
        return controller;
    }

    /** Answers the screen right and checks that, once the cheer ends, it opens the next and finishes. */
    private void cheerFinishes(Class<? extends Activity> screen, int leaving, int rightId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // leaving × 2100 + 200 ms lets every thing leave, so the answers are unlocked before the
        // click.
        Host.run(leaving * 2100L + 200);
        activity.findViewById(rightId).performClick();
        Host.run(Host.CLIP_MS + 100);
        assertNotNull(Host.opened(activity));
        // The screen's name is the message, so a failure shows which of the four did not finish.
        assertTrue(screen.getSimpleName(), activity.isFinishing());
    }
}

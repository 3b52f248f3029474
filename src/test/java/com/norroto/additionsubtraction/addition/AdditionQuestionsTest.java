/*
 * Tests the six addition level-two question screens and the order they open in. Each screen drops
 * its things, unlocks the answers and plays a prompt when the last one lands. A wrong answer plays
 * "incorrect" and stays; a right answer shows the green check, locks the answers and cheers, then
 * opens the next screen. The play helper drives that whole path with the Host clock. Other tests
 * check that a pause or a failing prompt clip does not stop the flow, and that things land on
 * design targets scaled to the screen. The helpers share Host's clip record and clock, so every
 * test depends on Host.reset running first.
 */
package com.norroto.additionsubtraction.addition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;


/** The addition level-two questions: drops, prompt, wrong answer, right answer. */
@RunWith(RobolectricTestRunner.class)
public class AdditionQuestionsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void eggOneAnswerThreeCheersAndOpensEggTwo() {
        // 6300 ms is 3 × 2100 ms, three eggs at 2100 ms each, which is also the right answer.
        Activity screen = play(AddLevelTwoEggOneActivity.class, 6300, R.raw.touch_and_count_the_eggs,
                R.id.linear_answer_5, R.id.linear_answer_3, false);
        assertSame(AddLevelTwoEggTwoActivity.class, Host.opened(screen));
    }

    @Test
    public void eggTwoAnswerFiveCheersAndOpensBasketOne() {
        // 10500 = 5 × 2100 ms, matching the answer of five.
        Activity screen = play(AddLevelTwoEggTwoActivity.class, 10500, R.raw.touch_and_count_the_eggs,
                R.id.linear_answer_4, R.id.linear_answer_5, false);
        assertSame(AddLevelTwoBasketScreenThree_OneActivity.class, Host.opened(screen));
    }

    @Test
    public void basketOneAnswerSevenCheersAndOpensBasketTwo() {
        // 14700 = 7 × 2100 ms, matching the answer of seven.
        Activity screen = play(AddLevelTwoBasketScreenThree_OneActivity.class, 14700, R.raw.touch_and_count_the_apples,
                R.id.linear_answer_5, R.id.linear_answer_7, false);
        assertSame(AddLevelTwoBasketScreenThree_TwoActivity.class, Host.opened(screen));
    }

    @Test
    public void basketTwoAnswerSixCheersAndOpensMuffinsOne() {
        // The first apple waits 100 ms, the other five 2000 ms, and each falls for 2000 ms.
        Activity screen = play(AddLevelTwoBasketScreenThree_TwoActivity.class, 22100, R.raw.touch_and_count_the_apples,
                R.id.linear_answer_4, R.id.linear_answer_6, false);
        assertSame(AddLevelTwoMuffiScreenFive_OneActivity.class, Host.opened(screen));
    }

    @Test
    public void muffinsOneAnswerFourCheersAndOpensMuffinsTwoAsNextDoes() {
        // 8400 = 4 × 2100 ms, matching the answer of four.
        Activity screen = play(AddLevelTwoMuffiScreenFive_OneActivity.class, 8400, R.raw.touch_and_count_the_muffin,
                R.id.linear_answer_5, R.id.linear_answer_4, false);
        assertSame(AddLevelTwoMuffiScreenFive_TwoActivity.class, Host.opened(screen));
        assertTrue(screen.isFinishing());
        // Next opens the same screen as the cheer, and finishing does not stop the click from
        // starting it.
        screen.findViewById(R.id.btnNext).performClick();
        assertSame(AddLevelTwoMuffiScreenFive_TwoActivity.class, Host.opened(screen));
    }

    @Test
    public void muffinsTwoInSpanishAnswerFiveCheersAndEndsInSelectionPreviousOpensMuffinsOne() {
        // The Spanish prompt clip is expected because play presses the Spanish button before the
        // drop.
        Activity screen = play(AddLevelTwoMuffiScreenFive_TwoActivity.class, 10500, R.raw.touch_and_count_the_muffin_sp,
                R.id.linear_answer_4, R.id.linear_answer_5, true);
        assertSame(SelectionActivity.class, Host.opened(screen));
        assertTrue(screen.isFinishing());

        // A new screen is built because the one above has already started the selection screen.
        screen = Robolectric.buildActivity(AddLevelTwoMuffiScreenFive_TwoActivity.class).setup().get();
        screen.findViewById(R.id.btnPrevious).performClick();
        assertSame(AddLevelTwoMuffiScreenFive_OneActivity.class, Host.opened(screen));
    }

    /**
     * Starts the screen (in Spanish through its button if asked), lets the things fall for dropMs,
     * answers wrong and then right, and lets the cheer end. Checks on the way that the answers
     * unlock only when the last thing lands, that the prompt, "incorrect" and the cheer play, that
     * the wrong answer leaves the screen open, and that the right one shows the green check.
     */
    private Activity play(Class<? extends Activity> type, long dropMs, int prompt, int wrongId, int rightId,
            boolean spanish) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        if (spanish) {
            screen.findViewById(R.id.btnSpenish).performClick();
        }
        // Stopping 300 ms before dropMs and then running 600 ms brackets the last landing. The
        // answers must be locked at dropMs − 300 and unlocked by dropMs + 300.
        Host.run(dropMs - 300);
        assertAnswers(screen, false, wrongId, rightId);
        Host.run(600);
        assertAnswers(screen, true, wrongId, rightId);
        // The prompt has to be the newest clip at that moment, so it plays when the last thing
        // lands.
        assertEquals(prompt, Host.lastClip());

        screen.findViewById(wrongId).performClick();
        // Running past the clip's 500 ms lets any end-of-clip handler run, so the null below shows
        // that a wrong answer never moves on.
        Host.run(Host.CLIP_MS + 100);
        assertEquals(spanish ? R.raw.incorrect_sp : R.raw.incorrect, Host.lastClip());
        assertAnswers(screen, true, wrongId, rightId);
        assertNull(Host.opened(screen));
        ImageView check = screen.findViewById(R.id.img_check_answer);
        assertNull(check.getDrawable());

        screen.findViewById(rightId).performClick();
        // The check is set at the click itself, before the looper runs.
        assertEquals(R.drawable.checkmark_green, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertAnswers(screen, false, wrongId, rightId);
        assertEquals(spanish ? R.raw.kids_cheering_sp : R.raw.kids_cheering, Host.lastClip());
        // CLIP_MS + 100 lets the cheer end, and then the screen starts the next one.
        Host.run(Host.CLIP_MS + 100);
        return screen;
    }

    /**
     * Checks each id in turn, so both answers must share the same enabled state.
     */
    private static void assertAnswers(Activity screen, boolean enabled, int... ids) {
        for (int id : ids) {
            assertEquals(enabled, screen.findViewById(id).isEnabled());
        }
    }

    // The two egg screens: scaling before the first drop, a pause on the way, a clip that fails.

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void eggOneFirstEggLandsAtTheScaledTargetOnAHalfSizeScreen() {
        Activity screen = Robolectric.buildActivity(AddLevelTwoEggOneActivity.class).setup().get();
        // 2400 ms is past the first landing at 2100 ms.
        Host.run(2400);
        // Design target 400x530 at half size.
        assertThingAt(screen, R.id.relative, 200, 265);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void eggTwoFirstEggLandsAtTheScaledTargetOnAHalfSizeScreen() {
        Activity screen = Robolectric.buildActivity(AddLevelTwoEggTwoActivity.class).setup().get();
        Host.run(2400);
        // Design target 585x457 at half size.
        assertThingAt(screen, R.id.relative, 292.5f, 228.5f);
    }

    @Test
    public void eggOnePausedWhileTheEggsDropUnlocksTheAnswersAfterResume() {
        // The pause comes at 4000 ms, partway through the three eggs' 6300 ms drop.
        assertPauseWhileFallingThenResumeUnlocks(AddLevelTwoEggOneActivity.class, 4000,
                R.raw.touch_and_count_the_eggs, R.id.linear_answer_3, R.id.linear_answer_5);
    }

    @Test
    public void eggTwoPausedWhileTheEggsDropAndDuringTheCheerStillOpensBasketOne() {
        ActivityController<AddLevelTwoEggTwoActivity> controller =
                Robolectric.buildActivity(AddLevelTwoEggTwoActivity.class).setup();
        // 5000 ms is inside the 10500 ms drop. The 6000 ms after the resume reach 11000 ms in all.
        Host.run(5000);
        controller.pause().resume();
        Host.run(6000);
        assertAnswers(controller.get(), true, R.id.linear_answer_4, R.id.linear_answer_5);
        assertEquals(R.raw.touch_and_count_the_eggs, Host.lastClip());

        controller.get().findViewById(R.id.linear_answer_5).performClick();
        // 200 ms into the 500 ms cheer, so the pause below lands mid-cheer.
        Host.run(200);
        controller.pause().resume();
        // CLIP_MS after the resume completes the cheer however much of it had played.
        Host.run(Host.CLIP_MS);
        assertSame(AddLevelTwoBasketScreenThree_OneActivity.class, Host.opened(controller.get()));
    }

    @Test
    public void eggOneWhosePromptClipFailsStillUnlocksTheAnswersAndOpensEggTwo() {
        // The key is built the way a player loads a raw resource. The provider returns no media
        // info for it, so only the prompt fails while every other clip keeps its 500 ms length.
        DataSource prompt = DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.touch_and_count_the_eggs);
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> source.equals(prompt) ? null : new ShadowMediaPlayer.MediaInfo(Host.CLIP_MS, 0));
        Activity screen = Robolectric.buildActivity(AddLevelTwoEggOneActivity.class).setup().get();
        // 6600 ms is 300 ms past the 6300 ms drop.
        Host.run(6600);
        assertAnswers(screen, true, R.id.linear_answer_3, R.id.linear_answer_5);
        screen.findViewById(R.id.linear_answer_3).performClick();
        Host.run(Host.CLIP_MS + 100);
        assertSame(AddLevelTwoEggTwoActivity.class, Host.opened(screen));
    }

    @Test
    public void basketOnePausedWhileApplesFallGoesOnAfterResume() {
        // The pause comes at 5000 ms, inside the 14700 ms fall, and dropMs is counted again from
        // the resume.
        assertPauseWhileFallingThenResumeUnlocks(AddLevelTwoBasketScreenThree_OneActivity.class, 14700,
                R.raw.touch_and_count_the_apples, R.id.linear_answer_5, R.id.linear_answer_7);
    }

    @Test
    public void basketTwoPausedWhileApplesFallGoesOnAfterResume() {
        // Same check for the six-apple screen and its 22100 ms fall.
        assertPauseWhileFallingThenResumeUnlocks(AddLevelTwoBasketScreenThree_TwoActivity.class, 22100,
                R.raw.touch_and_count_the_apples, R.id.linear_answer_4, R.id.linear_answer_6);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void basketTwoFirstAppleLandsOnItsScaledTarget() {
        Activity screen = Robolectric.buildActivity(AddLevelTwoBasketScreenThree_TwoActivity.class).setup().get();
        // 2300 ms is past the first apple's 100 ms wait plus its 2000 ms fall.
        Host.run(2300);
        // Design target 820x330 at half size.
        assertThingAt(screen, R.id.basket_fruit, 410, 165);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void basketTwoApplesLandOnTargetsScaledByWidthAndHeightOnAWideScreen() {
        Activity screen = Robolectric.buildActivity(AddLevelTwoBasketScreenThree_TwoActivity.class).setup().get();
        // 22500 ms is 400 ms past the last apple's landing at 22100 ms, so all six targets must be
        // filled.
        Host.run(22500);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        float[][] design = {{820, 330}, {760, 460}, {1050, 330}, {1350, 430}, {1170, 500}, {950, 540}};
        for (float[] at : design) {
            // Each design point is scaled on its own axis, x by widthPixels/2048 and y by
            // heightPixels/1536. For example, at 1280 pixels wide, 820 becomes 512.5.
            assertThingAt(screen, R.id.basket_fruit, metrics.widthPixels * at[0] / 2048, metrics.heightPixels * at[1] / 1536);
        }
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void muffinsOneFirstMuffinLandsOnItsScaledTarget() {
        Activity screen = Robolectric.buildActivity(AddLevelTwoMuffiScreenFive_OneActivity.class).setup().get();
        // 2300 ms is past the first muffin's landing at 2100 ms.
        Host.run(2300);
        // Design target 930x670 at half size.
        assertThingAt(screen, R.id.muffi_box, 465, 335);
    }

    /** Pauses the screen while the things still fall, resumes it, and checks that the prompt plays and the answers unlock. */
    private void assertPauseWhileFallingThenResumeUnlocks(Class<? extends Activity> type, long dropMs, int prompt,
            int... answerIds) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        // The pause comes at 5000 ms. The full dropMs after the resume covers the rest of the
        // fall, even if the fall starts over.
        Host.run(5000);
        controller.pause();
        controller.resume();
        Host.run(dropMs);
        assertAnswers(controller.get(), true, answerIds);
        assertEquals(prompt, Host.lastClip());
    }

    /** Checks that one of the things the screen added to the box (the views without an id) is at (x, y). */
    private static void assertThingAt(Activity screen, int boxId, float x, float y) {
        // Only children without an id are compared, which keeps the screen's own laid-out views
        // out of the search. The 0.01 tolerance allows for float rounding, such as 292.5.
        ViewGroup box = screen.findViewById(boxId);
        List<String> at = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            View thing = box.getChildAt(i);
            if (thing.getId() == View.NO_ID) {
                if (Math.abs(thing.getX() - x) < 0.01f && Math.abs(thing.getY() - y) < 0.01f) {
                    return;
                }
                // Positions of things that missed are kept so the failure message lists where they
                // actually are.
                at.add(thing.getX() + "," + thing.getY());
            }
        }
        fail("nothing at " + x + "," + y + ", things at " + at);
    }
}

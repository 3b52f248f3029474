/*
 * Robolectric tests for eight drag screens, four addition and three subtraction screens in play
 * plus the milk, fruit and juice variants. Each test finds the draggable views, meaning those with
 * a touch listener, and moves them with Host.drag. It then checks the counter's first blink frame
 * and the clip Host last recorded after each drop. Once Host.run has let the closing clip pass, it
 * checks the opened screen and the progress kept in Constant.completedLevel and App.LastScreen.
 * Further tests check that Previous mid-game records nothing, that milk counts down on its own,
 * and that a pause holds the closing clip and the screen change until resume.
 */
package com.norroto.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.norroto.additionsubtraction.addition.AddLevelTwoEggOneActivity;
import com.norroto.additionsubtraction.addition.GameOneScreenTwoActivity;
import com.norroto.additionsubtraction.addition.GameThreeScreenOneActivity;
import com.norroto.additionsubtraction.addition.GameThreeScreenTwoActivity;
import com.norroto.additionsubtraction.addition.GameTwoScreenOneActivity;
import com.norroto.additionsubtraction.addition.GameTwoScreenTwoActivity;
import com.norroto.additionsubtraction.addition.ListingActivity;
import com.norroto.additionsubtraction.subtrication.SubLevelTwoEggScreenOneActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionFruitActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionJuiceActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionMilkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The eight drag games: the child drags each item into the basket with a finger. */
@RunWith(RobolectricTestRunner.class)
public class DragGamesTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from Host's reset state.
        Host.reset();
    }

    @Test
    public void gameOneCountsFiveItemsThenChecksLevelOneInTheList() {
        Activity game = Robolectric.setupActivity(GameOneScreenTwoActivity.class);
        play(game, new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five},
                new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4, R.raw.number_5}, R.raw.items_5);
        assertSame(ListingActivity.class, Host.opened(game));
        // Finishing game one stores "1" under key "1" and points App.LastScreen at the screen that
        // comes next.
        assertEquals("1", Constant.completedLevel.get("1"));
        assertSame(GameTwoScreenOneActivity.class, App.LastScreen);
    }

    @Test
    public void gameTwoScreenOneCountsFourBottlesThenOpensScreenTwo() {
        Activity game = Robolectric.setupActivity(GameTwoScreenOneActivity.class);
        play(game, new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four},
                new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4}, R.raw.items_4);
        assertSame(GameTwoScreenTwoActivity.class, Host.opened(game));
    }

    @Test
    public void gameTwoScreenTwoCountsSixCupsThenChecksLevelTwoInTheList() {
        Activity game = Robolectric.setupActivity(GameTwoScreenTwoActivity.class);
        play(game, new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six},
                new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4, R.raw.number_5, R.raw.number_6},
                R.raw.items_6);
        assertSame(ListingActivity.class, Host.opened(game));
        assertEquals("2", Constant.completedLevel.get("2"));
        assertSame(GameThreeScreenOneActivity.class, App.LastScreen);
    }

    @Test
    public void gameThreeScreenOneCountsBananaAndAppleThenOpensScreenTwo() {
        Activity game = Robolectric.setupActivity(GameThreeScreenOneActivity.class);
        play(game, new int[]{R.drawable.one, R.drawable.two}, new int[]{R.raw.number_1, R.raw.number_2}, R.raw.items_2);
        assertSame(GameThreeScreenTwoActivity.class, Host.opened(game));
        assertSame(GameThreeScreenTwoActivity.class, App.LastScreen);
    }

    @Test
    public void gameThreeScreenTwoCountsLemonAndCherriesThenChecksLevelThreeInTheList() {
        Activity game = Robolectric.setupActivity(GameThreeScreenTwoActivity.class);
        play(game, new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
                        R.drawable.six, R.drawable.seven},
                new int[]{R.raw.number_1, R.raw.number_2, R.raw.number_3, R.raw.number_4, R.raw.number_5, R.raw.number_6,
                        R.raw.number_7}, R.raw.items_7);
        assertSame(ListingActivity.class, Host.opened(game));
        assertEquals("3", Constant.completedLevel.get("3"));
        assertSame(AddLevelTwoEggOneActivity.class, App.LastScreen);
    }

    @Test
    public void milkTakesOneBottleFromFourThenOpensFruit() {
        Activity game = Robolectric.setupActivity(SubtractionMilkActivity.class);
        // Subtraction screens pass null number clips, because only the counter is checked per
        // drop. Milk starts at four, so its one drop shows three.
        play(game, new int[]{R.drawable.three}, null, R.raw.three_items_sub);
        assertSame(SubtractionFruitActivity.class, Host.opened(game));
    }

    @Test
    public void fruitTakesTwoFromSixThenOpensJuice() {
        Activity game = Robolectric.setupActivity(SubtractionFruitActivity.class);
        play(game, new int[]{R.drawable.five, R.drawable.four}, null, R.raw.four_items_sub);
        assertSame(SubtractionJuiceActivity.class, Host.opened(game));
    }

    @Test
    public void juiceTakesTwoFromThreeThenOpensLevelTwo() {
        Activity game = Robolectric.setupActivity(SubtractionJuiceActivity.class);
        play(game, new int[]{R.drawable.two, R.drawable.one}, null, R.raw.one_item_sub);
        assertSame(SubLevelTwoEggScreenOneActivity.class, Host.opened(game));
    }

    /**
     * Drags the first item off the basket (it must go back and count nothing), then every item
     * into the basket, checking the counter and the number clip (if the screen plays one) after
     * each drop; then lets the clock run through the closing clip.
     */
    private void play(Activity game, int[] counters, int[] numberClips, int closingClip) {
        List<View> items = new ArrayList<>();
        draggable(game.findViewById(android.R.id.content), items);
        // There is one expected counter value per draggable item, so the number of items found
        // must match.
        assertEquals(counters.length, items.size());
        View basket = game.findViewById(R.id.Basket);

        View first = items.get(0);
        float x = first.getX(), y = first.getY();
        int counter = counter(game);
        // Dropping the first item far from the basket must put it back at exactly its start point
        // and leave the counter unchanged.
        Host.drag(first, 900, 60);
        assertEquals(x, first.getX(), 0);
        assertEquals(y, first.getY(), 0);
        assertEquals(counter, counter(game));

        for (int i = 0; i < items.size(); i++) {
            // Each drop aims at the basket's top-left corner. counters[i] is the image expected
            // after the (i+1)th drop, for example five then four for fruit.
            Host.drag(items.get(i), basket.getX(), basket.getY());
            assertEquals(counters[i], counter(game));
            if (numberClips != null) {
                assertEquals(numberClips[i], Host.lastClip());
            }
        }
        // 3600 ms of running time is enough for the closing clip to have started.
        Host.run(3600);
        assertEquals(closingClip, Host.lastClip());
    }

    /** The views the child can drag: those with a touch listener, in the order they were added. */
    private static void draggable(View view, List<View> out) {
        // Walks the tree depth first, parent before children, so items come out in child order.
        if (shadowOf(view).getOnTouchListener() != null) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draggable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The drawable the counter image shows first. */
    private static int counter(Activity game) {
        // The counter image shows its number through the first frame of a blink animation set as
        // its background.
        AnimationDrawable blink = (AnimationDrawable) game.findViewById(R.id.ivSelectedCounter).getBackground();
        return shadowOf(blink.getFrame(0)).getCreatedFromResId();
    }

    @Test
    public void gameTwoScreenTwoPreviousBeforeTheSixthCupLeavesLevelTwoUnchecked() {
        // Preset so the test can show that Previous leaves App.LastScreen as it was.
        App.LastScreen = GameTwoScreenOneActivity.class;
        Activity game = Robolectric.setupActivity(GameTwoScreenTwoActivity.class);
        List<View> items = new ArrayList<>();
        draggable(game.findViewById(android.R.id.content), items);
        View basket = game.findViewById(R.id.Basket);
        Host.drag(items.get(0), basket.getX(), basket.getY());
        Host.drag(items.get(1), basket.getX(), basket.getY());
        game.findViewById(R.id.btnPrevious).performClick();
        assertSame(ListingActivity.class, Host.opened(game));
        // Leaving after two of six cups records nothing for level two.
        assertNull(Constant.completedLevel.get("2"));
        assertSame(GameTwoScreenOneActivity.class, App.LastScreen);
    }

    @Test
    public void juicePausedBeforeTheClosingClipWaitsThenGoesOnAfterResume() {
        ActivityController<SubtractionJuiceActivity> controller = Robolectric.buildActivity(SubtractionJuiceActivity.class).setup();
        Activity game = controller.get();
        dropAll(game);
        // The pause comes 1 s after the last drop. During the next 5 s the empty clip list and the
        // null opened screen show that the closing clip and the move on were held.
        Host.run(1000);
        controller.pause();
        Host.run(5000);
        assertTrue(Host.clips().isEmpty());
        assertNull(Host.opened(game));
        controller.resume();
        Host.run(3600);
        assertEquals(R.raw.one_item_sub, Host.lastClip());
        assertSame(SubLevelTwoEggScreenOneActivity.class, Host.opened(game));
    }

    @Test
    public void milkSlidesTwoMoreBottlesOutAndCountsDownToOne() {
        Activity game = Robolectric.setupActivity(SubtractionMilkActivity.class);
        dropAll(game);
        // After its one drop, milk slides two more bottles out by itself, so 5.6 s later the
        // counter shows one.
        Host.run(5600);
        assertEquals(R.drawable.one, counter(game));
    }

    @Test
    public void milkPausedBeforeOrAfterTheClosingClipWaitsThenOpensFruitAfterResume() {
        ActivityController<SubtractionMilkActivity> controller = Robolectric.buildActivity(SubtractionMilkActivity.class).setup();
        Activity game = controller.get();
        dropAll(game);
        Host.run(1000);
        controller.pause();
        Host.run(5000);
        assertTrue(Host.clips().isEmpty());
        assertNull(Host.opened(game));
        controller.resume();
        // 2100 ms after resume the closing clip has played. A second pause after it still holds
        // the screen change, and 1600 ms after the next resume fruit opens.
        Host.run(2100);
        assertEquals(R.raw.three_items_sub, Host.lastClip());
        controller.pause();
        Host.run(3000);
        assertNull(Host.opened(game));
        controller.resume();
        Host.run(1600);
        assertSame(SubtractionFruitActivity.class, Host.opened(game));
    }

    /** Drags every item the child can drag into the basket. */
    private static void dropAll(Activity game) {
        // Drops every draggable item on the basket's top-left corner, checking nothing along the
        // way.
        List<View> items = new ArrayList<>();
        draggable(game.findViewById(android.R.id.content), items);
        View basket = game.findViewById(R.id.Basket);
        for (View item : items) {
            Host.drag(item, basket.getX(), basket.getY());
        }
    }
}

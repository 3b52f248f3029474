/*
 * Robolectric tests for the addition and subtraction demo screens. Each test lets the demo's timed
 * steps run with Host.run and a millisecond count, then checks the counter image, the clips
 * recorded by Host and the screen Host reports as opened. The helpers read the counter from the
 * first frame of its blink background and check where the views added in code ended up. Other
 * tests check that menu or back during the subtraction demo stop the milk screen from opening, and
 * that a pause and resume during the addition demo neither loses nor repeats a count.
 */
package com.norroto.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.norroto.additionsubtraction.addition.DemoActivity;
import com.norroto.additionsubtraction.addition.GameOneScreenTwoActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionDemoActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionMilkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The addition demo and the subtraction demo. */
@RunWith(RobolectricTestRunner.class)
public class DemosTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from Host's reset state.
        Host.reset();
    }

    @Test
    public void additionDemoCarriesThreeItemsCountsToThreeAndNextOpensGameOne() {
        DemoActivity demo = Robolectric.setupActivity(DemoActivity.class);
        // The counter shows zero before anything runs. After 17.5 s it shows three, with the intro
        // clip and the three number clips heard in order.
        assertEquals(R.drawable.zero, counter(demo));
        Host.run(17500);
        assertEquals(R.drawable.three, counter(demo));
        assertEquals(Arrays.asList(R.raw.watch_how_to_add_english, R.raw.number_1,
                R.raw.number_2, R.raw.items_3), Host.clips());
        // All three carried items end inside the basket, and nothing opens until Next is tapped.
        assertEquals(3, itemsInBasket(demo, R.id.rlAdditionMain));
        assertNull(Host.opened(demo));
        demo.findViewById(R.id.btnNext).performClick();
        assertSame(GameOneScreenTwoActivity.class, Host.opened(demo));
    }

    @Test
    public void subtractionDemoTakesThreeOfFiveSaysTwoItemsThenOpensTheMilk() {
        // Set before the screen is created, so every clip picked is the Spanish one. The closing
        // clip is the two-items one, since 5 − 3 = 2.
        App.Language = Constant.SPENISH;
        SubtractionDemoActivity demo = Robolectric.setupActivity(SubtractionDemoActivity.class);
        assertEquals(R.drawable.five, counter(demo));
        Host.run(13000);
        assertEquals(R.drawable.two, counter(demo));
        // The count is not checked here; the call is kept for its check that exactly one added
        // view is hidden.
        itemsInBasket(demo, R.id.rlSubstrationMain);
        assertEquals(Arrays.asList(R.raw.watch_how_to_add_spenish, R.raw.two_items_sub_sp), Host.clips());
        assertNull(Host.opened(demo));
        // The milk screen opens on its own somewhere in the 5 s that follow the 13 s mark.
        Host.run(5000);
        assertSame(SubtractionMilkActivity.class, Host.opened(demo));
    }

    @Test
    public void subtractionDemoMenuAndBackCancelTheWaitingMilk() {
        SubtractionDemoActivity demo = Robolectric.setupActivity(SubtractionDemoActivity.class);
        Host.run(13000);
        demo.findViewById(R.id.btnMenu).performClick();
        assertSame(SelectionActivity.class, Host.opened(demo));
        // Six more seconds pass the point where the milk screen would open, and nothing further
        // may be reported.
        Host.run(6000);
        assertNull(Host.opened(demo));

        demo = Robolectric.setupActivity(SubtractionDemoActivity.class);
        Host.run(13000);
        demo.onBackPressed();
        assertSame(SelectionActivity.class, Host.opened(demo));
        Host.run(6000);
        assertNull(Host.opened(demo));
    }

    private static int counter(Activity demo) {
        AnimationDrawable blink = (AnimationDrawable) demo.findViewById(R.id.ivSelectedCounter).getBackground();
        return shadowOf(blink.getFrame(0)).getCreatedFromResId();
    }

    /** Checks that the hand (the one added view that hides) is gone; counts added views over the basket. */
    private static int itemsInBasket(Activity demo, int root) {
        ViewGroup main = demo.findViewById(root);
        View basket = demo.findViewById(R.id.Basket);
        int hidden = 0, inBasket = 0;
        // Only direct children of root are checked, and views with an id are skipped, so only
        // views added in code count. A view counts as in the basket when its centre lies strictly
        // inside the basket's bounds. For example, x 100 and width 40 give a centre of 120, which
        // needs basket.getX() < 120 < basket.getX() + basket.getWidth().
        for (int i = 0; i < main.getChildCount(); i++) {
            View added = main.getChildAt(i);
            if (added.getId() != View.NO_ID) {
                continue;
            }
            if (added.getVisibility() == View.GONE) {
                hidden++;
            } else if (added.getX() + added.getWidth() / 2f > basket.getX()
                    && added.getX() + added.getWidth() / 2f < basket.getX() + basket.getWidth()
                    && added.getY() + added.getHeight() / 2f > basket.getY()
                    && added.getY() + added.getHeight() / 2f < basket.getY() + basket.getHeight()) {
                inBasket++;
            }
        }
        assertEquals(1, hidden);
        return inBasket;
    }

    @Test
    public void additionDemoPausedWhileItemOneDropsCountsOneWhenResumed() {
        ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class).setup();
        DemoActivity demo = controller.get();
        Host.run(5000);
        // The pause comes 5 s in, while the first item is still on its way. After resume the total
        // must still reach three with the same four clips.
        controller.pause();
        controller.resume();
        Host.run(20000);
        assertEquals(R.drawable.three, counter(demo));
        assertEquals(Arrays.asList(R.raw.watch_how_to_add_english, R.raw.number_1,
                R.raw.number_2, R.raw.items_3), Host.clips());
    }
}

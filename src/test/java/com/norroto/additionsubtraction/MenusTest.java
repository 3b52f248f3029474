/*
 * Tests the selection screen and the grocery list through the Host helpers. Each test resets the
 * shared game state, starts a screen with Robolectric, then checks which clips played, which
 * drawable each image was built from, and which screen the activity asked to open. The
 * grocery-list tests also drive the main looper with Host.run. They check that App.LastScreen
 * opens about two seconds after the clip ends, and that Next or Back pressed during that wait
 * leads to exactly one screen. Host.opened takes the next started intent off the activity's queue,
 * so a later call sees only starts made after it.
 */
package com.norroto.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norroto.additionsubtraction.addition.DemoActivity;
import com.norroto.additionsubtraction.addition.GameTwoScreenOneActivity;
import com.norroto.additionsubtraction.addition.ListingActivity;
import com.norroto.additionsubtraction.subtrication.SubtractionDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The selection screen and the grocery list. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * App.Language, App.LastScreen and Constant.completedLevel are static, so without this reset a
     * test that changes them would change the next test's start.
     */
    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void selectionClearsProgressSwapsLanguagesAndOpensEachScreen() {
        // A finished level is stored before the screen exists, so the isEmpty check below shows
        // that creating the selection screen clears progress.
        Constant.completedLevel.put("1", "1");
        SelectionActivity selection = Robolectric.setupActivity(SelectionActivity.class);
        assertTrue(Constant.completedLevel.isEmpty());
        // Host.clips holds every clip created since reset, so contains passes even if other clips
        // also played.
        assertTrue(Host.clips().contains(R.raw.choose_a_game_english));
        assertImages(selection, R.drawable.selection_addition_english, R.drawable.selection_subtraction_english);

        // The language button has to swap the images on the screen already shown, not only set
        // App.Language, or the assertImages call after it fails.
        selection.findViewById(R.id.btnSpenish).performClick();
        assertSame(Constant.SPENISH, App.Language);
        assertImages(selection, R.drawable.selection_addition_spenish, R.drawable.selection_subtraction_spenish);
        selection.findViewById(R.id.btnAddition).performClick();
        assertSame(ListingActivity.class, Host.opened(selection));

        // Created again in Spanish: the Spanish clip and images from the start.
        selection = Robolectric.setupActivity(SelectionActivity.class);
        assertTrue(Host.clips().contains(R.raw.choose_a_game_spenish));
        assertImages(selection, R.drawable.selection_addition_spenish, R.drawable.selection_subtraction_spenish);
        selection.findViewById(R.id.btnEnglish).performClick();
        assertSame(Constant.ENGLISH, App.Language);
        assertImages(selection, R.drawable.selection_addition_english, R.drawable.selection_subtraction_english);
        selection.findViewById(R.id.btnSubtraction).performClick();
        assertSame(SubtractionDemoActivity.class, Host.opened(selection));

        // A new screen is built because the earlier ones have each already started a screen.
        selection = Robolectric.setupActivity(SelectionActivity.class);
        selection.findViewById(R.id.btnBack).performClick();
        assertSame(MainActivity.class, Host.opened(selection));
    }

    @Test
    public void groceryListChecksTheFinishedLevelsAndOpensTheLastScreenTwoSecondsAfterItsClip() {
        // Levels 1 and 3 are finished and 2 is not, so the checkmarks below must read visible,
        // invisible, visible.
        Constant.completedLevel.put("1", "1");
        Constant.completedLevel.put("3", "3");
        ListingActivity list = Robolectric.setupActivity(ListingActivity.class);
        assertTrue(Host.clips().contains(R.raw.lets_go_shopping_english));
        assertEquals(R.drawable.grocery_list_english, resId(list.findViewById(R.id.IvGrocery_List)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.chekmark1).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.chekmark2).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.chekmark3).getVisibility());

        // CLIP_MS + 1800 = 2300 ms, which is before the start. The 400 ms after it reach 2700 ms,
        // so the start must fall between the two, around the 500 ms clip plus 2000 ms.
        Host.run(Host.CLIP_MS + 1800);
        assertNull(Host.opened(list));
        Host.run(400);
        // DemoActivity is the LastScreen that Host.reset sets.
        assertSame(DemoActivity.class, Host.opened(list));
    }

    @Test
    public void groceryListInSpanishOpensTheLastScreenOnNextOnlyOnce() {
        // A LastScreen other than the reset default shows that the list opens whatever
        // App.LastScreen names.
        App.Language = Constant.SPENISH;
        App.LastScreen = GameTwoScreenOneActivity.class;
        ListingActivity list = Robolectric.setupActivity(ListingActivity.class);
        assertTrue(Host.clips().contains(R.raw.lets_go_shopping_senish));
        assertEquals(R.drawable.grocery_list_spenish, resId(list.findViewById(R.id.IvGrocery_List)));
        // completedLevel is empty after reset, so no checkmark shows.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.chekmark1).getVisibility());

        // Next while the delayed start is pending: it must not open the screen a second time.
        Host.run(Host.CLIP_MS + 1000);
        // At 1500 ms the delayed start (due near 2500 ms) is still pending.
        list.findViewById(R.id.btnNext).performClick();
        assertSame(GameTwoScreenOneActivity.class, Host.opened(list));
        // 3000 ms more runs well past the time the delayed start was due, so a null here means it
        // did not fire a second time.
        Host.run(3000);
        assertNull(Host.opened(list));
    }

    @Test
    public void groceryListBackDuringThePauseOpensOnlyTheSelection() {
        ListingActivity list = Robolectric.setupActivity(ListingActivity.class);
        Host.run(Host.CLIP_MS + 1000);
        list.findViewById(R.id.btnBack).performClick();
        assertSame(SelectionActivity.class, Host.opened(list));
        Host.run(3000);
        // Same check as in the Next test: the pending start must not open the last screen after
        // Back.
        assertNull(Host.opened(list));
    }

    private static int resId(View image) {
        // Reads, through the Robolectric shadow, the resource id that the image view's drawable
        // was created from. The cast requires the view to be an ImageView.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks both selection buttons at once, since the language buttons always swap the pair
     * together.
     */
    private static void assertImages(Activity selection, int addition, int subtraction) {
        assertEquals(addition, resId(selection.findViewById(R.id.btnAddition)));
        assertEquals(subtraction, resId(selection.findViewById(R.id.btnSubtraction)));
    }
}

/*
 * Tests the splash and title screens. The splash is driven with the Host clock until it opens the
 * title and finishes. The title's language buttons must set App.Language and open the selection
 * screen. A title paused, resumed and paused again must not call its released player in a way the
 * player cannot take. Host.reset runs before each test so the language and clip record start
 * fresh.
 */
package com.norroto.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

@RunWith(RobolectricTestRunner.class)
public class SplashAndTitleTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void splashShowsTheLogoFramesThenOpensTheTitleAndFinishes() {
        // Not setup(): making it visible idles the looper, and the splash's timer reposts itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // 2500 ms lets the splash's self-reposting timer step through its frames and then start
        // the next screen.
        Host.run(2500);
        assertSame(MainActivity.class, Host.opened(splash));
        // isFinishing shows the splash called finish after starting the title.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void titleLanguageButtonsSetTheLanguageAndOpenTheSelection() {
        MainActivity title = Robolectric.setupActivity(MainActivity.class);
        // 1000 ms lets the title run its first frames before its image is checked.
        Host.run(1000);
        assertNotNull(((ImageView) title.findViewById(R.id.titlescreen)).getDrawable());
        title.findViewById(R.id.btnSpenish).performClick();
        assertSame(Constant.SPENISH, App.Language);
        assertSame(SelectionActivity.class, Host.opened(title));

        // A fresh title is needed because the first one has already started the selection screen.
        title = Robolectric.setupActivity(MainActivity.class);
        title.findViewById(R.id.btnEnglish).performClick();
        assertSame(Constant.ENGLISH, App.Language);
        assertSame(SelectionActivity.class, Host.opened(title));
    }

    @Test
    public void titleCanBePausedTwiceWithoutANewClip() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // This replaces the listener Host.reset set, so Host.clips records nothing here.
        // players.get(0) is therefore the first player the title creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MainActivity> title = Robolectric.buildActivity(MainActivity.class).setup();
        // As on a device, a call that a released player can't take throws.
        players.get(0).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        // The test passes if no call throws; with ASSERT, any call the released player cannot take
        // would throw here.
        title.pause().resume().pause();
    }
}

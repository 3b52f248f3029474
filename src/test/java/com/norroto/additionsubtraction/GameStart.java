package com.norroto.additionsubtraction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: launches the manifest's launcher activity in the host, lets the host clock run and
 * follows the screens it opens until the title screen shows. Prints each screen's name and writes
 * a PNG of it under target/screens/. Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        Host.reset();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (true) {
            // Made visible only once the clock has run, since the splash's timer reposts itself
            // and making a screen visible idles the looper.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            Activity screen = controller.create().start().resume().get();
            Host.run(3000);
            controller.visible();
            Host.run(100);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            picture(screen);
            if (screen instanceof MainActivity) {
                return;
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void picture(Activity screen) throws IOException {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}

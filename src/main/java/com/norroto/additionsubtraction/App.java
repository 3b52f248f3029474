/*
 * Holds process-wide mutable state as public static fields: the chosen language string, a screen
 * class, and three click flags shared across activities.
 */
package com.norroto.additionsubtraction;

import android.app.Application;

import com.norroto.additionsubtraction.addition.DemoActivity;

public class App extends Application {

    public static String Language = "English";

    public static Class LastScreen = DemoActivity.class;
    public static boolean isAaScreenClicked = false;
    public static boolean isAScreenClicked = false;
    public static boolean isLowerCaseaClicked = false;
}

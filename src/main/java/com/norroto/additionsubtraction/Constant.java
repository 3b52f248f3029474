/*
 * Shared language name strings plus a static map of completed levels, which SelectionActivity
 * clears each time it is created.
 */
package com.norroto.additionsubtraction;

import java.util.HashMap;

public class Constant {

    public static String ENGLISH="English";
    public static String SPENISH="Spanish";
    public static HashMap<String, String> completedLevel = new HashMap<>();
}

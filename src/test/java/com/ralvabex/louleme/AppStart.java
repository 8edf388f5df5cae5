package com.ralvabex.louleme;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric stands in for the phone. Starts the backend replacement, launches the app from
 * its manifest, follows it to the screen that settles, prints that screen and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Driver.backend();
        Activity screen = Driver.launch();
        System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        System.out.println("Picture: " + Driver.snapshot(screen, "start").getAbsolutePath());
    }
}

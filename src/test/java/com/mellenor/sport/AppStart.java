package com.mellenor.sport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as one command ({@code mvn -B test -Dtest=AppStart}): Robolectric creates
 * BaseApplication, the server stand-in starts, WelcomeActivity launches, and the screen it reaches
 * is printed and drawn to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        AppHost.freshProcess();
        Activity screen = AppHost.start();
        System.out.println("Server: " + AppHost.server().baseUrl());
        System.out.print(AppHost.describe(screen));
        int colours = AppHost.savePng(screen, "app-start");
        System.out.println("Picture: target/app-start.png (" + colours + " colours)");
        assertTrue("the picture is blank", colours > 1);
    }
}

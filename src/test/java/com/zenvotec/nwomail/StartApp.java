package com.zenvotec.nwomail;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): the Application, then the launcher activity and each activity
 * it starts in turn; prints the screen that shows and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity shown = AppRunner.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        File png = new File("target/screen.png").getAbsoluteFile();
        AppRunner.screenshot(shown, png);
        System.out.println("Showing " + shown.getClass().getName() + "; screen in " + png);
    }
}

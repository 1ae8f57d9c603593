/*
 * Starts the app at SplashActivity with no account on the device and checks that the chain ends on
 * WelcomeActivity's intro: three slides, login and sign-up visible and the bottom separator gone.
 */
package com.zenvotec.nwomail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvotec.nwomail.activities.SplashActivity;
import com.zenvotec.nwomail.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutAccountTheLauncherEndsOnTheWelcomeIntro() throws Exception {
        Activity shown = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        // Ending on any other screen fails here with ClassCastException.
        WelcomeActivity welcome = (WelcomeActivity) shown;
        assertEquals(3, welcome.getSlides().size());
        assertTrue(welcome.findViewById(R.id.login).isShown());
        assertTrue(welcome.findViewById(R.id.signup).isShown());
        assertEquals(View.GONE, welcome.findViewById(R.id.bottom_separator).getVisibility());
    }
}

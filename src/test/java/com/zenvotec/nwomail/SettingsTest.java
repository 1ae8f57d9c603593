/*
 * Tests the settings screen on an account that is registered, logged in and made current as
 * HomeActivity does. It checks the profile fields shown. It checks that signing out, and deleting
 * the account once confirmed, remove the device account, make the server refuse the old token and
 * clear the cached token. openSettings stores the token that assertSignedOut later checks, so it
 * has to run first.
 */
package com.zenvotec.nwomail;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenvotec.nwomail.activities.SettingsActivity;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.util.ProfileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The login token cached at openSettings; after sign-out it is sent to the server to check it
     * was dropped.
     */
    private String token;

    /**
     * A logged-in account made current as HomeActivity does, and the settings screen on it.
     */
    private SettingsActivity openSettings(String address) throws Exception {
        // register() gets its own token; the one checked later is the one logIn caches.
        StandInServers.register(address, "secret-1");
        LoginTest.logIn(address, "secret-1");
        Context context = RuntimeEnvironment.getApplication();
        AccountGeneral.setCurrentAccount(context, ProfileHelper.getNwoProfiles(context));
        // peekAuthToken only reads the cached token and never asks the server.
        token = AccountManager.get(context).peekAuthToken(AccountGeneral.currentAccount, AccountGeneral.AUTHTOKEN_TYPE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRunner.idle();
        return settings;
    }

    private void assertSignedOut(SettingsActivity settings) throws Exception {
        // Removal ends after the click returns, so the test waits for the account count to reach
        // 0.
        AppRunner.waitFor("the account to be removed", () -> AccountGeneral.getAccounts(settings).length == 0);
        // 401 on GET /user/ means the server no longer takes the token.
        assertEquals(401, StandInServers.userStatus(token));
        // AccountGeneral.currentAccount still holds the removed account object, and its cached
        // token must now be null.
        assertEquals(null, AccountManager.get(settings).peekAuthToken(AccountGeneral.currentAccount, AccountGeneral.AUTHTOKEN_TYPE));
    }

    @Test
    public void showsTheAccountAndSignsOut() throws Exception {
        String name = StandInServers.newName();
        String address = name + "@mail.example";
        SettingsActivity settings = openSettings(address);

        // The full name is the first and last name that StandInServers.register sends.
        assertEquals("Ada Lovelace", ((TextView) settings.findViewById(R.id.cat_title)).getText().toString());
        assertEquals(address, ((TextView) settings.findViewById(R.id.cat_subtitle)).getText().toString());
        // The username field shows only the part before "@", though register() sends the full
        // address as username.
        assertEquals(name, ((TextView) settings.findViewById(R.id.cat_username)).getText().toString());
        assertNotNull(((TextView) settings.findViewById(R.id.cat_birthday)).getText());

        settings.findViewById(R.id.signOutBtn).performClick();
        assertSignedOut(settings);
    }

    @Test
    public void deleteAccountAsksFirst() throws Exception {
        SettingsActivity settings = openSettings(StandInServers.newName() + "@mail.example");

        shadowOf(settings).clickMenuItem(R.id.action_delete_account);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog must leave the one account in place; idle() runs pending work
        // first so a removal would show in the count.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        assertEquals(1, AccountGeneral.getAccounts(settings).length);

        shadowOf(settings).clickMenuItem(R.id.action_delete_account);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSignedOut(settings);
    }
}

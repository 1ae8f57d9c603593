/*
 * Builds the navigation drawer and its account header with the material drawer library, using the
 * first device account as the profile. getNwoProfiles supplies the IProfile for getDrawerHeader,
 * whose AccountHeader is then passed to getDrawer. The drawer lists five folders and a settings
 * entry and shows a data-usage footer from NwoUtil.
 */
package com.zenvotec.nwomail.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;

public class ProfileHelper {

    /**
     * activity must implement Drawer.OnDrawerItemClickListener, because it is cast to that type to
     * receive item clicks and the cast fails with ClassCastException otherwise. A non-null
     * savedInstanceState lets the drawer restore its earlier selection.
     */
    public static Drawer getDrawer(Activity activity, Toolbar toolbar, Bundle savedInstanceState,
                                   AccountHeader drawerHeader) {
        // Folder items use identifiers 1 to 5 (Inbox, Sent, Draft, Trash, Spam) and Settings uses
        // 6, so click handling can switch on these ids; stable ids tell the library these
        // identifiers do not change. Settings is not selectable, so clicking it leaves the current
        // folder highlighted. The sticky footer is built with a fixed 90 percent, which
        // getProgressColor maps to red. The drawer does not open by itself on first launch.
        return new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withHasStableIds(true)
                .withAccountHeader(drawerHeader)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName("Inbox")
                                .withIcon(GoogleMaterial.Icon.gmd_inbox)
                                .withIdentifier(1)
                                .withSelectable(true)
                                .withBadgeStyle(new BadgeStyle()
                                        .withTextColor(Color.WHITE)
                                        .withColorRes(R.color.colorAccent)),
                        new PrimaryDrawerItem()
                                .withName("Sent")
                                .withIcon(GoogleMaterial.Icon.gmd_send)
                                .withIdentifier(2)
                                .withSelectable(true)
                                .withBadgeStyle(new BadgeStyle()
                                        .withTextColor(Color.WHITE)
                                        .withColorRes(R.color.colorAccent)),
                        new PrimaryDrawerItem()
                                .withName("Draft")
                                .withIcon(GoogleMaterial.Icon.gmd_drafts)
                                .withIdentifier(3)
                                .withSelectable(true)
                                .withBadgeStyle(new BadgeStyle()
                                        .withTextColor(Color.WHITE)
                                        .withColorRes(R.color.colorAccent)),
                        new PrimaryDrawerItem()
                                .withName("Trash")
                                .withIcon(GoogleMaterial.Icon.gmd_delete)
                                .withIdentifier(4)
                                .withSelectable(true)
                                .withBadgeStyle(new BadgeStyle()
                                        .withTextColor(Color.WHITE)
                                        .withColorRes(R.color.colorAccent)),
                        new PrimaryDrawerItem()
                                .withName("Spam")
                                .withIcon(GoogleMaterial.Icon.gmd_report)
                                .withIdentifier(5)
                                .withSelectable(true)
                                .withBadgeStyle(new BadgeStyle()
                                        .withTextColor(Color.WHITE)
                                        .withColorRes(R.color.colorAccent)),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem()
                                .withName("Settings")
                                .withIcon(GoogleMaterial.Icon.gmd_settings)
                                .withIdentifier(6)
                                .withSelectable(false)
                )
                .withOnDrawerItemClickListener((Drawer.OnDrawerItemClickListener) activity)
                .withStickyFooter(NwoUtil.getDrawerFooterLayout(activity, 90))
                .withStickyFooterDivider(false)
                .withStickyFooterShadow(false)
                .withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(false)
                .build();

    }

    /**
     * Shows one profile over the header background. Hiding the current profile from the list and
     * turning off alternative switching leaves nothing to switch to with a single profile.
     */
    public static AccountHeader getDrawerHeader(Activity activity, Bundle savedInstanceState, IProfile profile) {
        return new AccountHeaderBuilder()
                .withActivity(activity)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.main_bg_header)
                .addProfiles(profile)
                .withAlternativeProfileHeaderSwitching(false)
                .withCurrentProfileHiddenInList(true)
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Throws NwoApiException when no account exists, so callers must handle that before building
     * the header.
     */
    public static IProfile getNwoProfiles(Context context) throws NwoApiException {

        AccountManager accountManager = AccountManager.get(context);
        // Only the first account is used, however many are returned.
        Account[] accounts = AccountGeneral.getAccounts(context);
        if (accounts.length == 0) {
            throw new NwoApiException();
        }
        // The display name comes from the account's FULL_NAME user data and the email from the
        // account name. Identifier 1000 keeps the profile apart from drawer item ids 1 to 6.
        return new ProfileDrawerItem()
                .withName(accountManager.getUserData(accounts[0], "FULL_NAME"))
                .withEmail(accounts[0].name)
                .withIcon(R.drawable.profile3)
                .withIdentifier(1000);
    }
}

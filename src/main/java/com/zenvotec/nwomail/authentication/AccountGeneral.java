package com.zenvotec.nwomail.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.zenvotec.nwomail.app.NwoApplication;

public class AccountGeneral {
    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.zenvotec.nwomail";
    /**
     * Account domain name
     */
    public static final String ACCOUNT_DOMAIN = "@company.example";
    /**
     * Authtoken type
     */
    public static final String AUTHTOKEN_TYPE = "FULL_ACCESS";
    /**
     * Authtoken label
     */
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to an NWO account";

    //User Data

    /**
     * Full name
     */
    public static final String FULL_NAME = "FULL_NAME";

    /**
     * User date of birth
     */
    public static final String BIRTHDAY = "BIRTHDAY";

    /**
     * Nwo Mail server API client
     */
    public static final ServerAuthenticate sServerAuthenticate = new NWOServerAuthenticate();

    /**
     * Current Account
     */
    public static Account currentAccount;

    /**
     * Password of the account last found by {@link #getAccount(Context, String)}
     */
    public static String credentials;


    /**
     * This method is used to get account details for a given username.
     * Returns null if no account with that name exists.
     */
    public static Account getAccount(Context context, String accountName) {
        // First case-insensitive match wins. As a side effect, this overwrites the static
        // credentials with that account's password.
        AccountManager am = AccountManager.get(context);

        for (Account account : am.getAccountsByType(AccountGeneral.ACCOUNT_TYPE)) {
            if (account.name.equalsIgnoreCase(accountName)) {
                // Set only on a match; a miss returns null and leaves the previous password in
                // place.
                credentials = am.getPassword(account);
                return account;
            }
        }
        return null;
    }


    public static AccountManager getAccountManager() {
        // Relies on NwoApplication.onCreate having stored the app context; that context is null
        // before then.
        return AccountManager.get(NwoApplication.getAppContext());
    }


    /**
     * Get All the accounts for the given context.
     */
    public static Account[] getAccounts(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(AccountGeneral.ACCOUNT_TYPE);
        return accounts;
    }


    public static String getCurrentAccountUserData(Context context, String key) {
        AccountManager am = AccountManager.get(context);
        // currentAccount is null until setCurrentAccount finds a match, and AccountManager rejects
        // a null account.
        return am.getUserData(currentAccount, key);
    }

    public static void setCurrentAccount(Context context, IProfile profile) {
        // Stores null when no account matches the profile email, and also refreshes credentials on
        // a match.
        AccountGeneral.currentAccount = getAccount(context, profile.getEmail().toString());
    }

}

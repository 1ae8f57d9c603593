/*
 * Declares the calls to the mail account API: sign in, sign out, sign up, profile lookup and key
 * validation. Each call takes an NwoApiResponse that later receives the outcome.
 */
package com.zenvotec.nwomail.authentication;

import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.requests.NwoApiResponse;

public interface ServerAuthenticate {
    public void signIn(final String userName, final String password, final NwoApiResponse nwoApiResponse) throws NwoApiException;

    public void signOut(final String authToken, final NwoApiResponse nwoApiResponse) throws NwoApiException;

    /**
     * In NWOServerAuthenticate, the email argument fills both the username and email fields, and
     * the password is sent twice.
     */
    public void signUp(final String firstname, final String lastname, final String email,
                       final String password, final String dob, final String gender,
                       final String nwo_key, final NwoApiResponse nwoApiResponse) throws NwoApiException;

    public void userProfile(String token, NwoApiResponse nwoApiResponse) throws NwoApiException;

    public void validateNwoKey(String token, NwoApiResponse nwoApiResponse) throws NwoApiException;

}

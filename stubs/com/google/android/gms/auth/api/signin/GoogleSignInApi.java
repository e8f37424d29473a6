// Stand-in for Google sign-in. The sign-in screen is Google's and not on this machine: the intent
// names it, and the result of a sign-in is the account whose id token a run chose in the system
// property "standin.google.idtoken", or a failure when none was chosen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(System.getProperty("standin.google.idtoken"));
    }
}

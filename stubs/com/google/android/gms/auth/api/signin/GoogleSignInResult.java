// Stand-in for Google sign-in: the outcome of a sign-in; no account means it failed.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(String idToken) {
        this.account = idToken == null ? null : new GoogleSignInAccount(idToken);
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}

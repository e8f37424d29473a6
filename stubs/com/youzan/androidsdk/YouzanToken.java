// Stand-in for the Youzan shop SDK: the shop session of a signed-in user.
package com.youzan.androidsdk;

public class YouzanToken {
    final String userId;
    final String accessToken;

    YouzanToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }
}

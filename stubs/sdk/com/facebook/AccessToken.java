// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id, plus the name and e-mail of the login
// answer, which GraphRequest's "me" request gives back.
package com.facebook;

public class AccessToken {

    private final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }
}

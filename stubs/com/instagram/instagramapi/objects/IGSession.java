/* Stand-in for the Instagram sign-in kit's session: the access token. */
package com.instagram.instagramapi.objects;

public class IGSession {
  private final String accessToken;

  public IGSession(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getAccessToken() {
    return accessToken;
  }
}

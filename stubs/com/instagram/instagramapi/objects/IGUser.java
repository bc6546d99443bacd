/* Stand-in for the Instagram sign-in kit's user: its id. */
package com.instagram.instagramapi.objects;

public class IGUser {
  private final String id;

  public IGUser(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}

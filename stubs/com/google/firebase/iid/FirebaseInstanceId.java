/* Stand-in for FirebaseInstanceId (the served firebase-iid is AndroidX-only): there is no push token service, so
 * there is no token. */
package com.google.firebase.iid;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public String getToken() {
    return null;
  }
}

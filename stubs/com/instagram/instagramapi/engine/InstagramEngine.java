/* Stand-in for the Instagram sign-in kit's InstagramEngine (not served): keeps the session; user details can't be
 * fetched without the service, so that request fails. */
package com.instagram.instagramapi.engine;

import android.content.Context;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;

public class InstagramEngine {
  public static final String TYPE = "type";
  private static InstagramEngine instance;
  private IGSession session;

  public static synchronized InstagramEngine getInstance(Context context) {
    if (instance == null) instance = new InstagramEngine();
    return instance;
  }

  public IGSession getSession() {
    return session;
  }

  public void setSession(IGSession session) {
    this.session = session;
  }

  public void getUserDetails(InstagramAPIResponseCallback<IGUser> callback) {
    callback.onFailure(new InstagramException("Instagram is not available"));
  }
}

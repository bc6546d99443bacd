/* Stand-in for the Instagram sign-in kit's constants: the result extra that carries the session. */
package com.instagram.instagramapi.engine;

public class InstagramKitConstants {
  public static final String kSessionKey = "session";
}

/* Stand-in for the Instagram sign-in kit's InstagramException. */
package com.instagram.instagramapi.exceptions;

public class InstagramException extends Exception {
  public InstagramException(String message) {
    super(message);
  }
}

/* Stand-in for the Webim chat SDK (com.webimapp.android.sdk; no registry serves it): the session builder takes
 * the settings the app passes and builds a session that works locally, with no chat service behind it. */
package com.webimapp.android.sdk;

import android.content.Context;

public final class Webim {
  public enum PushSystem { FCM }

  public static SessionBuilder newSessionBuilder() {
    return new SessionBuilder();
  }

  public static final class SessionBuilder {
    public enum WebimLogVerbosityLevel { VERBOSE }

    private Context context;
    private String accountName;

    public SessionBuilder setContext(Context context) { this.context = context; return this; }
    public SessionBuilder setErrorHandler(FatalErrorHandler errorHandler) { return this; }
    public SessionBuilder setAccountName(String accountName) { this.accountName = accountName; return this; }
    public SessionBuilder setLocation(String location) { return this; }
    public SessionBuilder setPushSystem(PushSystem pushSystem) { return this; }
    public SessionBuilder setPushToken(String pushToken) { return this; }
    public SessionBuilder setLogger(WebimLog logger, WebimLogVerbosityLevel level) { return this; }
    public SessionBuilder setVisitorFieldsJson(String visitorFieldsJson) { return this; }

    public WebimSession build() {
      if (context == null || accountName == null) throw new IllegalArgumentException("context and account are required");
      return new WebimSession();
    }
  }
}

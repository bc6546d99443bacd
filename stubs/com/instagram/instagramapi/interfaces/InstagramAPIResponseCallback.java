/* Stand-in for the Instagram sign-in kit's response callback. */
package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGPagInfo;

public interface InstagramAPIResponseCallback<T> {
  void onResponse(T response, IGPagInfo pagInfo);

  void onFailure(InstagramException exception);
}

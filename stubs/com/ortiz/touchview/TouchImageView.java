/* Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, not served): the image view the chat's image
 * screen shows a picture in; the pinch zoom of the library is left out, as nothing here calls it. */
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
  public TouchImageView(Context context) {
    super(context);
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

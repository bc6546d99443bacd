/* Stand-in for IndexableListView (com.woozzu, not a published library): a ListView whose fast scroll shows the
 * adapter's sections, which the platform's own fast scroller does for a SectionIndexer adapter. */
package com.woozzu.android.indexablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {
  public IndexableListView(Context context) {
    super(context);
  }

  public IndexableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

// Stand-in for MZBannerView (com.zhouwei.mzbanner.holder.MZViewHolder): makes and fills one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    /** Returns a new page view. */
    View createView(Context context);

    /** Shows the item at position on the view just made by createView. */
    void onBind(Context context, int position, T data);
}

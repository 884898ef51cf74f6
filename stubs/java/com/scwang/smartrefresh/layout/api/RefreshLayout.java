// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout):
// the refresh layout as its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends the running refresh after the given delay (ms): the header goes back up.
     */
    void finishRefresh(int delayed);
}

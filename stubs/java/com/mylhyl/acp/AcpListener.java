// Stand-in for Acp (com.mylhyl.acp.AcpListener): the answer to a permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** Every permission asked for is granted. */
    void onGranted();

    /** The permissions (of those asked for) that were refused. */
    void onDenied(List<String> permissions);
}

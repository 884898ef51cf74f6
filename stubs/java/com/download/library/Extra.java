// Stand-in for Downloader (com.download.library.Extra): the settings of one download (address,
// file, path and overwrite choices), handed back to the listener with each report.
package com.download.library;

import java.io.File;

public class Extra {

    String mUrl;
    File mFile;
    boolean mUniquePath = true;
    boolean mForceDownload;

    Extra() {
    }
}

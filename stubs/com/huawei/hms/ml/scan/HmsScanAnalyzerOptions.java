// Stand-in for HMS ScanKit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan, not served): which
// kinds of code a scan looks for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    /** The scan types (HmsScan.*_SCAN_TYPE) or-ed together. */
    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {

        private int mode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int more : moreTypes) {
                mode |= more;
            }
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}

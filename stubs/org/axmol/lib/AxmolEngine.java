// Stand-in for the Axmol engine's Java helper (org.axmol.lib.AxmolEngine). There is no GL thread
// here, so work meant for it runs at once on the caller's thread.
package org.axmol.lib;

public class AxmolEngine {
    //-------------------------------------------------------------------------
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

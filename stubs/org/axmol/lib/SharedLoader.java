// Stand-in for the Axmol engine's library loader (org.axmol.lib.SharedLoader). It would load the
// game's native library; there is none here.
package org.axmol.lib;

public class SharedLoader {
    //-------------------------------------------------------------------------
    public static void load() {
    }
}

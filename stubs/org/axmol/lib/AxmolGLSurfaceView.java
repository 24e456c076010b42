// Stand-in for the Axmol engine's GL view (org.axmol.lib.AxmolGLSurfaceView). There is no renderer
// here: the view only takes its place in the layout, takes focus and receives haptic feedback;
// there is no touch handling, so the multiple-touch setting is taken and not used.
package org.axmol.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class AxmolGLSurfaceView extends GLSurfaceView {
    private static AxmolGLSurfaceView sInstance = null;

    //-------------------------------------------------------------------------
    public AxmolGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
        setFocusableInTouchMode(true);
    }

    //-------------------------------------------------------------------------
    public static AxmolGLSurfaceView getInstance() {
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public void setMultipleTouchEnabled(boolean enabled) {
    }
}

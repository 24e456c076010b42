// Stand-in for the Axmol engine's Java activity (org.axmol.lib.AxmolActivity). The engine is not
// rebuilt here: this only gives the activity its frame layout with the game's GL view.
package org.axmol.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class AxmolActivity extends Activity {
    private static AxmolActivity sContext = null;
    private boolean mEnableVirtualButton = true;
    protected FrameLayout mFrameLayout = null;

    //-------------------------------------------------------------------------
    public static Context getContext() {
        return sContext;
    }

    //-------------------------------------------------------------------------
    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    //-------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(new AxmolGLSurfaceView(this));
        setContentView(mFrameLayout);

        if (!mEnableVirtualButton) {
            mFrameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}

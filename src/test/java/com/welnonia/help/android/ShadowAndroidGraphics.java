package com.welnonia.help.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's AndroidGraphics under Robolectric: EGL is native and missing, so GL 2.0 is taken as
 * there; no GL thread ever draws, so nothing would answer a pause or a destroy.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    /**
     * Only these three methods are replaced. The rest of AndroidGraphics runs as it is.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    /**
     * The real pause would wait for a GL thread that never runs here.
     */
    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }
}

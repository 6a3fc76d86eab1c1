// Stand-in for the GPU: GPUImage's off-screen EGL buffer, which has no EGL under Robolectric; it drives the renderer and returns a blank bitmap.
package com.zenroro.heart.photo.frame.editor;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces PixelBuffer only in tests whose Robolectric config lists this shadow.
 */
@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {
    private int width, height;
    private GLSurfaceView.Renderer renderer;

    @Implementation
    protected void __constructor__(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Both callbacks run at once with null GL handles, so the renderer must accept null arguments.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /**
     * Draws one frame per call, yet always returns a new all-transparent bitmap of the given size.
     */
    @Implementation
    protected Bitmap getBitmap() {
        renderer.onDrawFrame(null);
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws a frame instead of releasing anything. setRenderer must have run first, or renderer is
     * null.
     */
    @Implementation
    protected void destroy() {
        renderer.onDrawFrame(null);
    }
}

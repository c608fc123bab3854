/*
 * Singleton that reads the device's maximum OpenGL ES texture size. It does this by creating a
 * temporary EGL display, pbuffer surface and context, querying the limit, then tearing them down.
 */
package com.obriro.sticker;

import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ToolDevice {
    private ToolDevice() {
    }

    private static ToolDevice instance;

    /**
     * Creates the instance lazily on the first call, checking again under the class lock.
     */
    public static ToolDevice getInstance() {
        if (instance == null) {
            synchronized (ToolDevice.class) {
                if (instance == null) {
                    instance = new ToolDevice();
                }
            }
        }
        return instance;
    }

    /**
     * glGetIntegerv reads from the current context, so a throwaway 64x64 pbuffer surface and a
     * version 1 context are made current first.
     */
    public  int getMaxTextureSize() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);

        int[] configAttr = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // Asks for a single pbuffer-capable RGB config and uses the first result.
        egl.eglChooseConfig(display, configAttr, configs, configs.length, numConfig);
        EGLConfig config = configs[0];
        int[] surfAttr = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        EGLSurface surf = egl.eglCreatePbufferSurface(display, config, surfAttr);
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] ctxAttr = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext ctxt = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, ctxAttr);
        egl.eglMakeCurrent(display, surf, surf, ctxt);
        // Starts at 0, so 0 is returned if the query writes nothing.
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Unbinds before destroying the surface and context, then terminates the display in
        // reverse order of creation.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surf);
        egl.eglDestroyContext(display, ctxt);
        egl.eglTerminate(display);
        return maxSize[0];
    }
}

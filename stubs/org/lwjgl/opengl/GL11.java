// Stand-in of LWJGL 2's GL11: nothing is drawn; it keeps the enabled capabilities and the matrix depth.
package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

public class GL11
{
    public static final int GL_SRC_ALPHA = 0x302, GL_ONE_MINUS_SRC_ALPHA = 0x303, GL_CULL_FACE = 0xB44,
            GL_LIGHTING = 0xB50, GL_DEPTH_TEST = 0xB71, GL_BLEND = 0xBE2, GL_TEXTURE_2D = 0xDE1;

    public static final Set<Integer> enabled = new HashSet<Integer>();
    public static int matrixDepth;

    public static boolean glIsEnabled(int cap) { return enabled.contains(cap); }
    public static void glEnable(int cap) { enabled.add(cap); }
    public static void glDisable(int cap) { enabled.remove(cap); }
    public static void glPushMatrix() { matrixDepth++; }
    /**
     * The depth can go below zero here, while OpenGL records a stack underflow error and leaves
     * the stack unchanged.
     */
    public static void glPopMatrix() { matrixDepth--; }
    public static void glTranslated(double x, double y, double z) {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glRotatef(float angle, float x, float y, float z) {}
    public static void glScalef(float x, float y, float z) {}
    public static void glBlendFunc(int src, int dst) {}
    public static void glColor4f(float r, float g, float b, float a) {}
}

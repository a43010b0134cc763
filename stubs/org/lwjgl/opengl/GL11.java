// Stand-in for LWJGL 2's GL11 (not the real library): the stand-in game renders nothing, so the matrix calls do nothing.
package org.lwjgl.opengl;

public class GL11 {

    public static void glPushMatrix() {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glPopMatrix() {
    }
}

// Stand-in for LWJGL 2's Mouse (not the real library): the wheel movement the launcher's "wheel" command makes.
package org.lwjgl.input;

public class Mouse {

    private static int dWheel;

    /** The wheel movement since the last call, 120 a notch (positive is away from the user). */
    public static synchronized int getDWheel() {
        int wheel = dWheel;
        dWheel = 0;
        return wheel;
    }

    public static synchronized void turnWheel(int notches) {
        dWheel += notches * 120;
    }
}

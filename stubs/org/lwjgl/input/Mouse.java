// Stand-in of LWJGL 2's Mouse: the wheel's movement since it was last read (the game's part adds to it).
package org.lwjgl.input;

public class Mouse
{
    public static int dWheel;

    public static int getDWheel()
    {
        int d = dWheel;
        dWheel = 0;
        return d;
    }
}

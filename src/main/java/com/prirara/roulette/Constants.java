/*
 * Fixed viewport size, in world units, for the game's camera.
 */
package com.prirara.roulette;

public class Constants {
    public static final int width = 300;
    public static final int height = 500;
}

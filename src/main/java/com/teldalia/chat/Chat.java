/*
 * A static ppu value shared app-wide; it stays null until some code sets it.
 */
package com.teldalia.chat;

public class Chat {
    public static String ppu;

}

/*
 * Thin static wrappers that return the select-card and read-0015 command strings straight from
 * CardCommands.
 */
package com.privevia.cards;

/**
 * The MF 0015 instruction pair PBOCCmdHelper packs.
 */
public class Mf0015Commands {

    public static String selectCardCommand() {
        return CardCommands.selectCardCommand();
    }

    public static String readOriginal0015Command() {
        return CardCommands.readOriginal0015Command();
    }
}

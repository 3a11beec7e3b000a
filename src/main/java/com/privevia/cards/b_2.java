package com.privevia.cards;

/**
 * The MF 0015 instruction pair PBOCCmdHelper packs.
 */
public class b_2 {

    public static String j() {
        return CardCommands.selectCardCommand();
    }

    public static String c() {
        return CardCommands.readOriginal0015Command();
    }
}

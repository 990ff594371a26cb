/*
 * Assigns display colors to compressor slots whose configured sensor type, read at input number
 * 2i+3, is 192. prepare() builds one palette twice, as Color objects and as HTML color strings at
 * matching indexes. init and initHtml mark every slot black in COLORS and then hand successive
 * palette entries to the selected slots, while the getColorFor methods compute one slot's color on
 * demand from AppletControler.CONFIG. All state is public and static and is rebuilt on each init
 * call, so prepare() must have run before any color lookup.
 */
package wf.air;

import util.WebConfig;

import wf.applet.AppletControler;

/**
 * Einige statische Methoden, um mit Verdichternummern und der betreffenden Farbliste zu arbeiten...
 */
public class VSDColors {
    /**
     * Colors, angepasst an die html-Farbliste...
     */

    public static java.awt.Color COLOR[] = null;
    /**
     * HTML color names or hex codes, index-aligned with COLOR so index k names the same color in
     * both arrays.
     */
    public static String color[] = null;

    /**
     * Result of init or initHtml, indexed by compressor number 1 to COMPCOUNT; index 0 is left
     * null.
     */
    public static VSDColorObject COLORS[] = null;
    /**
     * Holds the list most recently built by fillComps, with compressor numbers as strings.
     */
    public static java.util.Vector comps = null;
    /**
     * holt die Liste vorhandener Verdichter
     * @param cfg Config
     * @return String[]
     */
    public static String[] fillComps(Config cfg) {
        String[] result = null;
        comps = new java.util.Vector();
        for (int i = 1; i < (WebConfig.COMPCOUNT +1); i++) {
            // Input number for compressor i is 2i+3: i=1 reads input 5, i=2 reads input 7.
            int ae1 = 4 + ((i * 2) - 1);
            int typ = cfg.getSensorTypAE5ToAE132(ae1);
            if (typ == 192) {
                comps.add(i + "");
            }
        }
        // The sort compares strings, so the order is lexicographic: numbers 1, 2 and 10 come out
        // as "1", "10", "2".
        java.util.Collections.sort(comps);
        result = new String[comps.size()];
        comps.copyInto(result);
        return result;
    }
    /**
     * Method getHighestVSD.
     * @param cfg Config
     * @return int
     */
    public static int getHighestVSD(Config cfg) {
        // Stays 0 when no compressor has type 192.
        int result = 0;
        for (int i = 1; i < (WebConfig.COMPCOUNT +1); i++) {
            int ae1 = 4 + ((i * 2) - 1);
            int typ = cfg.getSensorTypAE5ToAE132(ae1);
            if (typ == 192) {
                if (result < i)
                {
                    result = i;
                }
            }
        }
        return result;
    }

    
    public static void init(Config cfg) {
        // Recreates all three arrays, so COLORS from an earlier call is discarded.
        prepare();

        int i = WebConfig.COMPCOUNT;
        int colnr = 1;
        //ALLE Verdichter zuerst auf schwarz setzen...
        for (int a = 1; a < (WebConfig.COMPCOUNT +1); a++) {
            // Every slot first gets a black entry, so compressors not selected below still hold a
            // non-null object.
            VSDColorObject o = new VSDColorObject();
            o.setNr(a + "");
            o.setColor(java.awt.Color.black);
            o.setFarbe("black");
            COLORS[a] = o;
        }

        String[] cs = fillComps(cfg);
        if (cs != null && cs.length > 0) {
            // Walks the sorted list backwards and hands out palette entries from index 1 upward;
            // with compressors 1, 2 and 10 the order "2", "10", "1" gives 2 the color #800080, 10
            // red and 1 magenta.
            for (i = cs.length-1; i != -1; i--) {
                int nr = Integer.parseInt(cs[i]);
                int ae1 = 4 + ((nr * 2) - 1);
                int typ = cfg.getSensorTypAE5ToAE132(ae1);
                if (typ == 192) {
                    VSDColorObject o = new VSDColorObject();
                    o.setNr(cs[i]);
                    o.setColor(COLOR[colnr]);
                    o.setFarbe(color[colnr]);
                    COLORS[nr] = o;
                    // colnr never exceeds the count of selected compressors, at most COMPCOUNT, so
                    // it stays within the palette arrays.
                    colnr++;
                }
            }
        }
    }
    /**
     * Method initHtml.
     * @param cfg Config
     */
    public static void initHtml(Config cfg) {
        COLORS = new VSDColorObject[WebConfig.COMPCOUNT + 1];
        color = new String[WebConfig.COMPCOUNT + 1];
        color[0] = "blue";
        color[1] = "#800080";
        color[2] = "red";
        color[3] = "magenta";
        color[4] = "black";
        color[5] = "#ff8c00";
        color[6] = "#cd853f";
        color[7] = "#b0c4de";
        color[8] = "#6495ed";
        color[9] = "#dc143c";
        color[10] = "gray";
        color[11] = "red";
        color[12] = "magenta";
        color[13] = "black";
        color[14] = "#ff8c00";
        color[15] = "#cd853f";
        color[16] = "#b0c4de";
        
        if (WebConfig.COMPCOUNT == 32)
        {
            color[17] = "#800080";
            color[18] = "red";
            color[19] = "magenta";
            color[20] = "black";
            color[21] = "#ff8c00";
            color[22] = "#cd853f";
            color[23] = "#b0c4de";
            color[24] = "#6495ed";
            color[25] = "#dc143c";
            color[26] = "gray";
            color[27] = "red";
            color[28] = "magenta";
            color[29] = "black";
            color[30] = "#ff8c00";
            color[31] = "#cd853f";
            color[32] = "#b0c4de";    
        }

        // prepare() replaces COLORS and color with fresh arrays, and the steps after it assign
        // colors the same way init does.
        prepare();

        int i = WebConfig.COMPCOUNT;
        int colnr = 1;
        //ALLE Verdichter zuerst auf schwarz setzen...
        for (int a = 1; a < (WebConfig.COMPCOUNT +1); a++) {
            VSDColorObject o = new VSDColorObject();
            o.setNr(a + "");
            o.setColor(java.awt.Color.black);
            o.setFarbe("black");
            COLORS[a] = o;
        }

        String[] cs = fillComps(cfg);
        if (cs != null && cs.length > 0) {
            for (i = cs.length-1; i != -1; i--) {
                int nr = Integer.parseInt(cs[i]);
                int ae1 = 4 + ((nr * 2) - 1);
                int typ = cfg.getSensorTypAE5ToAE132(ae1);
                if (typ == 192) {
                    VSDColorObject o = new VSDColorObject();
                    o.setNr(cs[i]);
                    o.setColor(COLOR[colnr]);
                    o.setFarbe(color[colnr]);
                    COLORS[nr] = o;
                    colnr++;
                }
            }
        }
    }
    /**
     * Method prepare.
     */
    public static void prepare() {
        // Indexes up to 16 are written unconditionally, so COMPCOUNT must be at least 16; entries
        // 17 to 32 are filled only when COMPCOUNT is 32, and other sizes leave higher slots null.
        COLORS = new VSDColorObject[WebConfig.COMPCOUNT + 1];
        COLOR = new java.awt.Color[WebConfig.COMPCOUNT + 1];
        COLOR[0] = java.awt.Color.blue;
        COLOR[1] = java.awt.Color.decode("#800080");
        COLOR[2] = java.awt.Color.red;
        COLOR[3] = java.awt.Color.magenta;
        COLOR[4] = java.awt.Color.black;
        COLOR[5] = java.awt.Color.decode("#ff8c00");
        COLOR[6] = java.awt.Color.decode("#cd853f");
        COLOR[7] = java.awt.Color.decode("#b0c4de");
        COLOR[8] = java.awt.Color.decode("#6495ed");
        COLOR[9] = java.awt.Color.decode("#dc143c");
        COLOR[10] = java.awt.Color.gray;
        COLOR[11] = java.awt.Color.red;
        COLOR[12] = java.awt.Color.magenta;
        COLOR[13] = java.awt.Color.black;
        COLOR[14] = java.awt.Color.decode("#ff8c00");
        COLOR[15] = java.awt.Color.decode("#cd853f");
        COLOR[16] = java.awt.Color.decode("#b0c4de");
        if (WebConfig.COMPCOUNT == 32)
        {
            COLOR[17] = java.awt.Color.decode("#800080");
            COLOR[18] = java.awt.Color.red;
            COLOR[19] = java.awt.Color.magenta;
            COLOR[20] = java.awt.Color.black;
            COLOR[21] = java.awt.Color.decode("#ff8c00");
            COLOR[22] = java.awt.Color.decode("#cd853f");
            COLOR[23] = java.awt.Color.decode("#b0c4de");
            COLOR[24] = java.awt.Color.decode("#6495ed");
            COLOR[25] = java.awt.Color.decode("#dc143c");
            COLOR[26] = java.awt.Color.gray;
            COLOR[27] = java.awt.Color.red;
            COLOR[28] = java.awt.Color.magenta;
            COLOR[29] = java.awt.Color.black;
            COLOR[30] = java.awt.Color.decode("#ff8c00");
            COLOR[31] = java.awt.Color.decode("#cd853f");
            COLOR[32] = java.awt.Color.decode("#b0c4de");    
        }
        color = new String[WebConfig.COMPCOUNT + 1];
        color[0] = "blue";
        color[1] = "#800080";
        color[2] = "red";
        color[3] = "magenta";
        color[4] = "black";
        color[5] = "#ff8c00";
        color[6] = "#cd853f";
        color[7] = "#b0c4de";
        color[8] = "#6495ed";
        color[9] = "#dc143c";
        color[10] = "gray";
        color[11] = "red";
        color[12] = "magenta";
        color[13] = "black";
        color[14] = "#ff8c00";
        color[15] = "#cd853f";
        color[16] = "#b0c4de";
        
        if (WebConfig.COMPCOUNT == 32)
        {
            color[17] = "#800080";
            color[18] = "red";
            color[19] = "magenta";
            color[20] = "black";
            color[21] = "#ff8c00";
            color[22] = "#cd853f";
            color[23] = "#b0c4de";
            color[24] = "#6495ed";
            color[25] = "#dc143c";
            color[26] = "gray";
            color[27] = "red";
            color[28] = "magenta";
            color[29] = "black";
            color[30] = "#ff8c00";
            color[31] = "#cd853f";
            color[32] = "#b0c4de";    
        }
        
    }
    /**
     * Method getColorForComp.
     * @param nr String
     * @param cfg Config
     * @return Color
     */
    public static java.awt.Color getColorForComp(String nr, Config cfg) {
        java.awt.Color result = null;
        int i = WebConfig.COMPCOUNT;
        int colnr = 1;
        // Counts down from COMPCOUNT in numeric order, each type-192 compressor taking the next
        // palette entry; with type 192 at 3, 5 and 7 and nr "5", compressor 7 takes COLOR[1] and 5
        // returns COLOR[2].
        for (i = WebConfig.COMPCOUNT; i != 0; i--) {
            int ae1 = 4 + ((i * 2) - 1);
            // Types are read from AppletControler.CONFIG; the cfg argument is not consulted in
            // this method.
            int typ =
                AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
            if (typ == 192) {
                // COLOR must already have been built by prepare(), since this indexes it directly.
                result = COLOR[colnr];
                colnr++;
                if (nr.equals(i + "")) {
                    return result;
                }
            }
        }
        // Reached only when nr matches no type-192 compressor, for example "05" against 5: returns
        // the color of the last one visited, the lowest-numbered, or null if there is none.
        return result;
    }
    public static String getColorForCompAsString(String nr, Config cfg) {
        String result = "";
        int i = WebConfig.COMPCOUNT;
        int colnr = 1;
        // Same numeric walk as getColorForComp but over the color strings, so both methods pick
        // the same index for a given compressor.
        for (i = WebConfig.COMPCOUNT; i != 0; i--) {
            int ae1 = 4 + ((i * 2) - 1);
            int typ =
                AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
            if (typ == 192) {
                result = color[colnr];
                colnr++;
                if (nr.equals(i + "")) {
                    return result;
                }
            }
        }
        // An unmatched nr yields the lowest-numbered compressor's string, or "" if no compressor
        // has type 192.
        return result;
    }
}

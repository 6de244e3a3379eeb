/*
 * Parses one comma-separated line into six whole numbers and two text fields. If the line has
 * fewer than eight fields, or any of the first six is not a whole number, every field is left at
 * zero or an empty string.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

public class pedestrian {
    long dailyShowLimit;
    long amol;
    long dailyClickLimit;
    long startDay;
    long everyNthDay;
    long maxShow;
    String network;
    String adUnit;
    /**
     * Returns true only when Long.parseLong accepts arg. An overflowing value such as
     * "99999999999999999999" throws NumberFormatException and returns false.
     */
    public boolean isNumeric(String arg) {
        try {
            Long.parseLong(arg);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
    public pedestrian(String line) {
        // split drops trailing empty fields, so a line ending in commas can fall below eight
        // parts, and any fields after index 7 are ignored. For example, "3, 1, 2, 0, 0, 5, Net ,
        // u1" gives everyNthDay 1 and network "net".
        String[] parts = line.split(",");
        if (parts.length > 7) {

            // Spaces are removed before each check, and fields 0–5 must parse as long.
            if (!isNumeric(parts[0].replace(" ", "")) || !isNumeric(parts[1].replace(" ", "")) || !isNumeric(parts[2].replace(" ", "")) || !isNumeric(parts[3].replace(" ", "")) || !isNumeric(parts[4].replace(" ", "")) || !isNumeric(parts[5].replace(" ", ""))) {
                dailyShowLimit = 0;
                amol = 0;
                dailyClickLimit = 0;
                startDay = 0;
                everyNthDay = 0;
                maxShow = 0;
                network = "";
                adUnit = "";
            } else {
                dailyShowLimit = Long.parseLong(parts[0].replace(" ", ""));
                amol = Long.parseLong(parts[1].replace(" ", ""));
                dailyClickLimit = Long.parseLong(parts[2].replace(" ", ""));
                startDay = Long.parseLong(parts[3].replace(" ", ""));
                everyNthDay = Long.parseLong(parts[4].replace(" ", ""));
                // A parsed value of zero or below is raised to 1; the fallback branches still
                // leave it at 0.
                if (everyNthDay < 1) {
                    everyNthDay = 1;
                }
                maxShow = Long.parseLong(parts[5].replace(" ", ""));
                // Only network is lowercased; adUnit keeps its original case.
                network = parts[6].replace(" ", "").toLowerCase();
                adUnit = parts[7].replace(" ", "");
            }
        } else {
            dailyShowLimit = 0;
            amol = 0;
            dailyClickLimit = 0;
            startDay = 0;
            everyNthDay = 0;
            maxShow = 0;
            network = "";
            adUnit = "";
        }
    }
}

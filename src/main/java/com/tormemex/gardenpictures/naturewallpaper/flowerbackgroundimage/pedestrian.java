package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

/**
 * Built from one comma-separated line. Anything that fails the checks leaves all fields at 0 or
 * "".
 */
public class pedestrian {
    long silently;
    long amol;
    long clauses;
    long opposing;
    long yamaha;
    long nights;
    String posix;
    String liter;
    public boolean isNumeric(String arg) {
        try {
            Long.parseLong(arg);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
    public pedestrian(String line) {
        String[] parts = line.split(",");
        // At least 8 fields are needed. Extra fields are ignored.
        if (parts.length > 7) {

            // Spaces are removed before each check, and fields 0–5 must parse as long.
            if (!isNumeric(parts[0].replace(" ", "")) || !isNumeric(parts[1].replace(" ", "")) || !isNumeric(parts[2].replace(" ", "")) || !isNumeric(parts[3].replace(" ", "")) || !isNumeric(parts[4].replace(" ", "")) || !isNumeric(parts[5].replace(" ", ""))) {
                silently = 0;
                amol = 0;
                clauses = 0;
                opposing = 0;
                yamaha = 0;
                nights = 0;
                posix = "";
                liter = "";
            } else {
                silently = Long.parseLong(parts[0].replace(" ", ""));
                amol = Long.parseLong(parts[1].replace(" ", ""));
                clauses = Long.parseLong(parts[2].replace(" ", ""));
                opposing = Long.parseLong(parts[3].replace(" ", ""));
                yamaha = Long.parseLong(parts[4].replace(" ", ""));
                // Clamped to at least 1, e.g. " 0" or "-3" becomes 1.
                if (yamaha < 1) {
                    yamaha = 1;
                }
                nights = Long.parseLong(parts[5].replace(" ", ""));
                // Lower-cased, e.g. "A B" becomes "ab".
                posix = parts[6].replace(" ", "").toLowerCase();
                liter = parts[7].replace(" ", "");
            }
        } else {
            silently = 0;
            amol = 0;
            clauses = 0;
            opposing = 0;
            yamaha = 0;
            nights = 0;
            posix = "";
            liter = "";
        }
    }
}

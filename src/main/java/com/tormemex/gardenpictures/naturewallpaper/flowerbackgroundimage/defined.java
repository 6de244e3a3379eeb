/*
 * Gson fills this plain data holder from a JSON string stored under the "pulakesh" preference. The
 * pause activity reads oversee11, oversee12 and oversee13 and passes them to barnett. Any key
 * missing from the JSON leaves a String field null and a long field 0.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

// Field names are the JSON keys read by Gson.
public class defined {
    public String daksha;
    public long freelance;
    public long programmer;
    public long departing;
    public long lakewood;
    public long bitasok;
    public String heidi;
    public String monoclonal;
    public String charuvardhana;
    public String oversee16;
    public String oversee11;
    public String oversee12;
    public String oversee13;
    public String oversee14;
    public String oversee15;
    public String oversee26;
    public String oversee21;
    public String oversee22;
    public String oversee23;
    public String oversee24;
    public String oversee25;

    public String oversee31;
    public String oversee32;
    public String oversee33;
    public String oversee34;
    public String oversee35;
    public String oversee36;
}

/*
 * Value holder for a name, a number kept as a string, a first and last page and a count, all set
 * by the constructor. It also carries a static array of single-character strings.
 */
package com.zallebex.ghorar.cls;

public class Joz {

    public int TedadAyat;
    public String NameofSure;
    public String NumbOfSure;
    public int firstPage;
    public int lastPage;
    public static String[] JozUnicode={
            "\ufc38","\ufc39","\ufc3a","\ufc3b",
            "\ufc3c","\ufc3d","\ufc3e","\ufc3f",
            "\ufc40","\ufc41","\ufc42","\ufc43",
            "\ufc44","\ufc45","\ufc46","\ufc47",
            "\ufc48","\ufc49","\ufc4a","\ufc4b",
            "\ufc4c","\ufc4d","\ufc4e","\ufc4f",
            "\ufc50","\ufc51","\ufc52","\ufc53",
            "\ufc54","\ufc55","\ufc56","\ufc57",
            "\ufc30","\ufc31","\ufc32","\ufc33","\ufc34","\ufc35","\ufc36","\ufc37"};
    public Joz(String NameofSure,String NumbOfSure,int firstPage,int lastPage,int TedadAyat)
    {
        this.TedadAyat = TedadAyat;
        this.NameofSure = NameofSure;
        this.NumbOfSure = NumbOfSure;
        this.firstPage=firstPage;
        this.lastPage=lastPage;
    }
}

package model;

/** A saved zikar: its name, how many times it was counted and when it was saved (millis). */
public class Zikar {
    public int id;
    public String name;
    public int count;
    public long time;
}

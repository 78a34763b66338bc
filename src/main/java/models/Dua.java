package models;

/** One dua of the bundled list, in Arabic with its English and Urdu translations. */
public class Dua {
    public String arabic;
    public String english;
    public String urdu;
}

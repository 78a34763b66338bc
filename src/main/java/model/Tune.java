package model;

/** A bundled tune: its raw resource, title and duration text; marked and playing drive its row. */
public class Tune {
    public final int resId;
    public final String title;
    public final String durationText;
    public boolean marked;
    public boolean playing;

    public Tune(int resId, String title, String durationText) {
        this.resId = resId;
        this.title = title;
        this.durationText = durationText;
    }
}

package app.model;

/** One of the 99 names: its image, relative to the assets folder. */
public class NameItem {
    public String imagePath;
}

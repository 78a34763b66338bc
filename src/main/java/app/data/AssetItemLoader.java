/*
 * Builds one NameItem per file in the names asset folder, with each path kept relative to the
 * assets root.
 */
package app.data;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.model.NameItem;

/** Lists the name images under assets/names ("1.png" to "99.png") in the order of the names. */
public class AssetItemLoader {
    public final Context context;

    public AssetItemLoader(Context context) {
        this.context = context;
    }

    public final ArrayList<NameItem> load() {
        ArrayList<NameItem> items = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("names");
            // Sorts by the number before the first dot, so "10.png" comes after "9.png"; plain
            // string order would put it right after "1.png". A file name without a dot or a number
            // would throw here.
            Arrays.sort(files, Comparator.comparingInt(name -> Integer.parseInt(name.substring(0, name.indexOf('.')))));
            for (String file : files) {
                NameItem item = new NameItem();
                item.imagePath = "names/" + file;
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }
}

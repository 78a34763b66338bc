/*
 * Shows each Dua from the given list as one row of three texts, one TextView per language, with
 * one row per list element.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myqiblafinder.R;

import java.util.List;

import models.Dua;

/** Rows of duas: Arabic, English and Urdu. */
public class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.ViewHolder> {
    public final Context context;
    public final List<Dua> duas;

    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    public DuaAdapter(Context context, List<Dua> duas) {
        this.context = context;
        this.duas = duas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dua, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Dua dua = duas.get(position);
        holder.arabicText.setText(dua.arabic);
        holder.englishText.setText(dua.english);
        holder.urduText.setText(dua.urdu);
    }

    @Override
    public int getItemCount() {
        return duas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView arabicText;
        public final TextView englishText;
        public final TextView urduText;

        public ViewHolder(View itemView) {
            super(itemView);
            arabicText = itemView.findViewById(R.id.arabicText);
            englishText = itemView.findViewById(R.id.englishText);
            urduText = itemView.findViewById(R.id.urduText);
        }
    }
}

/*
 * Shows each Zikar in zikarList as a row with its name and count. Both public fields are set by
 * the caller, and context must be non-null before the first row is created.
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

import java.util.ArrayList;

import model.Zikar;

/** Rows of saved zikar: name and count. */
public class ZikarAdapter extends RecyclerView.Adapter<ZikarAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until the caller fills the list.
     */
    public ArrayList<Zikar> zikarList = new ArrayList<>();
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zikar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Zikar zikar = zikarList.get(position);
        holder.nameText.setText(zikar.name);
        // Converted to text because setText with an int would look the number up as a string
        // resource id.
        holder.countText.setText(String.valueOf(zikar.count));
    }

    @Override
    public int getItemCount() {
        return zikarList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView countText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.zikarName);
            countText = itemView.findViewById(R.id.zikarCount);
        }
    }
}

/*
 * Shows a list of duas. onCreateView inflates the layout, loads a header image through Glide and
 * reads the bundled raw JSON resource into memory. Each entry of the "Duas" array becomes a Dua
 * holding its Arabic, English and Urdu strings, and the list goes to a DuaAdapter on the
 * RecyclerView. Reading and parsing run synchronously on the thread that calls onCreateView. The
 * code uses the activity field that BaseFragment.onCreate sets.
 */
package app.ellalio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Preconditions;
import com.example.myqiblafinder.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.DuaAdapter;
import models.Dua;

public class DuaListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public ImageView headerImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duas, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.headerImage = view.findViewById(R.id.headerImage);
        // Glide request manager: bound to this fragment's lifecycle on the main thread, app-wide otherwise
        RequestManagerRetriever retriever = Glide.get(getContext()).getRequestManagerRetriever();
        // Throws with this message when the fragment has no context, that is, when it is not
        // attached.
        Preconditions.checkNotNull(getContext(), "You cannot start a load on a fragment before it is attached or after it is destroyed");
        RequestManager requestManager;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = retriever.get(getContext().getApplicationContext());
        } else {
            requestManager = retriever.get(this);
        }
        requestManager.as(Drawable.class).load(R.drawable.dua_header).into(this.headerImage);

        // Read the bundled JSON resource into a string
        ArrayList arrayList = new ArrayList();
        InputStream rawResource = this.activity.getResources().openRawResource(R.raw.duas);
        Writer stringWriter = new StringWriter();
        // Copies the resource in chunks of up to 1024 characters; read returns -1 at end of
        // stream.
        char[] buffer = new char[1024];
        try {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(rawResource, StandardCharsets.UTF_8));
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    stringWriter.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                rawResource.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw th;
        }
        try {
            rawResource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // One catch covers the whole loop. If entry 3 is malformed, entries 0 to 2 are kept
            // and the rest are dropped. If the top level fails to parse, the list stays empty.
            JSONArray jSONArray = new JSONObject(stringWriter.toString()).getJSONArray("Duas");
            for (int i = 0; i < jSONArray.length(); i++) {
                Dua dua = new Dua();
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                jSONObject.getString("id");
                jSONObject.getString("title");
                dua.arabic = jSONObject.getString("arabic");
                dua.english = jSONObject.getString("english");
                dua.urdu = jSONObject.getString("urdu");
                jSONObject.getString("hindi");
                arrayList.add(dua);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // The adapter gets the list even after a read or parse failure, so the screen still
        // builds, with zero or only some items.
        this.recyclerView.setAdapter(new DuaAdapter(this.activity, arrayList));
        return view;
    }
}

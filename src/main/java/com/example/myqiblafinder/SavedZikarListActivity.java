/*
 * Loads the saved zikar rows from the local SQLite table once, in onCreate, and shows them
 * newest-first in a vertical RecyclerView. The rows are copied into Zikar objects, the cursor is
 * closed, and the list is reversed. The list is then handed to a ZikarAdapter, and an empty-state
 * text appears when no rows came back.
 */
package com.example.myqiblafinder;

import core.ZikarDbHelper;

import base.BaseActivity;

import adapters.ZikarAdapter;

import model.Zikar;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class SavedZikarListActivity extends BaseActivity {
    public ZikarAdapter adapter;
    public ZikarDbHelper dbHelper;
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Starts empty but is replaced in onCreate by the list read from the database, and that same
     * list object is the one the adapter holds.
     */
    public ArrayList<Zikar> zikarList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zikar_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.recyclerView = findViewById(R.id.zikarRecyclerView);
        ImageView backButton = findViewById(R.id.backButton);
        this.emptyView = findViewById(R.id.emptyResultTextview);
        this.dbHelper = new ZikarDbHelper(this);
        logScreen("SavedZikarList");
        // Routes the back tap through the OnBackPressedDispatcher, so any registered back
        // callbacks run before the activity finishes.
        findViewById(R.id.back).setOnClickListener(v -> SavedZikarListActivity.this.getOnBackPressedDispatcher().onBackPressed());
        SQLiteOpenHelper helper = this.dbHelper;
        ArrayList<Zikar> list = new ArrayList<>();
        // Keeps only rows whose zikar_cat column holds the literal text 'false', compared as a
        // string rather than a boolean.
        Cursor cursor = helper.getWritableDatabase().rawQuery("select * from zikar_table WHERE zikar_cat = 'false' ", null);
        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a column name that does not exist, so these names must
            // match the table's columns exactly or the read fails.
            int id = cursor.getInt(cursor.getColumnIndex("zikar_id"));
            String name = cursor.getString(cursor.getColumnIndex("zikar_name"));
            cursor.getString(cursor.getColumnIndex("zikar_cat"));
            int count = cursor.getInt(cursor.getColumnIndex("zikar_count"));
            cursor.getString(cursor.getColumnIndex("zikar_img"));
            long time = cursor.getLong(cursor.getColumnIndex("zikar_time"));
            Zikar zikar = new Zikar();
            zikar.id = id;
            zikar.name = name;
            zikar.count = count;
            zikar.time = time;
            list.add(zikar);
        }
        // Closed once every row has been copied into Zikar objects, so nothing below still depends
        // on the cursor.
        cursor.close();
        this.zikarList = list;
        // The query has no ORDER BY, so this flips whatever order SQLite returned; rows read as A,
        // B, C are shown as C, B, A.
        Collections.reverse(this.zikarList);
        ZikarAdapter zikarAdapter = new ZikarAdapter();
        zikarAdapter.zikarList = this.zikarList;
        zikarAdapter.context = this;
        this.adapter = zikarAdapter;
        // With zero rows the list stays hidden behind the visible empty text; with one or more
        // rows the text is removed from layout.
        this.emptyView.setVisibility(this.zikarList.size() > 0 ? View.GONE : View.VISIBLE);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
    }
}

/*
 * Lists the 30 diet days in a three-column grid with completion marks read from DatabaseHelper,
 * and opens DietActivity for the tapped day. Data is loaded once in onCreate: dataStore is
 * obtained first, then the day flags, and only then is the adapter built around that list. The
 * marks therefore reflect the database as it was when the activity was created.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaldarel.loseweightin30days.R;

import app.data.DatabaseHelper;

import java.util.ArrayList;

public class DietListActivity extends AppCompatActivity implements DietDayAdapter.OnDayClickListener {

    private RecyclerView recyclerView;
    /**
     * Replaced by loadDays, so the adapter must be created after that call to receive the loaded
     * list.
     */
    private ArrayList<Integer> dayList = new ArrayList<>();

    private DatabaseHelper dataStore;

    private void loadDays(){
        dayList = dataStore.getDietList();
    }

    void setupToolbar(){
        CollapsingToolbarLayout collapsingToolbar;

        Toolbar toolbar_Diet = (Toolbar) findViewById(R.id.diet_list_toolbar);
        setSupportActionBar(toolbar_Diet);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout_diet_list);
        collapsingToolbar.setTitleEnabled(false);
    }

    void initData(){
        dataStore = DatabaseHelper.getInstance(this);

    }

    @Override
    public void onDayClick(int dayIndex) {

        Intent intent = new Intent(this, DietActivity.class);
        intent.putExtra("diet_day", dayIndex);
        startActivity(intent);

    }

    /**
     * Back navigates up to the parent activity instead of only finishing this one.
     */
    @Override
    public void onBackPressed() {

        NavUtils.navigateUpFromSameTask(DietListActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_list);

        initData();
        setupToolbar();

        loadDays();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_diet_days);
        recyclerView.setHasFixedSize(true);

        int orientation = LinearLayoutManager.VERTICAL;
        boolean reverseLayout = false;

        // Three columns over the adapter's 30 days give 10 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, orientation, reverseLayout);
        recyclerView.setLayoutManager(layoutManager);

        DietDayAdapter adapter = new DietDayAdapter(this, dayList);
        recyclerView.setAdapter(adapter);
        // Registering after setAdapter is enough, because the adapter reads the listener only when
        // a cell is clicked.
        adapter.setOnDayClickListener(this);

    }


    /**
     * Starts ProductsActivity; the View argument is not read.
     */
    public void openProductList(View view){
        Intent intent = new Intent(this, ProductsActivity.class);
        startActivity(intent);

    }
}

/*
 * Shows the diet plan as a three-column grid of days and opens a day's diet screen or the product
 * list on tap. Day values come from repository.getDietList() into one list that is cleared and
 * refilled in place, so the instance handed to DietDayAdapter stays the same object across
 * reloads. onCreate fills it before any view exists, onCreateView builds the adapter around it,
 * and each onResume reloads it and notifies the adapter.
 */
package app.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;

import com.jaldarel.loseweightin30days.R;
import com.jaldarel.loseweightin30days.Diet.DietActivity;
import com.jaldarel.loseweightin30days.Diet.DietDayAdapter;
import com.jaldarel.loseweightin30days.Diet.ProductsActivity;

import java.util.ArrayList;

public class DietMonthFragment extends Fragment implements DietDayAdapter.OnDayClickListener {

    private RecyclerView recyclerView;
    private DietDayAdapter dietAdapter;
    /**
     * Shared with the adapter and only ever refilled, never replaced by a new list.
     */
    private ArrayList<Integer> completedDays = new ArrayList<>();
    
    private DatabaseHelper repository;

    public DietMonthFragment() {
    }

    public static DietMonthFragment newInstance(String sectionNumber) {
        DietMonthFragment fragment = new DietMonthFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRepository();
        refreshDays();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_month, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * Must run before refreshDays, because loadCompletedDays reads repository.
     */
    void initRepository() {
        repository = DatabaseHelper.getInstance(getActivity());
    }

    void setupViews(View rootView) {
        // Setup recycler view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_diet_month);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, 
            GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Built over the list already filled in onCreate, so the first layout has data without a
        // notify.
        dietAdapter = new DietDayAdapter(getActivity(), completedDays);
        recyclerView.setAdapter(dietAdapter);
        dietAdapter.setOnDayClickListener(this);

        // Setup product list
        ConstraintLayout productListLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_layout_product_list);
        productListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProducts();
            }
        });
    }

    // Handle diet selection
    @Override
    public void onDayClick(int day) {
        // Open diet activity
        Intent intent = new Intent(getActivity(), DietActivity.class);
        // Passes the day exactly as the adapter's callback delivers it, under the "diet_day" key.
        intent.putExtra("diet_day", day);
        startActivity(intent);
    }

    // Open products list
    public void openProducts() {
        Intent intent = new Intent(getActivity(), ProductsActivity.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the repository every time onResume runs.
        refreshDays();
    }

    private void refreshDays() {
        loadCompletedDays();
        // During onCreate the adapter does not exist yet, so only the list is filled.
        if (dietAdapter != null) {
            dietAdapter.notifyDataSetChanged();
        }
    }

    private void loadCompletedDays() {
        completedDays.clear();
        completedDays.addAll(repository.getDietList());
    }
}

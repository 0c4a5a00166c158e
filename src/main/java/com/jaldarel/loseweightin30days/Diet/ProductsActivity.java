/*
 * Shows the diet's shopping list as up to five weekly sections, each a title and a block of
 * product names. setupViews binds the toolbar and the five title and product TextViews and
 * collects the product views in order into productViews. loadProducts then reads the ProductList
 * from assets through AssetLoader and writes week i into productViews.get(i), so setupViews has to
 * run first.
 */
package com.jaldarel.loseweightin30days.Diet;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaldarel.loseweightin30days.R;

import app.data.AssetLoader;

import app.model.ProductList;
import app.model.ProductWeek;

import java.util.ArrayList;

public class ProductsActivity extends AppCompatActivity {

    /**
     * Replaced by the loaded list in loadProducts.
     */
    ProductList weekData = new ProductList();
    AssetLoader productRepository;
    ArrayList<ProductWeek> weeks;

    TextView weekTitle1;
    TextView weekTitle2;
    TextView weekTitle3;
    TextView weekTitle4;
    TextView weekTitle5;

    TextView weekProducts1;
    TextView weekProducts2;
    TextView weekProducts3;
    TextView weekProducts4;
    TextView weekProducts5;

    /**
     * Index i holds the product view for week i + 1, filled by setupViews.
     */
    ArrayList<TextView> productViews = new ArrayList<>();

    TextView toolbarTitle;

    private void loadProducts(){

        productRepository = new AssetLoader(this);
        weekData = productRepository.loadProductList();
        weeks = weekData.getWeeks();

        // Week order must match view order; more than five weeks throws IndexOutOfBoundsException,
        // and fewer leave the remaining product views with their layout text.
        for (int i = 0; i < weeks.size(); i++) {

            ArrayList<String> products = weeks.get(i).getProducts();
            StringBuilder builder = new StringBuilder();

            // Every product ends in a newline, e.g. [milk, eggs] becomes "milk\neggs\n"; an empty
            // week gives an empty string.
            for (String product : products) {builder.append(product + "\n");}

            productViews.get(i).setText(builder.toString());
        }

    }

    private void setupViews(){
        Toolbar toolbar_Diet = (Toolbar) findViewById(R.id.toolbarProducts);
        setSupportActionBar(toolbar_Diet);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_diet);

        weekTitle1 = (TextView) findViewById(R.id.text_view_products_title_week_1);
        weekTitle2 = (TextView) findViewById(R.id.text_view_products_title_week_2);
        weekTitle3 = (TextView) findViewById(R.id.text_view_products_title_week_3);
        weekTitle4 = (TextView) findViewById(R.id.text_view_products_title_week_4);
        weekTitle5 = (TextView) findViewById(R.id.text_view_products_title_week_5);

        // Each title is the localized week label followed by its number, 1 to 5, however many
        // weeks load.
        weekTitle1.setText(this.getString(R.string.diet_product_list_week) + " 1");
        weekTitle2.setText(this.getString(R.string.diet_product_list_week) + " 2");
        weekTitle3.setText(this.getString(R.string.diet_product_list_week) + " 3");
        weekTitle4.setText(this.getString(R.string.diet_product_list_week) + " 4");
        weekTitle5.setText(this.getString(R.string.diet_product_list_week) + " 5");

        weekProducts1 = (TextView)findViewById(R.id.text_view_products_week_1);
        weekProducts2 = (TextView)findViewById(R.id.text_view_products_week_2);
        weekProducts3 = (TextView)findViewById(R.id.text_view_products_week_3);
        weekProducts4 = (TextView)findViewById(R.id.text_view_products_week_4);
        weekProducts5 = (TextView)findViewById(R.id.text_view_products_week_5);

        // Added in week order; loadProducts relies on this position mapping.
        productViews.add(weekProducts1);
        productViews.add(weekProducts2);
        productViews.add(weekProducts3);
        productViews.add(weekProducts4);
        productViews.add(weekProducts5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        // Must precede loadProducts, which writes into productViews.
        setupViews();

        loadProducts();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow uses the default back behaviour, since this activity does not override
        // onBackPressed.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

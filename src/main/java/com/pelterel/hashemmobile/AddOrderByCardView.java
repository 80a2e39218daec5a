package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of product categories, three per row, built from AppConfig.rowTableSingle.
 */
public class AddOrderByCardView extends AppCompatActivity {

    //Defining Variables
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    Context context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // When a screen started with request code 0 returns RESULT_OK, this screen closes as well.
        // A completed selection then goes back past the category grid instead of landing on it
        // again.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                finish(); // here also, the finish method is called
            }
        }
    }

    /**
     * Builds one CategoryItem per row of rowTableSingle, in table order. Column 0 is the id and
     * column 1 is the name, matching the constructor order (cateId, cateName). A null cell throws
     * on toString().
     */
    public static List<CategoryItem> loadCategories(String currentType)
    {
        //Pass to function the type

        List<CategoryItem> items = new ArrayList<CategoryItem>();

        //Filling items arrayList with categories data
        for (int x = 0; x < AppConfig.rowTableSingle.length; x++) {

            items.add(new CategoryItem(AppConfig.rowTableSingle[x][0].toString(), AppConfig.rowTableSingle[x][1].toString()));
        }

        return items;
    }


    //Categories class
    public static class CategoryItem {

        private String cateName;
        private String cateId;

        public CategoryItem(String cateId, String cateName) {
            this.cateId = cateId;
            this.cateName = cateName;
        }

        public String getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
        }
    }
    /**
     * Set on every onCreate, so it refers to the most recently created instance.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_by_card_view);
        currentActivity = this;
        //assigning context
        context = AddOrderByCardView.this.getApplicationContext();


        //Making a recycle view where you could fill the main page with products (or categories)
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewProductCates);

        //assigning layout manager
        layoutManager = new GridLayoutManager(context, 3);

        //setting layout manager to recycle
        recyclerView.setLayoutManager(layoutManager);

        //Loading categories data object into recycle adapter
        adapter = new CardOrderAdapter(context, loadCategories("all"));

        //Setting adapter into recycle
        recyclerView.setAdapter(adapter);


    }

}

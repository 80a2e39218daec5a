/*
 * Lists the products of one category as a table of rows and returns the chosen product's settings
 * to the caller as the activity result. onCreate reads the category id from the launching intent,
 * then calls populateProducts. That method rebuilds the table from the shared
 * AppConfig.rowTableLarge rows whose column 7 matches the id. Each row carries a button whose view
 * id is the row's index in rowTableLarge. Its click handler uses that index to read the row again,
 * packs the fields into string extras, sets RESULT_OK and finishes.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class AddProductToOrderActivity extends Activity {

    /**
     * Holds this activity itself, set in onCreate, and serves as the Context for every view built
     * in populateProducts.
     */
    public Activity currentActivity;
    TableLayout productsTable;
    /**
     * Category id from the launching intent; it must be non-null before populateProducts runs,
     * because the filter calls equalsIgnoreCase on it.
     */
    String productCateId;


    /**
     * Safe to call again to rebuild the table, because every existing row is removed first; the
     * header row is then added so it always sits at the top.
     */
    public void populateProducts(){

        //Empty table by deleting all its row from the beginning
        productsTable.removeAllViews();

        //Header called column titles
        TableRow rowTitle = new TableRow(currentActivity);
        rowTitle.setMinimumHeight(50);
        rowTitle.setBackgroundColor(Color.parseColor("#FFFF8800"));
        TextView textProductName = new TextView(currentActivity);
        textProductName.setText("اسم الصنف");
        textProductName.setPadding(20,0,20,0);
        textProductName.setTextColor(Color.BLACK);
        textProductName.setGravity(Gravity.CENTER);
        textProductName.setBackgroundColor(Color.parseColor("#FFFF8800"));
        rowTitle.addView(textProductName);

        TextView textProductPrice = new TextView(currentActivity);
        textProductPrice.setText("سعر الصنف");
        textProductPrice.setPadding(20,0,20,0);
        textProductPrice.setTextColor(Color.BLACK);
        textProductPrice.setGravity(Gravity.CENTER);
        textProductPrice.setBackgroundColor(Color.parseColor("#FFFF8800"));
        rowTitle.addView(textProductPrice);

        // The third header cell has a blank label so the header spans the same three columns as
        // the product rows, whose third cell is the choose button.
        TextView textProductOrder = new TextView(currentActivity);
        textProductOrder.setText(" ");
        textProductOrder.setPadding(20,0,20,0);
        textProductOrder.setTextColor(Color.BLACK);
        textProductOrder.setGravity(Gravity.CENTER);
        textProductOrder.setBackgroundColor(Color.parseColor("#FFFF8800"));
        rowTitle.addView(textProductOrder);

        productsTable.addView(rowTitle);


        //This array is useless now, but maybe you might want to make an autocomplete done by this list
        ArrayList<String> catLabels = new ArrayList<String>();


        //Loop over all products
        for(int i = 0;i < AppConfig.rowCursorLarge;i++)
        {
            //Only rows of the selected category
            if(productCateId.equalsIgnoreCase(AppConfig.rowTableLarge[i][7])) {
                //Load Products row by row, and because it is not categories, then we get all products settings and configuration from db

                TableRow row = new TableRow(currentActivity);
                // Reached only for rows with index below AppConfig.rowCursorLarge whose column 7
                // equals the category id, ignoring case. For example, id "3" matches a row holding
                // "3" but not "03".
                row.setMinimumHeight(50);
                row.setBackgroundColor(Color.parseColor("#a81a28"));

                //Columns
                textProductName = new TextView(currentActivity);
                // Column 1 is shown as the name and column 4 as the price, both as raw text with
                // no formatting.
                textProductName.setText(AppConfig.rowTableLarge[i][1]);
                textProductName.setPadding(20, 0, 20, 0);
                textProductName.setTextColor(Color.WHITE);
                textProductName.setBackgroundColor(Color.parseColor("#711b28"));
                row.addView(textProductName);

                textProductPrice = new TextView(currentActivity);
                textProductPrice.setText(AppConfig.rowTableLarge[i][4]);
                textProductPrice.setPadding(20, 0, 20, 0);
                textProductPrice.setTextColor(Color.WHITE);
                textProductPrice.setBackgroundColor(Color.parseColor("#711b28"));
                row.addView(textProductPrice);

                //This column used to from order table as long as products table
                //Row ID
                Button orderButton = new Button(currentActivity);
                orderButton.setText("اختيار الصنف");
                // The id is the row index i in rowTableLarge, not the row's position in this
                // table, so the handler can find its row through v.getId(). Within one table each
                // button therefore gets a distinct id.
                orderButton.setId(i);

                //Row count listener, and called as i
                orderButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //assign variables to current row in current category

                        int currentRowid = v.getId();

                        //Products data
                        //These constants assigned from db settings
                        int baqaId = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][0]);
                        String baqaName = AppConfig.rowTableLarge[currentRowid][1];
                        float baqaPrice = Float.parseFloat(AppConfig.rowTableLarge[currentRowid][4]);

                        int baqaProgOderNo = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][5]);
                        int baqaPhoneNo = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][6]);
                        int baqaNeedQuantity = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][8]);
                        int baqaNeedSolfah = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][9]);
                        int baqaSolfahValue = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][10]);
                        int baqaTellNo = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][11]);
                        int baqaHaveAtt = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][12]);
                        int baqaHaveAtt1 = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][13]);
                        int baqaHaveAtt2 = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][14]);
                        int baqaManimumQuantity = Integer.parseInt(AppConfig.rowTableLarge[currentRowid][15]);

                        // A product id of zero or less returns nothing: the click is ignored and
                        // the activity stays open.
                        if (baqaId > 0) {
                            Intent returnIntent = new Intent();
                            // Every value goes back as a string, so numbers are reformatted. A
                            // price of "3" in column 4 comes back as "3.0" through Float.toString,
                            // while "2.5" stays "2.5".
                            returnIntent.putExtra("PRODUCT_ID", Integer.toString(baqaId));
                            returnIntent.putExtra("PRODUCT_NAME", baqaName);
                            returnIntent.putExtra("PRODUCT_PRICE", Float.toString(baqaPrice));

                            returnIntent.putExtra("PRODUCT_PROG_NO", Integer.toString(baqaProgOderNo));
                            returnIntent.putExtra("PRODUCT_PHONE_NO", Integer.toString(baqaPhoneNo));
                            returnIntent.putExtra("PRODUCT_QUANTITY", Integer.toString(baqaNeedQuantity));
                            returnIntent.putExtra("MANIMUM_QUANTITY", Integer.toString(baqaManimumQuantity));
                            returnIntent.putExtra("PRODUCT_GIVE_ME", Integer.toString(baqaNeedSolfah));
                            returnIntent.putExtra("PRODUCT_GIVE_ME_VALUE", Integer.toString(baqaSolfahValue));
                            returnIntent.putExtra("PRODUCT_TELL_NO", Integer.toString(baqaTellNo));
                            returnIntent.putExtra("PRODUCT_HAVE_ATT", Integer.toString(baqaHaveAtt));
                            returnIntent.putExtra("PRODUCT_HAVE_ATT1", Integer.toString(baqaHaveAtt1));
                            returnIntent.putExtra("PRODUCT_HAVE_ATT2", Integer.toString(baqaHaveAtt2));

                        System.out.println(baqaNeedQuantity);
                            // setResult must come before finish so the result is delivered when
                            // the activity closes.
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                            //No error
                            System.out.println("Done");

                        }

                    }
                });

                //Add button to row
                row.addView(orderButton);

                //Add row to table
                productsTable.addView(row);
                //No need to this but when debugging
                catLabels.add(AppConfig.rowTableLarge[i][0] + ":" + AppConfig.rowTableLarge[i][1] + ":" + AppConfig.rowTableLarge[i][4]);

            }
        } //end of loop

        //This for autocomplete text
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.listview_layout,
                catLabels);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_to_order);
        // currentActivity, productsTable and productCateId must all be set before populateProducts
        // runs, since it uses each of them.
        currentActivity = this;

        //Scan xml file for products table
        productsTable = (TableLayout) findViewById(R.id.productsTableLinear);

        //This id gotten from clicking category
        productCateId = getIntent().getStringExtra("PRODUCT_CATE_ID");


        //Load all products here by id
        populateProducts();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_product_to_order, menu);
        return true;
    }
}

/*
 * Shows the product categories held in AppConfig.rowTableSingle and opens
 * AddProductToOrderActivity for the category tapped. The product details it returns are passed on
 * to this activity's own caller. loadCategories labels each row by column 1 and sends column 0 as
 * PRODUCT_CATE_ID. onActivityResult copies the returned extras into fields, re-encodes them under
 * the same keys and finishes with RESULT_OK. If any extra is absent or fails to parse, the fields
 * are reset to defaults, no result is set, and this activity stays open.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectProductCategoriesActivity extends Activity {
	private ListView categoryList;
	private String productName;
	private float productPrice;
	private String productProgNo;
	private String productTellNo;
	private String productPhoneNo;
	private String productQuantity;
	private String minimumQuantity;
	private String giveMe;
	private String giveMeValue;
	private String haveAtt;
	private String haveAtt1;
	private String haveAtt2;
	private int productId;
	

	public void loadCategories() {

		ArrayList<String> cates = new ArrayList<String>();
		// Only the first AppConfig.rowCursorSingle rows are read, and list position i maps to row
		// i, which the click handler relies on when it reads the id.
		for(int i = 0;i<AppConfig.rowCursorSingle;i++) {
	    	 cates.add(AppConfig.rowTableSingle[i][1]);
	    }
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listview_layout, cates);
	    categoryList.setAdapter(adapter);
	    categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> av, View v, int position, long id) { 
				Intent myIntent = new Intent(SelectProductCategoriesActivity.this,AddProductToOrderActivity.class);
				myIntent.putExtra("PRODUCT_CATE_ID", AppConfig.rowTableSingle[position][0]);
				// Request code 0 is the only one onActivityResult acts on.
				startActivityForResult(myIntent, 0);
			} 
		});
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	  if (requestCode==0) { 
	   if (resultCode==RESULT_OK) { 
	    try {
	     // returning value from sub activity 
	     productId = Integer.parseInt("0");
	     productName="";
	     productPrice=Float.parseFloat("0");
	     productPhoneNo="0";
	     productProgNo="0";
	     productTellNo="0";
	     productQuantity="0";
	     minimumQuantity="0";
	     giveMe="0";
	     giveMeValue="0";
	     haveAtt="0";
	     haveAtt1="0";
	     haveAtt2="0";
	     
	     // Each read calls toString on the extra, so a missing key throws NullPointerException and
	     // jumps to the catch, skipping every later read and setResult.
	     productName=data.getStringExtra("PRODUCT_NAME").toString();
	     // The price passes through float, so "12" is sent back as "12.0", and a non-numeric price
	     // throws into the catch.
	     productPrice=Float.parseFloat(data.getStringExtra("PRODUCT_PRICE").toString());
	     productPhoneNo=data.getStringExtra("PRODUCT_PHONE_NO").toString();
	     productProgNo=data.getStringExtra("PRODUCT_PROG_NO").toString();
	     productTellNo=data.getStringExtra("PRODUCT_TELL_NO").toString();
	     productQuantity=data.getStringExtra("PRODUCT_QUANTITY").toString();
		 minimumQuantity=data.getStringExtra("MANIMUM_QUANTITY").toString();
		 giveMe=data.getStringExtra("PRODUCT_GIVE_ME").toString();
		 giveMeValue=data.getStringExtra("PRODUCT_GIVE_ME_VALUE").toString();
		 haveAtt=data.getStringExtra("PRODUCT_HAVE_ATT").toString();
		 haveAtt1=data.getStringExtra("PRODUCT_HAVE_ATT1").toString();
		 haveAtt2=data.getStringExtra("PRODUCT_HAVE_ATT2").toString();
		 // The id is parsed as int and written back with Integer.toString, so "007" returns as
		 // "7".
		 productId=Integer.parseInt(data.getStringExtra("PRODUCT_ID").toString());
		 Intent myData = new Intent();
		 myData.putExtra("PRODUCT_ID", Integer.toString(productId));
		 myData.putExtra("PRODUCT_NAME", productName);
		 myData.putExtra("PRODUCT_PRICE", Float.toString(productPrice));
		 myData.putExtra("PRODUCT_PROG_NO", productProgNo);
		 myData.putExtra("PRODUCT_TELL_NO", productTellNo);
		 myData.putExtra("PRODUCT_PHONE_NO", productPhoneNo);
		 myData.putExtra("PRODUCT_QUANTITY", productQuantity);
		 myData.putExtra("MANIMUM_QUANTITY", minimumQuantity);
		 myData.putExtra("PRODUCT_GIVE_ME", giveMe);
		 myData.putExtra("PRODUCT_GIVE_ME_VALUE", giveMeValue);
		 myData.putExtra("PRODUCT_HAVE_ATT", haveAtt);
		 myData.putExtra("PRODUCT_HAVE_ATT1", haveAtt1);
		 myData.putExtra("PRODUCT_HAVE_ATT2", haveAtt2);
		 // Reached only when every extra was read and parsed, so the caller gets either this
		 // complete set or no result from this path.
		 setResult(Activity.RESULT_OK, myData);
		 finish();
	    } catch(Exception e) {
	    	// Only the fields are reset; nothing is sent back and the category list remains on
	    	// screen.
	    	productId = Integer.parseInt("0");
		    productName="";
		    productPrice=Float.parseFloat("0");
		    productPhoneNo="0";
		    productProgNo="0";
		    productQuantity="0";
		    minimumQuantity="0";
		   	giveMe="0";
		   	giveMeValue="0";
		   	productTellNo="0";
		    haveAtt="0";
		    haveAtt1="0";
		    haveAtt2="0";
	    }
	   } 
	  } 
	 } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_select_product_categories);
	    categoryList = (ListView) findViewById(R.id.listViewProductCategories);
	    loadCategories();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		 getMenuInflater().inflate(R.menu.select_product_categories, menu);
	    return true;
	}

}

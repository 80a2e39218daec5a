/*
 * Lists notifications kept as comma-separated records and raises a system notification for each
 * record whose sixth field is below one. onCreate stores the activity and list view in static
 * fields and then asks the shared helper to run the fetch command. populateNotifications takes an
 * array of records, rebuilds the shared AppConfig table, posts notifications, and calls showList
 * to bind the adapter. Every static method here depends on onCreate having already set
 * currentActivity and listView.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class NotificationsActivity extends Activity {
	public static Activity currentActivity;
	private static ListView listView;    


	/**
	 * Builds one list item per table row, with column 4 and column 2 joined by " : " as the title
	 * and column 3 as the details; rowCursorFive sets how many rows are read.
	 */
	public static ArrayList<NotificationItem> buildNotificationItems(){
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		for(int i=0;i<AppConfig.rowCursorFive;i++){
			items.add(new NotificationItem(AppConfig.rowTableFive[i][4]+" : "+AppConfig.rowTableFive[i][2],AppConfig.rowTableFive[i][3]));
        }
        return items;
     }

     /**
      * idNum is both the PendingIntent request code and the notification id, so different ids give
      * separate notifications, and FLAG_CANCEL_CURRENT replaces any earlier intent that used the
      * same id.
      */
     public static void showNotification(Activity activity,String vTitle,String vDetails,String vDate,int idNum){
    		Intent intent = new Intent(activity,ShowNotificationActivity.class);
    		intent.putExtra("V_TITLE",vTitle);
    		intent.putExtra("V_DETAILS",vDetails);
    		intent.putExtra("V_DATE",vDate);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("V_UPDATE","NO");
            PendingIntent pIntent = PendingIntent.getActivity(activity, idNum, intent, PendingIntent.FLAG_CANCEL_CURRENT);
             
    		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(activity.NOTIFICATION_SERVICE);  
    		// Notification channels exist only from Android O onward, and creating channel "101"
    		// again just updates its existing settings.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
    	    	NotificationChannel channel = new NotificationChannel("101", AppConfig.appNameArabic, NotificationManager.IMPORTANCE_DEFAULT);
    	        channel.setDescription("Desc");
    		    notificationManager.createNotificationChannel(channel);
    	    }
            // The builder must use the same channel id "101" that was registered above.
            androidx.core.app.NotificationCompat.Builder mBuilder =new androidx.core.app.NotificationCompat.Builder( activity.getApplicationContext(), "101");
    		mBuilder.setSmallIcon(R.mipmap.applogo);
            mBuilder.setContentTitle(vTitle);
            mBuilder.setSubText(AppConfig.appNameArabic);
            mBuilder.setContentText(vDetails);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pIntent);
            notificationManager.notify(idNum, mBuilder.build());
     }
     
	/**
	 * Each record must split into at least six comma-separated fields, and field 5 must parse as
	 * an integer, or this throws. For example, "a,b,T,D,d,0" fills row i with those six values,
	 * and because 0 < 1 it posts a notification with id baseId + i.
	 */
	public static void populateNotifications(String[] cursorNotifications){		
			// Resets the table and count first, so the list shows only this array.
			AppConfig.rowTableFive = new String[0][5];
			AppConfig.rowCursorFive=0;  
			IdCounter counter = new IdCounter();
			for (int i = 0; i < cursorNotifications.length; i++) {
				// Grows the table by one row before filling it, so row i exists when it is
				// written.
				AppConfig.rowTableFive=growTable(AppConfig.rowTableFive,1);
				AppConfig.rowCursorFive++;
				// A field that contains a comma would shift every later column.
				String fields[]=cursorNotifications[i].split("\\,");
				AppConfig.rowTableFive[i][0] = fields[0];
				AppConfig.rowTableFive[i][1] = fields[1];
				AppConfig.rowTableFive[i][2] = fields[2];
				AppConfig.rowTableFive[i][3] = fields[3];
				AppConfig.rowTableFive[i][4] = fields[4];
				AppConfig.rowTableFive[i][5] = fields[5];
				if(Integer.parseInt(fields[5])<1) {					
					showNotification(currentActivity,fields[2], fields[3], fields[4],counter.getBaseId()+i);
				}
			} 
			showList();
	}

	/**
	 * Returns a new six-column table one row longer than the input, with the existing rows copied
	 * and the last row left null.
	 */
	public static String[][] growTable(String[][] table, int cnt) {
		String[][] grown = new String[table.length+1][6];
		for (int i = 0; i < table.length; i++) {
			grown[i][0]=table[i][0];
			grown[i][1]=table[i][1];
			grown[i][2]=table[i][2];
			grown[i][3]=table[i][3];
			grown[i][4]=table[i][4];
			grown[i][5]=table[i][5];
		}
		return grown;
	}
	public static void requestNotifications(){
		AppConfig.primaryHelper.commandCode = "CMD0000000019";
		AppConfig.primaryHelper.commandDescription = "get notifications";
		// Passes listView as the view argument, so onCreate must have run first.
		AppConfig.primaryHelper.runCommand(listView,AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
	}

	/**
	 * Each call replaces both the adapter and the click listener.
	 */
	public static void showList(){

		NotificationAdapter adapter = new NotificationAdapter(currentActivity, buildNotificationItems());
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
        			// The position indexes rowTableFive directly because the adapter items were
        			// built in the same row order.
        			Intent intent = new Intent(currentActivity,ShowNotificationActivity.class);
        			intent.putExtra("V_TITLE",AppConfig.rowTableFive[position][2]);
        			intent.putExtra("V_DETAILS",AppConfig.rowTableFive[position][3]);
        			intent.putExtra("V_DATE",AppConfig.rowTableFive[position][4]);
        			intent.putExtra("V_UPDATE","NO");
        			currentActivity.startActivity(intent);

            }
        });
        
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		currentActivity = this; 
		listView = (ListView) findViewById(R.id.listViewNotifications);
		// Loads on open; the refresh menu item repeats the same request.
		requestNotifications();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notifications, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			requestNotifications();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Holds the title and details that are handed to NotificationAdapter.
	 */
	public static class NotificationItem {
		public NotificationItem(String title, String details) {
			super();
			this.title = title;
			this.details = details;
		}
		private String title;
		private String details;
		public CharSequence getTitle() {
			return title;
		}
		public CharSequence getDetails() {
			return details;
		}				
	}
}

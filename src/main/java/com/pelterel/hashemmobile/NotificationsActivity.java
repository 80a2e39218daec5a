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

import java.lang.reflect.Array;
import java.util.ArrayList;

public class NotificationsActivity extends Activity {
	public static Activity currentActivity;
	private static ListView listView;    


	public static ArrayList<NotificationItem> buildNotificationItems(){
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		for(int i=0;i<AppConfig.rowCursorL;i++){
			items.add(new NotificationItem(AppConfig.rowTableFive[i][4]+" : "+AppConfig.rowTableFive[i][2],AppConfig.rowTableFive[i][3]));
        }
        return items;
     }

     public static void showNotification(Activity activity,String vTitle,String vDetails,String vDate,int idNum){
    		Intent intent = new Intent(activity,ShowNotificationActivity.class);
    		intent.putExtra("V_TITLE",vTitle);
    		intent.putExtra("V_DETAILS",vDetails);
    		intent.putExtra("V_DATE",vDate);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("V_UPDATE","NO");
            PendingIntent pIntent = PendingIntent.getActivity(activity, idNum, intent, PendingIntent.FLAG_CANCEL_CURRENT);
             
    		NotificationManager notificationManager = (NotificationManager)activity.getSystemService(activity.NOTIFICATION_SERVICE);  
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
    	    	NotificationChannel nCh = new NotificationChannel("101", AppConfig.appNameArabic, NotificationManager.IMPORTANCE_DEFAULT);
    	        nCh.setDescription("Desc");
    		    notificationManager.createNotificationChannel(nCh);
    	    }
            androidx.core.app.NotificationCompat.Builder mBuilder =new androidx.core.app.NotificationCompat.Builder( activity.getApplicationContext(), "101");
    		mBuilder.setSmallIcon(R.mipmap.applogo);
            mBuilder.setContentTitle(vTitle);
            mBuilder.setSubText(AppConfig.appNameArabic);
            mBuilder.setContentText(vDetails);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pIntent);
            notificationManager.notify(idNum, mBuilder.build());
     }
     
	public static void populateNotifications(String[] cursorNotifications){		
			int tmpcols[] = {0, 5};
			AppConfig.rowTableFive = (String[][]) Array.newInstance(String.class, tmpcols);
			AppConfig.rowCursorL=0;  
			IdCounter counter = new IdCounter();
			for (int i = 0; i < cursorNotifications.length; i++) {
				AppConfig.rowTableFive=growTable(AppConfig.rowTableFive,1);
				AppConfig.rowCursorL++;
				String tmpStr[]=cursorNotifications[i].toString().split("\\,");
				AppConfig.rowTableFive[i][0] = tmpStr[0].toString();
				AppConfig.rowTableFive[i][1] = tmpStr[1].toString();
				AppConfig.rowTableFive[i][2] = tmpStr[2].toString();
				AppConfig.rowTableFive[i][3] = tmpStr[3].toString();
				AppConfig.rowTableFive[i][4] = tmpStr[4].toString();
				AppConfig.rowTableFive[i][5] = tmpStr[5].toString();
				if(Integer.parseInt(tmpStr[5].toString())<1) {					
					showNotification(currentActivity,tmpStr[2].toString(), tmpStr[3].toString(), tmpStr[4].toString(),Integer.parseInt(counter.getBaseId().toString())+i);
				}
			} 
			showList();
	}

	public static String[][] growTable(String[][] tbl, int cnt) {
		int tmpcols[] = {tbl.length+1, 6};
		String[][] tmpTble = (String[][]) Array.newInstance(String.class, tmpcols);
		for (int i = 0; i < tbl.length; i++) {
			tmpTble[i][0]=tbl[i][0];
			tmpTble[i][1]=tbl[i][1];
			tmpTble[i][2]=tbl[i][2];
			tmpTble[i][3]=tbl[i][3];
			tmpTble[i][4]=tbl[i][4];
			tmpTble[i][5]=tbl[i][5];
		}
		return tmpTble;
	}
	public static void requestNotifications(){
		AppConfig.primaryHelper.commandCode = "CMD0000000019";
		AppConfig.primaryHelper.commandDescription = "get notifications";
		AppConfig.primaryHelper.runCommand(listView,AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
	}

	public static void showList(){

		NotificationAdapter adapter = new NotificationAdapter(currentActivity, buildNotificationItems());
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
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

/*
 * Shows a notification's date, title and details, passed in as intent extras. An update button is
 * shown only when the V_UPDATE extra is "YES", and it opens this app's store page before closing
 * the screen. openStore prefers the Google Play app and otherwise opens the store's web page in
 * whatever app can view it.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ShowNotificationActivity extends Activity {
	TextView titleView;
	TextView detailsView;
	Button updateButton;
	String title="";
	String details="";
	String date="";
	String updateFlag="NO";
	public static void openStore(Context context) {

        final String appName = context.getPackageName();

        // The market URI carries this app's own package name, so the store opens on this app's
        // listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        boolean marketFound = false;

        //find all applications able to handle the intent
        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> otherApps = packageManager
                .queryIntentActivities(intent, 0);
        // Stops at the first matching activity. setComponent then pins the intent to that one
        // activity, so no chooser is shown.
        for (ResolveInfo otherApp: otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK is required because openStore accepts any Context, and starting an
                // activity from a non-activity context needs it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //only the Google Play app handles the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        //if GP not present on device, open web browser
        if (!marketFound) {
            // Fallback when no Google Play activity matched. Any app that handles https links may
            // open it.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            context.startActivity(webIntent);
        }

    }
	public void okButton(View view) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_notification);
		title = getIntent().getStringExtra("V_TITLE");
		details = getIntent().getStringExtra("V_DETAILS");
		date = getIntent().getStringExtra("V_DATE");
		updateFlag = getIntent().getStringExtra("V_UPDATE");
		titleView = (TextView) findViewById(R.id.textViewTitle);
	    detailsView = (TextView) findViewById(R.id.textViewDetails);
	    updateButton = (Button) findViewById(R.id.buttonUpdate);
	    // Shown as date, then " : ", then the title on one line.
	    titleView.setText(date + " : " + title);
	    detailsView.setText(details);
	    if(updateFlag.equals("YES")){
	    	updateButton.setVisibility(View.VISIBLE);
	    }else {
	    	updateButton.setVisibility(View.GONE);
	    }
	    
	}
	
	public void updateNow(View view) {
		// The store is started first, so this screen finishes behind it.
		openStore(this);
		finish();
	}

}

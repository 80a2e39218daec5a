/*
 * Shows a read-only screen of text views filled entirely from the first row of the shared
 * AppConfig.rowTableTwelve table, which must already be loaded before this activity starts.
 * onCreate binds thirteen TextViews to layout ids, then copies columns 0 through 12 of that row
 * into them, one column per view; the options menu only inflates a menu resource.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class AboutCompanyActivity extends Activity {

    //Using xml elements
    TextView mobileText;
    TextView titleText;
    TextView phoneText;
    TextView faxText;
    TextView websiteText;
    TextView emailText;
    TextView addressText;
    TextView noteText;
    TextView giveMeText;
    TextView dateText;
    TextView nameText;
    TextView headLinesText;
    TextView licenseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_company);

        //Associating elements with xml
        titleText = (TextView) findViewById(R.id.textView1);
        // Several ids are generic, so these assignments are the only record of which widget each
        // field points at; changing an id here moves that field's text to a different widget.
        mobileText = (TextView) findViewById(R.id.textviewCompanyMobile);
        emailText = (TextView) findViewById(R.id.textView3);
        addressText = (TextView) findViewById(R.id.textView4);
        giveMeText = (TextView) findViewById(R.id.textViewGiveMe);
        headLinesText = (TextView) findViewById(R.id.HeadLinesTextView);
        websiteText = (TextView) findViewById(R.id.textView7);
        phoneText = (TextView) findViewById(R.id.textView8);
        faxText = (TextView) findViewById(R.id.textView9);
        nameText = (TextView) findViewById(R.id.textView11);
        dateText = (TextView) findViewById(R.id.textView12);
        licenseText = (TextView) findViewById(R.id.textView13);
        noteText = (TextView) findViewById(R.id.textView14);

        //Using retrived data

        titleText.setText(AppConfig.rowTableTwelve[0][0]);
        // Each view takes one fixed column of row 0. If the table is empty or its first row has
        // fewer than 13 columns, the indexing throws and the screen fails to open, so the table's
        // column order and these indexes must change together.
        mobileText.setText(AppConfig.rowTableTwelve[0][1]);
        emailText.setText(AppConfig.rowTableTwelve[0][2]);
        addressText.setText(AppConfig.rowTableTwelve[0][3]);
        giveMeText.setText(AppConfig.rowTableTwelve[0][4]);
        headLinesText.setText(AppConfig.rowTableTwelve[0][5]);
        websiteText.setText(AppConfig.rowTableTwelve[0][6]);
        phoneText.setText(AppConfig.rowTableTwelve[0][7]);
        faxText.setText(AppConfig.rowTableTwelve[0][8]);
        nameText.setText(AppConfig.rowTableTwelve[0][9]);
        dateText.setText(AppConfig.rowTableTwelve[0][10]);
        licenseText.setText(AppConfig.rowTableTwelve[0][11]);
        noteText.setText(AppConfig.rowTableTwelve[0][12]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.about_company, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

}

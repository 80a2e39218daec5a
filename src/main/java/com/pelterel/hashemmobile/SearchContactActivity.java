/*
 * Lists the device's phone contacts and lets the user narrow them with a search field and pick
 * one. The picked number goes back to the calling activity as the extra "SelectedPhoneNumber" with
 * RESULT_OK. loadContacts reads every phone row from the contacts provider into parallel arrays.
 * filterContacts runs on each text change and matches against those stored rows without querying
 * again. phoneNumbers is rebuilt on each pass in the order of the list shown, so a tapped position
 * indexes straight into it, and an empty search reloads the full list.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchContactActivity extends Activity {
	private ListView contactList;
	private EditText searchInput; 
	String[] phoneEntries = new String[]{};
	/**
	 * Row i holds the name in column 0 and the space-free number in column 1. Rows 0 to
	 * contactCount-1 are filled, and these are what filterContacts searches.
	 */
	String[][] contactRows = new String[0][0];
	/**
	 * Numbers in the order of the list currently shown, so list position i selects
	 * phoneNumbers[i]. loadContacts and filterContacts both rebuild it.
	 */
	String[] phoneNumbers= new String[]{};
	int contactCount=0;

	private void returnToCaller(View view) {
		try {
		     Intent intent = new Intent();
		     setResult(Activity.RESULT_OK, intent);
		     finish();
		} catch (Exception e) { 
		      System.err.println(e);
		}
	}
	
	public void loadContacts() {
		// Counters and rows are reset so a reload starts from zero instead of appending.
		// phoneNumbers is not reset here: it is empty on the first call from onCreate, and
		// filterContacts empties it before calling.
		contactCount = 0;
		phoneEntries = new String[]{};
		contactRows = new String[0][0];
		ArrayList<String> contacts = new ArrayList<String>();
	    ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, null, null, null); 
		// Each row grows the arrays by one slot, so after n rows every array holds exactly n
		// entries indexed by contactCount.
		while (cursor.moveToNext()) {
			phoneEntries = expandStringArray(phoneEntries,1);
			contactRows = expandRowArray(contactRows,1);
		    String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		    // Spaces are stripped, so "077 123 4567" is stored and searched as "0771234567".
		    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER)).replace(" ", "");
		    phoneEntries[contactCount] = number +":" + name;
		    contactRows[contactCount][0] = name;
		    contactRows[contactCount][1] = number;
		    contacts.add(name);
		    numbers.add(number);
		    phoneNumbers = expandStringArray(phoneNumbers,1);
		    phoneNumbers[contactCount] = number;
		    contactCount = contactCount + 1;
		}
		cursor.close();
		 ContactAdapter ca = new ContactAdapter(contacts,numbers,this,"SEARCH_CONTACTS"); 
		 contactList.setAdapter(ca); 
		 // The handler reads the phoneNumbers field at click time, so it uses the array built by
		 // the latest load or filter.
		 contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			 public void onItemClick(AdapterView<?> av, View v, int position, long id) { 
				Intent intent = new Intent();
			    intent.putExtra("SelectedPhoneNumber", phoneNumbers[position].toString());
			    setResult(Activity.RESULT_OK, intent);
			    finish();
			 } 
		 }); 
	}
	
	// Returns a copy of the array with one extra empty slot; newSize is not used.
	public String[] expandStringArray(String[] arr,int newSize) 
	 { 

	  String[] tempArr = new String[arr.length + 1]; 

	  for(int i=0;i<arr.length;i++) 
	  { 
		  tempArr[i] = arr[i]; 
	  } 

	  return tempArr; 
	 } 
	
	 // Returns a copy of the rows with one extra empty row of three columns; newSize is not used.
	 public String[][] expandRowArray(String arr[][],int newSize) 
	 { 
		String[][] newRows;
		newRows = new String[arr.length+1][3];
		for(int i=0;i<arr.length;i++) 
		{ 
			newRows[i][0] = arr[i][0]; 
			newRows[i][1] = arr[i][1];
			newRows[i][2] = arr[i][2]; 
		}
	  return newRows; 
	 } 
    
	public void filterContacts() {
		int emptySearch=0;
		phoneNumbers = new String[]{};
		try {
			String searchText = "";
			String searchableText = "";
			searchText = searchInput.getText().toString();
			emptySearch=0;
			View focusView=null;
			if (TextUtils.isEmpty(searchText)) {
				focusView = searchInput;
				emptySearch=1;
			}
			if (emptySearch!=0) {
				// Nothing to search for: all the contacts again, and the focus on the search field.
				loadContacts();
				focusView.requestFocus();
			} else {
				ArrayList<String> contacts = new ArrayList<String>();
			    ArrayList<String> numbers = new ArrayList<String>();
			    int foundCount = 0;
				for (int i=0;i<contactCount;i++) {
					// The number comes first and the name follows with no separator. For number
					// "0771234567" and name "Ali", a search for "123" or "Ali" matches. contains
					// is case-sensitive, so "ali" does not match.
					searchableText = contactRows[i][1]+contactRows[i][0];
					if (searchableText.contains(searchText)==true) {
					    String name = contactRows[i][0];
					    String number = contactRows[i][1];
					    contacts.add(name);
					    numbers.add(number);
					    // foundCount counts only hits, so the k-th match lands at phoneNumbers[k]
					    // and lines up with position k in the new adapter.
					    phoneNumbers = expandStringArray(phoneNumbers,1);
					    phoneNumbers[foundCount] = number;
					    foundCount = foundCount + 1;
					}
				}
				ContactAdapter ca = new ContactAdapter(contacts,numbers,this,"SEARCH_CONTACTS");
				contactList.setAdapter(ca);
			    contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					 public void onItemClick(AdapterView<?> av, View v, int position, long id) { 
						Intent intent = new Intent();
					    intent.putExtra("SelectedPhoneNumber", phoneNumbers[position].toString());
					    setResult(Activity.RESULT_OK, intent);
					    finish();
					 } 
				 }); 
			}
		} catch (Exception e) { 
		      System.err.println(e);
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contact);
		View.OnClickListener returnListener = new View.OnClickListener() {
	        public void onClick(View view) {
	          returnToCaller(view);
	        }
	    };
		contactList = (ListView) findViewById(R.id.listViewFoundContacts); 
	    searchInput = (EditText) findViewById(R.id.editTextSearchContact);
		loadContacts();
		searchInput.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable arg0) {
		     
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start,
		      int count, int after) {
		         
		    }
		    @Override
		    public void onTextChanged(CharSequence s, int start,
		      int before, int count) {
		    	// Every keystroke refilters. loadContacts already ran before the watcher was
		    	// added, so the first filter has rows to search.
		    	filterContacts();
		    }
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_contact, menu);
		return true;
	}
	
}

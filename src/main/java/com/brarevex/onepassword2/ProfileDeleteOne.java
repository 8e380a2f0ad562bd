/*
 * Removes a single stored record chosen by the row ID typed into a text field. The find button
 * opens the record listing through an intent action and sets the static
 * PasswordBankActivity.returnToDeleteOne flag. ProfileView reads that flag to send its escape
 * button back here instead of to the main screen. The delete button passes the ID to
 * PassWordBank.deleteOneData and returns to PasswordBankActivity on success; the escape button
 * returns without touching the database.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ProfileDeleteOne extends Activity implements View.OnClickListener {
	String userName;
	String passWord;
	String sysName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deleteoneprofile);
		
		//Capture the row ID to delete
		final EditText rowIDD = (EditText) findViewById(R.id.editRowID);
		
		//Assign to a button a call to view all records
		Button btnFindProfile = (Button) findViewById(R.id.findIDbutton);
		btnFindProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent ("com.brarevex.onepassword.VIEWBUTTON");
				startActivity(intent);	
				// Setting the flag after startActivity still works because the new activity's
				// onCreate runs only after this click handler returns on the main thread.
				PasswordBankActivity.returnToDeleteOne = true;
			}
		});
		
		//Delete one row
		Button returnButton4 = (Button) findViewById(R.id.returnbutton4);
		returnButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String rowIDget = rowIDD.getText().toString();
				// The raw text is wrapped as a one-element array for deleteOneData without any
				// check, so an entry is passed exactly as typed, e.g. "7" becomes {"7"} and an
				// empty field becomes {""}.
				String rowIDtoDelete[] = {rowIDget};
				try{
					PassWordBank pwb = new PassWordBank(ProfileDeleteOne.this);
					pwb.open();
					pwb.deleteOneData(rowIDtoDelete);
					pwb.close();
					// Navigation only happens when open, delete and close all succeed; on an
					// exception the user stays on this screen with an error dialog and can correct
					// the ID.
					Intent intent = new Intent(ProfileDeleteOne.this, PasswordBankActivity.class);
					startActivity(intent);
					ProfileDeleteOne.this.finish();
				}
				catch(Exception e){String error = e.toString(); 
				Dialog dialog = new Dialog(ProfileDeleteOne.this);
				dialog.setTitle("Problem with delete one profile command");
				TextView tvview = new TextView(ProfileDeleteOne.this);
				tvview.setText(error);
				dialog.setContentView(tvview);
				dialog.show();
				}

			}
		});
		
		//Escape delete button
		Button returnButton5 = (Button) findViewById(R.id.returnbutton5);
		returnButton5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Dialog dialog = new Dialog(ProfileDeleteOne.this);
					dialog.setTitle("Delete Aborted");
					TextView tv = new TextView(ProfileDeleteOne.this);
					tv.setText("No record deleted");
					dialog.setContentView(tv);
					dialog.show();
				}
				catch(Exception e){String error = e.toString(); 
				Dialog dialog = new Dialog(ProfileDeleteOne.this);
				dialog.setTitle("Processing error");
				TextView tvview = new TextView(ProfileDeleteOne.this);
				tvview.setText(error);
				dialog.setContentView(tvview);
				dialog.show();
				}
				finally{
					Intent intent = new Intent(ProfileDeleteOne.this, PasswordBankActivity.class);
				startActivity(intent);
				ProfileDeleteOne.this.finish();
				}

			}
		});
		
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Because the activity finishes on pause, opening the listing via the find button ends it,
		// and the listing's escape starts a fresh instance.
		this.finish();
	}
	
	@Override
	public void onBackPressed (){
		Intent intent = new Intent(ProfileDeleteOne.this, PasswordBankActivity.class);
		startActivity(intent);
    }
	
	@Override
	public void onClick(View v) {
		
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}

/*
 * Offers a choice between wiping every stored record and backing out. The delete button opens
 * PassWordBank, calls deleteData, closes it and shows a result dialog. Dismissing that dialog
 * triggers onDismiss, which returns to PasswordBankActivity and finishes this activity. The keep
 * button shows a message and navigates back at once, and onPause finishes the activity whenever
 * another screen covers it.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ProfileDeleteAll extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener{
	String userName;
	String passWord;
	String sysName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletelayout);
		
		//Do not delete button
		Button returnButton3 = (Button) findViewById(R.id.returnbutton3);
		returnButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The finally block runs in both the normal and the error path, so the user is
				// sent back to the main screen and this activity is finished right after show().
				try{
					Dialog dialog = new Dialog(ProfileDeleteAll.this);
					dialog.setTitle("Nothing was deleted");
					TextView tv = new TextView(ProfileDeleteAll.this);
					tv.setText("My record is in tact");
					dialog.setContentView(tv);
					dialog.show();
				}
				catch(Exception e){String error = e.toString(); 
				Dialog dialog = new Dialog(ProfileDeleteAll.this);
				dialog.setTitle("Processing Error");
				TextView tvview = new TextView(ProfileDeleteAll.this);
				tvview.setText(error);
				dialog.setContentView(tvview);
				dialog.show();}
				finally{
					Intent intent = new Intent(ProfileDeleteAll.this, PasswordBankActivity.class);
				startActivity(intent);
				ProfileDeleteAll.this.finish();
				}

			}
		});
		
		//This will delete all records//
		Button returnButton4 = (Button) findViewById(R.id.returnbutton4);
		returnButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No navigation happens here; both the success and the error dialog register this
				// activity as dismiss listener, so leaving waits until the user closes whichever
				// dialog appears.
				try{
					PassWordBank pwb = new PassWordBank(ProfileDeleteAll.this);
					pwb.open();
					pwb.deleteData();
					pwb.close();
					
					Dialog dialog = new Dialog(ProfileDeleteAll.this);
					dialog.setTitle("All records deleted");
					TextView tv = new TextView(ProfileDeleteAll.this);
					tv.setText("Enter new records");
					dialog.setContentView(tv);
					dialog.setOnDismissListener(ProfileDeleteAll.this);
					dialog.show();
				}
				catch(Exception e){String error = e.toString(); 
				Dialog dialog = new Dialog(ProfileDeleteAll.this);
				dialog.setTitle("Nothing was deleted");
				TextView tvview = new TextView(ProfileDeleteAll.this);
				tvview.setText(error);
				dialog.setContentView(tvview);
				dialog.setOnDismissListener(ProfileDeleteAll.this);
				dialog.show();}

			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause keeps this screen off the back stack; opening another activity
		// or going home ends it.
		this.finish();
	}
	
	@Override
	public void onBackPressed (){
		// super is not called, so back does not finish the activity directly; starting
		// PasswordBankActivity pauses this one and onPause then finishes it.
		Intent intent = new Intent(ProfileDeleteAll.this, PasswordBankActivity.class);
		startActivity(intent);
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	//Back to the main screen once the delete result has been read
	@Override
	public void onDismiss(DialogInterface dialog) {
		Intent intent = new Intent(ProfileDeleteAll.this, PasswordBankActivity.class);
		startActivity(intent);
		ProfileDeleteAll.this.finish();
	}
}

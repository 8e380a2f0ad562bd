/*
 * Shows every stored record, decrypted, as one scrollable text block. onCreate opens PassWordBank
 * and queries all rows of PasswordBankTable through the static PassWordBank.dbDatabase. For each
 * row it appends a numbered section whose system, user name, password and memo each pass through
 * decryptAES, which reads the key from the bank on every call. The escape button returns to
 * PasswordBankActivity, or to the delete-one screen when PasswordBankActivity.returnToDeleteOne is
 * set, clearing the flag.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProfileView extends Activity {
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewlayout);
		//create an instance of the PassWordBank
		try{
		// An exception anywhere in this block, including one failed field decryption, abandons the
		// whole listing; the escape button wiring below still runs because it follows the catch.
		PassWordBank pwb = new PassWordBank(ProfileView.this);
		pwb.open();
		String[] columns = new String[]					
				{"_id", "sysName", "userName", "passWord", 
				"myMemo"};
		// Null selection and ordering arguments return every row in the database's default order.
		Cursor c = PassWordBank.dbDatabase.query("PasswordBankTable", columns, null, null , null, null, null);
		{
			String viewResult = "";
			int iRow = c.getColumnIndex("_id");
			int isysName = c.getColumnIndex("sysName");
			int iuserName = c.getColumnIndex("userName");
			int ipassWord = c.getColumnIndex("passWord");
			int imyMemo = c.getColumnIndex("myMemo");
			// recordNumber is a display counter separate from _id: rows with IDs 3 and 8 show
			// sections 1 and 2, while RECORD ID shows 3 and 8.
			int recordNumber = 1;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{viewResult = viewResult + "\n " + recordNumber + " ------------------------------------"
			+ "\n" + "RECORD ID: " + c.getString(iRow)
			+ "\n" + "SYSTEM: " + "       " + decryptAES(c.getString(isysName))
			+ "\n" + "USERNAME: " + decryptAES(c.getString(iuserName))
			+ "\n" + "PASSWORD: " + decryptAES(c.getString(ipassWord))
			+ "\n" + "MEMO: " + decryptAES(c.getString(imyMemo)) + "\n";
			recordNumber = recordNumber + 1;
			}//end for loop
			c.close();
			pwb.close();
			
			TextView viewwindow = (TextView) findViewById(R.id.tvViewProfile);
			viewwindow.setText(viewResult);
			
			Toast.makeText(getApplicationContext(), "Scrollable output", Toast.LENGTH_LONG).show();
			
			Thread.sleep(1000);}}
		catch(Exception f){f.printStackTrace();
		}//end try catch block
		
		//Escape button controls
		if (PasswordBankActivity.returnToDeleteOne  == false)
		{Button viewEscapeButton = (Button) findViewById(R.id.returnbutton2);
		viewEscapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (ProfileView.this, PasswordBankActivity.class);
				startActivity (intent);
				ProfileView.this.finish();
			}
		});}
		//Escape button controls redirect
		else 
		{Button viewEscapeButton2 = (Button) findViewById(R.id.returnbutton2);
		viewEscapeButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent ("com.brarevex.onepassword.DELETEBUTTONONE");
				startActivity(intent);
				// The flag is cleared so that a listing opened from elsewhere later returns to the
				// main screen.
				PasswordBankActivity.returnToDeleteOne = false;
				ProfileView.this.finish();
			}
		});}

		}
	
	//Code to decrypt string values
	public String decryptAES(String encryptedString) throws Exception {
        //Declare the cipher and key
        Cipher cipher;
        SecretKeySpec secretK;
        
        PassWordBank pwb = new PassWordBank(this);
        pwb.open();
        byte[] keyData = Base64.decode(pwb.getKey(), Base64.DEFAULT);
        pwb.close();
        // Only the first 16 decoded key bytes are used, giving AES-128; SecretKeySpec throws if
        // fewer than 16 bytes are present.
        secretK = new SecretKeySpec(keyData, 0, 16, "AES");
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The IV is a block-size (16-byte) array of zeros, the same as in ProfileEntry.encryptAES,
        // so stored values decrypt with this fixed IV and the shared key.
        IvParameterSpec IV = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, secretK, IV);
        //Convert the Base64 encoded string back to bytes
        byte[] encrypted = Base64.decode(encryptedString, Base64.DEFAULT);
        // A wrong key or altered data makes doFinal throw on the padding check, which propagates
        // to onCreate and stops the listing.
        byte[] original = cipher.doFinal(encrypted);
        // Android's default charset is UTF-8, matching the UTF-8 bytes that encryptAES encrypted.
        return new String(original);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps this screen off the back stack, so each visit rebuilds the
		// listing from the database.
		this.finish();
	}
	
	@Override
	public void onBackPressed (){
		Intent intent = new Intent(ProfileView.this, PasswordBankActivity.class);
		startActivity(intent);
    }
}

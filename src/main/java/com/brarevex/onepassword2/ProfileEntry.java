package com.brarevex.onepassword2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProfileEntry extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.entrylayout);
		final EditText editsysName = (EditText) findViewById(R.id.editsysName);
		final EditText edituserName = (EditText) findViewById(R.id.edituserName);
		final EditText editpassWord = (EditText) findViewById(R.id.editpassWord);
		final EditText editpassWordCheck = (EditText) findViewById(R.id.editpassWordCheck);
		final EditText editpassMemo = (EditText) findViewById(R.id.editMemo);
		//Code to navigate back to main activity when complete
		Button button2 = (Button)findViewById(R.id.retrnButton1);
		button2.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				//Get the data from the contents in the fields
				String tsysname = editsysName.getText().toString();
				String tuserName = edituserName.getText().toString();
				String tpassWord = editpassWord.getText().toString();
				String tpassWordCheck = editpassWordCheck.getText().toString();
				String tpassMemo = editpassMemo.getText().toString();
				
				//Test that something was entered in field. 
				if	(tsysname.isEmpty()||tuserName.isEmpty()||tpassWord.isEmpty()||tpassWordCheck.isEmpty()){
					Toast.makeText(getApplicationContext(), "Input not complete. Record not saved.", Toast.LENGTH_LONG).show();}
				else {
					//Run the comparison on the pass words just in case a mistake was made
					if (tpassWord.compareTo(tpassWordCheck)==0) {
						
					//Encrypt all fields
													
					String sysnameE = encryptAES(tsysname);
					String usernameE = encryptAES(tuserName);
					String passwordE = encryptAES(tpassWord);
					String passMemoE = encryptAES(tpassMemo);
					
					//Save all inputs to the database
					PassWordBank pwb = new PassWordBank(ProfileEntry.this);
					pwb.open();
					pwb.creatEntry(sysnameE, usernameE, passwordE, passMemoE);
					//close the database
					pwb.close();
					Toast.makeText(getApplicationContext(), "Good", Toast.LENGTH_LONG).show();
					}
					else
					{//if passwords did not match.
						Toast.makeText(getApplicationContext(), "Password did not martch. Record not saved", Toast.LENGTH_LONG).show();	
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Error. Record not saved", Toast.LENGTH_LONG).show();
//this will navigate to the password bank main screen regardless of success or failure
				} finally {
				try{

					Intent intent = new Intent(ProfileEntry.this, PasswordBankActivity.class);
					startActivity(intent);
					ProfileEntry.this.finish();
				
				}
				catch (Exception i) {i.printStackTrace();}
				}
			}
		});
	}
	
	//Code to encrypt string values
			public String encryptAES(String clearText) throws Exception {
			    PassWordBank pwb = new PassWordBank(this);
			    pwb.open();
			    byte[] keyData = Base64.decode(pwb.getKey(), Base64.DEFAULT);
			    pwb.close();
			    SecretKeySpec secretK = new SecretKeySpec(keyData, 0, 16, "AES");
			    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			    IvParameterSpec IV = new IvParameterSpec(new byte[cipher.getBlockSize()]);
			        cipher.init(Cipher.ENCRYPT_MODE, secretK, IV);
			    byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
			    return Base64.encodeToString(encrypted, Base64.DEFAULT);
			}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.finish();
	}
	
	@Override
	public void onBackPressed (){
		Intent intent = new Intent(ProfileEntry.this, PasswordBankActivity.class);
		startActivity(intent);
    }
}

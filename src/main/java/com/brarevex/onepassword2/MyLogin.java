/*
 * Checks the entered username and password against the encrypted copies stored in the login table
 * and opens the password bank menu on a match. When the button is pressed, the stored values are
 * read, the database is closed, and then each value is decrypted with the AES key, which is read
 * from the same table again for every value. A mismatch shows a denial dialog, and closing that
 * dialog restarts this screen. Any exception during the check shows a generic error dialog
 * instead.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MyLogin extends Activity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylogin);

        final EditText editMyLuserName = (EditText) findViewById(R.id.editMyLoginUsername);
        final EditText editMyLpassWord = (EditText) findViewById(R.id.editMyLoginPassword);


        Button rtnMyLoginButton = (Button) findViewById(R.id.retrnMyLoginButton1);
        rtnMyLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String loginUserEntered = editMyLuserName.getText().toString();
                final String loginPasswordEntered = editMyLpassWord.getText().toString();
                try{
                    //retrieve the login name and password from the database

                    PassWordBank accessdb = new PassWordBank(MyLogin.this);
                    accessdb.open();
                    // Both reads return the value from the last row of the login table.
                    final String accessUsername = accessdb.getLogin();
                    final String accessPassword = accessdb.getPassword();
                    accessdb.close();
                    final String accessUserDe = decryptAES(accessUsername);
                    // decryptAES opens the database again to fetch the key, so this must run after
                    // close above.
                    final String accessPasswordDe = decryptAES(accessPassword);

                    //Compare passwords. returns zero if they match exactly
                    if((accessUserDe.compareTo(loginUserEntered)== 0)&& (accessPasswordDe.compareTo(loginPasswordEntered)== 0)){

                        Dialog dialog = new Dialog(MyLogin.this);
                        dialog.setTitle(R.string.Login_sucessful);
                        TextView text = new TextView(MyLogin.this);
                        text.setText(R.string.Welcome);
                        dialog.setContentView(text);
                        dialog.show();

                        // The password bank menu replaces the login screen, and finish keeps the
                        // login screen off the back stack.
                        Intent intent = new Intent(MyLogin.this,PasswordBankActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        Dialog dialog = new Dialog(MyLogin.this);
                        dialog.setTitle(R.string.Access_Denied);
                        TextView text = new TextView(MyLogin.this);
                        text.setText("You entered wrong username or password. Please try again");
                        dialog.setContentView(text);
                        // The listener is this activity, so dismissing the denial runs onDismiss
                        // below.
                        dialog.setOnDismissListener(MyLogin.this);
                        dialog.show();
                    }

                }catch(Exception ex){
                    // This catches decryption failures such as a wrong key or bad padding, as well
                    // as database errors, and gives no detail about them.
                    Dialog dialog = new Dialog(MyLogin.this);
                    dialog.setTitle("The following error occured: ");
                    TextView text = new TextView(MyLogin.this);
                    text.setText("Error");
                    dialog.setContentView(text);
                    dialog.show();
                }
            }
        });

    }


    //Start the login screen afresh once the denial has been read
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Starts a fresh login screen with empty fields and ends this one.
        Intent intent = new Intent(MyLogin.this,MyLogin.class);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds the AES key from the Base64 text in the login table and decrypts one Base64 value
     * with the same cipher mode and IV as the setup screen uses to encrypt.
     */
    public String decryptAES(String data) throws Exception {
        PassWordBank accessdb = new PassWordBank(MyLogin.this);
        accessdb.open();
        final String aesKeyPre = accessdb.getKey();
        final byte [] aesKey = Base64.decode(aesKeyPre, Base64.DEFAULT);
        accessdb.close();

        // Takes the first 16 bytes, matching the 128-bit key that the setup screen stores; a
        // decoded key shorter than 16 bytes makes SecretKeySpec throw.
        SecretKeySpec secretK = new SecretKeySpec(aesKey,0,16,"AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);

        cipher.init(Cipher.DECRYPT_MODE, secretK,ivSpec);

        // Base64 decoding with DEFAULT flags reverses the DEFAULT encoding used when the values
        // were stored.
        byte[] bytesDecrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));

        return new String(bytesDecrypted);
    }

}

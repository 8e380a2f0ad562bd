/*
 * Creates the single login account on first run. A fresh 128-bit AES key is made each time the
 * screen is created. When the button is pressed, the entries are checked in a fixed order: email
 * format, non-empty fields, matching passwords, allowed characters and length. Only when every
 * check passes are the username, password and confirmation encrypted with that key and saved,
 * together with the Base64 key, in the login table; the app then moves to the login screen. Each
 * failed check shows a message and restarts this screen, which also makes a new key.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

public class MyLoginAccountSetup extends Activity {

    /**
     * These static fields hold the last entered values; PasswordBankStart copies them when its
     * class is first loaded.
     */
    public static String loginUserSaved = "";
    public static String loginPasswordSaved = "";
    public static String loginPasswordVerifySaved = "";

    /**
     * Used by encryptAES and written again each time onCreate runs.
     */
    public static Key keyUsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firsttimemylogin);

        try{
            // If generation fails, keyUsed keeps its earlier value and any later encryption fails
            // into the catch block below.
            keyUsed = getAESKey();
        }catch (Exception ex){
            ex.printStackTrace();
        }


        //Initialize the ediText fields
        final EditText editMyLuserName = (EditText) findViewById(R.id.editMyLoginUsernameF);
        final EditText editMyLpassWord = (EditText) findViewById(R.id.editMyLoginPasswordfirst);
        final EditText editMyLpassWordverify = (EditText) findViewById(R.id.editMyLoginPasswordverify);

        //initialize the return button
        Button rtnMyLoginButton = (Button) findViewById(R.id.retrnMyLoginButton2);

        rtnMyLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Get User Login from text edit fields
                loginUserSaved = editMyLuserName.getText().toString();
                loginPasswordSaved = editMyLpassWord.getText().toString();
                loginPasswordVerifySaved = editMyLpassWordverify.getText().toString();
                try{

                    // An empty username does not match the email pattern, so empty input is
                    // reported here before the completeness check.
                    if(Patterns.EMAIL_ADDRESS.matcher(loginUserSaved).matches()) {

                        if(!(loginUserSaved.isEmpty()) && !(loginPasswordSaved.isEmpty()) && !(loginPasswordVerifySaved.isEmpty())){

                            // compareTo returns zero only when the two passwords are identical.
                            if((loginPasswordSaved.compareTo(loginPasswordVerifySaved))==0) {

                                // Needs at least one capital, one small letter and one digit,
                                // using only letters and digits; for example "Abc12345" passes,
                                // "abc12345" has no capital and fails, and "Abc-1234" fails
                                // because of the dash.
                                String pattern = "^(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[A-Za-z0-9]+$";
                                if (loginPasswordSaved.matches(pattern)) {

                                    // Length greater than 7 means at least 8 characters, so
                                    // "Abc1234", which is 7 long, is rejected.
                                    if (loginPasswordSaved.length() > 7) {
                                        // The key is kept as Base64 text so that MyLogin can
                                        // decode it and rebuild the same key for decryption.
                                        final String aesK = Base64.encodeToString(keyUsed.getEncoded(),Base64.DEFAULT);
                                        PassWordBank accessdb = new PassWordBank(MyLoginAccountSetup.this);

                                        accessdb.open();

                                        // All three values are encrypted with the same key and IV;
                                        // insertOrThrow sends a failed insert to the catch block
                                        // instead of returning an error code.
                                        accessdb.creatLogin(encryptAES(loginUserSaved), encryptAES(loginPasswordSaved),encryptAES(loginPasswordVerifySaved),aesK);

                                        accessdb.close();


                                        Dialog dialog = new Dialog(MyLoginAccountSetup.this);
                                        dialog.setTitle("Account Setup Successful");
                                        TextView text = new TextView(MyLoginAccountSetup.this);
                                        text.setText(R.string.Welcome);
                                        dialog.setContentView(text);
                                        dialog.show();

                                        // After setup the user must log in with the new account
                                        // before reaching the password bank.
                                        Intent intent = new Intent(MyLoginAccountSetup.this, MyLogin.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        CharSequence text = "Passord must be eight digits or more.";
                                        int duration = Toast.LENGTH_LONG;
                                        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                                        toast.show();

                                        // Restarting the activity clears the fields and, through
                                        // onCreate, generates a new key.
                                        Intent intent = new Intent(MyLoginAccountSetup.this, MyLoginAccountSetup.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                                else{
                                    CharSequence text = "Password must contain letters and numbers";
                                    int duration = Toast.LENGTH_LONG;
                                    Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                                    toast.show();

                                    Intent intent = new Intent(MyLoginAccountSetup.this, MyLoginAccountSetup.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                            else{
                                CharSequence text = "Password dose not match";
                                int duration = Toast.LENGTH_LONG;
                                Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                                toast.show();

                                Intent intent = new Intent(MyLoginAccountSetup.this, MyLoginAccountSetup.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else{
                            CharSequence text = "Input not complete. Please try again.";
                            int duration = Toast.LENGTH_LONG;
                            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                            toast.show();

                            Intent intent = new Intent(MyLoginAccountSetup.this, MyLoginAccountSetup.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else{
                        // A bad email gets a dialog rather than a toast, and the screen is
                        // restarted just like in the other failure branches.
                        Dialog dialog = new Dialog(MyLoginAccountSetup.this);
                        dialog.setTitle("Email format required.");
                        TextView text = new TextView(MyLoginAccountSetup.this);
                        text.setText("Please enter an email as username");
                        dialog.setContentView(text);
                        dialog.show();

                        Intent intent = new Intent(MyLoginAccountSetup.this, MyLoginAccountSetup.class);
                        startActivity(intent);
                        finish();
                    }

                }catch(Exception ex){
                    // The exception text is shown to the user in the dialog.
                    final String exception = ex.toString();
                    Dialog dialog = new Dialog(MyLoginAccountSetup.this);
                    dialog.setTitle("The following error occured: ");
                    TextView text = new TextView(MyLoginAccountSetup.this);
                    text.setText(exception);
                    dialog.setContentView(text);
                    dialog.show();
                }finally {
                    // Runs after every branch, including the error dialog, so the screen always
                    // closes once the button is handled.
                    finish();
                }
            }
        });
    }

    /**
     * Makes a 128-bit AES key; its encoding is the 16 bytes that MyLogin later reads back.
     */
    private Key getAESKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        return keyGen.generateKey();
    }

    /**
     * Encrypts the UTF-8 bytes of data with keyUsed and returns Base64 text that
     * MyLogin.decryptAES can reverse.
     */
    public String encryptAES(String data) throws Exception  {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        IvParameterSpec ivSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);

        cipher.init(Cipher.ENCRYPT_MODE, keyUsed,ivSpec);

        byte[] bytesEncrypted = cipher.doFinal(data.getBytes("UTF-8"));

        // DEFAULT flags can insert line breaks; decoding with the same flags accepts them.
        return Base64.encodeToString(bytesEncrypted, Base64.DEFAULT);
    }
}

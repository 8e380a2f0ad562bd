/*
 * Splash screen that decides where the app starts. After a 400 ms delay it reads the stored login
 * username and password through PassWordBank. When both are empty, which is what the reads return
 * if the login table has no rows, it opens account setup; otherwise it opens the login screen. In
 * both cases the splash screen finishes itself.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class PasswordBankStart extends Activity {

    static final String accessUsername = "bigtime";
    static final String accessPassword = "pass1";
    static final String accessPasswordVerify = "pass1";

    public static String loginPasswordSaved = accessPassword;
    public static String loginPasswordVerifySaved = accessPassword;

    public static String loginUser = MyLoginAccountSetup.loginUserSaved;
    public static String loginPassword = MyLoginAccountSetup.loginPasswordSaved;
    public static String loginPasswordVerify = MyLoginAccountSetup.loginPasswordVerifySaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);

        // A Handler created here posts to the main thread, so the database reads and the activity
        // switch run on the UI thread once the delay is over.
        new Handler().postDelayed(

                new Runnable(){
                    @Override
                    public void run(){

                        PassWordBank accessdb = new PassWordBank(PasswordBankStart.this);
                        accessdb.open();
                        // The values stay encrypted; only their emptiness matters for this choice.
                        final String loginUserSaved = accessdb.getLogin();
                        final String loginPasswordSaved = accessdb.getPassword();
                        accessdb.close();

                        // An account only counts as missing when both values are empty.
                        if((loginUserSaved.compareTo("")== 0)&& (loginPasswordSaved.compareTo("")== 0)){
                            Intent intent = new Intent(PasswordBankStart.this,MyLoginAccountSetup.class);
                            startActivity(intent);
                            finish();
                            try{
                                // This sleep blocks the UI thread for one second after the next
                                // screen has been started.
                                Thread.sleep(1000 );
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            Intent intent = new Intent(PasswordBankStart.this,MyLogin.class);
                            startActivity(intent);
                            finish();
                            try{
                                Thread.sleep(1000 );
                            }catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }, 400L);
    }
}

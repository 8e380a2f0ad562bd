/*
 * Main menu that is shown after a successful login. Four buttons open the entry, view, delete-all
 * and delete-one screens through action-string intents, and a fifth sends the user to the home
 * screen. The menu finishes itself whenever it is paused.
 */
package com.brarevex.onepassword2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PasswordBankActivity extends Activity{

    static boolean returnToDeleteOne = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Button enterButton = (Button) findViewById(R.id.entButton);
        enterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                // An implicit intent with only an action; it needs an activity whose intent filter
                // declares this action, or startActivity throws ActivityNotFoundException.
                String passMessage = "com.brarevex.onepassword.ENTRYBUTTON";
                startActivity(new Intent(passMessage));


            }

        });
        Button vwButton = (Button) findViewById(R.id.vwButton);
        vwButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                String passMessage = "com.brarevex.onepassword.VIEWBUTTON";
                startActivity(new Intent(passMessage));
            }

        });
        Button delButton = (Button) findViewById(R.id.delButton);
        delButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                String passMessage = "com.brarevex.onepassword.DELETEALLBUTTON";
                startActivity(new Intent(passMessage));
            }

        });
        Button delOneButton = (Button) findViewById(R.id.delOneButton);
        delOneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                String passMessage = "com.brarevex.onepassword.DELETEBUTTONONE";
                startActivity(new Intent(passMessage));
            }

        });
        Button doNothingButton = (Button) findViewById(R.id.doNothingButton);
        doNothingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                // Opens the home screen in a new task, which moves the app to the background.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause keeps the menu off the back stack, so opening any screen from
        // it, or going home, ends this menu.
        finish();
    }
}

/*
 * Provides the shared helpers the other tests use to set up an account, open the database, log in
 * and check result dialogs, and tests the start, setup and login screens under Robolectric.
 * setUpLogin fills the account setup screen and returns the intent it started, and openBank opens
 * the database that the screens write to. The tests check which screen the start screen chooses,
 * that login details are stored encrypted, which input setup refuses, and that login opens the
 * menu only for the right password.
 */
package com.brarevex.onepassword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Shared with the other test classes as the account details that setUpLogin() stores.
     */
    static final String EMAIL = "me@example.com";
    static final String PASSWORD = "Secret123";

    /**
     * Only sets the text of the field; no button is pressed.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the account setup screen, clicks its button and returns the intent it started. */
    static Intent setUpLogin(String email, String password, String verify) {
        MyLoginAccountSetup setup = Robolectric.buildActivity(MyLoginAccountSetup.class).setup().get();
        type(setup, R.id.editMyLoginUsernameF, email);
        type(setup, R.id.editMyLoginPasswordfirst, password);
        type(setup, R.id.editMyLoginPasswordverify, verify);
        // A rejected setup is expected to restart the setup screen, so the intent is returned in
        // every case, including refusals.
        setup.findViewById(R.id.retrnMyLoginButton2).performClick();
        return shadowOf(setup).getNextStartedActivity();
    }

    static void setUpLogin() {
        setUpLogin(EMAIL, PASSWORD, PASSWORD);
    }

    static PassWordBank openBank() {
        // Each call opens a new connection on the application context, and the caller must close
        // it.
        return new PassWordBank(RuntimeEnvironment.getApplication()).open();
    }

    static MyLogin login(String email, String password) {
        MyLogin login = Robolectric.buildActivity(MyLogin.class).setup().get();
        type(login, R.id.editMyLoginUsername, email);
        type(login, R.id.editMyLoginPassword, password);
        login.findViewById(R.id.retrnMyLoginButton1).performClick();
        return login;
    }

    /** The activity stays with its result dialog showing, and opens the next screen once it is dismissed. */
    static void assertResultShownThenOpens(Activity activity, String title, Class<?> next) {
        // This is the last dialog shown during the test, which is taken to be the result dialog of
        // the given activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Nothing has been started yet, because the next screen opens only after the dialog is
        // dismissed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.dismiss();
        // Runs the main-thread work queued by the dismiss so that the next activity is actually
        // started.
        ShadowLooper.idleMainLooper();
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static String startAndWait() {
        PasswordBankStart start = Robolectric.buildActivity(PasswordBankStart.class).setup().get();
        // Runs delayed tasks at once, so any navigation the start screen posts with a delay
        // happens without waiting real time.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensSetupFirstThenLogin() {
        assertEquals(MyLoginAccountSetup.class.getName(), startAndWait());
        setUpLogin();
        // The start screen's choice depends on stored state: the setup screen while no account
        // exists, and the login screen after one has been set up.
        assertEquals(MyLogin.class.getName(), startAndWait());
    }

    @Test
    public void setupStoresLoginEncryptedAndOpensLogin() throws Exception {
        Intent next = setUpLogin(EMAIL, PASSWORD, PASSWORD);
        assertEquals(MyLogin.class.getName(), next.getComponent().getClassName());

        PassWordBank bank = openBank();
        String storedName = bank.getLogin();
        String storedPassword = bank.getPassword();
        bank.close();
        assertNotEquals(EMAIL, storedName.trim());
        assertNotEquals(PASSWORD, storedPassword.trim());
        // The activity is built without running its lifecycle; only its decryptAES method is used.
        MyLogin login = Robolectric.buildActivity(MyLogin.class).get();
        assertEquals(EMAIL, login.decryptAES(storedName));
        assertEquals(PASSWORD, login.decryptAES(storedPassword));
    }

    @Test
    public void setupRefusesWeakInput() {
        // Each row holds the email, password, verification and expected toast; null means a bad
        // email shows a dialog instead. Examples: Secret124 differs from Secret123, SecretSecret
        // has no digit, and Secr3t is only six characters long.
        String[][] cases = {
                {"not-an-email", PASSWORD, PASSWORD, null},
                {EMAIL, "", "", "Input not complete. Please try again."},
                {EMAIL, PASSWORD, "Secret124", "Password dose not match"},
                {EMAIL, "SecretSecret", "SecretSecret", "Password must contain letters and numbers"},
                {EMAIL, "Secr3t", "Secr3t", "Passord must be eight digits or more."},
        };
        for (String[] c : cases) {
            // Clears earlier toasts so that the latest toast belongs to this case only.
            ShadowToast.reset();
            Intent next = setUpLogin(c[0], c[1], c[2]);
            assertEquals(MyLoginAccountSetup.class.getName(), next.getComponent().getClassName());
            if (c[3] == null) {
                assertEquals("Email format required.", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            } else {
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
            PassWordBank bank = openBank();
            // An empty stored login shows that nothing was saved for the refused input.
            assertEquals("", bank.getLogin());
            bank.close();
        }
    }

    @Test
    public void loginOpensMenuOnlyForTheRightPassword() {
        setUpLogin();
        assertEquals(PasswordBankActivity.class.getName(),
                shadowOf(login(EMAIL, PASSWORD)).getNextStartedActivity().getComponent().getClassName());

        // A wrong password shows the Access Denied dialog, and dismissing it reopens the login
        // screen.
        assertResultShownThenOpens(login(EMAIL, "Wrong1234"), "Access Denied", MyLogin.class);
    }
}

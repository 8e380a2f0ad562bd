/*
 * Drives the main menu and the record screens under Robolectric after a fresh account setup before
 * each test. Records are added through the entry screen, and the table is then read directly with
 * storedRows to check what was stored. clickAndResolve turns each button press into the name of
 * the screen it opens. The tests cover adding, viewing, deleting all and deleting one record,
 * including the detour from delete-one to the view screen and back. Row ids 1 and 2 assume the
 * table starts empty in each test.
 */
package com.brarevex.onepassword2;

import static com.brarevex.onepassword2.StartAndLoginTest.assertResultShownThenOpens;
import static com.brarevex.onepassword2.StartAndLoginTest.openBank;
import static com.brarevex.onepassword2.StartAndLoginTest.setUpLogin;
import static com.brarevex.onepassword2.StartAndLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void login() {
        setUpLogin();
    }

    /** Clicks a button and returns the class of the activity that its intent resolves to. */
    private static String clickAndResolve(Activity activity, int buttonId) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by this click.
        activity.findViewById(buttonId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent names its class directly; an implicit one is resolved through the
        // package manager to the activity declared for it. If nothing matches, resolveActivity
        // returns null and the test fails with an exception.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
    }

    private static void addRecord(String system, String user, String password, String check, String memo) {
        ProfileEntry entry = Robolectric.buildActivity(ProfileEntry.class).setup().get();
        type(entry, R.id.editsysName, system);
        type(entry, R.id.edituserName, user);
        type(entry, R.id.editpassWord, password);
        type(entry, R.id.editpassWordCheck, check);
        type(entry, R.id.editMemo, memo);
        // The entry screen is expected to return to the menu whether or not the record was
        // accepted, so rejected input passes this check too.
        assertEquals(PasswordBankActivity.class.getName(), clickAndResolve(entry, R.id.retrnButton1));
    }

    private static void addTwoRecords() {
        addRecord("Mail", "alice", "pw-one", "pw-one", "first");
        addRecord("Bank", "bob", "pw-two", "pw-two", "second");
    }

    /** The stored records as "id system", in row order, straight from the table. */
    private static List<String> storedRows() {
        PassWordBank bank = openBank();
        // The query goes straight to the table with no selection or order, so rows come back in
        // the table's own order and show the values exactly as stored, not decrypted.
        Cursor c = PassWordBank.dbDatabase.query(PassWordBank.DATABASE_TABLE,
                new String[]{PassWordBank.KEY_ROWID, PassWordBank.KEY_SYSTEM}, null, null, null, null, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // trim() drops surrounding whitespace so that only the stored text itself is compared.
            rows.add(c.getString(0) + " " + c.getString(1).trim());
        }
        c.close();
        bank.close();
        return rows;
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        PasswordBankActivity menu = Robolectric.buildActivity(PasswordBankActivity.class).setup().get();
        assertEquals(ProfileEntry.class.getName(), clickAndResolve(menu, R.id.entButton));
        assertEquals(ProfileView.class.getName(), clickAndResolve(menu, R.id.vwButton));
        assertEquals(ProfileDeleteAll.class.getName(), clickAndResolve(menu, R.id.delButton));
        assertEquals(ProfileDeleteOne.class.getName(), clickAndResolve(menu, R.id.delOneButton));

        // The home intent opens the launcher rather than a screen of this app, so it is checked by
        // action and category instead of being resolved.
        menu.findViewById(R.id.doNothingButton).performClick();
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void entryStoresCompleteMatchingRecordsEncrypted() {
        addTwoRecords();
        // A blank username and, on the next line, a password confirmation that does not match are
        // both expected to be refused, which leaves two rows.
        addRecord("Shop", "", "pw", "pw", "memo");
        addRecord("Shop", "carol", "pw", "other", "memo");

        List<String> rows = storedRows();
        assertEquals(2, rows.size());
        for (String row : rows) {
            // The system names are stored encrypted, so the plain names must never appear in the
            // raw table.
            assertFalse(row, row.endsWith(" Mail") || row.endsWith(" Bank"));
        }
    }

    @Test
    public void viewListsRecordsDecryptedAndReturns() {
        addTwoRecords();
        ProfileView view = Robolectric.buildActivity(ProfileView.class).setup().get();
        String shown = ((TextView) view.findViewById(R.id.tvViewProfile)).getText().toString();
        // The view shows decrypted values in this exact layout, including the extra spaces after
        // SYSTEM:.
        assertTrue(shown, shown.contains("RECORD ID: 1\nSYSTEM:        Mail\nUSERNAME: alice\nPASSWORD: pw-one\nMEMO: first"));
        assertTrue(shown, shown.contains("RECORD ID: 2\nSYSTEM:        Bank\nUSERNAME: bob\nPASSWORD: pw-two\nMEMO: second"));
        assertEquals(PasswordBankActivity.class.getName(), clickAndResolve(view, R.id.returnbutton2));

        ProfileDeleteOne deleteOne = Robolectric.buildActivity(ProfileDeleteOne.class).setup().get();
        // Finding an id from delete-one opens the view, and that view's return button leads back
        // to delete-one instead of the menu.
        assertEquals(ProfileView.class.getName(), clickAndResolve(deleteOne, R.id.findIDbutton));
        view = Robolectric.buildActivity(ProfileView.class).setup().get();
        assertEquals(ProfileDeleteOne.class.getName(), clickAndResolve(view, R.id.returnbutton2));
        // After that return the flag is cleared, so the next view returns to the menu again.
        assertFalse(PasswordBankActivity.returnToDeleteOne);
    }

    @Test
    public void deleteAllEmptiesOnlyWhenAsked() {
        addTwoRecords();
        ProfileDeleteAll keep = Robolectric.buildActivity(ProfileDeleteAll.class).setup().get();
        assertEquals(PasswordBankActivity.class.getName(), clickAndResolve(keep, R.id.returnbutton3));
        // returnbutton3 leaves without deleting, so both rows are still there.
        assertEquals(2, storedRows().size());

        ProfileDeleteAll delete = Robolectric.buildActivity(ProfileDeleteAll.class).setup().get();
        delete.findViewById(R.id.returnbutton4).performClick();
        // The table is already empty while the result dialog is still showing, before it is
        // dismissed.
        assertEquals(0, storedRows().size());
        assertResultShownThenOpens(delete, "All records deleted", PasswordBankActivity.class);
    }

    @Test
    public void deleteOneDeletesOnlyTheTypedRow() {
        addTwoRecords();
        List<String> rows = storedRows();
        ProfileDeleteOne abort = Robolectric.buildActivity(ProfileDeleteOne.class).setup().get();
        type(abort, R.id.editRowID, "1");
        // Leaving through returnbutton5 with an id typed must leave the table unchanged.
        assertEquals(PasswordBankActivity.class.getName(), clickAndResolve(abort, R.id.returnbutton5));
        assertEquals(rows, storedRows());

        ProfileDeleteOne delete = Robolectric.buildActivity(ProfileDeleteOne.class).setup().get();
        type(delete, R.id.editRowID, "1");
        assertEquals(PasswordBankActivity.class.getName(), clickAndResolve(delete, R.id.returnbutton4));
        // Deleting id 1 leaves only the second of the two rows read earlier.
        assertEquals(rows.subList(1, 2), storedRows());
    }
}

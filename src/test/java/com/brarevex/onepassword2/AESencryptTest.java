/*
 * Checks, under Robolectric, that once an account is set up and the AESencrypt screen has been
 * built, the stored login name decrypts back to the email and that encrypting then decrypting a
 * password gives it back unchanged.
 */
package com.brarevex.onepassword2;

import static com.brarevex.onepassword2.StartAndLoginTest.EMAIL;
import static com.brarevex.onepassword2.StartAndLoginTest.openBank;
import static com.brarevex.onepassword2.StartAndLoginTest.setUpLogin;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESencryptTest {

    @Test
    public void loadsTheStoredKey() throws Exception {
        setUpLogin();
        // The activity's full setup lifecycle runs before either static call below, so both
        // assertions depend on it having been built first.
        Robolectric.buildActivity(AESencrypt.class).setup();

        PassWordBank bank = openBank();
        String storedName = bank.getLogin();
        bank.close();
        assertEquals(EMAIL, AESencrypt.decryptAES(storedName));
        assertEquals("pw-one", AESencrypt.decryptAES(AESencrypt.encryptAES("pw-one")));
    }
}

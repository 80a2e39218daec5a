/*
 * Starts the launcher login screen through AppTestBase's startLogin and checks that the form is
 * ready before anything is entered.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = startLogin();
        // isShown also requires every ancestor to be visible, while the button check looks only at
        // the button's own visibility.
        assertTrue(login.findViewById(R.id.editTextLoginUserId).isShown());
        assertTrue(login.findViewById(R.id.editTextLoginPassword).isShown());
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttonLogin).getVisibility());
    }
}

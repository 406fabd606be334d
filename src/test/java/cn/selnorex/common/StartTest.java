package cn.selnorex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.selnorex.common.view.ui.RequestPermissionUI;

/** The start: the app comes up on RequestPermissionUI, then LoginUI, then pairing after a login. */
public class StartTest extends AppRun {

    @Test
    public void permissionsThenLoginThenPairing() throws Exception {
        assertEquals(RequestPermissionUI.class, currentScreen());

        // an account the backend knows; with the permissions granted, the screen goes on to
        // LoginUI (no stored login), and the login goes on to pairing (no watch bound yet)
        signIn("start@example.org", PASSWORD);
    }
}

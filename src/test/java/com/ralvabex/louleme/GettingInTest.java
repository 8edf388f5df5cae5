package com.ralvabex.louleme;

import android.app.Activity;

import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.welcome.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Jobs 1-9: getting in. */
@RunWith(RobolectricTestRunner.class)
public class GettingInTest {

    @Before
    public void setUp() {
        Driver.backend();
    }

    @Test
    public void firstRunShowsTheGuide() {
        assertEquals(GuideActivity.class, Driver.launch().getClass());
    }

    @Test
    public void certifiedMasterLogsInToMain() {
        Activity screen = Driver.login("13800000001", "123456");
        assertEquals(MainActivity.class, screen.getClass());
    }
}

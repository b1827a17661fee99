package com.taldevio.new_ui;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    @Test
    public void readsVersionFieldsFromServerJsonAndFallsBackWhenMissing() {
        VersionChecker checker = VersionChecker.getInstance();
        String response = "{\"VersionName\":\"2.1.0\",\"VersionCode\":210,\"Action\":\"upgrade\"}";
        assertEquals("2.1.0", checker.parseStringField(response, "VersionName"));
        assertEquals(210, checker.parseIntField(response, "VersionCode"));
        assertNull(checker.parseStringField(response, "updateLogEn"));
        assertEquals(-1, checker.parseIntField("not json", "VersionCode"));
    }
}

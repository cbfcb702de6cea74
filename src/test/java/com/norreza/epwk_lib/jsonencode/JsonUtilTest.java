/*
 * Checks how JsonUtil reads the status, msg and data envelope from a raw reply string, and how
 * JsonFormat reads typed fields from a JSONObject. Every reader returns a default instead of
 * throwing when the key is missing, holds another type, is null, or the text is not JSON at all.
 * The defaults are 0, an empty string, null or -1 depending on the reader.
 */
package com.norreza.epwk_lib.jsonencode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The reply envelope every screen reads: status, msg and data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    @Test
    public void fullReplyGivesStatusMsgAndData() throws Exception {
        String list = "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"id\":3}]}";
        assertEquals(1, JsonUtil.getStatus(list));
        assertEquals("ok", JsonUtil.getMsg(list));
        // An array in data comes back as compact JSON text. Asking for an object from the same
        // reply gives an empty string.
        assertEquals("[{\"id\":3}]", JsonUtil.getDataArrayJson(list));
        assertEquals("", JsonUtil.getDataObjectJson(list));
        String obj = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"sub_time\":1700000000,\"type\":2}}";
        assertEquals("", JsonUtil.getDataArrayJson(obj));
        // sub_time and type are read from inside the data object, not from the top level.
        assertEquals(1700000000L, JsonUtil.getFavoriteSubTime(obj));
        assertEquals(2, JsonUtil.getIsfavorite(obj));
        assertEquals(2, new JSONObject(JsonUtil.getDataObjectJson(obj)).getInt("type"));
    }

    @Test
    public void missingFieldsOrBrokenReplyGiveDefaults() {
        String bare = "{\"data\":null}";
        // A reply without status gives 0. A null data gives empty strings from both the array and
        // object readers.
        assertEquals(0, JsonUtil.getStatus(bare));
        assertEquals("", JsonUtil.getMsg(bare));
        assertEquals("", JsonUtil.getDataArrayJson(bare));
        assertEquals("", JsonUtil.getDataObjectJson(bare));
        // Text that is not JSON yields the defaults instead of an exception.
        assertEquals(0, JsonUtil.getFavoriteSubTime("<html>"));
        assertEquals(0, JsonUtil.getStatus("<html>"));
    }

    @Test
    public void jsonFormatReadsOnlyValuesOfTheRightType() throws Exception {
        JSONObject o = new JSONObject("{\"a\":\"[1]\",\"b\":\"true\",\"c\":true,\"d\":5,\"e\":5.5,\"n\":null}");
        // A string that looks like an array is not parsed, and the string "true" is not a boolean.
        assertNull(JsonFormat.getJSONArray(o, "a"));
        assertFalse(JsonFormat.getJSONBoolean(o, "b"));
        assertEquals(true, JsonFormat.getJSONBoolean(o, "c"));
        // An integer is read as a double without loss.
        assertEquals(5, JsonFormat.getJSONDouble(o, "d"), 0);
        assertEquals(5.5, JsonFormat.getJSONDouble(o, "e"), 0);
        assertNull(JsonFormat.getJSONObject(o, "n"));
        assertEquals(-1, JsonFormat.getJSONInt(o, "a"));
        assertEquals(5, JsonFormat.getJSONInt(o, "d"));
        // getJSONString turns a number into its text but gives an empty string for a boolean.
        assertEquals("5", JsonFormat.getJSONString(o, "d"));
        assertEquals("", JsonFormat.getJSONString(o, "c"));
        assertNull(JsonFormat.getJSONArray(null, "a"));
    }
}

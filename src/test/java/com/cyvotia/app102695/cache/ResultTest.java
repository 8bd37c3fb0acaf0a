/*
 * Checks the numeric Result codes and the text getResultDescription gives for each. The first test
 * finds every public RESULT_FAIL_ constant by reflection and requires a string resource of the
 * same name, the RESULT_FAIL pattern under MASK, and a text no other code shares. The second test
 * checks that success codes decode to their constant names and that codes without a text give
 * null.
 */
package com.cyvotia.app102695.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyvotia.app102695.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFailureCodeHasItsOwnString() throws Exception {
        Set<Integer> codes = new HashSet<>();
        Set<String> texts = new HashSet<>();
        for (Field f : Result.class.getFields()) {
            if (f.getName().startsWith("RESULT_FAIL_")) {
                int code = f.getInt(null);
                String text = Result.getResultDescription(app, code);
                // The resource is looked up by the constant's own name, so a code with no matching
                // R.string entry fails here with NoSuchFieldException before any comparison.
                assertEquals(f.getName(), app.getString(R.string.class.getField(f.getName()).getInt(null)), text);
                assertEquals(f.getName(), Result.RESULT_FAIL, code & Result.MASK);
                codes.add(code);
                texts.add(text);
            }
        }
        // The sets drop duplicates, so two constants with one value, or two codes sharing one
        // text, bring a count below 11; adding a RESULT_FAIL_ constant means raising both numbers.
        assertEquals(11, codes.size());
        assertEquals(11, texts.size());
        // The literals the downloaders and caches return.
        assertEquals("The page could not be found.", Result.getResultDescription(app, 268435457));
        assertEquals("The download is too large.", Result.getResultDescription(app, 268439568));
        assertEquals("Not enough memory to show this page.", Result.getResultDescription(app, 268435472));
        assertEquals("No network connection.", Result.getResultDescription(app, 268439824));
        assertEquals("An unknown error occurred.", Result.getResultDescription(app, 268435712));
    }

    @Test
    public void successCodesDecodeToNamesAndUnknownCodesToNull() {
        assertEquals("RESULT_SUCCESS", Result.getResultDescription(app, Result.RESULT_SUCCESS));
        assertEquals("RESULT_SUCCESS_CACHE", Result.getResultDescription(app, 16777232));
        assertEquals("RESULT_SUCCESS_FILE", Result.getResultDescription(app, Result.RESULT_SUCCESS_FILE));
        assertEquals("RESULT_NEW", Result.getResultDescription(app, Result.RESULT_NEW));
        assertEquals("SUCCESS", Result.decode(Result.SUCCESS));
        assertEquals("FAIL", Result.decode(Result.RESULT_FAIL));
        assertNull(Result.getResultDescription(app, Result.RESULT_SUCCESS_EXPIRED));
        assertNull(Result.getResultDescription(app, 0x10000002));
        for (int code : new int[] {Result.RESULT_SUCCESS, Result.RESULT_SUCCESS_CACHE,
                Result.RESULT_SUCCESS_FILE, Result.RESULT_NEW}) {
            assertEquals(Result.SUCCESS, code & Result.MASK);
        }
        // The expired code has no bits under MASK, unlike the four success codes checked in the
        // loop above.
        assertEquals(0, Result.RESULT_SUCCESS_EXPIRED & Result.MASK);
    }
}

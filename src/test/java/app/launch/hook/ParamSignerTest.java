/*
 * Exercises two map helpers of ParamSigner: filterParams drops entries with empty values and two
 * reserved keys, and buildQuery joins entries in sorted key order. The reserved keys and the
 * joining strings come from the same decoder calls the production code uses, so the expected
 * values are built from those calls rather than written out.
 */
package app.launch.hook;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class ParamSignerTest {

    @Test
    public void filterParamsDropsEmptyValuesAndTheTwoReservedKeys() {
        Map<String, String> params = new HashMap<>();
        params.put("amount", "6");
        params.put("empty", "");
        params.put(ByteStringDecoder.decodeString(new byte[]{}, 6), "x");
        // These two decoder-built keys are the reserved ones that filterParams must remove even
        // though their values are non-empty.
        params.put(StringDecoder.decodeString(new byte[]{}, 179), "y");

        Map<String, String> filtered = ParamSigner.filterParams(params);

        // With the empty-valued and reserved entries gone, only "amount" is left.
        assertEquals(1, filtered.size());
        assertEquals("6", filtered.get("amount"));
    }

    @Test
    public void buildQuerySortsKeysAndEndsWithoutASeparator() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        String pair = ByteStringDecoder.decodeString(new byte[]{}, 63);
        String separator = StringDecoder.decodeString(new byte[]{}, 140);
        String lastPair = StringDecoder.decodeString(new byte[]{}, 91);

        // Keys were inserted b then a but must come out a then b. The final pair uses its own
        // joiner, and no separator follows it.
        assertEquals("a" + pair + "1" + separator + "b" + lastPair + "2", ParamSigner.buildQuery(params, true, false));
    }
}

/*
 * Parses a JSON config holding two parallel arrays, one of objects and one of integer weights, and
 * picks one object at random with probability proportional to its weight, returning two of its
 * integer fields as a Pair. Any exception, such as a parse error or mismatched array lengths, is
 * caught and logged, and the method then returns (-1, -1).
 */
package app.selector;

import android.util.Pair;

import java.util.Random;

import app.util.AppLog2;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class WeightedPicker {
    /**
     * يختار عنصرًا عشوائيًا حسب الأوزان المقابلة له ويُعيد قيمتيه،
     * أو (-1, -1) عند الفشل.
     */
    public static Pair<Integer, Integer> pickWeighted(String configJson) {
        try {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 196) + configJson);
            JSONObject config = new JSONObject(configJson);
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 80) + config);
            // optJSONArray returns null for a missing or non-array key, so the length check below
            // then throws and the catch yields (-1, -1).
            JSONArray adOut = config.optJSONArray(StringDecoder.decodeString(new byte[]{}, 36));
            JSONArray weights = config.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 143));

            // The thrown exception goes straight to the catch, so arrays of different lengths also
            // end in (-1, -1).
            if (weights.length() != adOut.length()) {
                throw new Exception(StringDecoder2.decodeString(new byte[]{}, 127));
            }

            // Empty arrays return here, before the sum, which would be 0 and make nextInt throw.
            if (adOut.length() == 0) return new Pair<>(-1, -1);

            // A single entry is returned without consulting its weight; fields it lacks default to
            // -1.
            if (adOut.length() == 1) {
                JSONObject adObj = adOut.getJSONObject(0);
                int adId = adObj.optInt(StringDecoder2.decodeString(new byte[]{}, 132), -1);
                int loadNum = adObj.optInt(StringDecoder.decodeString(new byte[]{}, 132), -1);
                return new Pair<>(adId, loadNum);
            }

            // حساب مجموع الأوزان
            int sum = 0;
            for (int i = 0; i < weights.length(); i++) {
                sum += weights.getInt(i);
            }

            Random rnd = new Random();
            // nextInt(sum) gives a value from 0 to sum-1 and throws IllegalArgumentException when
            // sum is not positive, for example with all-zero weights, which the catch turns into
            // (-1, -1).
            int pick = rnd.nextInt(sum);
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 189) + sum);
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 21), StringDecoder2.decodeString(new byte[]{}, 224) + pick);

            int acc = 0;
            for (int i = 0; i < weights.length(); i++) {
                acc += weights.getInt(i);
                // Cumulative scan: weights [2, 3, 5] give sum 10; pick 4 fails 4 < 2, then passes
                // 4 < 5, selecting index 1, so each index wins a share of picks equal to its
                // weight.
                if (pick < acc) {
                    JSONObject sel = adOut.getJSONObject(i);
                    int adId = sel.optInt(StringDecoder.decodeString(new byte[]{}, 120), -1);
                    int loadOffset = sel.optInt(StringDecoder2.decodeString(new byte[]{}, 88), -1);

                    AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 253) + adId);
                    AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 62), StringDecoder.decodeString(new byte[]{}, 17) + loadOffset);
                    AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 235), StringDecoder2.decodeString(new byte[]{}, 10) + i);
                    AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 78) + weights.getInt(i));
                    return new Pair<>(adId, loadOffset);
                }
            }

        } catch (Exception e) {
            AppLog2.logThrowable(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder2.decodeString(new byte[]{}, 243) + e.getMessage(), e);
        }
        return new Pair<>(-1, -1);
    }
}

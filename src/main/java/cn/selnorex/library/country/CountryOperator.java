/*
 * Builds a map from country key to country name out of a raw JSON resource chosen by the default
 * locale, and caches it in a static map shared by the single enum instance. The first call reads
 * the whole resource into a string, parses its "countrys" array and fills the map. Later calls
 * return the cache until clearCountryMap drops it. Read or parse failures are only logged, so the
 * caller gets whatever entries were added before the failure, possibly none.
 */
package cn.selnorex.library.country;

import android.content.Context;
import android.util.Log;

import cn.selnorex.timezone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public enum  CountryOperator {
    INSTANCE;

    private static final String TAG = "CountryOperator";
    /**
     * Static cache; LinkedHashMap keeps entries in the order they appear in the JSON array.
     */
    private static Map<String, String> countryMap;

    private static final int English = R.raw.countrys_en;
    private static final int Chinese = R.raw.countrys_zh_cn;
    private static final int HongKong = R.raw.countrys_zh_hk;
    private static final int France = R.raw.countrys_fr;
    private static final int Italy = R.raw.countrys_it;

    public Map<String, String> getCountryMap (Context context) {
        // An empty cached map counts as not loaded, so a load that produced no entries is retried
        // on the next call.
        if(countryMap != null && countryMap.size() > 0) {
            return countryMap;
        }

        InputStream inputStream = null;
        Reader reader = null;
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        // The cache is assigned before reading, so a failed read still leaves an empty, non-null
        // map behind.
        countryMap = new LinkedHashMap<>();

        String str = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        Log.e(TAG, "getTimeZoneList: str: " + str);
        int resId = R.raw.countrys_en;
        // Lower-casing makes the match case-insensitive. For example, locale zh_TW becomes "zh_tw"
        // and picks the traditional Chinese resource, fr_CA picks French, and en_US or any
        // unlisted pair falls back to English.
        switch (str.toLowerCase()) {
            case "zh_cn":
                resId = CountryOperator.Chinese;
                break;
            case "zh_hk":
            case "zh_tw":
                resId = CountryOperator.HongKong;
                break;
            case "fr_be":
            case "fr_ca":
            case "fr_ch":
            case "fr_fr":
                resId = CountryOperator.France;
                break;
            default:
                resId = CountryOperator.English;
                break;
        }
        try {
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream == null) return countryMap;

            // Decodes as UTF-8 and copies the stream in 1024-char chunks into the StringWriter
            // until read returns -1.
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            String jsonStr = writer.toString();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // optJSONArray gives null when the key is absent; the length call then throws, and
                // the inner catch logs it, leaving the map empty.
                JSONArray jsonArray = jsonObject.optJSONArray("countrys");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmpeJSONObject = jsonArray.getJSONObject(i);
                    // Missing fields become empty strings through optString. A repeated key
                    // overwrites the earlier name but keeps its original position in the map.
                    countryMap.put(tmpeJSONObject.optString("key"), tmpeJSONObject.optString("country"));
                }
            } catch (Exception parseException) {
                Log.e(TAG, "Fail to parse country JSON string " + parseException.toString());
            }
        } catch (Exception readException) {
            Log.e(TAG, "Fail to read JSON file from raw folder " + readException.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                writer.close();
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return countryMap;
    }

    /**
     * Nulling the field makes the next getCountryMap call reload using whatever the default locale
     * is at that time.
     */
    public void clearCountryMap () {
        if(countryMap != null && countryMap.size() > 0) {
            countryMap.clear();
            countryMap = null;
        }
    }
}

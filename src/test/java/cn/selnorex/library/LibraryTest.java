package cn.selnorex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import cn.selnorex.library.country.CountryOperator;
import cn.selnorex.library.timezone.TimeZoneInfo;
import cn.selnorex.library.timezone.TimeZoneOperator;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void timeZoneFoundByNameAndById() {
        TimeZoneOperator operator = new TimeZoneOperator(RuntimeEnvironment.getApplication());
        int index = operator.getSelectedCityIndex("Tokyo", "Japan");
        int id = operator.getIdWithIndex(index);
        TimeZoneInfo tokyo = operator.getCityWithId(id);
        assertEquals("Asia/Tokyo", tokyo.getTimeZoneName());
        assertEquals(index, operator.getIndexWithId(id));
        assertEquals("+09:00", operator.getTimeOffset(tokyo.getTimeZoneName()));
        assertEquals(-1, operator.getSelectedCityIndex("Tokyo", "Peru"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void countryListReadForTheLocale() {
        CountryOperator.INSTANCE.clearCountryMap();
        Map<String, String> countries = CountryOperator.INSTANCE.getCountryMap(RuntimeEnvironment.getApplication());
        assertTrue(countries.size() > 200);
        assertEquals("Allemagne", countries.get("DE"));
        CountryOperator.INSTANCE.clearCountryMap();
    }
}

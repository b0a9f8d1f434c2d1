/*
 * Checks that WeatherDao maps city names to codes whether or not they carry a trailing 市. A name
 * it doesn't know and an empty name both give null. It also checks that repeated lookups and
 * weather queries don't pile up open file descriptors.
 */
package weather.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WeatherDaoTest {

    @Test
    public void mapsCityNamesWithAndWithoutShiToCodes() {
        assertEquals("101280101", WeatherDao.getCityCode("广州"));
        assertEquals("101280101", WeatherDao.getCityCode("广州市"));
        assertEquals("101010100", WeatherDao.getCityCode("北京市"));
        assertNull(WeatherDao.getCityCode("神农架林区"));
        assertNull(WeatherDao.getCityCode(""));
    }

    @Test
    public void lookupsCloseTheDatabaseTheyOpen() {
        WeatherDao.getCityCode("广州");
        // The call before this line absorbs any one-time opens. The baseline then counts the
        // entries under /proc/self/fd, which exists only on Linux.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            WeatherDao.getCityCode("广州");
            WeatherDao.queryWeatherInfos("1");
        }
        // 40 further calls (20 of each kind) may add at most 9 descriptors. A leak of one per call
        // would add about 40.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }
}

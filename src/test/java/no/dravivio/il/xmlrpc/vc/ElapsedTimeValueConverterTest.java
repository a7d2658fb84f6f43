/*
 * Checks the microsecond converter: 5000 microseconds become an ElapsedTime of 5 with second
 * argument 1, since 5000 / 1000 = 5 milliseconds.
 */
package no.dravivio.il.xmlrpc.vc;

import static org.junit.Assert.assertEquals;

import no.dravivio.im.common.ElapsedTime;

import org.junit.Test;

public class ElapsedTimeValueConverterTest {

    @Test
    public void microSecondsGiveTheirLengthInMilliseconds() {
        ElapsedTimeValueConverter c = new ElapsedTimeValueConverter(ElapsedTimeValueConverter.MICRO_SECONDS);
        assertEquals(new ElapsedTime(Long.valueOf(5), 1), c.convertToJava(Integer.valueOf(5000)));
    }
}

/*
 * Turns JSON parameter strings into a URL-safe form in which every percent escape is written with
 * '*' instead of '%'. encode checks that the input parses as JSON and form-encodes it as UTF-8,
 * then swaps the escape character. It then reverses the swap, decodes and parses again, so a
 * string that would not survive the round trip raises an exception. The constants are JSON button
 * parameter sets, each naming a 15-minute and a 24-hour table class, and main prints the encoded
 * form of each.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.parameter;

import java.net.URLDecoder;
import java.net.URLEncoder;

import no.dravivio.common.Logger;

import org.eclipse.jetty.util.ajax.JSON;

public class ParameterSerializer {
    
    /**
     * Each set is a two-element array: the 15-minute table with granularityPeriod "1" and the
     * 24-hour table with "2". A LOAD_ALL set differs from its LOAD set only in the 15-minute
     * intervals value, "96-0" instead of "1-0"; the 24-hour entry keeps "1-0".
     */
    public static final String DELAY_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelay15minTable\",\"intervals\":\"1-0\",\"types\":\"delay\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelay24hTable\",\"intervals\":\"1-0\",\"types\":\"delay\",\"granularityPeriod\":\"2\"},]";
    public static final String DELAY_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelay15minTable\",\"intervals\":\"96-0\",\"types\":\"delay\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelay24hTable\",\"intervals\":\"1-0\",\"types\":\"delay\",\"granularityPeriod\":\"2\"},]";
    public static final String DELAYTC_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelayTc15minTable\",\"intervals\":\"1-0\",\"types\":\"delaytc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelayTc24hTable\",\"intervals\":\"1-0\",\"types\":\"delaytc\",\"granularityPeriod\":\"2\"},]";
    public static final String DELAYTC_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelayTc15minTable\",\"intervals\":\"96-0\",\"types\":\"delaytc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmDelayTc24hTable\",\"intervals\":\"1-0\",\"types\":\"delaytc\",\"granularityPeriod\":\"2\"},]";
    public static final String BAND_WIDTH_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth15minTable\",\"intervals\":\"1-0\",\"types\":\"bandwidth\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth24hTable\",\"intervals\":\"1-0\",\"types\":\"bandwidth\",\"granularityPeriod\":\"2\"},]";
    public static final String BAND_WIDTH_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth15minTable\",\"intervals\":\"96-0\",\"types\":\"bandwidth\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth24hTable\",\"intervals\":\"1-0\",\"types\":\"bandwidth\",\"granularityPeriod\":\"2\"},]";
    public static final String BAND_WIDTH_TC_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmBandwidthTc15minTable\",\"intervals\":\"1-0\",\"types\":\"bandwidthtc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmBandwidthTc24hTable\",\"intervals\":\"1-0\",\"types\":\"bandwidthtc\",\"granularityPeriod\":\"2\"},]";
    public static final String BAND_WIDTH_TC_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmBandwidthTc15minTable\",\"intervals\":\"96-0\",\"types\":\"bandwidthtc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmBandwidthTc24hTable\",\"intervals\":\"1-0\",\"types\":\"bandwidthtc\",\"granularityPeriod\":\"2\"},]";
    public static final String TRAFFIC_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable\",\"intervals\":\"1-0\",\"types\":\"traffic\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmTraffic24hTable\",\"intervals\":\"1-0\",\"types\":\"traffic\",\"granularityPeriod\":\"2\"},]";
    public static final String TRAFFIC_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable\",\"intervals\":\"96-0\",\"types\":\"traffic\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.EthPmTraffic24hTable\",\"intervals\":\"1-0\",\"types\":\"traffic\",\"granularityPeriod\":\"2\"},]";
    public static final String TRAFFIC_TC_LOAD_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmTrafficTc15minTable\",\"intervals\":\"1-0\",\"types\":\"traffictc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmTrafficTc24hTable\",\"intervals\":\"1-0\",\"types\":\"traffictc\",\"granularityPeriod\":\"2\"},]";
    public static final String TRAFFIC_TC_LOAD_ALL_BUTTON = "[{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmTrafficTc15minTable\",\"intervals\":\"96-0\",\"types\":\"traffictc\",\"granularityPeriod\":\"1\"},{\"className\":\"com.ericsson.mlne.im.fa.ethernet.WanPmTrafficTc24hTable\",\"intervals\":\"1-0\",\"types\":\"traffictc\",\"granularityPeriod\":\"2\"},]";

    /**
     * Returns the encoded string; the two JSON.parse calls serve only as checks, so any exception
     * they or the codec raise propagates to the caller.
     */
    public static String encode(String exp) throws Exception {
        // check exp json format
        Object obj = JSON.parse(exp);
        // change % to *
        String encodedResult = URLEncoder.encode(exp, "UTF-8");
        // URLEncoder leaves letters, digits and . - _ * as they are, turns spaces into '+' and
        // every other byte into %XX, and this line writes each '%' as '*': "[{" ends as "*5B*7B"
        // and a double quote as "*22".
        encodedResult = encodedResult.replaceAll("%","*");
        // change * back to %
        String decodedTest = encodedResult.replaceAll("\\*","%");
        decodedTest = URLDecoder.decode(decodedTest, "UTF-8");
        // check decodedTest json format
        obj = JSON.parse(decodedTest);
        return encodedResult;
    }
    
    /**
     * Prints a label and the encoded form of each of the twelve constants, in declaration order.
     */
    public static void main(String[] args) {
        try {
            String decoded = null; 
            decoded = DELAY_LOAD_BUTTON;
            System.out.println("delay load button:"+encode(decoded));
            decoded = DELAY_LOAD_ALL_BUTTON;
            System.out.println("delay load all button:"+encode(decoded));
            decoded = DELAYTC_LOAD_BUTTON;
            System.out.println("delay TC load button:"+encode(decoded));
            decoded = DELAYTC_LOAD_ALL_BUTTON;
            System.out.println("delay TC load all button:"+encode(decoded));            
            decoded = BAND_WIDTH_LOAD_BUTTON;
            System.out.println("bandwidth load button:"+encode(decoded));
            decoded = BAND_WIDTH_LOAD_ALL_BUTTON;
            System.out.println("bandwidth load all button:"+encode(decoded));
            decoded = BAND_WIDTH_TC_LOAD_BUTTON;
            System.out.println("bandwidth TC load button:"+encode(decoded));
            decoded = BAND_WIDTH_TC_LOAD_ALL_BUTTON;
            System.out.println("bandwidth TC load all button:"+encode(decoded));
            decoded = TRAFFIC_LOAD_BUTTON;
            System.out.println("traffic load button:"+encode(decoded));
            decoded = TRAFFIC_LOAD_ALL_BUTTON;
            System.out.println("traffic load all button:"+encode(decoded));
            decoded = TRAFFIC_TC_LOAD_BUTTON;
            System.out.println("traffic TC load button:"+encode(decoded));
            decoded = TRAFFIC_TC_LOAD_ALL_BUTTON;
            System.out.println("traffic TC load all button:"+encode(decoded));   
        } catch (Exception e) {
            // The first failure stops the remaining constants: it is logged as a warning and the
            // JVM exits with status 0.
            Logger.getLogger().warn(e);
            System.exit(0);
        }
    }
}

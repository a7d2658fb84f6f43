package no.dravivio.il.axxrpc;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Pool of SAX parsers for decoding XRPC responses, so that a parser is not created for each
 * response. A parser taken with getParser must be given back with releaseParser once parsing
 * is over; it is reset before it goes back into the pool.
 */
public class SAXParserPool {

    /**
     * newSAXParser is called under the factory's lock, because a SAXParserFactory is not promised
     * to be thread-safe.
     */
    private static SAXParserFactory factory = SAXParserFactory.newInstance();

    /** Free parsers. */
    private static LinkedList<SAXParser> pool = new LinkedList<SAXParser>();

    private SAXParserPool() {
    }

    /**
     * Takes a free parser from the pool, or creates a new one when none is free.
     */
    public static SAXParser getParser() throws ParserConfigurationException, SAXException {
        // The pool lock is released before a new parser is made, so creating one does not hold up
        // other callers.
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.removeFirst();
            }
        }
        synchronized (factory) {
            return factory.newSAXParser();
        }
    }

    /**
     * Gives a parser back to the pool.
     */
    public static void releaseParser(SAXParser parser) {
        // Reset before pooling, so settings from the last parse do not carry over to the next
        // caller.
        parser.reset();
        synchronized (pool) {
            pool.addLast(parser);
        }
    }
}

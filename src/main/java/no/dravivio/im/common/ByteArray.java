package no.dravivio.im.common;

/**
 * A byte array attribute value of the IM, with its hex text form ("0a ff 10"). All behaviour is
 * that of {@link no.dravivio.common.val.ByteArray}; the value converters test for that class, so
 * an IM value is handled like any other byte array.
 */
public class ByteArray extends no.dravivio.common.val.ByteArray {

    static final long serialVersionUID = 4182093716548852471L;

    /**
     * An empty array.
     */
    public ByteArray() {
        super();
    }

    /**
     * The array is kept as given, not copied.
     *
     * @param v the bytes
     */
    public ByteArray(byte[] v) {
        super(v);
    }

    /**
     * @param s the hex pairs separated by the delimiter, for example "80 00 00 00"
     */
    public ByteArray(String s) {
        super(s);
    }
}

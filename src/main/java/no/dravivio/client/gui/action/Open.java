/*
 * A sample action that prints its filename and delay parameters to standard output, or notes that
 * none were given, and returns null.
 */
package no.dravivio.client.gui.action;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;

public class Open extends AxxAction {

    public Open() {
    }

    public AxxResult execute(AxxParam p) {
        if (p != null) {
            // p is assumed to be an OpenParam; other AxxParam types fail this cast.
            OpenParam op = (OpenParam) p;
            System.out.println("Filename: " + op.filename.value());
            System.out.println("   Delay: " + op.delay.value());

        } else {
            System.out.println("No parameters!");
        }

        return null;
    }

    public static class OpenParam extends AxxParam {

        public AxxString filename =
                AxxString.create("defaultfile.txt", null, null);
        public AxxInteger delay =
                AxxInteger.create(10, null, null);

        /**
         * Names the fields in positional order, filename before delay.
         */
        public String[] getOrder() {
            return new String[]{"filename", "delay"};
        }
    }
}

/*
 * Checks that a StrictFilter for parent 1 accepts a row whose index begins with the part 1 and
 * rejects one beginning with 10.
 */
package no.dravivio.il.xmlrpc.strategy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

import org.junit.Test;

public class ComplexStrictFilterTableStrategyTest {

    private static MoAttributeList row(String index) {
        // The row's MOID carries "row:" followed by the index as its resource id.
        return new MoAttributeList(new MOID("Row", "row:" + index, null));
    }

    @Test
    public void strictFilterKeepsOnlyRowsOfTheParent() {
        // StrictFilter is an inner class, so it is made through an outer instance with the .new
        // syntax.
        ComplexStrictFilterTableStrategy.StrictFilter f =
                new ComplexStrictFilterTableStrategy().new StrictFilter("1");
        assertTrue(f.evaluate(row("1.3")));
        assertFalse(f.evaluate(row("10.3")));
    }
}

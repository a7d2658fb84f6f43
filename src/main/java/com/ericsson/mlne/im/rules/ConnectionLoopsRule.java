/*
 * Enables or disables the ConnectionLoop setting. The decision uses the ConnectionLoopPossible
 * bits, the interface name and the LocalLoop and LineLoop flags. The rule acts only when the
 * source context is a Map, reports through propertyStateChange and returns null.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.Map;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConnectionLoopsRule extends AbstractDefaultRule implements IMC {

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (sourceContext instanceof Map) {
            String interfaceName = (String) list.getAttribute("Interface").getValue();
            // Only interface names that contain E1 or DS1 can have the loop enabled. Any other
            // interface disables it.
            if (interfaceName.contains("E1") || interfaceName.contains("DS1")) {
                ByteArray connLoopPossibleBits = (ByteArray) list.getAttribute("ConnectionLoopPossible").getValue();
                // Bit 0 of the ConnectionLoopPossible byte marks the connection loop as possible.
                Boolean isConnLoopPossible = BitsWrap.getBitValue((connLoopPossibleBits.byteValue()), 0);

                if (isConnLoopPossible) {
                    // When the loop is possible, it is enabled only while both LocalLoop and
                    // LineLoop are false. For example, LineLoop true leaves ConnectionLoop
                    // disabled.
                    propertyStateChange(
                            sourceContext,
                            !list.getAttribute("LocalLoop").getBooleanValue()
                                    && !list.getAttribute("LineLoop").getBooleanValue(), null);
                } else
                    propertyStateChange(sourceContext, false, null);
            } else
                propertyStateChange(sourceContext, false, null);
        }
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return "ConnectionLoop";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ConnectionLoopPossible" };
    }
}

/*
 * Fills gaps in an AttributeList with type-dependent default values, acting as a
 * commons-collections Closure. The constructor computes one default per attribute descriptor,
 * stored at the same index as its descriptor. execute then walks the descriptors, adding
 * attributes that are absent and replacing ones whose value is null.
 */
package no.dravivio.im.common.fabric;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.CBKLM;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;

import org.apache.commons.collections.Closure;

public class FillEmptyClosure implements Closure {

    private MBeanAttributeInfo[] attInfo;
    private Object[] emptyValues;

    public FillEmptyClosure(MBeanAttributeInfo[] attInfo) {
        this.attInfo = attInfo;
        emptyValues = new Object[attInfo.length];

        // Defaults are chosen by comparing the descriptor's type string with fully qualified class
        // names. Any other type leaves a null slot, so execute writes null for that attribute.
        for (int i = 0; i < attInfo.length; i++) {
            MBeanAttributeInfo info = attInfo[i];
            String type = info.getType();

            if (Integer.class.getName().equals(type)) {
                emptyValues[i] = new Integer(0);
            } else if (String.class.getName().equals(type)) {
                emptyValues[i] = "";
            } else if (AxxEnum.class.getName().equals(type)) {
                emptyValues[i] = new AxxEnum(info.getConstraintId());
            } else if (CBKLM.class.getName().equals(type)) {
                emptyValues[i] = new CBKLM(new byte[]{0, 0, 0, 0, 0});
            } else if (SPCBKLM.class.getName().equals(type)) {
                emptyValues[i] = new SPCBKLM(0, 0, new CBKLM(new byte[]{0, 0, 0, 0, 0}));
            }
        }
    }

    public void execute(Object arg) {
        AttributeList lst = (AttributeList) arg;

        for (int i = 0; i < attInfo.length; i++) {
            MBeanAttributeInfo info = attInfo[i];
            String name = info.getName();
            Attribute att = lst.getAttribute(name);
            // A missing attribute is added and an existing one with a null value is overwritten;
            // non-null values are left untouched.
            if (lst.getAttribute(name) == null) {
                lst.add(name, emptyValues[i]);
            } else if (att.getValue() == null) {
                lst.set(name, emptyValues[i]);
            }
        }
    }
}

/*
 * Table cell renderer for stepped integer and double values that validates each value against its
 * own step constraint and keeps that constraint's limitation description for callers to read.
 */
package no.dravivio.client.gui.renderers;

import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;

public class AxxSpinnerRenderer extends AxxTableRenderer
{
    private String limitDesc;

    @Override
    protected boolean isValid( Object value )
    {
        if (value instanceof AxxStepInteger)
        {
            return ((AxxIntStepConstraint)((AxxStepInteger) value).getConstraint()).isLegal( ((AxxStepInteger)value).value() );
        }

        if (value instanceof AxxStepDouble)
        {
            return ((AxxDoubleStepConstraint)((AxxStepDouble) value).getConstraint()).isLegal( ((AxxStepDouble)value).doubleValue() );
        }

        return false;
    }

    @Override
    protected void setValue( Object value )
    {
        if (value instanceof AxxStepInteger)
        {
            limitDesc = ((AxxIntStepConstraint)((AxxStepInteger) value).getConstraint()).getLimitationDescription();
        }

        if (value instanceof AxxStepDouble)
        {
            limitDesc = ((AxxDoubleStepConstraint)((AxxStepDouble) value).getConstraint()).getLimitationDescription();
        }


        super.setValue( value );
    }



    /**
     * @return Returns the limitDesc.
     */
    public String getLimitationDescription()
    {
        return limitDesc;
    }

}

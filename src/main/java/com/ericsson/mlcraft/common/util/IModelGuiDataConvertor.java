/*
 * Converts attributes between model and GUI in both directions, one-to-many or many-to-one, using
 * the given attribute names.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public interface IModelGuiDataConvertor
{
   AttributeList ModelToGuis(Attribute modelAtt, String[] guiAttrs);
   Attribute ModelsToGui(AttributeList modelAtts, String guiAttrs);
   
   AttributeList GuiToModels(Attribute guiAttr, String[] modelAttrs);
   Attribute GuisToModel(AttributeList guiAttrs, String modelAttr);
}

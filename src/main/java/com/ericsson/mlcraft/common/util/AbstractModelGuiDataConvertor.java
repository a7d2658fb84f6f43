/*
 * Shared base for model/GUI convertors; it keeps the rule pattern that each subclass parses for
 * itself.
 */
package com.ericsson.mlcraft.common.util;

public abstract class AbstractModelGuiDataConvertor
implements IModelGuiDataConvertor
{
   protected String rulePattern;
   
   public AbstractModelGuiDataConvertor(String rulePattern)
   {
      this.rulePattern = rulePattern;
   }
}

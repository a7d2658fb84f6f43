package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

public class RadioConfRule extends AbstractProtRule {

  @Override
  public String getDestinationAttributeName() {
    return isFarEnd ? "FarEndHighSlotRadioConfig" : "NearEndHighSlotRadioConfig";
  }

  @Override
  public String[] getSourceAttributeNames() {
    // Only ProtectionMode changes trigger this rule.
    return new String[]{"ProtectionMode"};
  }
}

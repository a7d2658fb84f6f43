/*
 * Maps each OSPF version's config-table attribute to the callback class that validates it. The
 * parent combiner uses this map to pick the OSPFv2 or the OSPFv3 callback.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.MultiCallbackCombiner;

/**
 * {@link OspfAreaConfCallbackCombiner} defines OSPFv2 and OSPFv3 associated callbacks.
 */
public class OspfAreaConfCallbackCombiner extends MultiCallbackCombiner {
  protected void setFullAttributeAndCallbackMapper() {
    // Clearing first means repeated calls leave exactly these two entries. The keys join the
    // version class name with ".OSPFConfigTable".
    fullAttributeAndCallbackMapper.clear();
    fullAttributeAndCallbackMapper.put("com.ericsson.mlne.im.fa.dcn.OSPFv2.OSPFConfigTable",
        "com.ericsson.mlne.im.fa.dcn.OSPFv2ConfigCallback");
    fullAttributeAndCallbackMapper.put("com.ericsson.mlne.im.fa.dcn.OSPFv3.OSPFConfigTable",
        "com.ericsson.mlne.im.fa.dcn.OSPFv3ConfigCallback");
  }
}

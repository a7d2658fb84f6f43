package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

// Marker interface; declares no members of its own.
public interface VCGMBean extends IAttributeGroupProvider {}

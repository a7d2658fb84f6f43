package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

/**
 * Interface for management of PDH-IME.
 */
public interface PdhImeMBean extends IAttributeGroupProvider {}

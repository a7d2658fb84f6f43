/*
 * Adds nothing to AbstractAdminStatusCheckCallback; all behaviour comes from that class.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

public class BasicIfConfigSaveCallback extends AbstractAdminStatusCheckCallback
{
}

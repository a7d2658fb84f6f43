package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

/**
 * Callback handler for MEP status and config form.
 */
public class MEPStatusAndConfigCallback extends FormSaveCallback
{
}

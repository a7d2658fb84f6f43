/*
 * A form save callback that adds nothing to FormSaveCallback.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

public class MAStatusCallback extends FormSaveCallback {

}

/*
 * Extends the common status key constants with one more key string, AUX_MODE.
 */
package com.ericsson.mlne.im.app.sau.misc;

import com.ericsson.mlcraft.common.status.ICommonStatusLang;

public interface AUXStatusLang extends ICommonStatusLang {

    public static final String AUX_MODE = "$CommonStatus.AUX_MODE";
}

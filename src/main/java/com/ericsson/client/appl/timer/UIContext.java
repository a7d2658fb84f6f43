package com.ericsson.client.appl.timer;

/**
 * Keys of the context values handed to {@link PerformanceTestTimer#setContext(UIContext, Object)}.
 */
public enum UIContext {
    /** Title of the page being timed, a String. */
    GetPageTitle
}

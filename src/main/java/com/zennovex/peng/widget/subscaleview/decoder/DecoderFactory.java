/*
 * Creates decoder instances; make may throw IllegalAccessException or InstantiationException,
 * which callers must handle.
 */
package com.zennovex.peng.widget.subscaleview.decoder;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException;
}

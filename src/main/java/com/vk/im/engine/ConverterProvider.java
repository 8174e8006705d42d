/*
 * Singleton that hands out one shared DefaultFileConverter, created when the class loads and
 * returned by every getConverter() call.
 */
package com.vk.im.engine;

public final class ConverterProvider {
    static final ConverterProvider INSTANCE = new ConverterProvider();
    private static final FileConverter converter = new DefaultFileConverter();

    private ConverterProvider() {
    }

    public final FileConverter getConverter() {
        return converter;
    }
}

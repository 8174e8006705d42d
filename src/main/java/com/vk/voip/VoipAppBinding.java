package com.vk.voip;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * What the app hands to the VoIP code; here only the log handlers that VoipLogger calls.
 */
public class VoipAppBinding {
    public final Function2<String, String, Unit> logHandler;
    public final Function3<String, String, Throwable, Unit> errorHandler;
    public final Function2<String, String, Unit> warningHandler;

    public VoipAppBinding(Function2<String, String, Unit> logHandler,
                          Function3<String, String, Throwable, Unit> errorHandler,
                          Function2<String, String, Unit> warningHandler) {
        this.logHandler = logHandler;
        this.errorHandler = errorHandler;
        this.warningHandler = warningHandler;
    }
}

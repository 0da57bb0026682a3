// Stand-in for SolarEngine's initialisation callback (the type the code passes a lambda for): told
// the result of SolarEngineManager.initialize.
package com.reyun.solar.engine;

/** Told the result of {@link SolarEngineManager#initialize}. */
public interface OnInitializationCallback {

    /** {@code code} is 0 on success, otherwise the reason of the failure. */
    void onInitializationCompleted(int code);
}

// Stand-in for SolarEngine's com.reyun.solar.engine.SolarEngineConfig: keeps the debug and log
// switches set on its Builder.
package com.reyun.solar.engine;

/** SolarEngine's configuration, made by {@link Builder}. */
public class SolarEngineConfig {

    private final boolean debugModel;
    private final boolean logEnabled;

    private SolarEngineConfig(Builder builder) {
        debugModel = builder.debugModel;
        logEnabled = builder.logEnabled;
    }

    /** Returns whether debug mode is on. */
    public boolean isDebugModel() {
        return debugModel;
    }

    /** Builds a {@link SolarEngineConfig}; everything is off unless set. */
    public static class Builder {

        private boolean debugModel;
        private boolean logEnabled;

        /** Starts a configuration with everything off. */
        public Builder() {
        }

        /** Switches debug mode. */
        public Builder isDebugModel(boolean debug) {
            debugModel = debug;
            return this;
        }

        /** Turns logging on. */
        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        /** Returns the configuration. */
        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}

// Stand-in for SolarEngine's com.reyun.solar.engine.infos.SERegisterEventModel: a registration
// event with its registration type.
package com.reyun.solar.engine.infos;

/** A registration event. */
public class SERegisterEventModel {

    private String regType;

    /** Returns how the user registered, or null. */
    public String getRegType() {
        return regType;
    }

    /** Sets how the user registered. */
    public void setRegType(String regType) {
        this.regType = regType;
    }

    @Override
    public String toString() {
        return "SERegisterEventModel{regType=" + regType + "}";
    }
}

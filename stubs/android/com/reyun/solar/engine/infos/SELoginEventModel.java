// Stand-in for SolarEngine's com.reyun.solar.engine.infos.SELoginEventModel: a login event with its
// login type.
package com.reyun.solar.engine.infos;

/** A login event. */
public class SELoginEventModel {

    private String loginType;

    /** Returns how the user logged in, or null. */
    public String getLoginType() {
        return loginType;
    }

    /** Sets how the user logged in. */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        return "SELoginEventModel{loginType=" + loginType + "}";
    }
}

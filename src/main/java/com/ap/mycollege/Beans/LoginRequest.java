/*
 * Gathers credentials, a captcha value, device and session details, module, version and related
 * flags into one object that Gson turns into JSON using the annotated key names. Callers fill it
 * through the setters before serializing. The class sets no defaults, so any unset field stays
 * null and, under Gson's default settings, is left out of the JSON.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class LoginRequest
{
    @SerializedName("AppUserId")
    private String appUserId;
    @SerializedName("DeviceId")
    private String deviceId;
    /**
     * Device_Lock and IsSingleSignOnFlag are plain strings rather than booleans, so the caller
     * decides the exact text that is written.
     */
    @SerializedName("Device_Lock")
    private String deviceLock;
    @SerializedName("IsSingleSignOnFlag")
    private String isSingleSignOnFlag;
    @SerializedName("Module")
    private String module;
    @SerializedName("Password")
    private String password;
    /**
     * The underscore and capitals of SCH_Phase exist only in the JSON key; in Java the value is
     * schPhase, with accessors getSchPhase and setSchPhase.
     */
    @SerializedName("SCH_Phase")
    private String schPhase;
    @SerializedName("SessionID")
    private String sessionId;
    @SerializedName("User_Name")
    private String userName;
    @SerializedName("Version")
    private String version;
    /**
     * Serialized under CaptchaValue in the same JSON object as the user name and password, so one
     * object carries everything set here.
     */
    @SerializedName("CaptchaValue")
    private String captchaValue;

    public String getCaptchaValue() {
        return captchaValue;
    }

    public void setCaptchaValue(String captchaValue) {
        this.captchaValue = captchaValue;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceLock() {
        return deviceLock;
    }

    public String getIsSingleSignOnFlag() {
        return isSingleSignOnFlag;
    }

    public String getModule() {
        return module;
    }

    public String getPassword() {
        return password;
    }

    public String getSchPhase() {
        return schPhase;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLock(String deviceLock) {
        this.deviceLock = deviceLock;
    }

    public void setIsSingleSignOnFlag(String isSingleSignOnFlag) {
        this.isSingleSignOnFlag = isSingleSignOnFlag;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSchPhase(String schPhase) {
        this.schPhase = schPhase;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

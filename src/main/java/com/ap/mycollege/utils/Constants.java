/*
 * Holds four string constants whose values are camel-case forms of their field names.
 */
package com.ap.mycollege.utils;

public class Constants {
    public static final String JWT_TOKEN = "JwtToken";
    public static final String USER_NAME = "UserName";
    public static final String SESSION_ID = "SessionId";
    public static final String APP_USER_NAME = "AppUserName";
}

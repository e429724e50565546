package com.zaltabex.libbasecoreui.user;

/**
 * Stand-in for the sign-in service's user state (see README): no account service runs here, so
 * nobody is logged in; only a test's own call sets it otherwise.
 */
public class UserInfoUtils {
    private static final UserInfoUtils INSTANCE = new UserInfoUtils();
    private boolean login = false;

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}

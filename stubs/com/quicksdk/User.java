/*
 * Stand-in for QuickSDK's User object (the sign-in and payment SDK is not available here).
 * It signs nobody in: login only counts the logins opened, and the SDK's answer is played through
 * the login notifier. setGameRoleInfo keeps the last role and flag it was given.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User instance = new User();

    private int loginCount;
    private int roleInfoCount;
    private GameRoleInfo roleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        loginCount++;
    }

    /** How many logins were opened. */
    public int getLoginCount() {
        return loginCount;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        roleInfoCount++;
        this.roleInfo = roleInfo;
        this.createRole = createRole;
    }

    /** How many times role data was submitted. */
    public int getRoleInfoCount() {
        return roleInfoCount;
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}

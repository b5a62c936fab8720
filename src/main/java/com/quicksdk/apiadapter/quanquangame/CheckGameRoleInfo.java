package com.quicksdk.apiadapter.quanquangame;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role info that the game last set.
 */
public class CheckGameRoleInfo {

    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    public static GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}

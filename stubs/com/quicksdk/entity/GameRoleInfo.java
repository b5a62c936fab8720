// Stand-in for QuickSDK's game role info (not served): the game fills it in, the adapter keeps it.
package com.quicksdk.entity;

public class GameRoleInfo {
}

/*
 * Reads channel identifiers from the names of entries under META-INF in the installed APK. Each
 * reader takes the first entry whose name starts with a given prefix and returns the text after
 * the first underscore. The three readers differ only in prefix and fallback: getCyChannel returns
 * empty, getPfOrDefault returns the settable default, and getPf returns a fixed value. getChannel
 * falls back to a stored platform setting. Every call reopens and scans the whole archive, since
 * nothing is cached.
 */
package com.quavizo.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.quavizo.sdk.model.AppModel;
import com.quavizo.sdk.model.ConfigStore;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkChannelUtils {

    /**
     * Fallback used only by getPfOrDefault; setDefaultChannel changes it for all later calls in
     * the process.
     */
    private static String defaultChannel = "m_v1";

    public static String getCyChannel(Context ctx) {
        String channel = "";
        // 从apk包中获取
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        // Path of the installed APK, opened as a zip so entry names can be listed.
        String sourceDir = appinfo.sourceDir;
        final String CHANNEL_KEY = "cychannel";// 渠道标志：自由设置渠道名称
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Prefix match, first in entry order wins, so "META-INF/cychannelX_1" also matches
                // and gives "1".
                if (entryName.startsWith("META-INF/" + CHANNEL_KEY)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read error channel stays empty, which leads to the empty result below.
            e.printStackTrace();
        } finally {
            // Closed in finally so the archive is released even after a failed scan.
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 假如没有获取到，那么返回默认值
        String[] split_result = channel.split("_");
        String cy_channel = "";
        // split never returns null. No match gives [""] with length 1, so the result stays empty.
        // "META-INF/cychannel_" also gives length 1, because trailing empty parts are dropped.
        if (split_result != null && split_result.length >= 2) {
            // Keeps everything after the first underscore: "META-INF/cychannel_abc_1" gives
            // "abc_1".
            cy_channel = channel.substring(split_result[0].length() + 1);
        }
        return cy_channel;
    }

    public static void setDefaultChannel(String defaultChannel) {
        ApkChannelUtils.defaultChannel = defaultChannel;
    }


    /**
     * Same scan with prefix "pf", but it falls back to defaultChannel ("m_v1" unless changed)
     * instead of empty.
     */
    public static String getPfOrDefault(Context ctx) {
        String channel = "";
        // 从apk包中获取
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        final String CHANNEL_KEY = "pf";// 渠道标志：自由设置渠道名称
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/" + CHANNEL_KEY)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 假如没有获取到，那么返回默认值
        String[] split_result = channel.split("_");
        String pf = defaultChannel;
        if (split_result != null && split_result.length >= 2) {
            pf = channel.substring(split_result[0].length() + 1);
        }
        return pf;
    }

    /**
     * 获取渠道号
     *
     * @param context context
     * @return 渠道号
     */

    public static String getChannel(Context context) {
        String cychannel = getCyChannel(context);
        if (TextUtils.isEmpty(cychannel)) {
            String tgid = readTgidFromSettings();
            // Guards against a null return so the result is never null.
            cychannel = tgid == null ? "" : tgid;
        }
        return cychannel;
    }

    //平台渠道配置
    private static String readTgidFromSettings() {

        String tgid = "";
        try {
            // Needs AppModel to hold a context; any exception here is caught and yields "".
            tgid = ConfigStore.getInstance(AppModel.getInstance().getContext()).getString("PLATFORM_APP_TGID");

            // TextUtils.isEmpty treats null as empty, so a missing setting becomes "".
            if (TextUtils.isEmpty(tgid)) {
                tgid = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            tgid = "";
        }

        return tgid;
    }

    public static String getPf(Context ctx) {
        String channel = "";
        // 从apk包中获取
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        final String CHANNEL_KEY = "pf";// 渠道标志：自由设置渠道名称
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/" + CHANNEL_KEY)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 假如没有获取到，那么返回默认值
        String[] split_result = channel.split("_");
        // Fixed fallback, independent of defaultChannel: with no pf entry, getPf returns "qqyx"
        // while getPfOrDefault returns "m_v1".
        String pf = "qqyx";
        if (split_result != null && split_result.length >= 2) {
            // "META-INF/pf_xyz" gives "xyz"; "META-INF/pfabc_x" also matches the prefix and gives
            // "x".
            pf = channel.substring(split_result[0].length() + 1);
        }
        return pf;
    }

}

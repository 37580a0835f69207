/*
 * Holds app-wide settings in mutable static fields that MainActivity.loadAppInfo fills from one
 * database row and that UpdateChecker reads. All strings start empty and all flags start false, so
 * any read before loading sees those defaults. connection keeps the database connection opened
 * during loading.
 */
package com.zenvira.haijuku;

import java.sql.Connection;

public class AppInfo {

    public static boolean unusedFlag1 = false;
    public static boolean unusedFlag2 = false;
    public static boolean unusedFlag3 = false;

    public static String softName = "";                 // softname
    public static String version = "";                  // banben
    public static String updateUrl = "";                // gengxin

    public static String unusedText = "";
    public static String description = "";              // jianjie
    public static String usage = "";                    // shiyong
    public static String recommend = "";                // tuijian
    public static String promoCode = "";                // xiaoyanma
    public static String activationUrl = "";            // czkurl
    public static String updateEnabled = "";            // yzbbh 是否验证版本
    public static String licenseCheck = "";             // yzxym 非 "0" 时要求 xiaoyanma 为 "15"
    public static String supportContact = "";           // kefu

    public static Connection connection = null;

}

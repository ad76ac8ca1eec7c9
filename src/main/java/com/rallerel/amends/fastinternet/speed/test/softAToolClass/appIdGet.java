/*
 * Holds the advertising unit ids, the app link, the privacy policy id and the in-app product code
 * as static strings, each read once from a native method when the class is first initialised.
 * MyPurchase and AppInformation read Appinapp_product_code directly to match purchases.
 */
package com.rallerel.amends.fastinternet.speed.test.softAToolClass;

public class appIdGet {
    static {
        // Static initialisers run in source order, so the library is loaded before the field
        // initialisers below call into it; without this the first native call would throw
        // UnsatisfiedLinkError.
        System.loadLibrary("soft_amends_lib");
    }

    public static String adpub_id = Stringadmobpubid();
    public static String adapp_id = Stringadmobappid();
    public static String adappopen_id = Stringadmobappopenid();
    public static String adbanner_id = Stringadmobbanneradunit();
    public static String adbanner_rect_id = Stringadmobrectbanneradunit();
    public static String adinterstial_id = Stringadmobinterstialadid();
    public static String adnativebanner_id = Stringadmobnativebanneradid();
    public static String adfbbanner_id = Stringfbbannerid();
    public static String adfbinterstial_id = Stringfbinterstialid();
    public static String adfbnative_id = Stringfbnativeid();
    public static String adfbnative_banner_id = Stringfbnativebannerid();
    public static String adfbrectangle_banner_id = Stringfbrectangleid();
    /**
     * These three are final, while the ad ids above can be reassigned at run time.
     */
    public static final String App_Ad_Id_Link = StringAppId();
    public static final String PrivacyPolicy_id = Stringprivacypolicyid();
    public static final String Appinapp_product_code=StringAppinappproductcode();
    /**
     * Set here rather than from native code.
     */
    public static long showtime = 2;

    /**
     * Each native method takes no arguments, is implemented in the loaded library, and fills the
     * matching field above.
     */
    public static native String Stringadmobbanneradunit();

    public static native String  Stringadmobrectbanneradunit();

    public static native String  Stringadmobappopenid();

    public static native String  Stringadmobinterstialadid();

    public static native String  Stringadmobnativebanneradid();

    public static native String  Stringfbbannerid();

    public static native String  Stringfbinterstialid();

    public static native String  Stringfbnativeid();

    public static native String  Stringfbnativebannerid();

    public static native String  Stringfbrectangleid();

    public static native String  Stringadmobpubid();

    public static native String  Stringadmobappid();

    public static native String  StringAppId();

    public static native String  Stringprivacypolicyid();

    public static native String  StringAppinappproductcode();

}

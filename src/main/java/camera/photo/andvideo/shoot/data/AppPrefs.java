/*
 * Persists the app's user, device, link and ad-limit settings as string and boolean entries in one
 * private SharedPreferences file named after the package. Each getter reads one entry and falls
 * back to an empty string or false. Each setter writes one entry through its own editor and
 * commit, so every set call is a separate synchronous write. The key fields fix the entry names on
 * disk, and hash adds a hex digest helper whose algorithm name comes from a string resource.
 */
package camera.photo.andvideo.shoot.data;

import android.content.Context;
import android.content.SharedPreferences;

import camera.photo.andvideo.shoot.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppPrefs {
    /**
     * Kept so that hash can read its algorithm name from resources after construction.
     */
    public Context context;
    /**
     * Reassigned from a resource on every hash call, not at construction.
     */
    String digestAlgorithm = "";

    public AppPrefs(Context context) {
        this.context = context;
        // The file is named after the package, and MODE_PRIVATE limits it to this app. So every
        // AppPrefs built from any Context of the app reads and writes the same entries.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Assigned in the constructor, so it is ready before any accessor runs even though it is
     * declared after it.
     */
    SharedPreferences prefs;


    /**
     * These strings are the persisted entry names, not values. Renaming one leaves data saved
     * under the old name unreachable.
     */
    String userIdKey = "userId";
    String mailIdKey = "mailId";
    String nameKey = "name";
    String tokenKey = "token";
    String passwordKey = "password";
    /**
     * The mobile number is stored under the literal name "Obile". Keep it unchanged so existing
     * saved values still load.
     */
    String mobileKey = "Obile";
    String isLoginKey = "isLogin";
    String imDeviceKey = "imdevice";
    String imeiNumber2Key = "imeiNumber2";
    String simDeviceKey = "simdevice";
    String modelKey = "model";
    String androidIdsKey = "androidids";
    String referralCodeKey = "reffralcode";
    String imeiKey = "imei";
    String immiKey = "immi";
    String inactiveAllKey = "inactive_all";
    String linkKey = "link";
    String privacyPolicyLinkKey = "privacy_policy_link";
    String topKey = "top";
    String bottomKey = "bottom";
    String changeTypeKey = "change_type";
    String megicNumberKey = "megic_number";
    String versionKey = "Version";
    String viewCntKey = "view_cnt";
    String viewClickKey = "view_click";
    String dateKey = "Date";
    /**
     * Interstitial settings have their own id, type and code entries, separate from ads_id,
     * type_id and ads_code below.
     */
    String interstialAdsIdKey = "Interstialads_id";
    String interstialTypeIdKey = "Interstialtype_id";
    String interstialAdsCodeKey = "Interstialads_code";
    String adsIdKey = "ads_id";

    String typeIdKey = "type_id";

    String adsCodeKey = "ads_code";

    /**
     * Limit, second and success values for views, installs and clicks are all kept as text.
     * Callers must parse them and handle the empty-string default of an unset entry.
     */
    String viewLimitKey = "view_limit";

    String viewSecondKey = "view_second";

    String successViewKey = "success_view";

    String installLimitKey = "install_limit";

    String installSecondKey = "install_second";

    String successInstallKey = "success_install";

    String rejectedInstallKey = "rejected_install";

    String clickLimitKey = "click_limit";

    String clickSecondKey = "click_second";

    String successClickKey = "success_click";

    String totalCntKey = "total_cnt";

    /**
     * Details of one promoted app: logo, link, package name and name, each written by its own
     * setter.
     */
    String appLogoKey = "app_logo";

    String appLinkKey = "app_link";

    String packageNameKey = "package_name";

    String appNameKey = "app_name";


    String decryptedKey = "decrypted";

    String infoDataKey = "infodata";

    String radioLinkKey = "radiolink";

    String subscribLinkKey = "sabscriblink";

    String vpnKey = "vpn";

    String uuidKey = "uuid";

    String sixRandomKey = "sixrandom";

    String countKey = "count";

    String hideLinkKey = "hide_link";

    String hideSubscribLinkKey = "hide_subscriblink";

    String severalUrlKey = "severalurl";

    String decryptUserIdKey = "decryptuserId";

    /**
     * Returns the stored text unchanged, or an empty string if click_limit was never written.
     */
    public String getClickLimit() {
        return this.prefs.getString(this.clickLimitKey, "");
    }

    /**
     * commit writes synchronously and returns a success flag that is discarded here. Called on the
     * main thread, it blocks until the disk write finishes.
     */
    public void setInterstialTypeId(String interstialTypeId) {
        this.prefs.edit().putString(this.interstialTypeIdKey, interstialTypeId).commit();
    }

    public String getClickSecond() {
        return this.prefs.getString(this.clickSecondKey, "");
    }

    public void setInterstialAdsCode(String interstialAdsCode) {
        this.prefs.edit().putString(this.interstialAdsCodeKey, interstialAdsCode).commit();
    }

    public String getSuccessClick() {
        return this.prefs.getString(this.successClickKey, "");
    }

    public void setAdsId(String adsId) {
        this.prefs.edit().putString(this.adsIdKey, adsId).commit();
    }

    public String getReferralCode() {
        return this.prefs.getString(this.referralCodeKey, "");
    }

    public void setTypeId(String type_id) {
        this.prefs.edit().putString(this.typeIdKey, type_id).commit();
    }

    public String getUserId() {
        return this.prefs.getString(this.userIdKey, "");
    }

    public void setAdsCode(String adsCode) {
        this.prefs.edit().putString(this.adsCodeKey, adsCode).commit();
    }

    public void setViewLimit(String viewLimit) {
        this.prefs.edit().putString(this.viewLimitKey, viewLimit).commit();
    }

    /**
     * Defaults to false, so a fresh install reads as logged out until setLogin(true) has been
     * committed.
     */
    public boolean isLogin() {
        return this.prefs.getBoolean(this.isLoginKey, false);
    }

    public String getName() {
        return this.prefs.getString(this.nameKey, "");
    }

    public void setViewSecond(String viewSecond) {
        this.prefs.edit().putString(this.viewSecondKey, viewSecond).commit();
    }

    public String getImDevice() {
        return this.prefs.getString(this.imDeviceKey, "");
    }

    public void setSuccessView(String successView) {
        this.prefs.edit().putString(this.successViewKey, successView).commit();
    }

    public String getImmi() {
        return this.prefs.getString(this.immiKey, "");
    }

    public void setInstallLimit(String installLimit) {
        this.prefs.edit().putString(this.installLimitKey, installLimit).commit();
    }

    public void setInstallSecond(String installSecond) {
        this.prefs.edit().putString(this.installSecondKey, installSecond).commit();
    }

    /**
     * Reads the flag written by setVpn, and gives false if it was never written.
     */
    public boolean isVpn() {
        return this.prefs.getBoolean(this.vpnKey, false);
    }

    /**
     * Reads the entry stored under the name "Obile", the same one setMobile writes.
     */
    public String getMobile() {
        return this.prefs.getString(this.mobileKey, "");
    }

    public void setSuccessInstall(String successInstall) {
        this.prefs.edit().putString(this.successInstallKey, successInstall).commit();
    }

    public void setRejectedInstall(String rejectedInstall) {
        this.prefs.edit().putString(this.rejectedInstallKey, rejectedInstall).commit();
    }

    public void setClickLimit(String clickLimit) {
        this.prefs.edit().putString(this.clickLimitKey, clickLimit).commit();
    }

    public void setClickSecond(String clickSecond) {
        this.prefs.edit().putString(this.clickSecondKey, clickSecond).commit();
    }

    public void setSuccessClick(String successClick) {
        this.prefs.edit().putString(this.successClickKey, successClick).commit();
    }

    public void setReferralCode(String referralCode) {
        this.prefs.edit().putString(this.referralCodeKey, referralCode).commit();
    }

    public void setUserId(String userId) {
        this.prefs.edit().putString(this.userIdKey, userId).commit();
    }

    public void setName(String name) {
        this.prefs.edit().putString(this.nameKey, name).commit();
    }

    public void setImDevice(String imDevice) {
        this.prefs.edit().putString(this.imDeviceKey, imDevice).commit();
    }

    public void setImmi(String immi) {
        this.prefs.edit().putString(this.immiKey, immi).commit();
    }

    public void setMobile(String mobile) {
        this.prefs.edit().putString(this.mobileKey, mobile).commit();
    }

    // Hex-encoded digest of the input; the algorithm name comes from a string resource.
    public String hash(String input) {
        // The resource is read on each call, so it alone decides the algorithm. An unknown name
        // lands in the catch and yields an empty string.
        this.digestAlgorithm = this.context.getString(R.string.my);
        try {
            MessageDigest digest = MessageDigest.getInstance(this.digestAlgorithm);
            // getBytes uses the platform default charset, so the same text gives the same digest
            // only where that charset is the same.
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 255 turns the signed byte into 0..255. For example, byte -1 becomes
                // 255 and "ff", while byte 10 becomes "a".
                String h = Integer.toHexString(aMessageDigest & 255);
                // Pads single digits, so 10 becomes "0a". The result therefore always has two hex
                // characters per digest byte.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    public String getDecrypted() {
        return this.prefs.getString(this.decryptedKey, "");
    }


    /**
     * Reads the resource through the context passed in, not through the stored field.
     */
    public String getStringResource(Context context) {
        return context.getResources().getString(R.string.abc);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException before anything is
     * written.
     */
    public void setLogin(Boolean loggedIn) {
        this.prefs.edit().putBoolean(this.isLoginKey, loggedIn.booleanValue()).commit();
    }

    public void setAppLogo(String appLogo) {
        this.prefs.edit().putString(this.appLogoKey, appLogo).commit();
    }

    public String getUuid() {
        return this.prefs.getString(this.uuidKey, "");
    }

    /**
     * Uses the same unboxing as setLogin, so null throws before the edit is committed.
     */
    public void setVpn(Boolean vpn) {
        this.prefs.edit().putBoolean(this.vpnKey, vpn.booleanValue()).commit();
    }

    /**
     * Stores the text exactly as given and performs no decryption itself.
     */
    public void setDecrypted(String decryted) {
        this.prefs.edit().putString(this.decryptedKey, decryted).commit();
    }

    public String getSixRandom() {
        return this.prefs.getString(this.sixRandomKey, "");
    }

    public void setUuid(String uuid) {
        this.prefs.edit().putString(this.uuidKey, uuid).commit();
    }

    public String getImeiNumber2() {
        return this.prefs.getString(this.imeiNumber2Key, "");
    }

    public void setSixRandom(String sixRandom) {
        this.prefs.edit().putString(this.sixRandomKey, sixRandom).commit();
    }

    /**
     * Reads decryptuserId, which is a separate entry from userId.
     */
    public String getDecryptUserId() {
        return this.prefs.getString(this.decryptUserIdKey, "");
    }

    public void setImeiNumber2(String imeiNumber2) {
        this.prefs.edit().putString(this.imeiNumber2Key, imeiNumber2).commit();
    }

    public String getHideLink() {
        return this.prefs.getString(this.hideLinkKey, "");
    }

    public void setDecryptUserId(String decryptUserId) {
        this.prefs.edit().putString(this.decryptUserIdKey, decryptUserId).commit();
    }

    /**
     * hide_subscriblink is a different entry from sabscriblink, which getSubscribLink reads.
     */
    public String getHideSubscribLink() {
        return this.prefs.getString(this.hideSubscribLinkKey, "");
    }

    public void setHideLink(String hideLink) {
        this.prefs.edit().putString(this.hideLinkKey, hideLink).commit();
    }

    public String getCount() {
        return this.prefs.getString(this.countKey, "");
    }

    public void setHideSubscribLink(String hideSubscribLink) {
        this.prefs.edit().putString(this.hideSubscribLinkKey, hideSubscribLink).commit();
    }

    public String getSeveralUrl() {
        return this.prefs.getString(this.severalUrlKey, "");
    }

    /**
     * The count is kept as text, so callers must parse it and handle the empty default.
     */
    public void setCount(String count) {
        this.prefs.edit().putString(this.countKey, count).commit();
    }

    public String getLink() {
        return this.prefs.getString(this.linkKey, "");
    }

    public void setSeveralUrl(String severalUrl) {
        this.prefs.edit().putString(this.severalUrlKey, severalUrl).commit();
    }

    public String getPrivacyPolicyLink() {
        return this.prefs.getString(this.privacyPolicyLinkKey, "");
    }

    public void setAppLink(String appLink) {
        this.prefs.edit().putString(this.appLinkKey, appLink).commit();
    }

    public String getSubscribLink() {
        return this.prefs.getString(this.subscribLinkKey, "");
    }

    public void setPackageName(String packageName) {
        this.prefs.edit().putString(this.packageNameKey, packageName).commit();
    }

    public String getViewCnt() {
        return this.prefs.getString(this.viewCntKey, "");
    }

    public void setAppName(String appName) {
        this.prefs.edit().putString(this.appNameKey, appName).commit();
    }

    public String getViewClick() {
        return this.prefs.getString(this.viewClickKey, "");
    }

    public void setInactiveAll(String inactive_all) {
        this.prefs.edit().putString(this.inactiveAllKey, inactive_all).commit();
    }

    public String getInterstialTypeId() {
        return this.prefs.getString(this.interstialTypeIdKey, "");
    }

    public void setTop(String top) {
        this.prefs.edit().putString(this.topKey, top).commit();
    }

    public String getInterstialAdsCode() {
        return this.prefs.getString(this.interstialAdsCodeKey, "");
    }

    public void setBottom(String bottom) {
        this.prefs.edit().putString(this.bottomKey, bottom).commit();
    }

    public String getAdsId() {
        return this.prefs.getString(this.adsIdKey, "");
    }

    public void setChangeType(String changeType) {
        this.prefs.edit().putString(this.changeTypeKey, changeType).commit();
    }

    public String getTypeId() {
        return this.prefs.getString(this.typeIdKey, "");
    }

    public void setMegicNumber(String megicNumber) {
        this.prefs.edit().putString(this.megicNumberKey, megicNumber).commit();
    }

    public String getAdsCode() {
        return this.prefs.getString(this.adsCodeKey, "");
    }

    public void setLink(String link) {
        this.prefs.edit().putString(this.linkKey, link).commit();
    }

    public String getViewLimit() {
        return this.prefs.getString(this.viewLimitKey, "");
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.prefs.edit().putString(this.privacyPolicyLinkKey, privacyPolicyLink).commit();
    }

    public String getViewSecond() {
        return this.prefs.getString(this.viewSecondKey, "");
    }

    public void setVersion(String version) {
        this.prefs.edit().putString(this.versionKey, version).commit();
    }

    public String getSuccessView() {
        return this.prefs.getString(this.successViewKey, "");
    }

    public void setSubscribLink(String subscribLink) {
        this.prefs.edit().putString(this.subscribLinkKey, subscribLink).commit();
    }

    public String getInstallLimit() {
        return this.prefs.getString(this.installLimitKey, "");
    }

    public void setViewCnt(String viewCnt) {
        this.prefs.edit().putString(this.viewCntKey, viewCnt).commit();
    }

    public String getInstallSecond() {
        return this.prefs.getString(this.installSecondKey, "");
    }


    public void setViewClick(String viewClick) {
        this.prefs.edit().putString(this.viewClickKey, viewClick).commit();
    }

    public String getSuccessInstall() {
        return this.prefs.getString(this.successInstallKey, "");
    }


    /**
     * The date text is stored exactly as passed, with no format check.
     */
    public void setDate(String date) {
        this.prefs.edit().putString(this.dateKey, date).commit();
    }

    public String getRejectedInstall() {
        return this.prefs.getString(this.rejectedInstallKey, "");
    }

    /**
     * The interstitial ad id goes under Interstialads_id, separate from the ads_id that setAdsId
     * writes.
     */
    public void setInterstialAdsId(String interstialAdsId) {
        this.prefs.edit().putString(this.interstialAdsIdKey, interstialAdsId).commit();
    }
}

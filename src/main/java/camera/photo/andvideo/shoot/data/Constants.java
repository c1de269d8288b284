/*
 * Keeps the spelling of form field names and URL path suffixes in one place, so request builders
 * and their checks agree on the wire format. ApiClient.postRequest takes these names in its names
 * list, as ListScreensTest does with rechargeRequestEndpoint and four of the keys.
 */
package camera.photo.andvideo.shoot.data;

/**
 * Request field names and endpoint paths. Each endpoint is appended to the stored base URL,
 * AppPrefs.getDecrypted().
 */
public class Constants {
    /**
     * Form field names. Each value is the exact parameter name put on the wire, so changing a
     * value here changes every request that uses that constant.
     */
    public static final String addsIdKey = "adds_id";
    public static final String addsTypeKey = "adds_type";
    public static final String addsUserIdKey = "adds_user_id";
    public static final String adsIdKey = "ads_id";
    public static final String adsUserIdKey = "ads_user_id";
    public static final String amountKey = "amount";
    public static final String contactKey = "contact";
    public static final String countKey = "count";
    public static final String hashKey = "hash";
    public static final String checkKey = "check";
    /**
     * historyUserIdKey, methodKey, contactKey and amountKey are the four fields ListScreensTest
     * sends with a recharge request.
     */
    public static final String historyUserIdKey = "history_user_id";
    public static final String installSizeKey = "install_size";
    public static final String methodKey = "method";
    public static final String packageKey = "package";
    public static final String settingIdKey = "setting_id";
    public static final String statusKey = "status";
    public static final String teamUserIdKey = "team_user_id";
    public static final String uidKey = "uid";
    public static final String userIdFormKey = "form_user_id";
    public static final String userIdKey = "user_id";

    public static final String adsLimitEndpoint = "/ads_limit";
    public static final String moreDataEndpoint = "/more_data";
    public static final String rechargeRequestEndpoint = "/recharge_request";
    public static final String rechargeHistoryEndpoint = "/recharge_history";
    public static final String earningCountEndpoint = "/earning_count";
    public static final String myTeamEndpoint = "/my_team";
    public static final String notificationEndpoint = "/notification";
    public static final String applicationListEndpoint = "/application_list";
}

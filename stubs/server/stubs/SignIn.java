// Stand-in for the larger program's sign-in, which is not in the first commit. It stores the
// signed-in session that every screen reads, through AppPrefs' own setters, for one user of the
// back-end stand-in's data.
package stubs;

import android.content.Context;

import camera.photo.andvideo.shoot.data.AppPrefs;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SignIn {
    public static void signIn(Context context, BackendServer server, String userId) throws JSONException {
        JSONObject user = server.user(userId);
        JSONObject session = server.session;
        AppPrefs prefs = new AppPrefs(context);
        prefs.setDecrypted(server.baseUrl());
        prefs.setUserId(userId);
        prefs.setName(user.getString("name"));
        prefs.setMobile(user.getString("contact"));
        prefs.setSixRandom(String.valueOf(100000 + new Random().nextInt(900000)));
        prefs.setAdsId(session.getString("ads_id"));
        prefs.setTypeId(session.getString("type_id"));
        prefs.setAdsCode(session.getString("ads_code"));
        prefs.setInterstialAdsCode(session.getString("interstitial_ads_code"));
        prefs.setInterstialTypeId(session.getString("interstitial_type_id"));
        prefs.setViewCnt(session.getString("view_cnt"));
        prefs.setViewClick(session.getString("view_click"));
        prefs.setLink(session.getString("link"));
        prefs.setLogin(true);
    }
}

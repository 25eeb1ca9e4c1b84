/*
 * Process-wide chatbot settings kept in static fields, plus two static checks on device state.
 * Mutable statics hold the session, ids, language and query address, while final constants hold
 * the endpoint, token and response key names. Both checks need a Context to reach system services.
 */
package com.norrovio.chatbot.model;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ChatbotModel {
    /**
     * These are public and not final, so any class can reassign them and every reader sees the
     * change; USER_ID starts empty and isChatHeadactive defaults to false.
     */
    public static String SESSION_ID = "1234567890";
    public static String OMO_TOKEN = "XYZ";
    public static String isTalk = "talk";
    public static String OMO_ID = "1234";
    public static String USER_ID="";
    public static boolean isChatHeadactive ;

    /**
     * Returns true only when an active network exists and is CONNECTED. The Wi-Fi, mobile and
     * other branches all set true, so the network type does not change the result. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailableExt(Context context) {
        boolean ret_status = false;
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null && (info.getState() == NetworkInfo.State.CONNECTED)) {

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    ret_status = true;
                } else {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ret_status = true;
                } else {
                  ret_status = true;
                }
            }

        }
    }

    return ret_status;
}
    /**
     * Compares serviceClass's fully qualified name with each running service's class name.
     * Integer.MAX_VALUE asks for the whole list, and the first match returns true.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass,Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * IP and TOKEN are final, but GET_MSG_URL is not, so the query address can be replaced at run
     * time.
     */
    public static final String IP = "https://api.api.ai";
    public static String GET_MSG_URL = "https://api.api.ai/v1/query?v=20150910";
    public static final String TOKEN = "YOUR_API_TOKEN";

    public static final String TAG_RESULT = "result";
    public static final String TAG_FULLFILLMENT = "fulfillment";
    public static final String TAG_SPEECH = "speech";
    public static final String TAG_EMOTION = "emotion";
    public static final String TAG_CONTENT_TYPE = "content_type";
    public static final String TAG_MSGS = "messages";
    public static final String TAG_REPLIES = "replies";
    public static final String TAG_TYPE = "type";
    public static final String TAG_DISPLAY_TEXT = "displayText";
    public static final String TAG_PAYLOAD = "payload";
    public static final String TAG_FACEBOOK = "facebook";
    public static final String TAG_QUICK_REPLY = "quickreply";

    public static final String TAG_RESOLVED_QUERY = "resolvedQuery";


    /**
     * These values equal NearByListDetails' field names one for one, except location, which that
     * class does not hold.
     */
    public static final String TAG_TITLE = "title";
    public static final String TAG_ADDRESS = "address";
    public static final String TAG_IMG_URL = "image_url";
    public static final String TAG_RATE = "rate";
    public static final String TAG_URL = "url";
    public static final String TAG_PRICE = "price";
    public static final String TAG_PHONE_NUMBER = "phone_number";
    public static final String TAG_LOCATION = "location";
    public static final String TAG_FOOD_TYPE = "foodType";
    public static final String TAG_CUISINE = "cuisine";

    public static String LANG_CODE = "en-US";
    /**
     * Bearer is the standard HTTP authorization scheme name.
     */
    public static final String TOKEN_TYPE = "Bearer";
}

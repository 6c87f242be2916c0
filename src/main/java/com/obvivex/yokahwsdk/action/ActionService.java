/*
 * Builds the request action for a BaseAction id with a single static factory. The result type T is
 * inferred at the call site and the cast to it is unchecked, so asking for the wrong type does not
 * fail here but as a ClassCastException where the caller assigns the result. Each action receives
 * the id it was built for along with the context.
 */
package com.obvivex.yokahwsdk.action;

import android.content.Context;

import com.obvivex.yokahwsdk.third.facebook.login.FacebookLoginAction;
import com.obvivex.yokahwsdk.third.google.login.GoogleLoginAction;
import com.obvivex.yokahwsdk.third.google.pay.GoogleCreateOrderAction;
import com.obvivex.yokahwsdk.third.google.pay.GooglePayNotifyAction;
import com.obvivex.yokahwsdk.third.wechat.login.WechatLoginAction;

/**
 * Maps the BaseAction ids to a new action on each call; an unknown id gives null.
 */
public class ActionService {

    public static <T> T getAction(Context context, int actionId) {
        T action = null;
        switch (actionId) {
            case BaseAction.ACTION_ID_AUTOLOGIN:
                // Erasure makes these casts unchecked; they always succeed at this point.
                action = (T) new AutoLoginAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_FACEBOOKLOGIN:
                action = (T) new FacebookLoginAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_GOOGLELOGIN:
                action = (T) new GoogleLoginAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_WECHATLOGIN:
                action = (T) new WechatLoginAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_GUESTLOGIN:
                action = (T) new GuestLoginAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_GOOGLECREATEORDER:
                action = (T) new GoogleCreateOrderAction(context, actionId);
                break;
            case BaseAction.ACTION_ID_GOOGLEPAYNOTIFY:
                action = (T) new GooglePayNotifyAction(context, actionId);
                break;
            // Unknown ids leave action null, so callers must check before using it.
            default:
                break;
        }
        return action;
    }
}

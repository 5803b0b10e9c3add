/*
 * Lazily created single instance that sets up the news module. init creates the speech utility
 * with the configured app id, registers the news card provider with CardManager, then registers
 * the news details route with the router.
 */
package com.fennovik.stocknews.init;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.kdslibs.card.CardManager;
import com.kdslibs.init.ModeInit;
import com.fennovik.commons.router.Router;
import com.fennovik.stocknews.card.NewsCardProvider;
import com.fennovik.stocknews.protocol.news.NewsProtocol;

public class NewsModeInit implements ModeInit {

    private static NewsModeInit mKdsNewsInit;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NewsModeInit getInstance() {
        if (mKdsNewsInit == null) {
            mKdsNewsInit = new NewsModeInit();
        }
        return mKdsNewsInit;
    }

    @Override
    public void init(Context context) {
        //讯飞语音
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");

        CardManager.register(new NewsCardProvider(context));

        registerDetailRoute(context);
    }

    private void registerDetailRoute(Context context) {
        Router.register(context, "QuanShang/zixun2_0/details", NewsProtocol.getDetailsTarget(context));
    }

}

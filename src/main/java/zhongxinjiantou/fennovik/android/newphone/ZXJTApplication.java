package zhongxinjiantou.fennovik.android.newphone;

import com.fennovik.android.phone.config.HqConfig;
import com.fennovik.android.phone.utils.ServerInfoInitializer;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.request.ProtocolInit;
import com.jalvirex.adf.core.CoreApplication;
import com.kdslibs.init.KdsLibsInit;
import com.fennovik.stocknews.init.NewsModeInit;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;

/**
 * The app's process entry. The video account-opening screens cast the Application to CoreApplication, so it
 * extends that. Before any screen starts it hands the application context to the static helpers, readies the
 * protocol coders and the news library (as the library's own MyApplication does), loads the page config the main
 * screen's tabs come from and the server list the start screen pings.
 */
public class ZXJTApplication extends CoreApplication {

    @Override
    public void onCreate() {
        AppContextHolder.setContext(this);
        super.onCreate();
        ProtocolInit.init(this);
        KdsLibsInit.init(this);
        // the news module: its card provider, read-aloud engine and detail route
        NewsModeInit.getInstance().init(this);
        OtherPageConfigsManager.newInstance(this, ConfigInfo.otherPages(null));
        ServerInfoInitializer.initServerInfo();
        HqConfig.loadConfig();
    }
}

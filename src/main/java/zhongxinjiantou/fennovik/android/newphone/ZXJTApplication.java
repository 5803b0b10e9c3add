package zhongxinjiantou.fennovik.android.newphone;

import com.fennovik.common.android.resources.AppContextHolder;
import com.jalvirex.adf.core.CoreApplication;

/**
 * The app's process entry. The video account-opening screens cast the Application to CoreApplication, so it
 * extends that; it hands the application context to the static helpers before any screen starts.
 */
public class ZXJTApplication extends CoreApplication {

    @Override
    public void onCreate() {
        AppContextHolder.setContext(this);
        super.onCreate();
    }
}

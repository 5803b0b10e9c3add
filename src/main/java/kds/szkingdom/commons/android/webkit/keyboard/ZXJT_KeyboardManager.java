package kds.szkingdom.commons.android.webkit.keyboard;

import android.app.Activity;
import android.view.View;

import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;

/**
 * The brand's stock keyboard manager: the stock keyboard (KDS_KeyboardManager) as it is, for the
 * login and advisory search screens.
 */
public class ZXJT_KeyboardManager extends KDS_KeyboardManager {
    public ZXJT_KeyboardManager(Activity activity, View contentParent, Kds_KeyBoardView keyboardView) {
        super(activity, contentParent, keyboardView);
    }
}

/*
 * Prepares the bundled search database and then signals readiness; the copy runs synchronously on
 * the calling thread, so the callback fires only after it returns.
 */
package com.fennovik.stocksearch;

import android.content.Context;
import android.support.annotation.Keep;

import com.fennovik.stocksearch.db.StockSearchDao;

/**
 * <p>初始化类</p>
 */
@Keep
public class StockSearchInit {
    private Context context;
    public OnInitCompleteListener mOnInitCompleteListener;

    public StockSearchInit(Context context){
        this.context = context;
    }

    /**
     * <p>初始化</p>
     * @param onInitCompleteListener 初始化完成回调
     */
    public void init(OnInitCompleteListener onInitCompleteListener){
        mOnInitCompleteListener = onInitCompleteListener;

        StockSearchDao.copyDatabaseIfAbsent(context,"KeyBoardElf",context.getPackageName());
        // A null listener is allowed, and init still copies the database.
        if(mOnInitCompleteListener!=null){
            mOnInitCompleteListener.onInitComplete();
        }
    }
}

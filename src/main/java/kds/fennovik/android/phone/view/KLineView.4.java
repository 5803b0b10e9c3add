package kds.fennovik.android.phone.view;

import android.view.View;
import com.fennovik.android.phone.cache.KlineCacheManager;
import com.fennovik.android.phone.cache.ServerDateCache;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.KlineSimpleRequest;
import com.fennovik.commons.log.Logger2;
import java.util.Arrays;

public class KLineView extends View {
    KlineSimpleRequest qhpt;
    /**
     * Holds the array from the latest mergeArrays call; each call replaces it.
     */
    int[] mDatas3;

    boolean isStockIndex = false;
    boolean isPersonalStock = false;
    boolean isFutures = false;
    boolean isHGTStocks = false;

    boolean isSGTStocks = false;      //是否为深港通
    boolean isB2HStocks = false;      //是B2H 股股和B2H A股
    boolean isHKStocks = false;
    boolean isHKIndex = false;
    boolean isGovernmentLoan = false;

    boolean isNewSanBan = false;

    boolean isFUND = false;

    boolean isFXJS = false;
    boolean isTSZL = false;

    boolean isOPTION = false;

    /**
     * A value of 0 makes refreshData replace the series whole instead of merging.
     */
    private int mOrientation = 0;

    private int[] nDate_s = null; // 日期
    private int[] nTime_s = null; // 时间
    private int[] YClose_s = null; // 昨收价
    private int[] nOpen_s = null; // 开盘价
    private int[] nZgcj_s = null; // 最高成交价
    private int[] nZdcj_s = null; // 最低成交价
    private int[] nClose_s = null; // 收盘价
    private int wCount = 0; // 数据条数
    private int[] nZdf_s = null; // 涨跌幅
    private int[] nCjje_s = null; // 成交金额
    private float[] mCursorPointX; // 十字光标的X坐标数组
    private int[] nYClose_s; // 当日昨收价
    int[] nCjss_s; // 持仓量
    private PriceValue kfZrsp;
    private int[] nKTech1_s;
    private int[] nKTech2_s;
    private int[] nKTech3_s;
    private int[] maLines_one; // 均线MA1~3
    private int[] maLines_two;
    private int[] maLines_three;
    private KlineFqRequest kxProtocol;

    /**
     * Set by hasLastValueChanged to the decimal strings of the last compared values.
     */
    String data1 = "";
    String data2 = "";

    public interface KlineTypeChangeListener {
        void onKlineTypeChangeListener(short klineType);
    }
    /**
     * 当前偏移量回调
     */
    public interface OffsetChangeListener {
        void onOffsetChanged(int offset);
    }

    /**
     * 点击及重复点击回调
     */
    public interface RepeatClickListener {
        void onRepeatClick(View v);

        void onClick(View v);
    }
    /**
     * 刷新数据
     */
    private void refreshData() {

        // Fills the drawing series from the current response: futures from qhpt, the listed
        // stock-like kinds from kxProtocol. For any other kind only mCursorPointX is reallocated.
        if (isFutures) {// 期货
            nTime_s = qhpt.resp_dwTime_s;
            nOpen_s = qhpt.resp_nOpen_s;
            nZgcj_s = qhpt.resp_nZgcj_s;
            nZdcj_s = qhpt.resp_nZdcj_s;
            nClose_s = qhpt.resp_nClose_s;
            wCount = nTime_s.length;
            nZdf_s = qhpt.resp_nZdf_s;
            nCjje_s = qhpt.resp_nCjje_s;
            YClose_s = qhpt.resp_nYClose_s;
            maLines_one = qhpt.resp_nMA1_s; // ma
            maLines_two = qhpt.resp_nMA2_s;
            maLines_three = qhpt.resp_nMA3_s;
            kfZrsp = new PriceValue(qhpt.resp_nZrsp);
            nYClose_s = qhpt.resp_nYClose_s;
            nCjss_s = qhpt.resp_nCjss_s;
            nKTech1_s = qhpt.resp_nTech1_s; // k线技术指标
            nKTech2_s = qhpt.resp_nTech2_s; // k线技术指标
            nKTech3_s = qhpt.resp_nTech3_s; // k线技术指标

            ServerDateCache.saveServerDate(nDate_s[0]);
            ServerDateCache.saveHistoryServerDate(nDate_s[0]);
            ServerDateCache.saveHistoryServerTime(nTime_s[0]);

        } else if (isStockIndex || isPersonalStock || isHKStocks || isHKIndex || isGovernmentLoan || isNewSanBan
                || isFUND || isFXJS || isTSZL || isOPTION || isHGTStocks || isB2HStocks || isSGTStocks) {
            // Without a response nothing changes, and mCursorPointX keeps its old size.
            if (this.kxProtocol == null)
                return;

            // A flag of 0 from ServerDateCache drops the kept dates, so the version 7 path below
            // reloads the whole response instead of merging.
            if (ServerDateCache.getDateSavedFlag() == 0)
                nDate_s = null;

            // From protocol version 7 on, a full load happens only when no dates are kept.
            // Otherwise the kept arrays stay and the second stage below merges into them.
            if (this.kxProtocol.getVersion() >= 7) {
                // Full load. The first date and time go to ServerDateCache, so the response must
                // hold at least one bar here.
                if (nDate_s == null) {

                    nDate_s = this.kxProtocol.resp_dwDate_s;
                    nTime_s = this.kxProtocol.resp_dwTime_s;
                    nOpen_s = this.kxProtocol.resp_nOpen_s;
                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                    nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                    nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                    nClose_s = this.kxProtocol.resp_nClose_s;
                    nYClose_s = this.kxProtocol.resp_nYClose_s;
                    // wCount follows nTime_s. The other series are read with the same count, so
                    // they are expected to have the same length.
                    wCount = nTime_s.length;
                    nZdf_s = this.kxProtocol.resp_nZdf_s;
                    nCjje_s = this.kxProtocol.resp_nCjje_s;
                    YClose_s = this.kxProtocol.resp_nYClose_s;
                    maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                    maLines_two = this.kxProtocol.resp_nMA2_s;
                    maLines_three = this.kxProtocol.resp_nMA3_s;
                    nCjss_s = this.kxProtocol.resp_nCjss_s;
                    nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                    nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                    nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
                    ServerDateCache.saveServerDate(nDate_s[0]);
                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                }
            } else {
                // Before version 7, every response replaces the series whole.
                nDate_s = this.kxProtocol.resp_dwDate_s;
                nTime_s = this.kxProtocol.resp_dwTime_s;
                nOpen_s = this.kxProtocol.resp_nOpen_s;
                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                nClose_s = this.kxProtocol.resp_nClose_s;
                nYClose_s = this.kxProtocol.resp_nYClose_s;
                wCount = nTime_s.length;
                nZdf_s = this.kxProtocol.resp_nZdf_s;
                nCjje_s = this.kxProtocol.resp_nCjje_s;
                YClose_s = this.kxProtocol.resp_nYClose_s;
                maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                maLines_two = this.kxProtocol.resp_nMA2_s;
                maLines_three = this.kxProtocol.resp_nMA3_s;
                nCjss_s = this.kxProtocol.resp_nCjss_s;
                nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
            }

            boolean isLastChanged;
            if (this.kxProtocol.getVersion() >= 7) {
                // Merging happens only when mOrientation is not 0; with 0 the response replaces
                // everything.
                if (mOrientation != 0) {
                    if (KlineCacheManager.getInstance().toKlineType(getCurrentKltype()) == 0) {//日k
                        // Reference check: if the first stage above has just loaded this response,
                        // nDate_s is the response's own array, so nothing is merged and the bars
                        // are not doubled. Only a kept older series is combined with the new
                        // response.
                        if (nDate_s != null && nDate_s != this.kxProtocol.resp_dwDate_s) {
                            // An empty response leaves the kept series untouched and returns
                            // before mCursorPointX is reallocated.
                            if (this.kxProtocol.resp_wKXDataCount == 0) {
                                return;
                            }
                            // Compares the last date of each series; equal means the response
                            // updates the bar already shown for that day.
                            isLastChanged = hasLastValueChanged(nDate_s, this.kxProtocol.resp_dwDate_s);

                            if (!isLastChanged) {
                                // Same last day: only the final element of every series is
                                // overwritten with the response's final element. Lengths stay as
                                // they are, so wCount does not change.
                                nDate_s = replaceLast(nDate_s, this.kxProtocol.resp_dwDate_s);
                                nTime_s = replaceLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = replaceLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = replaceLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = replaceLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = replaceLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = replaceLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = replaceLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = replaceLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = replaceLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_one = replaceLast(maLines_one, this.kxProtocol.resp_nMA1_s); // ma
                                maLines_two = replaceLast(maLines_two, this.kxProtocol.resp_nMA2_s);
                                maLines_three = replaceLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = replaceLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                nKTech1_s = replaceLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = replaceLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = replaceLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            } else {
                                // New last day: the whole response is placed in front of the kept
                                // series. Example: kept dates {3,4} and response {1,2} give
                                // {1,2,3,4}.
                                nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                                nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                                maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);

                                nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标

                                // After the merge the first entry comes from the response, so the
                                // saved history date is the response's first date.
                                ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                            }
                        }
                    } else if (KlineCacheManager.getInstance().toKlineType(getCurrentKltype()) == 1
                            && nTime_s != null && nTime_s != this.kxProtocol.resp_dwTime_s) {//分k

                        // Minute bars. The nTime_s reference check in the condition above skips a
                        // response that was just loaded whole. Here the last dates are compared
                        // first, and both date arrays must be non-empty or this index throws.
                        if (nDate_s[nDate_s.length - 1] == this.kxProtocol.resp_dwDate_s[this.kxProtocol.resp_dwDate_s.length - 1]) {  //当前日期 相同
                            // Same day: the last times tell an update of the current minute bar
                            // from a new bar.
                            isLastChanged = hasLastValueChanged(nTime_s, this.kxProtocol.resp_dwTime_s);
                            if (!isLastChanged) {


                                // Same date and time: the last element of each series is
                                // overwritten. nDate_s is left alone since its last value already
                                // matches.
                                nTime_s = replaceLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                nOpen_s = replaceLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                nZgcj_s = replaceLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                nZdcj_s = replaceLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                nClose_s = replaceLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                nYClose_s = replaceLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                wCount = nTime_s.length;
                                nZdf_s = replaceLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                nCjje_s = replaceLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                YClose_s = replaceLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                maLines_one = replaceLast(maLines_one, this.kxProtocol.resp_nMA1_s); // ma
                                maLines_two = replaceLast(maLines_two, this.kxProtocol.resp_nMA2_s);
                                maLines_three = replaceLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                nCjss_s = replaceLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                nKTech1_s = replaceLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                nKTech2_s = replaceLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                nKTech3_s = replaceLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            } else {

                                // A later last time on the same day adds exactly one bar. Only the
                                // response's final element is appended to each series, whatever
                                // else the response holds. Example: kept times {930,931} and
                                // response last 932 give {930,931,932}.
                                if (nTime_s[nTime_s.length - 1] < this.kxProtocol.resp_dwTime_s[this.kxProtocol.resp_dwTime_s.length - 1]) { //最后一个值 小于

                                    nDate_s = appendLast(nDate_s, this.kxProtocol.resp_dwDate_s);
                                    nTime_s = appendLast(nTime_s, this.kxProtocol.resp_dwTime_s);
                                    nOpen_s = appendLast(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                    nZgcj_s = appendLast(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                    nZdcj_s = appendLast(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                    nClose_s = appendLast(nClose_s, this.kxProtocol.resp_nClose_s);
                                    nYClose_s = appendLast(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                    wCount = nTime_s.length;
                                    nZdf_s = appendLast(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                    nCjje_s = appendLast(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                    YClose_s = appendLast(YClose_s, this.kxProtocol.resp_nYClose_s);

                                    maLines_two = appendLast(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                    maLines_one = appendLast(maLines_one, this.kxProtocol.resp_nMA1_s);
                                    maLines_three = appendLast(maLines_three, this.kxProtocol.resp_nMA3_s);

                                    nCjss_s = appendLast(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                    nKTech1_s = appendLast(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                    nKTech2_s = appendLast(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                    nKTech3_s = appendLast(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标

                                    // Appending does not change the first entry, so these save the
                                    // same date and time as before.
                                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                                } else {

                                    // The response ends at or before the kept last time, so the
                                    // whole response goes in front of the kept series.
                                    nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                                    nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                                    nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                                    nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                                    nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                                    nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                                    nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                                    wCount = nTime_s.length;
                                    nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                                    nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                                    YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                                    maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                                    maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                                    maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                                    nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);
                                    nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                                    nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                                    nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标


                                    ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                                    ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                                }
                            }
                        } else { //当前日期 不同


                            // Different day: the whole response is placed in front, as for day
                            // bars.
                            nDate_s = mergeArrays(nDate_s, this.kxProtocol.resp_dwDate_s);
                            nTime_s = mergeArrays(nTime_s, this.kxProtocol.resp_dwTime_s);
                            nOpen_s = mergeArrays(nOpen_s, this.kxProtocol.resp_nOpen_s);
                            kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                            nZgcj_s = mergeArrays(nZgcj_s, this.kxProtocol.resp_nZgcj_s);
                            nZdcj_s = mergeArrays(nZdcj_s, this.kxProtocol.resp_nZdcj_s);
                            nClose_s = mergeArrays(nClose_s, this.kxProtocol.resp_nClose_s);
                            nYClose_s = mergeArrays(nYClose_s, this.kxProtocol.resp_nYClose_s);
                            wCount = nTime_s.length;
                            nZdf_s = mergeArrays(nZdf_s, this.kxProtocol.resp_nZdf_s);
                            nCjje_s = mergeArrays(nCjje_s, this.kxProtocol.resp_nCjje_s);
                            YClose_s = mergeArrays(YClose_s, this.kxProtocol.resp_nYClose_s);

                            maLines_two = mergeArrays(maLines_two, this.kxProtocol.resp_nMA2_s); // ma
                            maLines_one = mergeArrays(maLines_one, this.kxProtocol.resp_nMA1_s);
                            maLines_three = mergeArrays(maLines_three, this.kxProtocol.resp_nMA3_s);

                            nCjss_s = mergeArrays(nCjss_s, this.kxProtocol.resp_nCjss_s);
                            nKTech1_s = mergeArrays(nKTech1_s, this.kxProtocol.resp_nTech1_s); // k线技术指标
                            nKTech2_s = mergeArrays(nKTech2_s, this.kxProtocol.resp_nTech2_s); // k线技术指标
                            nKTech3_s = mergeArrays(nKTech3_s, this.kxProtocol.resp_nTech3_s); // k线技术指标
                            ServerDateCache.saveHistoryServerDate(nDate_s[0]);
                            ServerDateCache.saveHistoryServerTime(nTime_s[0]);
                        }
                    }
                } else {

                    // mOrientation 0: the response replaces every series, whatever was kept.
                    nDate_s = this.kxProtocol.resp_dwDate_s;
                    nTime_s = this.kxProtocol.resp_dwTime_s;
                    nOpen_s = this.kxProtocol.resp_nOpen_s;
                    kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                    nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                    nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                    nClose_s = this.kxProtocol.resp_nClose_s;
                    nYClose_s = this.kxProtocol.resp_nYClose_s;
                    wCount = nTime_s.length;
                    nZdf_s = this.kxProtocol.resp_nZdf_s;
                    nCjje_s = this.kxProtocol.resp_nCjje_s;
                    YClose_s = this.kxProtocol.resp_nYClose_s;
                    maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                    maLines_two = this.kxProtocol.resp_nMA2_s;
                    maLines_three = this.kxProtocol.resp_nMA3_s;
                    nCjss_s = this.kxProtocol.resp_nCjss_s;
                    nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                    nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                    nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
                }


            } else {
                nDate_s = this.kxProtocol.resp_dwDate_s;
                nTime_s = this.kxProtocol.resp_dwTime_s;
                nOpen_s = this.kxProtocol.resp_nOpen_s;
                kfZrsp = new PriceValue(this.kxProtocol.resp_nZrsp);
                nZgcj_s = this.kxProtocol.resp_nZgcj_s;
                nZdcj_s = this.kxProtocol.resp_nZdcj_s;
                nClose_s = this.kxProtocol.resp_nClose_s;
                nYClose_s = this.kxProtocol.resp_nYClose_s;
                wCount = nTime_s.length;
                nZdf_s = this.kxProtocol.resp_nZdf_s;
                nCjje_s = this.kxProtocol.resp_nCjje_s;
                YClose_s = this.kxProtocol.resp_nYClose_s;
                maLines_one = this.kxProtocol.resp_nMA1_s; // ma
                maLines_two = this.kxProtocol.resp_nMA2_s;
                maLines_three = this.kxProtocol.resp_nMA3_s;
                nCjss_s = this.kxProtocol.resp_nCjss_s;
                nKTech1_s = this.kxProtocol.resp_nTech1_s; // k线技术指标
                nKTech2_s = this.kxProtocol.resp_nTech2_s; // k线技术指标
                nKTech3_s = this.kxProtocol.resp_nTech3_s; // k线技术指标
            }
        }
        // Reallocated on every completed refresh so the cursor X array matches wCount; all entries
        // start at 0.
        mCursorPointX = new float[wCount];
    }

    //替换最后一个 数据
    private int[] replaceLast(int[] destArr, int[] newArr) {

        // Writes into destArr itself and returns the same array. Any other holder of it sees the
        // change, including a response whose array was assigned here directly. An empty newArr
        // leaves destArr as it is; a non-empty newArr needs a non-empty destArr.
        int newData = newArr.length;   //新数据 长度

        if (newData != 0) {

            destArr[destArr.length - 1] = newArr[newData - 1];
        }

        return destArr;
    }

    //添加一个 数据
    private int[] appendLast(int[] destArr, int[] newArr) {

        // Returns a new array one longer than destArr, ending with newArr's last element; destArr
        // itself is not modified. newArr must not be empty.
        int destLen = destArr.length;
        int newData = newArr.length; //新数据
        int[] resultInt = Arrays.copyOf(destArr, (destLen + 1));    //新数组
        resultInt[resultInt.length - 1] = newArr[newData - 1];  //赋值到新数组最后一个
        return resultInt;
    }

    //合并数组: src在前, dest在后
    private int[] mergeArrays(int[] dest, int[] src) {
        // Returns a new array of length dest.length + src.length with all of src first, then all
        // of dest. The result is also kept in mDatas3, which each call replaces. Each element is
        // written to the debug log.
        int i = 0;
        int j = 0;
        //两个数组的长度相加, 创建一个新数组
        mDatas3 = new int[dest.length + src.length];
        while (true) {
            if (i < mDatas3.length) {

                // Once i passes the end of src, dest is copied after it. The inner break stops at
                // the end of the result, then the outer loop ends.
                if (i >= src.length) {  //src数组已填完, 接着填入dest数组

                    for (j = 0; j < dest.length; j++) {
                        mDatas3[i] = dest[j];
                        Logger2.debug("tag_mDatas3", i + "mDatas3[i]" + mDatas3[i]);
                        i++;

                        if (i >= mDatas3.length) break;
                    }

                    break;
                } else {
                    mDatas3[i] = src[i];

                    Logger2.debug("tag_mDatas3", i + "mDatas3[i]" + mDatas3[i]);
                }
            } else {
                break;
            }

            i++;
        }

        return mDatas3;
    }

    //比较最后一个值是否变化
    private boolean hasLastValueChanged(int[] array1, int[] array2) {
        // Compares only the last elements, so both arrays must be non-empty. Equal decimal strings
        // mean equal ints, so false means the last values match. data1 and data2 keep the strings
        // from this comparison.
        boolean isLastChanged = true;
        int oldLen = array1.length;
        int newLen = array2.length;
        int lastValue = array2[newLen - 1] - array1[oldLen - 1];

        data1 = "" + array1[oldLen - 1];
        data2 = "" + array2[newLen - 1];

        if (data1.equals(data2)) {
            isLastChanged = false;
        }

        return isLastChanged;
    }

}

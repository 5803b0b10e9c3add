/*
 * Turns news and company-data queries into protocol requests. Each static method builds a relative
 * path and a tag string from its arguments, asks a NewsProtocolRequest factory method for a
 * ProtocolStatus, and hands that straight to MessageSender.sendMsg; replies go to the caller's
 * listener. The class keeps no state, so calls are independent and may come in any order. Every
 * call passes false and EMsgLevel.normal.
 */
package com.fennovik.android.phone.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.NewsProtocolRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * 新闻资讯相关请求
 */
public class NewsRequests {
    // ==================== 股票新闻 ====================

    /**
     * 获取股票新闻
     * 
     * @param startId    新闻ID起始
     * @param endId      新闻ID结束
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void sendStockNews(int startId, int endId, String stockCode, INetReceiveListener listener) {
        // Start and end go into the query string as given: startId 0, endId 20 and stockCode "ABC"
        // give "/api/news/select/?start=0&end=20&code=ABC". The tag is fixed and is the same
        // string requestCompanyNews passes.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/select/?start=" + startId + "&end=" + endId + "&code=" + stockCode, listener,
                "zx_gsxw", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 资讯首页 ====================

    /**
     * 取指定分类新闻
     * 
     * @param stockCode  分类代码
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param listener   回调监听
     */
    public static final void requestCategoryNews(final String stockCode, final int start, final int count, INetReceiveListener listener) {
        // Both the path and the tag embed stockCode: "ABC", start 0 and count 20 give
        // "/api/news/ABC-0-20.json" and tag "zx_zhzx_ABC", so each category gets its own tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/" + stockCode + "-" + start + "-" + count + ".json", listener,
                "zx_zhzx_" + stockCode,
                false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    /**
     * 获取行业动态
     * 
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param listener   回调监听
     */
    public static final void requestMarketNews(final int start, final int count, INetReceiveListener listener) {
        // Uses the same "segment-start-count.json" form with a fixed N20 segment: start 40 and
        // count 20 give "/api/news/index/N20-40-20.json". The tag does not vary with the page.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/N20-" + start + "-" + count + ".json", listener, "zx_hydt", false,
                EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    /**
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param listener   回调监听
     */
    public static final void requestPoliticsNews(final int start, final int count, INetReceiveListener listener) {
        // Works as requestMarketNews does, but with the N3 segment and its own fixed tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/N3-" + start + "-" + count + ".json", listener, "zx_zqxw", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    /**
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param listener   回调监听
     */
    public static final void requestResearchNews(final int start, final int count, INetReceiveListener listener) {
        // Works as requestMarketNews does, but with the N2 segment and its own fixed tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/N2-" + start + "-" + count + ".json", listener, "zx_zrzyxx", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 资讯分类 ====================

    /**
     * 获取公司新闻资讯
     * 
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestCompanyNews(int start, int count, String stockCode, INetReceiveListener listener) {
        // The code comes before the paging numbers: start 0, count 10 and code "ABC" give
        // "/api/news/index/S1-ABC-0-10.json". The tag ignores the code.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/S1-" + stockCode + "-" + start + "-" + count + ".json", listener,
                "zx_gsxw", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    /**
     * 获取公司公告信息
     * 
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestCompanyNotices(int start, int count, String stockCode, INetReceiveListener listener) {
        // Uses the same path layout as requestCompanyNews, with S2 in place of S1 and its own
        // fixed tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/S2-" + stockCode + "-" + start + "-" + count + ".json", listener,
                "zx_gsgg", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    /**
     * 获取公司研究报告
     * 
     * @param start      新闻ID起始
     * @param count      请求条数
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestCompanyReports(int start, int count, String stockCode, INetReceiveListener listener) {
        // Uses the same path layout as requestCompanyNews, with S3 and its own fixed tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrl("/api/news/index/S3-" + stockCode + "-" + start + "-" + count + ".json", listener,
                "zx_gsyb", false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 公司概况 ====================

    /**
     * 获取简介
     * 
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestCompanyProfile(final String stockCode, INetReceiveListener listener) {
        // Only the file name is built here, e.g. "ABC.json", and requestProfile completes the rest
        // of the address. The tag carries the code, so each stock's request is tagged apart.
        ProtocolStatus data = NewsProtocolRequest.requestProfile(stockCode + ".json", listener, "zx_f10_gsgk_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 主营构成 ====================

    public static final void requestMainBusiness(final String stockCode, INetReceiveListener listener) {
        // Mirrors requestCompanyProfile: the file name comes from the code, the tag is its own
        // prefix plus the code, and requestMainBusiness completes the address.
        ProtocolStatus data = NewsProtocolRequest.requestMainBusiness(stockCode + ".json", listener, "zx_f10_zygc_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 分红送配 ====================

    /**
     * 获取分红送配
     * 
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestBonusPlan(final String stockCode, INetReceiveListener listener) {
        // Follows the same pattern, with requestBonus completing the address.
        ProtocolStatus data = NewsProtocolRequest.requestBonus(stockCode + ".json", listener, "zx_f10_fhsp_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    public static final void requestBonusDetail(final String articleId, INetReceiveListener listener) {
        // Builds the file name from the article id rather than a stock code. The tag reuses the
        // prefix of requestBonusPlan followed by that id.
        ProtocolStatus data = NewsProtocolRequest.requestBonusDetail(articleId + ".json", listener, "zx_f10_fhsp_" + articleId, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 股东研究 ====================

    /**
     * 获取股东研究
     * 
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestShareholderStudy(final String stockCode, INetReceiveListener listener) {
        // Follows the same pattern: a code-based file name and tag, with the address completed by
        // requestShareholder.
        ProtocolStatus data = NewsProtocolRequest.requestShareholder(stockCode + ".json", listener, "zx_f10_gdyj_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 基金持股 ====================

    /**
     * 获取基金持股
     * 
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestFundHoldings(final String stockCode, INetReceiveListener listener) {
        // Follows the same pattern, with requestFundHoldings completing the address.
        ProtocolStatus data = NewsProtocolRequest.requestFundHoldings(stockCode + ".json", listener, "zx_f10_jjcg_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 财务信息 ====================

    /**
     * 获取财务信息
     * 
     * @param stockCode  股票代码
     * @param listener   回调监听
     */
    public static final void requestFinancialInfo(final String stockCode, INetReceiveListener listener) {
        // Follows the same pattern, with requestFinancialInfo completing the address.
        ProtocolStatus data = NewsProtocolRequest.requestFinancialInfo(stockCode + ".json", listener, "zx_f10_cwxx_" + stockCode, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    // ==================== 其他 ====================

    /**
     * 通过路径请求json
     * 
     * @param path
     */
    public static final void requestNewsByPath(String path, String flag, INetReceiveListener listener) {
        // Only ".json" is appended, so path must already hold everything else: "a/b" becomes
        // "a/b.json". The caller's flag is passed through unchanged as the tag.
        ProtocolStatus data = NewsProtocolRequest.requestUrlTagged(path + ".json", listener, flag, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

    public static final void requestNewsByPathAlt(String path, String flag, INetReceiveListener listener) {
        // Takes the same arguments as requestNewsByPath; the only difference is that the request
        // comes from requestUrlTaggedAlt.
        ProtocolStatus data = NewsProtocolRequest.requestUrlTaggedAlt(path + ".json", listener, flag, false, EMsgLevel.normal);
        MessageSender.sendMsg(data);
    }

}

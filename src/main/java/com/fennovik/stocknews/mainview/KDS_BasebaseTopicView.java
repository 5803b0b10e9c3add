/*
 * Shows a topic page as a pinned-section pull-to-refresh list whose header holds a banner image
 * and guidance text, and opens the news page for a tapped item. Intent extras captured in
 * onIntentChanged feed loadData, which runs a TopicProtocol request every time the view resumes.
 * TopicListListener applies the response to the header and the adapter, then ends the refresh
 * animation. After a successful load, postReadFlag posts or clears a sticky read-flag event on
 * EventBus. While the view is resumed it is registered, so onNewsReadFlagEventMainThread marks the
 * item in the adapter and stores the flag in the topic news cache on a worker thread.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentTopicAdapter;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.TopicProtocol;
import com.fennovik.stocknews.protocol.info.NewsItem;
import com.zentalix.image.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 专题基础类
 */

public class KDS_BasebaseTopicView extends KDS_ListBasebaseView {

    /**
     * Hides the base class's protected lvCommentAdapter, which has another type. Base-class code,
     * including its scroll listener, reads that other field, not this one.
     */
    private KDS_FragmentTopicAdapter lvCommentAdapter;
    /**
     * Inflated in onCreateView and added as a list header in onViewCreated, so onCreateView has to
     * run first.
     */
    private View lvComment_header;
    private Context context;
    private TopicListListener zXListListener;
    private TopicProtocol mNewsTopicProtocol;
    private ImageView headerTopicIcon;
    private TextView headerTextView;
    private String topic;
    private String newsId;
    /**
     * Decides in postReadFlag whether a sticky read event is posted; only the exact value "true"
     * means already read.
     */
    private String readFlag;
    /**
     * This intent copy is passed to the protocol load, while the cache name uses the base-class
     * value returned by getFunType.
     */
    private String funType;
    public KDS_BasebaseTopicView(Context context) {
        // The intent is passed as null here and arrives later through onIntentChanged.
        super(context, null);
        this.context = context;
    }

    @Override
    public void onIntentChanged(Intent intent) {
        super.onIntentChanged(intent);
        if (intent != null) {
            // An absent extra leaves its field null, and that null is passed straight to the
            // protocol load.
            topic = getIntent().getStringExtra("topic");
            newsId = getIntent().getStringExtra("newsId");
            readFlag = getIntent().getStringExtra("readFlag");
            funType = getIntent().getStringExtra("funType");
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the super call, which returns the list layout; the header is attached to
        // the list later, in onViewCreated.
        lvComment_header = inflater.inflate(R.layout.kds_news_topic_header, null);
        return super.onCreateView(context, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final Context context, View rootView, Bundle savedInstanceState) {
        super.onViewCreated(context, rootView, savedInstanceState);
        lvCommentAdapter = new KDS_FragmentTopicAdapter(context);
        getListView().setAdapter(lvCommentAdapter);

        zXListListener = new TopicListListener(getUiCenter());

        headerTopicIcon = (ImageView) lvComment_header.findViewById(R.id.iv_topicicon);
        headerTextView = (TextView) lvComment_header.findViewById(R.id.tv_topictext);
        mLvComment.addHeaderView(lvComment_header);
        //设置点击
        mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> view, View v, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> view, View v, int section, int position, long id) {
                try {
                    // The pinned-header list reports a section and a position, so the adapter
                    // resolves the item by both. A failed lookup or cast falls into the catch
                    // below, and the tap is ignored.
                    NewsItem newsData = (NewsItem) lvCommentAdapter.getItem(section, position);
                    // StringUtils.toInt parses newsType. The value 2 opens the common news page,
                    // and any other value opens the details page.
                    if (StringUtils.toInt(newsData.newsType) == 2) {
                        //新闻类型为2时打开通用资讯页面
                        Intent intent = new Intent(context, YT_NewsCommonActivity.class);
                        intent.putExtra("activityType", 0);
                        // Both funType and topic carry the item's topic on this path.
                        intent.putExtra("funType", newsData.topic);
                        intent.putExtra("newsId", newsData.newsId);
                        intent.putExtra("readFlag", newsData.readFlag);
                        intent.putExtra("topic", newsData.topic);
                        context.startActivity(intent);
                    } else {
                        //跳转到资讯详情页面
                        Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
                        // Names the same "news_2_0_topic" cache that the read-flag handler writes
                        // to.
                        intent.putExtra("fromDbName", "news_2_0" + "_" + "topic");
                        intent.putExtra("funType", newsData.topic);
                        intent.putExtra("newsId", newsData.newsId);
                        intent.putExtra("readFlag", newsData.readFlag);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered here and removed again in onDestroy.
        SkinManager.setOnSkinChangeListener(lvCommentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume(); //父类流程
        // Loads on every resume, before registering with EventBus, so a fresh list is requested
        // each time the view comes back.
        loadData();
        // The isRegistered guard stops repeated resumes from registering twice. As a sticky
        // subscriber, this view receives any pending NewsReadFlagEvent at registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.removeOnSkinChangeListener(lvCommentAdapter);
    }

    //专题列表数据加载
    @Override
    public void loadData() {
        super.loadData();
        if (mNewsTopicProtocol == null) {
            // Created once and then reused. The name joins the fixed prefix with the base-class
            // funType set during onResume; for example, funType "abc" gives "zixun2_0_topicabc".
            mNewsTopicProtocol = new TopicProtocol("zixun2_0_topic" + getFunType());
        }
        mNewsTopicProtocol.load(funType, newsId, topic, zXListListener);
    }

    @Override
    public void loadMore() {//如果专题需要，可以重写此方法
    }

    private void postReadFlag() {
        // Any value other than exactly "true", including null or empty, counts as unread, so a
        // sticky event marks newsId as read.
        if (TextUtils.isEmpty(readFlag) || !readFlag.equals("true")) {
            CommonEvent.NewsReadFlagEvent  event  = new  CommonEvent.NewsReadFlagEvent();
            event.newsId = newsId;
            event.readFlag = "true";
            EventBus.getDefault().postSticky(event);
        } else {
            // Already read: any leftover sticky read event is dropped so it is not delivered to
            // later subscribers.
            CommonEvent.NewsReadFlagEvent stickyEvent = EventBus.getDefault().getStickyEvent(
                    CommonEvent.NewsReadFlagEvent.class);
            // 如果还在就移除
            if (stickyEvent != null) {
                //"移除sticky事件"
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
        }

    }

    /**
     * Sticky and main-thread, so it runs at registration for a pending event as well as on new
     * posts, and it touches the adapter on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    @Keep
    public void onNewsReadFlagEventMainThread(final CommonEvent.NewsReadFlagEvent messageEvent) {
        lvCommentAdapter.setReadNewsId(messageEvent.newsId);
        lvCommentAdapter.notifyDataSetChanged();
        // The adapter is updated first so the list changes at once. The database write then runs
        // on a new thread, off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsCacheDao dao = new NewsCacheDao(
                        context,
                        "news_2_0" + "_" + "topic");
                dao.saveReadFlag(messageEvent.newsId, "true");
            }
        }).start();
    }

    @Override
    public void onSkinChanged(String skinName) {
        super.onSkinChanged(skinName);
        // Falls back to 0xff333333 when the skin has no value for this key.
        headerTextView.setTextColor(SkinManager.getColor("news_Topic_Top_TextColor", 0xff333333));
    }

    /**
     * Receives the protocol callbacks for this view and is built with the view's progress layout,
     * which is passed to the superclass.
     */
    private class TopicListListener extends ProgressCallbackAdapter {

        public TopicListListener(UICenterProgressLayout uiCenter) {
            super(uiCenter);
        }

        @Override
        protected synchronized void onSuccess(ProtocolStatus status, AProtocol protocol) {
            super.onSuccess(status, protocol);

            // Keeps the returned protocol instance, so its response fields are read below and
            // later loads reuse it.
            mNewsTopicProtocol = (TopicProtocol) protocol;
            // Runs only after a successful load, using the readFlag and newsId taken from the
            // intent.
            postReadFlag();
            // Four leading spaces indent the first line of the guidance text.
            headerTextView.setText("    " + mNewsTopicProtocol.resp_guidance);
            ImageLoader.loadUrlWithPlaceholder(context, headerTopicIcon, mNewsTopicProtocol.resp_banner, R.drawable.kds_news_small_loadpic_empty1);
            lvCommentAdapter.setSectionCount(mNewsTopicProtocol.resp_sectionCount);
            lvCommentAdapter.setDatas(mNewsTopicProtocol.resp_topicDatas);
        }

        @Override
        protected void onShowStatus(int calledStatus, ProtocolStatus status) {
            super.onShowStatus(calledStatus, status);
            // new Handler() binds to the calling thread's Looper, and it closes the
            // pull-to-refresh indicator 200 ms after the status is shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getListView().onRefreshComplete();
                }
            }, 200);
        }
    }
}

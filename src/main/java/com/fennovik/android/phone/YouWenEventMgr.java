/*
 * Extends the action bar event manager with a search entry and a youwen entry. initEventMap
 * registers their configurations, getMenuEventIds appends their ids to the parent's list for menu
 * ids 3 and 4, and bindEventClick attaches a click handler for the youwen id. A click logs an
 * analytics event and opens the YouWen page, titled with the current action bar title.
 */
package com.fennovik.android.phone;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.YouWenUtils;
import com.fennovik.common.android.resources.AppContextHolder;

import java.util.List;

/**
 * Description: 优问的事件监听类
 */
public class YouWenEventMgr extends ActionBarEventMgr {

    public static final String YOUWEN_EVENT = "youwen";

    protected YouWenEventMgr() {
    }

    /**
     * 初始化展示的menu事件列表
     */
    @Override
    protected void initEventMap() {
        // 添加支持的事件和配置
        super.initEventMap();
        
        mEventMap.put("search",
                new EventMenuItem("search", "kds_homepage_search", com.fennovik.stocknews.R.drawable.abs__nav_right_search, com.fennovik.stocknews.R.id.sb_search));
        mEventMap.put(YOUWEN_EVENT, new EventMenuItem(YOUWEN_EVENT, "kds_subpages_youwen", 0, 0));
    }

    /**
     * 获取事件列表, 用于展示
     *
     * @param id 传入的id
     * @return {@link List}
     */
    @Override
    protected List<String> getMenuEventIds(int id) {
        // The parent's list is changed in place, so it must be mutable; for id 4 the result is the
        // parent's ids followed by search, then youwen, and other ids add nothing.
        List<String> eventId = super.getMenuEventIds(id);
        switch (id) {
        case 3:
            eventId.add(YOUWEN_EVENT);
            break;
            
        case 4:
            eventId.add("search");
            eventId.add(YOUWEN_EVENT);
            break;
            
        default:
            break;
        }
        return eventId;
    }

    /**
     * 为事件绑定监听操作
     *
     * @param activity  当前activity
     * @param view  View用来调用View.setOnClickListener(l)
     * @param eventId  事件ID
     */
    @Override
    protected void bindEventClick(final SherlockFragmentActivity activity, View view, String eventId) {
        super.bindEventClick(activity, view, eventId);
        // The match ignores case. The parent's binding runs first, and setOnClickListener here
        // replaces any listener it set on the same view.
        if (YOUWEN_EVENT.equalsIgnoreCase(eventId)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	NBSEventTrace.onClickEvent(v);
                    AnalyticsHelper.onEvent(AppContextHolder.getContext(), "mode_gegu_YouWen");
                    YouWenUtils.callYouWenPage(activity, activity.getSupportActionBar().getTitle().toString(), null);
                }
            });
        }
    }
}

/*
 * Shows message-center entries, one KdsInfoCenterItemView per map in msgList. Each map is read by
 * the keys typeName, time, content and unreadInfos. typeName also picks the icon through
 * getSvgIcon, which relies on the context that getView captures when it first creates a view.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Map;

import kds.szkingdom.android.phone.widget.KdsInfoCenterItemView;

public class InfoCenterViewAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Must be set through setDatas before the list queries the adapter, because getCount and
     * getView read it directly.
     */
    public List<Map<String,String>> msgList;

    @Override
    public int getCount() {
        return msgList.size();
    }

    public void setDatas(List<Map<String, String>> msgList){
        this.msgList = msgList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KdsInfoCenterItemView itemView;

        // A recycled view carries itself as its tag, so the cast recovers the item view without a
        // lookup. mContext is captured only when a new view is created.
        if(convertView == null){
            mContext = parent.getContext();
            itemView = new KdsInfoCenterItemView(mContext);
            itemView.setTag(itemView);
            convertView = itemView;
        }else{
            itemView = (KdsInfoCenterItemView)convertView.getTag();
        }
        // unreadInfos must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        itemView.setInfo(msgList.get(position).get("typeName"), msgList.get(position).get("time"),
                msgList.get(position).get("content"), getSvgIcon(msgList.get(position).get("typeName")),
                Integer.parseInt(msgList.get(position).get("unreadInfos")));
        return convertView;
    }


    /**
     * 根据类型获取svg图标
     */
    public SVGParserRenderer getSvgIcon(String typeName){
        // Eight type names map to their own drawables, and any other name falls back to the icon
        // of the first one. typeName must be non-null, because equals is called on it.
        SVGParserRenderer renderContext;
        if(typeName.equals("预警提醒")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_prewarning);
        }else if (typeName.equals("系统公告")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_system_notice);
        }else if (typeName.equals("成交回报")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_cjhb);
        }else if (typeName.equals("订阅提醒")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_take_remind);
        }else if (typeName.equals("资金流水")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_fund_stream);
        }else if (typeName.equals("持仓产品")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_hold_product);
        }else if (typeName.equals("产品推广")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_product_spread);
        }else if (typeName.equals("公共消息")){
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_public_info);
        }else{
            renderContext = new SVGParserRenderer(mContext, R.drawable.kds_wo_svg_prewarning);
        }
        return renderContext;

    }
}

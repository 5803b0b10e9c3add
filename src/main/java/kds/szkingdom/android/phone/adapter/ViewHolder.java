/*
 * Keeps a list row's inflated view and the child views found in it, so adapters bind rows without
 * inflating or searching again. get creates a holder on first use and afterward recovers it from
 * the row view's tag. findView fills a per-row id cache that the text, click and SVG helpers
 * share. The SVG helpers also share a caller-owned map of renderers, keyed by icon name, across
 * rows.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Map;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class ViewHolder 
{ 
    private final SparseArray<View> mViews; 
 
    private int mPosition; 
    private View mConvertView; 
    
    private ImageView img_stockTypeView;

 
    /**
     * Inflates the layout without attaching it, scales it with AutoUtils, and tags the view with
     * this holder so get can find it again.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, 
            int position) 
    { 
        this.mPosition = position; 
        this.mViews = new SparseArray<View>(); 
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, 
                false); 
        AutoUtils.autoSize(mConvertView);
        mConvertView.setTag(this); 
    } 
 
    /** 
     * 拿到一个ViewHolder对象 
     */ 
    public static ViewHolder get(Context context, View convertView, 
            ViewGroup parent, int layoutId, int position) 
    { 
        // On reuse the holder comes back unchanged, so mPosition keeps the position it was created
        // with.
        if (convertView == null) 
        { 
            return new ViewHolder(context, parent, layoutId, position); 
        } 
        return (ViewHolder) convertView.getTag(); 
    } 
 
    public View getConvertView() 
    { 
        return mConvertView; 
    } 
 
    /** 
     * 通过控件的Id获取对于的控件，如果没有则加入views 
     */ 
    public <T extends View> T findView(int viewId) 
    { 
        // Each id is searched in the view tree once and then served from the SparseArray. The
        // result is cast unchecked to the caller's type.
        View view = mViews.get(viewId); 
        if (view == null) 
        { 
            view = mConvertView.findViewById(viewId); 
            mViews.put(viewId, view); 
        } 
        return (T) view; 
    } 
 
    /** 
     * 为TextView设置字符串 
     */ 
    public ViewHolder setText2(int viewId, String text) 
    { 
        TextView view = findView(viewId); 
        view.setText(text); 
        return this; 
    } 

    public void setOnClickListener2(int viewId,
            View.OnClickListener onClickListener)
    {
    	findView(viewId).setOnClickListener(onClickListener);
    }
    
    
    /**
     * Tries the shared map first and loads from SVGManager on a miss. Only non-null renderers are
     * stored, so later rows with the same icon skip loading.
     */
    public void setSvgIcon(Context context, int viewId, String iconName, Map<String,SVGParserRenderer> iconRenders) {
		SVGView svgView = findView(viewId);
        SVGParserRenderer renderContext = null;
		if(iconRenders != null){
			renderContext = iconRenders.get(iconName);
		}
		if(renderContext == null){
			renderContext = SVGManager.getSVGParserRenderer(context, iconName);
			// hold the iconRenders for later use
			if(iconRenders != null && renderContext != null){
				iconRenders.put(iconName, renderContext);
			}
		}
		svgView.setSVGRenderer(renderContext, null);
	}

    /**
     * The map key is the icon name alone, so a renderer stored earlier is reused whatever
     * imageSize is passed now.
     */
    public void setSvgIcon(Context context, int viewId, String iconName,int imageSize, Map<String,SVGParserRenderer> iconRenders) {
		SVGView svgView = findView(viewId);
        SVGParserRenderer renderContext = null;
		if(iconRenders != null){
			renderContext = iconRenders.get(iconName);
		}
		if(renderContext == null){
			renderContext = SVGManager.getSVGParserRenderer(context, iconName,imageSize);
			// hold the iconRenders for later use
			if(iconRenders != null && renderContext != null){
				iconRenders.put(iconName, renderContext);
			}
		}
		svgView.setSVGRenderer(renderContext, null);
	}

 
}

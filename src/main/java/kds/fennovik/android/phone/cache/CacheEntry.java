/*
 * A serializable holder for the data and color objects of a cached view, plus an optional tag;
 * writing it to a file requires whatever objects it holds to be serializable too.
 */
package kds.fennovik.android.phone.cache;

import java.io.Serializable;

/**
 * 缓存列表项
 */
public class CacheEntry implements Serializable{
	private static final long serialVersionUID = -7751197359215101777L;
	
	public Object tag; 			//附加标记
	public Object datas; 		//数据列表
	public Object colors; 		//颜色列表
	
	public CacheEntry(Object datas, Object colors){
		this.datas = datas;
		this.colors = colors;
	}
	
}

/*
 * Displays the full text of one news item or message, picked by a content type and title ID set
 * before the fragment resumes. On resume a "text" item is shown straight from the fields given to
 * setContent. Any other item is read from the JSON cache by title ID, and on a miss it is
 * requested from the network, with DetailResponseCallback filling the views and caching the raw
 * response. An action-bar switch toggles between normal and large font sizes. onSkinChanged
 * repaints colours and icons on skin changes, resumes and size toggles, and favouriting is enabled
 * only once content has been shown.
 */
package kds.szkingdom.zx.android.phone;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.actionbarsherlock.view.Menu;
import com.kdslibs.utils.Res;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.callback.ProtocolCallback;
import kds.szkingdom.android.phone.widget.SharePopup;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.utils.KdsCacheManager;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.NewsDetailProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeZX.android.phone.R;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.util.regex.Pattern;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KdsZXDetailSherlockFragment extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {

	/**
	 * Supplied by setBackCall together with mFavorCacheDao; collection uses both without a null
	 * check, so setBackCall must run before any favourite action.
	 */
	private ZXDetailSherlockFragmentActivity.FavorCallback onFavorBtnChange;
	private NewsCacheDao mFavorCacheDao;
	/**
	 * Set to true by setZXDataAsSource, so collection does nothing until content has been
	 * displayed.
	 */
	private boolean isCanCollected;
	/**
	 * A contentType of "text" makes onResume show title, msgTime and message directly. message is
	 * later replaced by the displayed body and also feeds the share description.
	 */
	private String titleID, title, message, msgTime, contentType;
	/**
	 * Pixel sizes resolved from dimension resources when the fragment object is constructed; the
	 * size switch click handler swaps between the normal trio and the big trio.
	 */
	private float
	/* 普通列表字体字号 */titleSize = ResourceUtils.getDimension(R.dimen.zx_detail_title_textsize), 
		timeSize = ResourceUtils.getDimension(R.dimen.zx_detail_time_textsize), 
		contentSize = ResourceUtils.getDimension(R.dimen.zx_detail_content_textsize), 
	/* 大字体字号 */titleBigSize = ResourceUtils.getDimension(R.dimen.zx_detail_title_textsize_big), 
		timeBigSize = ResourceUtils.getDimension(R.dimen.zx_detail_time_textsize_big), 
		contentBigSize = ResourceUtils.getDimension(R.dimen.zx_detail_content_textsize_big);

	private TextView txt_title, txt_time, txt_content, tv_mianze_title, tv_mianze_content;
	private View txt_zx_up_contentDivide, ll_declare_duty;
	/**
	 * Stays null until the action-bar menu layout finishes inflating, which is why onSkinChanged
	 * checks it before use.
	 */
	private SVGView ksb_script_size_switch;
	private ImageView svg_mianze_icon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_zx_detail_layout, null);
	}

	/**
	 * Holds detail JSON keyed by title ID; initData reads it and DetailResponseCallback writes it.
	 */
	private KdsCacheManager kdsCache;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and removed in onDestroy, so skin changes reach onSkinChanged for the
		// fragment's whole lifetime.
		ColorConfig.setOnSkinChangeListener(this);
		txt_title = (TextView) view.findViewById(R.id.txt_zx_title);
		txt_time = (TextView) view.findViewById(R.id.txt_zx_time);
		txt_content = (TextView) view.findViewById(R.id.txt_zx_content);
		txt_zx_up_contentDivide = view.findViewById(R.id.txt_zx_up_contentDivide);
		svg_mianze_icon = (ImageView) view.findViewById(R.id.svg_mianze_icon);
		tv_mianze_title = (TextView) view.findViewById(R.id.tv_mianze_title);
		tv_mianze_content = (TextView) view.findViewById(R.id.tv_mianze_content);
		ll_declare_duty = view.findViewById(R.id.ll_declare_duty);

		// Line spacing depends on the current text size, so it is computed once the views are
		// found and again after each size toggle.
		setLineSpacing(new TextView[] { txt_title, txt_time, txt_content });
		kdsCache = KdsCacheManager.getInstance(mActivity);
		// Applies the current skin at once; the size switch is still null here, so the back and
		// size icons are skipped and only colours are set.
		onSkinChanged(null);
	}

	/**
	 * 设置TextView的行间距
	 */
	protected void setLineSpacing(TextView[] textViews) {
		// The multiplier is read from a string resource as a float and shared by all views, while
		// the extra spacing is each view's own font height.
		float spacingScale = ResourceUtils.getFloat(R.string.zx_detail_text_spacing_scale);
		
		if (textViews != null && textViews.length > 0) {
			for (TextView v : textViews) {
				// TextView line height becomes height * multiplier + extra, with extra taken from
				// getFontHeight.
				v.setLineSpacing(getFontHeight(v), spacingScale);
			}
		}
	}

	/**
	 * Measures one text line for the view's current size as descent minus ascent (ascent is
	 * negative), rounded up, plus two pixels; for example ascent -28.2 and descent 7.4 give
	 * ceil(35.6) + 2 = 38.
	 */
	public int getFontHeight(TextView v) {
		Paint paint = new Paint();
		paint.setTextSize(v.getTextSize());
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent) + 2;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		/* 修改标题 */
		if ("text".equals(contentType) || "news".equals(contentType)) {
			mActionBar.setTitle("消息详情");
		} else {
			mActionBar.setTitle("资讯详情");
		}

		// The title chosen above by content type is then set to an empty string, so the action bar
		// ends up showing no title text.
		mActionBar.setTitle("");

		/* 修改皮肤 */
		onSkinChanged(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only "text" items skip the cache and network; "news" and any other type go through
		// initData on every resume.
		if ("text".equals(contentType)) {
			setZXDataAsSource(title, null, msgTime, message);
		} else {
			initData();
		}
	}

	/**
	 * Becomes true after the first successful response, so only the first response in this
	 * fragment's life is written to the cache.
	 */
	private boolean isCache = false;

	private void initData() {
		// A non-empty cached object is shown without any request. The title is normalised with
		// ToDBC, and fields missing from the object come back from optString as empty strings.
		JSONObject detailObj = kdsCache.getJSON(titleID);
		if (detailObj != null && detailObj.length() > 0) {
			setZXDataAsSource(ToDBC(detailObj.optString("title")), detailObj.optString("source"), detailObj.optString("time"), detailObj.optString("content"));
			Logger2.debug("KdsZXDetailSherlockFragment", "--- read data from cache ---");
		} else {
			refresh();
		}
	}

	/**
	 * Shared sink for preset text, cached data and network data. It stores title, time and body
	 * for sharing and favouriting, shows the disclaimer block and enables collection.
	 */
	protected void setZXDataAsSource(String title, String source, String time, String datas) {
		this.title = title;
		this.msgTime = time;
		txt_title.setText(title);

		message = datas;

		// A null or empty source falls back to a fixed default provider label after the time.
		if (!TextUtils.isEmpty(source)) {
			txt_time.setText(time + " " + source);
		} else {
			txt_time.setText(time + " 聚源"); // 没有来源信息，默认应是聚源提供的
		}
		txt_content.setText(datas);
		ll_declare_duty.setVisibility(View.VISIBLE);
		setIsCanCollected(true);
	}

	/**
	 * Converts full-width characters to half-width ASCII. The ideographic space U+3000 (12288)
	 * becomes a normal space, and chars from U+FF01 to U+FF5E are shifted down by 65248, so '！'
	 * (65281) becomes '!' (33). All other chars are kept.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		String returnString = new String(c);
		return returnString;
	}

	/**
	 * Replaces the full-width brackets 【】, exclamation mark and colon with ASCII equivalents,
	 * deletes 『 and 』, then trims surrounding whitespace.
	 */
	public static String stringFilter(String str) {
		String returnString = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		Pattern p = Pattern.compile("『|』");
		returnString = p.matcher(returnString).replaceAll("").trim();
		return returnString;
	}

	@Override
	public void refresh() {
		super.refresh();
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		// The progress shown above is hidden by DetailResponseCallback, either after a successful
		// load or when a status is reported.
		NewsRequests.requestNewsByPath(titleID, "zx_detatil_" + titleID, new DetailResponseCallback(mActivity));
	}

	public void setTitleID(String titleID) {
		this.titleID = titleID;
	}

	/**
	 * Must be called before onResume, because onResume and onResumeInit read contentType to decide
	 * how the page is filled and titled.
	 */
	public void setContent(String contentType, String title, String message, String time) {
		this.contentType = contentType;
		this.title = title;
		this.message = message;
		this.msgTime = time;
	}

	/**
	 * 设置是否能收藏
	 */
	public void setIsCanCollected(boolean isCanCollected) {
		this.isCanCollected = isCanCollected;
	}

	public void setBackCall(ZXDetailSherlockFragmentActivity.FavorCallback onFavorBtnChange, NewsCacheDao favorCache) {
		this.onFavorBtnChange = onFavorBtnChange;
		this.mFavorCacheDao = favorCache;

	}

	/**
	 * Records the size the user last picked so onSkinChanged chooses the matching icon; it flips
	 * on every click, independently of the size check in the click handler.
	 */
	private boolean isBigSizeFlag = false;

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The switch exists only after the custom menu layout is inflated, so its lookup, skin and
		// listener are all set in the completion callback.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_script_size_setting, new OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View layout) {
				ksb_script_size_switch = (SVGView) layout.findViewById(R.id.ksb_script_size_switch);
				onSkinChanged(null);
				ksb_script_size_switch.setVisibility(View.VISIBLE);
				ksb_script_size_switch.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isBigSizeFlag = !isBigSizeFlag;
						// The branch depends on the title's current pixel size: any size other
						// than big switches to big, and big switches back to normal, so each click
						// toggles.
						if (txt_title.getTextSize() != titleBigSize) {
							txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBigSize);
							txt_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeBigSize);
							txt_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentBigSize);
							// onSkinChanged runs at the end of the click and replaces this icon
							// with a skin-specific one chosen from isBigSizeFlag.
							ksb_script_size_switch.setSVGRenderer(SVGManager.getSVGParserRenderer(getActivity(), "ksb_detail_size_big", R.drawable.ksb_detail_size_big), null);
							// Spacing is recomputed because getFontHeight depends on the new text
							// size.
							setLineSpacing(new TextView[] { txt_title, txt_time, txt_content });
						} else {
							txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
							txt_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
							txt_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
							ksb_script_size_switch.setSVGRenderer(SVGManager.getSVGParserRenderer(getActivity(), "ksb_detail_size_small", R.drawable.ksb_detail_size_small), null);
							setLineSpacing(new TextView[] { txt_title, txt_time, txt_content });
						}
						onSkinChanged(null);
					}
				});
			}
		});
	}

	public void setTitle(String title) {
		if (mActionBar != null) {
			mActionBar.setTitle(title);
		}
	}

	public void share(View view) {
		// Without the server entry for this ID no link can be built, and the user only gets a
		// failure toast.
		ServerInfo info = ServerInfoMgr.getInstance().getServerInfo(203);
		if (info == null) {
			ToastUtil.show(mActivity, "获取链接失败，请稍后再试！");
		} else {
			// Link to the web page of this item, built from the server address with the title ID
			// as a query parameter.
			final String url = info.getAddress() + "/api/news/html/?id=" + titleID;
			Logger2.debug("HQZXDetailFragment", ">>>>share to url>>>>" + url + " title:" + txt_title.getText().toString());

			SharePopup popup = new SharePopup(mActivity);
			popup.setTitle(txt_title.getText().toString());
			popup.setUrl(url);
			// Caps the description at the first 81 characters of the body; shorter bodies are used
			// whole.
			popup.setDescription(message.length() >= 81 ? message.substring(0, 81) : message);
			popup.showAtLocation(view);
		}
	}

	/**
	 * Toggles the favourite state, but only after content has been shown. If the callback reports
	 * the item as not favoured, it inserts a JSON record with title, time, type "N1" and news ID,
	 * stamped with the current time. Otherwise it deletes the record with the same keys. In both
	 * cases it updates the callback's state and refreshes it.
	 */
	public void collection() {
		if (isCanCollected) {
			// 如果已收藏，再次点击则删除收藏
			if (!onFavorBtnChange.isFavor()) {
				JSONObject result = new JSONObject();
				try {
					result.put("title", title);
					result.put("time", msgTime);
					result.put("funType", "N1");
					result.put("newsId", titleID);
				} catch (JSONException e) {
					// A failed put only prints the trace; the record is still inserted with the
					// fields already added.
					e.printStackTrace();
				}

				// delete below uses the same first three keys, so the record inserted here is the
				// one removed on the next toggle.
				mFavorCacheDao.insert("13000000000", "N1", titleID, result.toString(), "", "" + System.currentTimeMillis());
				Toast.makeText(getActivity(), "收藏成功！", Toast.LENGTH_LONG).show();
				onFavorBtnChange.setFavorState(true);
			} else {
				mFavorCacheDao.delete("13000000000", "N1", titleID);
				Toast.makeText(getActivity(), "收藏已取消！", Toast.LENGTH_LONG).show();
				onFavorBtnChange.setFavorState(false);
			}
			onFavorBtnChange.refresh();
		}
	}

	@Override
	public void backHomeCallBack() {
		super.backHomeCallBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	/**
	 * Runs on creation, on every resume, once the menu layout exists, after each size toggle and
	 * on real skin changes; each call reapplies colours and icons from the current state.
	 */
	@Override
	public void onSkinChanged(String skinName) {
		String skinType = ColorConfig.getSkinType();

		// A resource flag picks which skin colour key paints the action bar; both keys fall back
		// to the same resource colour.
		if (Res.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)) {
			mActionBar.setBackgroundColor(ColorConfig.getColorOrDefault("newActionBarBackgoundColor", Res.getColor(R.color.actionBarBackgoundColor)));
		} else {
			mActionBar.setBackgroundColor(ColorConfig.getColorOrDefault("actionBarBackgoundColor", Res.getColor(R.color.actionBarBackgoundColor)));
		}
		txt_title.setTextColor(ColorConfig.getColor("gegudetail_zx_title_textColor"));

		txt_time.setTextColor(ColorConfig.getColorOrDefault("gegudetail_zx_time_textColorNew", ResourceUtils.getColor(R.color.subtitleColor)));

		txt_content.setTextColor(ColorConfig.getColor("news_longTextDetails_textColor"));

		txt_zx_up_contentDivide.setBackgroundColor(ColorConfig.getColorOrDefault("zixun_today_newsList_dividerColor", Res.getColor(R.color.abs__divider_color)));
		tv_mianze_title.setTextColor(ColorConfig.getColorOrDefault("tv_tzrl_item_mode_content_Color", Color.DKGRAY));
		tv_mianze_content.setTextColor(ColorConfig.getColorOrDefault("tv_tzrl_item_mode_Color", 0xff666666));

		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundColor"));

		// Night mode gets the night back and size icons, and every other skin type gets the normal
		// ones.
		if (ksb_script_size_switch != null) {
			if (skinType.equals("NIGHT_MODE")) {
				mActionBar.setLeftSvgIcon(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_backbtn_night));
				if (!isBigSizeFlag) {
					ksb_script_size_switch.setSVGRenderer(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_smallfont_night_mode), null);
				} else {
					ksb_script_size_switch.setSVGRenderer(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_bigfont_night_mode), null);
				}
			} else {
				mActionBar.setLeftSvgIcon(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_backbtn_normal));
				if (!isBigSizeFlag) {
					ksb_script_size_switch.setSVGRenderer(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_smallfont_normal_mode), null);
				} else {
					ksb_script_size_switch.setSVGRenderer(new SVGParserRenderer(getActivity(), R.drawable.kds_news_btn_bigfont_normal_mode), null);
				}
			}
		}
		ColorConfig.loadSkinImage(mActivity, svg_mianze_icon, "kds_kline_notice_icon.png", R.drawable.kds_kline_notice_icon);
	}

	private class DetailResponseCallback extends ProtocolCallback {

		public DetailResponseCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess(protocolStatus, protocol);
			NewsDetailProtocol rp = (NewsDetailProtocol) protocol;

			// An empty title is treated as a failed load: a toast is shown and nothing is
			// displayed or cached.
			if (StringUtils.isEmpty(rp.resp_title)) {
				ToastUtil.show(KdsZXDetailSherlockFragment.this.mActivity, "获取资讯详情失败，请稍后再试");
			} else {
				setZXDataAsSource(StringUtils.clean(rp.resp_title), StringUtils.clean(rp.resp_source), StringUtils.clean(rp.resp_time), StringUtils.clean(rp.resp_content));

				if ((BaseSherlockFragmentActivity) KdsZXDetailSherlockFragment.this.mActivity != null) {
					((BaseSherlockFragmentActivity) KdsZXDetailSherlockFragment.this.mActivity).hideNetReqProgress();

				}

				// The raw response is cached under the ID the server returns, and initData later
				// looks it up by titleID.
				if (!isCache && !StringUtils.isEmpty(rp.resp_new)) {
					kdsCache.put(rp.resp_titleId, rp.resp_new);
				}
				isCache = true;
			}

		}

		@Override
		protected void onShowStatus(int protocolId, ProtocolStatus protocolStatus) {
			super.onShowStatus(protocolId, protocolStatus);
			if ((BaseSherlockFragmentActivity) KdsZXDetailSherlockFragment.this.mActivity != null) {
				((BaseSherlockFragmentActivity) KdsZXDetailSherlockFragment.this.mActivity).hideNetReqProgress();
				// Progress is hidden on any status report, but the failure toast appears only for
				// a non-zero protocol ID.
				if (protocolId != 0)
					ToastUtil.show(KdsZXDetailSherlockFragment.this.mActivity, "获取资讯详情失败，请稍后再试");
			}
		}
	}
}

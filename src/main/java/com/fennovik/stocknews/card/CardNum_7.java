/*
 * Renders a scrolling news item as a timeline row with a speaker icon that reads the text aloud.
 * push turns the msg Bundle into a ScrollCardInfo and the state Bundle into a ScrollCardState.
 * bindCardInfo then writes both into the holder that inView created, so inView must run first.
 * Nothing is kept between pushes, so a null msg binds an empty item. The speech synthesizer is
 * created on the first tap of the icon and reused for later taps on this card.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.kdslibs.card.Card;
import com.kdslibs.card.CardEvent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.android.phone.utils.TimeFormatter;

public class CardNum_7 implements Card {
	private Context context;

	private View convertView;
	private ScrollViewHolder contentViewHolder;
	
	/**
	 * Null until the audio icon is first tapped, then kept for the life of this card.
	 */
	private SpeechSynthesizer mTts; 

	public CardNum_7(Context context) {
		this.context = context;
	}

	public static class ScrollCardInfo {
		public String title;
		public String time;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int dividerColor;
	}

	/**
	 * Display flags taken from the state Bundle. When important is 1, its color overrides the
	 * read-state color.
	 */
	class ScrollCardState {
		public boolean readFlag = false;
		public boolean isHasBottomLine;
		public int important = 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		// Inflated once per card, and the holder is built from that same view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_gundong_item, null);
			contentViewHolder = new ScrollViewHolder(convertView);
		}

		return convertView;
	}

	class ScrollViewHolder {
		public TextView tv_content;
		public View timeDivider;
		public ImageView timelineImageView;
		public TextView tv_timeTxet;
		public ImageView audioImageView;
		public View item_bottomline;

		public ScrollViewHolder(View root) {
			tv_content = (TextView) root.findViewById(R.id.tv_content);
			timeDivider = root.findViewById(R.id.time_divider);
			timelineImageView = (ImageView) root.findViewById(R.id.svg_time_line_c);
			tv_timeTxet = (TextView) root.findViewById(R.id.tv_timetext);
			audioImageView=(ImageView) root.findViewById(R.id.svg_audio_icon);
			item_bottomline = root.findViewById(R.id.item_bottom_line);
		}
	}

	@Override
	public void push(Bundle msg, Bundle state) {
		ScrollCardInfo cardInfo = new ScrollCardInfo();
		if (msg != null) {
			cardInfo.title = msg.getString("title");
			// The raw time string is reformatted by TimeFormatter before it is stored for display.
			cardInfo.time = TimeFormatter.formatTime(msg.getString("time"));
			cardInfo.readTitleNormalColor = msg.getInt("readTitleNormalColor");
			cardInfo.readTitleSelectedColor = msg.getInt("readTitleSelectedColor");
			cardInfo.dividerColor = msg.getInt("dividerColor");
		}
		ScrollCardState settings = new ScrollCardState();
		if (state != null) {
			settings.readFlag = state.getBoolean("readFlag");
			settings.isHasBottomLine = state.getBoolean("isHasBottomLine");
			// A missing "important" key reads as 0, which means normal read-based coloring.
			settings.important =  state.getInt("important", 0);
		}
		bindCardInfo(cardInfo, settings);
	}

	private void bindCardInfo(ScrollCardInfo cardInfo, ScrollCardState state) {
		contentViewHolder.timeDivider.setBackgroundColor(cardInfo.dividerColor);
		contentViewHolder.item_bottomline.setBackgroundColor(cardInfo.dividerColor);
		// INVISIBLE hides the bottom line but keeps its space in the layout.
		if (state != null) {
			if (!state.isHasBottomLine) {
				contentViewHolder.item_bottomline.setVisibility(View.INVISIBLE);
			} else {
				contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
			}
		} else {
			contentViewHolder.item_bottomline.setVisibility(View.VISIBLE);
		}
		contentViewHolder.tv_content.setText(StringUtils.formatText(cardInfo.title));
		// When important is 1, a fixed color is used and the read flag is ignored. Any other value
		// picks the normal or selected color by readFlag.
		if(state.important==1){
			contentViewHolder.tv_content.setTextColor(0xffEF5353);
		}else{
			if (!state.readFlag) {
				contentViewHolder.tv_content.setTextColor(cardInfo.readTitleNormalColor);
			} else {
				contentViewHolder.tv_content.setTextColor(cardInfo.readTitleSelectedColor);
			}
		}
		contentViewHolder.tv_timeTxet.setText(cardInfo.time);
		// Captures the text after formatText has run, so each tap speaks exactly what this push
		// displayed.
		final String content=contentViewHolder.tv_content.getText().toString();
		//语音播放新闻
		contentViewHolder.audioImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// initTtsParams must run after creation, because it writes into mTts.
						// Later taps skip both steps and reuse the configured instance.
						if(mTts==null){
							//1.创建SpeechSynthesizer对象
				            mTts= SpeechSynthesizer.createSynthesizer(context, null);
				            //2.合成参数设置
				            initTtsParams();
						}
				        //3.开始合成
				      mTts.startSpeaking(content, null);
       
						}
		});
	}
	
	/**
	 * 初始化参数
	 */
	private void initTtsParams(){
		//设置参数
		mTts.setParameter("params", null);
		// Selects cloud synthesis. The calls that follow set voice, rate, pitch, volume and audio
		// handling on top of it.
		mTts.setParameter("engine_type", "cloud");
		//设置合成发音人
		mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
		mTts.setParameter("speed", "50");
		//设置合成音调
		mTts.setParameter("pitch", "50");
		//设置合成音量
		mTts.setParameter("volume", "50");
		
		mTts.setParameter("stream_type", "3");
		
		//设置TTS播放器是否要抢占AudioFocus
        mTts.setParameter("request_audio_focus", "true");
		
		//设置音频保存格式和路径
		mTts.setParameter("audio_format", "wav");
		// Every synthesis also writes a wav file to the same path under "msc" on external storage.
		mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav"); 
		
	}
	

	/**
	 * Only the card's own layout is supported, so this variant returns no view.
	 */
	@Override
	public View inView(LayoutInflater inflater, int layoutId) {
		return null;
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onEvent(CardEvent cardEvent) {
		
	}

}

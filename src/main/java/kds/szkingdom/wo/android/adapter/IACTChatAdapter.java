/*
 * Binds a list of ChatMessage entries to chat rows, each row holding a right-hand bubble for the
 * user's feedback and a left-hand bubble for the reply. getView inflates the row layout only when
 * no recycled view is given, caches its child views in a holder stored as the view tag, and on
 * reuse hides both bubbles before showing the ones whose text is non-empty. The list is read
 * directly on each call, so changes to it show once the adapter is told to refresh.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.List;

public class IACTChatAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; getCount, getItem and getView all read it directly.
	 */
	private List<ChatMessage> msgList;

	public IACTChatAdapter(Context context, List<ChatMessage> msgList) {
		this.context = context;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int i) {
		return msgList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// message itself.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ChatViewHolder holder = null;
		if (view == null) {
			holder = new ChatViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.iact_chat_msg_item, null);
			holder.rl_item=(RelativeLayout) view.findViewById(R.id.iact_chat_msg_item);
			holder.rl_left = (RelativeLayout) view.findViewById(R.id.rl_iact_chat_msg_left);
			holder.rl_right = (RelativeLayout) view.findViewById(R.id.rl_iact_chat_msg_right);
			holder.tv_left = (TextView) view.findViewById(R.id.tv_user_left);
			holder.tv_right = (TextView) view.findViewById(R.id.tv_user_right);
			holder.iv_left = (Button) view.findViewById(R.id.iv_iact_user_left);
			holder.iv_right = (SVGView) view.findViewById(R.id.iv_iact_user_right);
			holder.tv_time_left = (TextView) view.findViewById(R.id.tv_iact_chat_msg_time_left);
			holder.tv_time_right = (TextView) view.findViewById(R.id.tv_iact_chat_msg_time_right);
			holder.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
			holder.ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
			view.setTag(holder);
		} else {
			holder = (ChatViewHolder) view.getTag();
			// A recycled row may still show bubbles from an earlier message, so both are hidden
			// first; without this, a message with no reply would show a stale reply bubble.
			holder.rl_right.setVisibility(View.GONE);
			holder.rl_left.setVisibility(View.GONE);
		}
		ChatMessage chatMsg = msgList.get(i);
		// A message can show both bubbles, one, or none; on a reused row, a message with neither
		// text leaves both bubbles hidden.
		if (!StringUtils.isEmpty(chatMsg.getFeedbackContent())) {
			holder.rl_right.setVisibility(View.VISIBLE);
			holder.iv_right.setSVGRenderer(new SVGParserRenderer(context, R.drawable.kds_wo_svg_sender), null);
			holder.tv_right.setText(chatMsg.getFeedbackContent());//反馈内容
			// The feedback time string is parsed to a long and formatted with the format type read
			// from the integer resource, the same setting the reply time uses below.
			holder.tv_time_right.setText(TimeFormatter.format(StringUtils.parseLong(chatMsg.getFeedbackTime()),ResourceUtils.getInteger(R.integer.config_user_feedBack_time_format_type)));//反馈时间
			holder.ll_right.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.kds_wo_png_backgroud_blue));
		}
		if (!StringUtils.isEmpty(chatMsg.getReplyContent())) {
			holder.rl_left.setVisibility(View.VISIBLE);
			holder.iv_left.setBackgroundResource(R.drawable.kds_gphone_original);
			holder.tv_left.setText(chatMsg.getReplyContent());
			holder.tv_time_left.setText(TimeFormatter.format(StringUtils.parseLong(chatMsg.getReplyTime()),ResourceUtils.getInteger(R.integer.config_user_feedBack_time_format_type)));//反馈回复时间
			holder.ll_left.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.kds_wo_png_background_white));
		}
		return view;
	}

	private class ChatViewHolder {
		RelativeLayout rl_item,rl_left, rl_right;
		TextView tv_left, tv_right, tv_time_left, tv_time_right;
		Button iv_left;
		SVGView iv_right;
		LinearLayout ll_left,ll_right;
	}

}

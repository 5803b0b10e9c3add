/*
 * Record of one feedback exchange, built once through the constructor: the user's feedback text
 * and time, plus the reply text, replier and reply time, all kept as strings. The chat adapter
 * parses the times to long only when showing them.
 */
package kds.szkingdom.wo.android.adapter;

public class ChatMessage {
	private String feedback_content;//反馈内容
	private String feedback_time;//反馈时间
	
	private String reply_content;//答复内容
	/**
	 * Stored by the constructor, but no getter exposes it.
	 */
	private String reply_operator;//回复者
	private String reply_time;

	public ChatMessage(String feedback_content, String feedback_time,
			String reply_content,String reply_operator,String reply_time) {
		super();
		this.feedback_content = feedback_content;
		this.feedback_time = feedback_time;
		this.reply_content = reply_content;
		this.reply_operator = reply_operator;
		this.reply_time = reply_time;
	}
	
	public String getFeedbackContent() {
		return feedback_content;
	}
	
	public String getFeedbackTime() {
		return feedback_time;
	}
	
	public String getReplyContent() {
		return reply_content;
	}
	
	public String getReplyTime() {
		return reply_time;
	}

}

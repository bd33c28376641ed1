/*
 * Plain data holder for one office reply, with public fields set directly by callers. toString
 * prints most of the fields under its own bracketed labels.
 */
package com.dalmelia.office;

public class OfficeReplyInfo {

	public int tid;
	public long time;
	public int showNum;
	public String srcImage;
	public String shareUrl;
	public String title;
	public String text;
	public int type;
	public int replyType;
	public String button1;
	public String button2;
	public String content;
	public String extraText;
	public String extraInfo;

	/**
	 * The labels differ from the field names, and extraText and extraInfo are not printed.
	 */
	@Override
	public String toString() {
		StringBuilder builer = new StringBuilder();
		builer.append("OfficeReplyInfo [m_Tid=");
		builer.append(tid);
		builer.append(", m_strTime=");
		builer.append(time);
		builer.append(", m_nShowNum=");
		builer.append(showNum);
		builer.append(", m_strSrcImage=");
		builer.append(srcImage);
		builer.append(", m_strShareUrl=");
		builer.append(shareUrl);
		builer.append(", m_strTittle=");
		builer.append(title);
		builer.append(", m_strText=");
		builer.append(text);
		builer.append(", m_nType=");
		builer.append(type);
		builer.append(", m_nReplyType=");
		builer.append(replyType);
		builer.append(", m_strButton1=");
		builer.append(button1);
		builer.append(", m_strButton2=");
		builer.append(button2);
		builer.append(", m_strContent=");
		builer.append(content);
		builer.append("]");
		return builer.toString();
	}
}

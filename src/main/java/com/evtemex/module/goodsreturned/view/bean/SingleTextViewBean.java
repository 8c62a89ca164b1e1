package com.evtemex.module.goodsreturned.view.bean;

/**
 * One line of text: a title, its content and a describe flag that shows the policy link.
 */
public class SingleTextViewBean extends BaseModuleViewInfo {
	public String title;
	public String content;
	public String describe;

	public SingleTextViewBean(String title, String content, String describe) {
		this.title = title;
		this.content = content;
		this.describe = describe;
	}
}

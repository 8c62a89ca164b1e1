/*
 * Pairs a ShareTool action with a title string resource, an icon drawable resource and an enabled
 * flag. The constructor leaves enabled at its default of true, so all four entries in the static
 * toolModes array, one for each action, start enabled.
 */
package com.evtemex.model;

import com.evtemex.R;

public class ToolMode {


	public ToolMode(ShareTool tool, int titleResId, int iconResId) {
		this.tool = tool;
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}

	public ShareTool tool;
	public int titleResId;
	public int iconResId = 0;
	public boolean enabled = true;

	public enum ShareTool {

		TALK,REPORT,DELETE,COPY
	}

	public static ToolMode[] toolModes = {
			new ToolMode(ToolMode.ShareTool.TALK, R.string.share_talk, R.drawable.ic_share_talk),
			new ToolMode(ToolMode.ShareTool.REPORT, R.string.share_report, R.drawable.ic_share_report),
			new ToolMode(ToolMode.ShareTool.DELETE,  R.string.share_delete,R.drawable.ic_share_delete),
			new ToolMode(ToolMode.ShareTool.COPY, R.string.share_copy, R.drawable.ic_share_copy)
	};


}

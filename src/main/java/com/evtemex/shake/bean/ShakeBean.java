package com.evtemex.shake.bean;

/**
 * One shake result. type is "0" (no chance to win), "1" (won) or "2" (not won); a prize has a
 * title, a prize type name and a description.
 */
public class ShakeBean {

	private String id;
	private String type;
	private String title;
	private String prizeTypeName;
	private String description;
	private String target;
	private String targettype;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrizeTypeName() {
		return prizeTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTargettype(String targettype) {
		this.targettype = targettype;
	}
}

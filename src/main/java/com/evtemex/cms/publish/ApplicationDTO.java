/*
 * Names an application and its version, the input element of Upgrade.getUpgradeInfo.
 */
package com.evtemex.cms.publish;

public class ApplicationDTO {
	public String name;
	public String version;
}

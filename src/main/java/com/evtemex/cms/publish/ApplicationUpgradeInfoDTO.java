/*
 * Upgrade result for one application: latest version, force and whole-upgrade flags, and the
 * resources to fetch.
 */
package com.evtemex.cms.publish;

import java.util.ArrayList;

public class ApplicationUpgradeInfoDTO {
	public String application;
	public String applicationRootDir;
    public String latestVersion;
    public Boolean isForceUpgrade;
    public Boolean isWhole;
    public ArrayList<ResourceDTO> resources;
}

/*
 * Release to publish for one application, with a full and an incremental artifact.
 */
package com.evtemex.cms.publish;

public class PublishDTO {
	public String applicationName;
	public String applicationRootDir;
	public String version;
	public String commitId;
	public boolean isForceUpgrade;
	public ArtifactDTO full;
	public ArtifactDTO incremental;


}

/*
 * One downloadable file, described by URL, MD5 checksum, MIME type and size.
 */
package com.evtemex.cms.publish;

public class ArtifactDTO {
	public String url;
	public String md5;
	public String mimeType;
	public Long size;

}

/*
 * Public mutable data holder for one tab's normal and active image URLs, jump URL and channel
 * name.
 */
package welbetia;

public class AppTabBarDTO {
	public String imgUrl ;
	public String imgUrlActive;
	public String jumpUrl;
	public String channelName;
}

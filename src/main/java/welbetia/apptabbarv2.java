/*
 * Single-method contract returning a tab bar set for a channel code and image type.
 */
package welbetia;

public interface apptabbarv2
{
	
	public AppTabBarSetDTO getlastapptabbar(String channelCode, AppTabBarImageType imageType);
}

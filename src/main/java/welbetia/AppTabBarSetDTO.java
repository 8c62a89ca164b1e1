/*
 * Groups the colors, text colors (normal and active), a version string and the list of tabs.
 */
package welbetia;

import java.util.List;

public class AppTabBarSetDTO {
public String backgroundColor ;
public String backgroundColorActive;
public String textColor;
public String textColorActive;
public String version;
public List<AppTabBarDTO> tabBars;
}

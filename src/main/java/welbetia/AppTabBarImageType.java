/*
 * Three image variants a caller passes when requesting tab bar data.
 */
package welbetia;

public enum AppTabBarImageType {
	Standard,
	Double,
	Triple
}

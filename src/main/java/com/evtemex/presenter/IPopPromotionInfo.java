/*
 * Exposes a promotion's type and description as plain strings.
 */
package com.evtemex.presenter;

public interface IPopPromotionInfo {
    public abstract String getType();
    public abstract String getDesc();
}

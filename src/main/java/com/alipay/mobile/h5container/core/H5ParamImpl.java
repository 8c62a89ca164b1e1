package com.alipay.mobile.h5container.core;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.util.H5Utils;

/**
 * The implement of the H5Param.
 */
public class H5ParamImpl {
    private String longName;
    private String shortName;
    private H5Param.ParamType type;
    private Object defaultValue;

    /**
     *
     * @param longName The param name with long string format.
     * @param shortName The param name with short string format.
     * @param type The param's type with param type.
     * @param defaultValue The param's default value.
     */
    public H5ParamImpl(String longName, String shortName, H5Param.ParamType type, Object defaultValue){
        this.longName = longName;
        this.shortName = shortName;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * Return the param name with the long format, for example, "defaultTitle".
     * @return the param name with the long format.
     */
    public String getLongName() {
        return longName;
    }

    /**
     *  set the param name with the long format, for example, "defaultTitle".
     */
    public void setLongName(String longName) {
        this.longName = longName;
    }

    /**
     * Return the param name with the short format, for example, "dt".
     * @return the param name with the short format.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     *  Set the param name with the short string format, for example, "dt".
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Return the param's type.
     * @return  the param's type.
     */
    public H5Param.ParamType getType() {
        return type;
    }


    /**
     * set the param's type.
     **/
    public void setType(H5Param.ParamType type) {
        this.type = type;
    }

    /**
     * Return the param's default value.
     * @return the param's default  value.
     */
    public Object getDefaulValue() {
        return defaultValue;
    }


    /**
     * set the param's default value.
     **/
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }


    /**
     * Store the param under its long name, taking the short name's value first,
     * then the long name's, then the default value, and drop the short name.
     * @param bundle bundle to be unified
     * @param isGet if true, the param is written even when the bundle has neither name;
     *              otherwise the bundle is only changed when one of the names is present.
     */
    public Bundle unify(Bundle bundle, boolean isGet) {
        // With isGet the param is always written under its long name, falling back to the default
        // when neither name is present; otherwise a bundle without either name is left untouched.
        if (isGet || H5Utils.contains(bundle, longName) || H5Utils.contains(bundle, shortName)) {
            // Any type other than these four writes nothing, yet the short name is still removed
            // below.
            if (H5Param.ParamType.BOOLEAN == type) {
                // The default must be a non-null Boolean for a BOOLEAN param, or this unboxing
                // throws.
                boolean defValue = (Boolean) defaultValue;
                Object currOri = null;
                // When both names are present the short name's value wins.
                if (bundle.containsKey(shortName)) {
                    currOri = bundle.get(shortName);
                } else if (bundle.containsKey(longName)) {
                    currOri = bundle.get(longName);
                }
                // Only "YES" or "NO" strings, in any case, change the value; "true" or "1" keep
                // the default, and so does any other value type.
                if (currOri instanceof String) {
                    String currStr = (String) currOri;
                    if ("YES".equalsIgnoreCase(currStr)) {
                        defValue = true;
                    } else if ("NO".equalsIgnoreCase(currStr)) {
                        defValue = false;
                    }
                } else if (currOri instanceof Boolean) {
                    defValue = (Boolean) currOri;
                }
                // The long name always ends up holding a real boolean, replacing a string such as
                // "yes".
                bundle.putBoolean(longName, defValue);

            } else if (H5Param.ParamType.STRING == type) {
                String defValue = (String) defaultValue;
                if (H5Utils.contains(bundle, shortName)) {
                    defValue = H5Utils.getString(bundle, shortName, defValue);
                } else if (H5Utils.contains(bundle, longName)) {
                    defValue = H5Utils.getString(bundle, longName, defValue);
                }
                bundle.putString(longName, defValue);
            } else if (H5Param.ParamType.INT.equals(type)) {
                // An INT param needs an Integer default and a DOUBLE param a Double default, or
                // these casts throw.
                int value = (Integer)defaultValue;
                if (H5Utils.contains(bundle, shortName)) {
                    value = H5Utils.getInt(bundle, shortName, value);
                } else if (H5Utils.contains(bundle, longName)) {
                    value = H5Utils.getInt(bundle, longName, value);
                }
                bundle.putInt(longName, value);
            } else if (H5Param.ParamType.DOUBLE.equals(type)) {
                double value = (Double)defaultValue;
                if (H5Utils.contains(bundle, shortName)) {
                    value = H5Utils.getDouble(bundle, shortName, value);
                } else if (H5Utils.contains(bundle, longName)) {
                    value = H5Utils.getDouble(bundle, longName, value);
                }
                bundle.putDouble(longName, value);
            }
            // The short name is dropped only after its value has been copied, so unifying the same
            // bundle again reads the long name.
            bundle.remove(shortName);
        }
        return bundle;
    }

}

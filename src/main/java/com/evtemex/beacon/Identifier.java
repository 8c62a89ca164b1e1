package com.evtemex.beacon;

import java.util.Locale;

/**
 * One beacon identifier. A UUID (32 hex digits, with or without dashes) is held in lower-case dashed
 * form, so identifiers parsed from either form are equal; any other value is held as given.
 */
public class Identifier {

    private final String mValue;

    private Identifier(String value) {
        mValue = value;
    }

    /**
     * Parses an identifier string.
     */
    public static Identifier parse(String value) {
        if (value == null) {
            return null;
        }
        String hex = value.replace("-", "");
        if (hex.length() == 32 && hex.matches("[0-9a-fA-F]+")) {
            hex = hex.toLowerCase(Locale.US);
            return new Identifier(hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                    + "-" + hex.substring(16, 20) + "-" + hex.substring(20));
        }
        return new Identifier(value);
    }

    @Override
    public String toString() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && mValue.equals(((Identifier) o).mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }
}

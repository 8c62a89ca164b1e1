/*
 * Shows a small label with centered white text whose character and background color come from a
 * ShopFlagType. The type is picked from the shopFlagType XML attribute, or later by setType with
 * an enum value or its key string. Keys are matched without regard to case through
 * ShopFlagType.get. Null or unknown types are ignored, leaving the current text and color in
 * place.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evtemex.R;

public class ShopFlagView extends TextView {
    private ShopFlagType type;

    public ShopFlagView(Context context) {
        // Chains with null attributes, so no type is read and no type text or background is
        // applied.
        this(context, null);
    }

    public ShopFlagView(Context context, AttributeSet attr) {
        super(context, attr);
        if (attr != null) {
            TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.ShopTagView);
            // get returns null for a missing or unmatched attribute, and initView then skips it.
            this.type = ShopFlagType.get(ta.getString(R.styleable.ShopTagView_shopFlagType));
            ta.recycle();
        }
        this.initView();
    }

    /**
     * 初始化内部View
     */
    private void initView() {
        this.setTextColor(this.getContext().getResources().getColor(R.color.white));
        // Scaled pixels, so the size follows the user's font-size setting.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        this.setGravity(Gravity.CENTER);
        // Applies a type read from XML; with none, the call returns at once.
        this.setType(this.type);

    }

    /**
     * 设置Type为FlagShopType中的标签
     *
     * @param type
     */
    public void setType(ShopFlagType type) {
        if (type == null)
            return;

        this.type = type;
        this.setText(type.getText());
        // colorId is a color resource id, resolved here into a color value.
        this.setBackgroundColor(this.getResources().getColor(type.getColorId()));
    }

    /**
     * 设置Type为FlagShopType中的标签
     *
     * @param type type的字符串表示
     */
    public void setType(String type) {
        // Unknown strings leave the current type, text and background unchanged.
        ShopFlagType t = ShopFlagType.get(type);
        if (t != null) {
            this.type = t;
            this.setText(this.type.getText());
            this.setBackgroundColor(this.getResources().getColor(this.type.getColorId()));
        }
    }

    /**
     * 店铺标签类型:<br/>
     * 即(ji, R.color.red);<br/>
     * 促(cu, R.color.shop_flag_cu_color);<br/>
     * 奢(she, R.color.shop_flag_she_color);<br/>
     * 惠(hui, R.color.shop_flag_hui_color);<br/>
     * 返(fan, R.color.shop_flag_fan_color);<br/>
     * 送(song, R.color.shop_flag_song_color);<br/>
     * 兑(dui, R.color.shop_flag_dui_color);<br/>
     * 卡(ka, R.color.shop_flag_ka_color);
     */
    public enum ShopFlagType {
        JI("ji", "即", R.color.red), 
        CU("cu", "促", R.color.shop_flag_cu_color), 
        SHE("she", "奢", R.color.shop_flag_she_color), 
        HUI("hui", "惠", R.color.shop_flag_hui_color), 
        FAN("fan", "返", R.color.shop_flag_fan_color), 
        SONG("song", "送", R.color.shop_flag_song_color), 
        DUI("dui", "兑", R.color.shop_flag_dui_color), 
        KA("ka", "卡", R.color.shop_flag_ka_color);

        /**
         * Key string matched by get, displayed character, and color resource id.
         */
        private String type;
        private String text;
        private int colorId;

        ShopFlagType(String type, String text, int colorId) {
            this.type = type;
            this.text = text;
            this.colorId = colorId;
        }

        /**
         * 根据类型的字符串返回对应的类型
         *
         * @param type 类型的字符串表示
         * @return 类型
         */
        public static ShopFlagType get(String type) {
            // Linear scan over the eight constants; equalsIgnoreCase makes both "JI" and "ji"
            // match JI, and a null argument matches none, so null is returned.
            for (ShopFlagType t : ShopFlagType.values()) {
                if (t.getType().equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return null;
        }

        public String getType() {
            return this.type;
        }

        public String getText() {
            return this.text;
        }

        public int getColorId() {
            return this.colorId;
        }
    }
}

/*
 * Builds the whole bar in code when it is constructed: a hidden logo, a title taking the remaining
 * width, then three hidden right buttons, each an icon glyph over a hidden caption. Chained
 * setters return the bar, so calls such as title(..).right1(..).listener(..) configure it in one
 * expression. The logo and each button become visible only when their setter runs. Every click
 * handler reads the listener field at click time and does nothing while it is null, so the
 * listener can be set before or after the rest.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.RectMJUrlImageView;

/**
 * White top bar of the mall pages: a logo and a title on the left, and up to three icon-font
 * buttons with a caption on the right. Clicks go to the {@link ToolListener}; the right buttons
 * are numbered 1 to 3 from the left.
 */
public class WhiteToolBar extends LinearLayout {

    private static final int BAR_HEIGHT_DP = 48;
    private static final int LOGO_HEIGHT_DP = 30;
    private static final int ICON_SIZE_SP = 18;
    private static final int CAPTION_SIZE_SP = 10;

    private RectMJUrlImageView logo;
    private TextView title;
    /**
     * The three arrays are indexed alike: index i holds the layout, icon and caption of button
     * number i + 1.
     */
    private final LinearLayout[] rightButtons = new LinearLayout[3];
    private final TextView[] rightIcons = new TextView[3];
    private final TextView[] rightTexts = new TextView[3];
    private ToolListener listener;

    public WhiteToolBar(Context context) {
        // Passes a null AttributeSet, so bars built in code run the same init as inflated ones.
        this(context, null);
    }

    public WhiteToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is a minimum height, so the bar can still grow if its content needs more room.
        setMinimumHeight(dp(BAR_HEIGHT_DP));
        setPadding(dp(12), 0, dp(6), 0);
        setBackgroundResource(R.color.white);

        logo = new RectMJUrlImageView(getContext());
        logo.setVisibility(GONE);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickLogo();
                }
            }
        });
        // The logo's height is fixed at 30 dp, while its width wraps the image.
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(LOGO_HEIGHT_DP)));

        title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.black));
        title.setSingleLine(true);
        title.setPadding(dp(8), 0, dp(8), 0);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickTitle();
                }
            }
        });
        // Width 0 with weight 1 gives the title all the width that the logo and the visible
        // buttons leave, which pushes the buttons to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        for (int i = 0; i < rightButtons.length; i++) {
            // Copied into a final local so each click handler keeps its own number; i itself keeps
            // changing. Button numbers start at 1, while array indices start at 0.
            final int btn = i + 1;
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setPadding(dp(6), 0, dp(6), 0);
            // Stays hidden until right1, right2 or right3 sets its glyph.
            button.setVisibility(GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickRight(btn);
                    }
                }
            });
            IconFontTextView icon = new IconFontTextView(getContext());
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, ICON_SIZE_SP);
            icon.setGravity(Gravity.CENTER);
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, CAPTION_SIZE_SP);
            text.setTextColor(getResources().getColor(R.color.black));
            text.setGravity(Gravity.CENTER);
            // Stays hidden until the matching rightNText sets a caption, so a button can show an
            // icon alone.
            text.setVisibility(GONE);
            button.addView(icon);
            button.addView(text);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            rightButtons[i] = button;
            rightIcons[i] = icon;
            rightTexts[i] = text;
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 6 dp at density 1.25 is
        // 7.5, which becomes 8 instead of 7.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private WhiteToolBar right(int index, int iconRes) {
        // iconRes is a string resource id, as setText(int) expects, and its string is the glyph
        // shown.
        rightIcons[index].setText(iconRes);
        // Shows the whole button. The caption's visibility stays as rightText left it.
        rightButtons[index].setVisibility(VISIBLE);
        return this;
    }

    private WhiteToolBar rightText(int index, int textRes) {
        rightTexts[index].setText(textRes);
        // Only the caption becomes visible. The button itself still needs rightN to be shown.
        rightTexts[index].setVisibility(VISIBLE);
        return this;
    }

    /** Shows the first right button with the given icon-font glyph. */
    public WhiteToolBar right1(int iconRes) {
        return right(0, iconRes);
    }

    public WhiteToolBar right2(int iconRes) {
        return right(1, iconRes);
    }

    public WhiteToolBar right3(int iconRes) {
        return right(2, iconRes);
    }

    /** Sets the caption under the first right button. */
    public WhiteToolBar right1Text(int textRes) {
        return rightText(0, textRes);
    }

    public WhiteToolBar right2Text(int textRes) {
        return rightText(1, textRes);
    }

    public WhiteToolBar right3Text(int textRes) {
        return rightText(2, textRes);
    }

    /**
     * Only the first button has a hide method. Its icon and caption stay set, so a later right1
     * shows them again.
     */
    public void setRight1Gone() {
        rightButtons[0].setVisibility(GONE);
    }

    public WhiteToolBar title(String text) {
        title.setText(text);
        return this;
    }

    public WhiteToolBar titleSize(float sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /** Sets the bar colour from a colour resource. */
    public WhiteToolBar background(int colorRes) {
        // Replaces the white background set in init.
        setBackgroundResource(colorRes);
        return this;
    }

    /** Shows an image of any proportions as the logo; its width follows the image. */
    public WhiteToolBar imageResUrl(String url) {
        logo.setVisibility(VISIBLE);
        logo.loadReactImageUrl(url, true);
        return this;
    }

    /** Shows a square logo. */
    public WhiteToolBar logoUrl(String url) {
        // Both logo setters make the logo visible, and nothing here hides it again.
        logo.setVisibility(VISIBLE);
        logo.setHeightToWidth(1.0f);
        logo.setImageUrl(url);
        return this;
    }

    public WhiteToolBar listener(ToolListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ToolListener {
        void clickLogo();

        /**
         * @param btn number of the right button, 1 to 3
         */
        void clickRight(int btn);

        void clickTitle();
    }
}

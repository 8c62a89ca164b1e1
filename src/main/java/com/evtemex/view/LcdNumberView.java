/*
 * Draws a non-negative integer as a dot-matrix display: a grid of circles with nine rows and as
 * many columns as fit the view width. On the first onDraw, init reads the measured size, works out
 * the dot radius, column count and centering borders, and allocates mBulbArray. That array holds
 * one char per column, and bits 0 to 6 of each char light rows 1 to 7. On each draw, drawText
 * encodes the digits into mBulbArray with setBulbForChar, using the shared cursor mCurColumn, and
 * then paints every column with drawColumn. setNumberText stores the value, alignment and symbol
 * flag and requests a redraw; a negative value shows all dots dim.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.R;

public class LcdNumberView extends View
{
    /**
     * ALIGN_LEFT starts the text TEXT_BORDER_HORIZONTAL columns from the left edge; drawText
     * treats any other value as right alignment.
     */
    public enum AlignmentType
    {
        ALIGN_LEFT, ALIGN_RIGHT
    };

    /**
     * Fallback pixel size for the charMargin attribute when the layout does not set it.
     */
    private final int CHAR_MARGIN = 4;

    /**
     * Number of dim columns drawText keeps between the text and the left or right edge.
     */
    private final int TEXT_BORDER_HORIZONTAL = 2;
    private final int TEXT_BORDER_VERTICAL = 1;

    /**
     * Provisional pixel border, used only while getDotRadius runs; updateBorder replaces both
     * borders with centering values.
     */
    private final int VIEW_BORDER_VERTICAL = 5;
    private final int VIEW_BORDER_HORIZONTAL = 5;

    private final int DIM_COLOR = 0xFF3D3D3F;
    private final int LIT_COLOR = 0xFF95FF21;

    /**
     * Rows 0 and 8 are always dim; only the seven rows between them carry glyph bits.
     */
    private final int DOTS_ROWS = 9;

    /**
     * Gap between adjacent dots as a fraction of the radius: with radius 10 the gap is 5 px.
     */
    private final float DOTS_MARGIN_SCALE = 0.5f;

    private int mMargin;
    private int mNumber;
    private int mBorderHorizontal;
    private int mBorderVertical;

    private int mDotRadius;
    private int mTotalColumn;
    /**
     * Write cursor into mBulbArray. setBulbForChar advances it by each glyph's width, and on long
     * numbers it can run past mTotalColumn.
     */
    private int mCurColumn;
    private int mWidth;
    private int mHeight;

    private boolean mIsShowSymbol = false;

    private AlignmentType mAlignType = AlignmentType.ALIGN_RIGHT;

    /**
     * Geometry is computed once, on the first draw, so later size changes keep the first radius
     * and column count.
     */
    private boolean mHasInitOnce = false;

    /**
     * One entry per column; if bit n is set, row n + 1 of that column is lit.
     */
    private char[] mBulbArray;
    private Paint mPaint;

    /**
     * Without attributes, mNumber stays 0 and the view shows 0 until setNumberText is called.
     */
    public LcdNumberView(Context context)
    {
        super(context);
        mPaint = new Paint();
    }

    public LcdNumberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LcdNumberView);

        mMargin = typedArray.getDimensionPixelSize(R.styleable.LcdNumberView_charMargin, CHAR_MARGIN);
        // The default of -1 makes drawText paint every column dim when the layout sets no number.
        mNumber = typedArray.getInteger(R.styleable.LcdNumberView_number, -1);
        mIsShowSymbol = typedArray.getBoolean(1, false);
    }

    /**
     * Attributes are not read here, so the same defaults as the one-argument constructor apply.
     */
    public LcdNumberView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The layout math needs the measured size, so init waits until drawing instead of running
        // in a constructor.
        if (!mHasInitOnce)
        {
            mHasInitOnce = true;
            init();
        }

        drawText(canvas, mNumber, mAlignType, mIsShowSymbol);

    }

    private void init()
    {
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();

        // getDotRadius subtracts mBorderVertical, so it must hold the provisional value before the
        // radius is computed.
        mBorderHorizontal = VIEW_BORDER_HORIZONTAL;
        mBorderVertical = VIEW_BORDER_VERTICAL;

        mDotRadius = getDotRadius();

        // n columns take n * 2r for the dots plus (n - 1) * 0.5r for the gaps, so n = (width - 2 *
        // border + 0.5r) / 2.5r, truncated. With width 500, border 5 and radius 10: (500 - 10 + 5)
        // / 25 = 19.8, which gives 19 columns.
        mTotalColumn = (int) ((mWidth - mBorderHorizontal * 2 + mDotRadius * DOTS_MARGIN_SCALE)
                / ((2 + DOTS_MARGIN_SCALE) * mDotRadius));

        mBulbArray = new char[mTotalColumn];

        // Recenters the grid now that the radius and column count are fixed, splitting the
        // leftover pixels evenly between both sides.
        updateBorder();

        // This keeps any alignment or symbol flag set before the first draw and requests another
        // draw.
        setNumberText(mNumber, mAlignType, mIsShowSymbol);
    }

    private void clearBulbArray()
    {
        if (mBulbArray != null)
        {
            for (int i = 0; i < mBulbArray.length; ++i)
            {
                mBulbArray[i] = '\0';
            }
        }
    }

    /**
     * Each border is half of the pixels left over after nine rows, or mTotalColumn columns, of
     * dots and their gaps. With height 230 and radius 10: (230 - 180 - 40) / 2 = 5. With width 500
     * and 19 columns: (500 - 380 - 90) / 2 = 15.
     */
    private void updateBorder()
    {
        // keep dots 9 rows vertically
        mBorderVertical = (int) (mHeight - mDotRadius * 2 * DOTS_ROWS - mDotRadius * DOTS_MARGIN_SCALE
                * (DOTS_ROWS - 1)) / 2;

        // keep width evenly
        mBorderHorizontal = (int) (mWidth - 2 * mDotRadius * mTotalColumn - mDotRadius * DOTS_MARGIN_SCALE
                * (mTotalColumn - 1)) / 2;

    }

    /**
     * Returns 0 while the view has no measured size. Otherwise it returns the radius that makes
     * nine rows fill the height inside the provisional borders; height 230 gives (230 - 10) / 22 =
     * 10.
     */
    private int getDotRadius()
    {
        int radius = 0;

        if (mHeight > 0 && mWidth > 0)
        {
            // 9 rows of dots (2 radii each) and 8 gaps (0.5 radius each)
            // total height = radius * (2 * 9 + 0.5 * 8) = radius * 22

            // evenly scale to fill the screen
            radius = (int) ((mHeight - mBorderVertical * 2) / 22.0f);
        }

        return radius;
    }

    /**
     * Converts a grid position to a circle centre: each earlier column adds 2r plus a 0.5r gap,
     * and the centre sits r further in. With border 15 and radius 10, column 1 is at 15 + 30 + 5 =
     * 50.
     */
    private void drawDot(Canvas canvas, int row, int column, int color)
    {
        int x = (int) (mBorderHorizontal + mDotRadius * (column * 2 + 1) + mDotRadius * column * DOTS_MARGIN_SCALE);
        int y = (int) (mBorderVertical + mDotRadius * (row * 2 + 1) + mDotRadius * row * DOTS_MARGIN_SCALE);

        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(x, y, mDotRadius, mPaint);
    }

    /**
     * Stores the values only; drawText renders them on the onDraw that follows invalidate.
     */
    public void setNumberText(int number, AlignmentType type, boolean isShowSymbol)
    {
        mNumber = number;
        mIsShowSymbol = isShowSymbol;
        mAlignType = type;
        
        invalidate();
    }

    private void drawText(Canvas canvas, int number, AlignmentType type, boolean isShowSymbol)
    {
        // A non-negative int prints only digit characters, and setBulbForChar accepts all of them.
        String numberStr = number + "";

        // mCurColumn and mBulbArray are rebuilt on every draw, so the buffer holds only the
        // current number.
        mCurColumn = 0;

        clearBulbArray();

        if (number < 0)
        {
            // negative number: draw all columns dim
            for (int col = 0; col < mTotalColumn; col++)
            {
                drawColumn(canvas, col, (char) 0x00);
            }

            return;
        }

        // Glyphs are packed left to right with a two-column space between them. For 12, '1' fills
        // columns 0–2, the space fills 3–4 and '2' fills 5–9, which leaves mCurColumn at 10.
        for (int i = 0; i < numberStr.length(); ++i)
        {
            if (i > 0)
            {
                setBulbForChar(' '); // add space between characters
            }

            setBulbForChar(numberStr.charAt(i));
        }

        // keep 2 columns with all dim bulbs as border beside the text
        int endColumn = mCurColumn < mTotalColumn ? mCurColumn : mTotalColumn;

        // mCurColumn counts every column written, including those setBulbsForColumn dropped, which
        // is why endColumn clamps it to the grid. With 19 columns and 10 used, 9 remain, which is
        // just enough to keep the symbol.
        int marginNumLeft = mTotalColumn - mCurColumn;

        if (marginNumLeft < 9)
        {
            isShowSymbol = false; // margin is not enough for symbol, discard it
        }

        int startPos = 0;
        int endPos = 0;

        // Left alignment puts buffer entry 0 at column 2. With 10 columns used, columns 2–12 read
        // entries 0–10, and entry 10 is a cleared blank.
        if (type == AlignmentType.ALIGN_LEFT)
        {
            startPos = TEXT_BORDER_HORIZONTAL;
            endPos = TEXT_BORDER_HORIZONTAL + endColumn;
        }
        else
        // default is ALIGN_RIGHT
        {
            // Right alignment puts the text's last column next to the two-column right border.
            // With 19 columns and 10 used, startPos is 7 and endPos is 17. Math.max keeps startPos
            // from going negative when the text fills the grid.
            startPos = Math.max(0, mTotalColumn - endColumn - TEXT_BORDER_HORIZONTAL);
            endPos = mTotalColumn - TEXT_BORDER_HORIZONTAL;
        }

        // Columns outside startPos..endPos (inclusive) are dim; a column inside that range reads
        // mBulbArray at its offset from startPos.
        for (int col = 0; col < mTotalColumn; col++)
        {
            if (col < startPos || col > endPos)
            {
                drawColumn(canvas, col, (char) 0x00);
            }
            else if (col >= startPos && col <= endPos) // draw text in the middle
            {
                drawColumn(canvas, col, mBulbArray[col - startPos]);
            }
        }

        // calculate if margin is big enough for symbol
        if (isShowSymbol && type != AlignmentType.ALIGN_RIGHT)
        {
            // The text columns are already painted, so the buffer can be reused. Resetting the
            // cursor places '>' in entries 0–2 and makes the returned cursor equal its width, 3.
            mCurColumn = 0;
            int symbolLen = setBulbForChar('>');
            
            // The marker sits against the right border: with 19 columns it covers columns 14–16,
            // and columns 17–18 are painted dim. It is drawn only when endPos is at most
            // mTotalColumn - 5.
            if (endPos + symbolLen + TEXT_BORDER_HORIZONTAL <= mTotalColumn)
            {
                startPos = mTotalColumn - symbolLen - TEXT_BORDER_HORIZONTAL;
                endPos = mTotalColumn - TEXT_BORDER_HORIZONTAL;

                for (int col = startPos; col < mTotalColumn; col++)
                {
                    if (col >= endPos)
                    {
                        drawColumn(canvas, col, (char) 0x00);
                    }
                    else
                    {
                        drawColumn(canvas, col, mBulbArray[col - startPos]);
                    }
                }
            }
            
        }
    }

    /**
     * Writes the glyph's columns starting at mCurColumn and returns the advanced cursor, not the
     * glyph width. Characters other than digits, space and '>' write nothing and return 0. Digits
     * use 5 columns, except '1', which uses 3; space uses 2 and '>' uses 3.
     */
    private int setBulbForChar(char ch)
    {
        if (!(ch >= '0' && ch <= '9' || ch == ' ' || ch == '>'))
        {
            return 0;
        }

        switch (ch)
        {
            case '0':
            {
                // Each makeByte lists one column's rows 1 to 7 from top to bottom, with bit0 as
                // the top glyph row.
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 1, 1, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 1, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 1, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 1, 1, 1, 0));
            }
                break;
            case '1':
            {

                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 1, 1, 1, 1, 1, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 0, 0, 0, 0, 1));
            }
                break;

            case '2':
            {

                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 0, 1, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 1, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 0, 0, 0, 1));
            }
                break;

            case '3':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 0, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 0, 1, 1, 0));
            }
                break;

            case '4':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 0, 1, 1, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 1, 0, 1, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 1, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 1, 1, 1, 1, 1, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 0, 0, 1, 0, 0));
            }
                break;

            case '5':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 1, 1, 0, 0, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 1, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 1, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 1, 0, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 1, 1, 0));
            }
                break;

            case '6':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 1, 1, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 1, 1, 0));
            }
                break;

            case '7':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 0, 1, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 0, 1, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 1, 0, 0, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 1, 0, 0, 0, 0, 0));
            }
                break;

            case '8':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 0, 1, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 0, 1, 1, 0));
            }
                break;

            case '9':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 0, 0, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(1, 0, 0, 1, 0, 0, 1));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 1, 1, 1, 1, 0));
            }
                break;

            case ' ':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, (char) 0x00);
                setBulbsForColumn(mCurColumn++, mTotalColumn, (char) 0x00);
            }
                break;

            case '>':
            {
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 1, 0, 0, 0, 1, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 1, 0, 1, 0, 0));
                setBulbsForColumn(mCurColumn++, mTotalColumn, makeByte(0, 0, 0, 1, 0, 0, 0));
            }
                break;
            default:
            {

            }
                break;
        }

        return mCurColumn;
    }

    /**
     * Writes past the buffer or the column count are dropped. A number wider than the grid is
     * therefore cut off on the right, while the cursor keeps advancing.
     */
    private void setBulbsForColumn(int col, int totalColumn, char bulbs)
    {
        if (col >= totalColumn || col > mBulbArray.length - 1)
        {
            return;
        }

        mBulbArray[col] = bulbs;
    }

    /**
     * Bit n of brightness lights row n + 1. For example, 0x41 lights rows 1 and 7, and a
     * brightness of zero draws a fully dim column.
     */
    private void drawColumn(Canvas canvas, int column, char brightness)
    {
        // starts from upper
        drawDot(canvas, 0, column, DIM_COLOR);

        for (int row = 1; row < DOTS_ROWS - 1; ++row)
        {
            // Shift binds tighter than &, so this tests only bit row - 1.
            if ((brightness & 1 << (row - 1)) > 0)
            {
                drawDot(canvas, row, column, LIT_COLOR);
            }
            else
            {
                drawDot(canvas, row, column, DIM_COLOR);
            }
        }

        drawDot(canvas, DOTS_ROWS - 1, column, DIM_COLOR);
    }

    /**
     * Packs seven 0/1 flags, putting bitN at bit position N; makeByte(0, 1, 0, 0, 0, 0, 1) gives 2
     * + 64 = 66. Values other than 0 or 1 would spill into neighbouring bits.
     */
    private char makeByte(int bit0, int bit1, int bit2, int bit3, int bit4, int bit5, int bit6)
    {
        return (char) (bit0 << 0 | bit1 << 1 | bit2 << 2 | bit3 << 3 | bit4 << 4 | bit5 << 5 | bit6 << 6);
    }

}

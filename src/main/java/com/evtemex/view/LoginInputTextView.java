/*
 * Builds an input row from an EditText, a clear button and an optional special-function image
 * button, configured from the genericInputBox XML attributes. The two-argument constructor
 * inflates the children, loads the default size and hint color, and reads the attributes. It
 * applies them through the public setters, and afterInflate then installs the text watcher, the
 * clear click handler, the background and the touch handler. Each text change recomputes
 * clear-button visibility and, when an AUFormatter is set, runs it with the length filter lifted.
 * Focus changes on the EditText are routed through this view to a listener supplied by the caller.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.AUFormatter;
import com.ali.user.mobile.ui.widget.AULineGroupItemInterface;
import com.evtemex.R;

import java.lang.reflect.Field;

public class LoginInputTextView
  extends LinearLayout
  implements View.OnFocusChangeListener, AULineGroupItemInterface
{
  private boolean isNeedShowClearButton = true;
  protected EditText mInputContent;
  protected ImageButton mClearButton;
  protected ImageButton mSpecialFuncImgButton;
  private Drawable mSpecialFuncImg;
  private View.OnFocusChangeListener mFouchesChangeListener;
  /**
   * Background group values that setItemPositionStyle compares against bgGroup.
   */
  public static final int NORMAL = 16;
  public static final int DARK = 17;
  private int bgGroup = 16;
  private AUFormatter mTextFormatter = null;
  private int bgType;
  private String inputName = null;
  private float inputTextSize;
  /**
   * Opaque black, matching the Color.BLACK default read in initViewAttr.
   */
  private int inputTextColor = -16777216;
  /**
   * Applied as the EditText input type; 1 is InputType.TYPE_CLASS_TEXT.
   */
  private int inputType = 1;
  /**
   * A negative value means no length limit; see setLength.
   */
  private int maxlength = -1;
  private String hintString = null;
  private int hintTextColor;
  private float defaultSize;
  private int inputNameType;
  private boolean isBold = false;
  private View.OnClickListener mCleanButtonListener;
  
  public LoginInputTextView(Context context)
  {
    // Passing null attributes skips attribute reading and the setters, so the EditText keeps its
    // layout values. bgType stays 0, which falls to the default background style.
    this(context, null);
  }
  
  public LoginInputTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // inflateLayout must run first, because the setters below and afterInflate use the child views
    // it finds.
    inflateLayout(context);
    // Runs before initViewAttr so that defaultSize exists as the fallback text size.
    findViewsFromThis(context);
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.genericInputBox);
      initViewAttr(array);
      setInputTextSize(this.inputTextSize);
      setInputTextColor(this.inputTextColor);
      setInputType(this.inputType);
      setLength(this.maxlength);
      setHint(this.hintString);
      setHintTextColor(this.hintTextColor);
      setApprerance(this.isBold);
      setSepciaFunBtn();
      array.recycle();
    }
    afterInflate();
  }
  
  private void initViewAttr(TypedArray array)
  {
    this.inputName = array.getString(R.styleable.genericInputBox_inputName);
    
    // defaultSize was loaded by findViewsFromThis, so a missing attribute keeps the resource's
    // default font size.
    this.inputTextSize = array.getDimension(R.styleable.genericInputBox_inputTextSize, this.defaultSize);
    this.inputTextColor = array.getColor(R.styleable.genericInputBox_inputTextColor, Color.BLACK);
    this.inputType = array.getInt(R.styleable.genericInputBox_inputType, 1);
    this.maxlength = array.getInt(R.styleable.genericInputBox_inputMaxLength, -1);
    
    this.hintString = array.getString(R.styleable.genericInputBox_inputHint);
    this.hintTextColor = array.getColor(R.styleable.genericInputBox_inputHintTextColor, getResources().getColor(R.color.colorccc));
    this.isBold = array.getBoolean(R.styleable.genericInputBox_inputTextBold, false);
    // The default of 4 maps to position style 16 in afterInflate.
    this.bgType = array.getInt(R.styleable.genericInputBox_inputBgType, 4);
    this.bgGroup = array.getInt(R.styleable.genericInputBox_inputBgGroup, 16);
    this.mSpecialFuncImg = array.getDrawable(R.styleable.genericInputBox_inputSpecialFuncImg);
  }
  
  private void setSepciaFunBtn()
  {
    // The button is hidden unless the inputSpecialFuncImg attribute supplied a drawable.
    boolean visibility = this.mSpecialFuncImg != null;
    if (visibility) {
      this.mSpecialFuncImgButton.setImageDrawable(this.mSpecialFuncImg);
    }
    this.mSpecialFuncImgButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }
  
  private void findViewsFromThis(Context context)
  {
    Resources resources = context.getResources();
    this.defaultSize = resources.getDimension(R.dimen.default_aliuser_fontsize);
    this.inputTextSize = this.defaultSize;
    this.hintTextColor = getResources().getColor(R.color.colorccc);
  }
  
  protected void inflateLayout(Context context)
  {
    LayoutInflater mInflater = LayoutInflater.from(context);
    mInflater.inflate(R.layout.view_login_input_textview, this, true);
    this.mInputContent = ((EditText)findViewById(R.id.content));
    this.mClearButton = ((ImageButton)findViewById(R.id.clearButton));
    this.mSpecialFuncImgButton = ((ImageButton)findViewById(R.id.specialFuncImgButton));
  }
  
  protected void afterInflate() {
    addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      public void afterTextChanged(Editable s)
      {
        // The clear button is reconsidered on every text change, based on whether the text is
        // empty and whether the field has focus.
        LoginInputTextView.this.onInputTextStatusChanged(s.length() == 0, LoginInputTextView.this.mInputContent.hasFocus());
        if (LoginInputTextView.this.mTextFormatter != null) {
          InputFilter[] filters = s.getFilters();
          if ((filters != null) && (filters.length > 0)) {
            for (InputFilter filter : filters) {
              if ((filter instanceof InputFilter.LengthFilter)) {
                try {
                  // The formatter's first declared field whose type name starts with InputFilter,
                  // which also matches an InputFilter array, receives the length filter through
                  // reflection; failures are only printed.
                  for (Field field : LoginInputTextView.this.mTextFormatter.getClass().getDeclaredFields()) {
                    String fieldType = field.getType().getSimpleName();
                    if (fieldType.startsWith("InputFilter")) {
                      field.setAccessible(true);
                      field.set(LoginInputTextView.this.mTextFormatter, new InputFilter[] { filter });
                      break;
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
          // Filters are lifted while formatting so the formatter's edits are not cut by the length
          // limit, and then the saved array is put back.
          s.setFilters(new InputFilter[0]);
          LoginInputTextView.this.mTextFormatter.format(s);
          s.setFilters(filters);
        }
      }
    });
    addClearListener();
    // bgType 1, 2 and 3 map to position styles 17, 19 and 18; every other value maps to 16.
    switch (this.bgType) {
    case 1: 
      setItemPositionStyle(17);
      break;
    case 2: 
      setItemPositionStyle(19);
      break;
    case 3: 
      setItemPositionStyle(18);
      break;
    case 4: 
    case 5: 
    default: 
      setItemPositionStyle(16);
    }
    
    setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        if (!LoginInputTextView.this.mInputContent.hasFocus()) {
          LoginInputTextView.this.mInputContent.requestFocus();
        }
        // Returning false lets the touch continue to normal handling after focus moves into the
        // EditText.
        return false;
      }
    });
  }
  
  public void setTextFormatter(AUFormatter formatter) {
    this.mTextFormatter = formatter;
  }
  
  private void addClearListener() {
    this.mClearButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        LoginInputTextView.this.mInputContent.setText("");
        // Hidden directly here, before the caller's listener is notified.
        LoginInputTextView.this.mClearButton.setVisibility(View.GONE);
        if (LoginInputTextView.this.mCleanButtonListener != null) {
          LoginInputTextView.this.mCleanButtonListener.onClick(LoginInputTextView.this.mClearButton);
        }
      }
    });
  }
  
  public void setApprerance(boolean isBold) {
    Typeface tf = this.mInputContent.getTypeface();
    if (isBold) {
      // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, applied on top of the current typeface.
      this.mInputContent.setTypeface(tf, 1);
    } else {
      this.mInputContent.setTypeface(tf, 0);
    }
  }
  
  public void setOnEditorActionListener(TextView.OnEditorActionListener l)
  {
    if (this.mInputContent != null) {
      this.mInputContent.setOnEditorActionListener(l);
    }
  }
  
  public void addTextChangedListener(TextWatcher watcher) {
    if (this.mInputContent != null) {
      this.mInputContent.addTextChangedListener(watcher);
    }
  }
  
  public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
    if (this.mInputContent != null) {
      // Stores the listener, which onFocusChange forwards to, and registers this view on the
      // EditText. It is ignored if the EditText is absent.
      this.mFouchesChangeListener = l;
      this.mInputContent.setOnFocusChangeListener(this);
    }
  }
  
  public void setCleanButtonListener(View.OnClickListener l) {
    this.mCleanButtonListener = l;
  }
  
  public ImageButton getSpecialFuncImg() {
    return this.mSpecialFuncImgButton;
  }
  
  public void setText(CharSequence s) {
    this.mInputContent.setText(s);
    Editable editable = this.mInputContent.getText();
    if ((editable instanceof Spannable)) {
      // Puts the cursor after the last character of the new text.
      Selection.setSelection((Spannable)editable, editable.length());
    }
  }
  
  public String getInputedText() {
    return this.mInputContent.getText().toString();
  }
  
  public EditText getEtContent() {
    return this.mInputContent;
  }
  
  public void setInputTextSize(float textSize) {
    if (textSize > 0.0F) {
      // In pixels, as getDimension returns them. Non-positive sizes leave the current size.
      this.mInputContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }
  
  public void setInputTextColor(int color) {
    this.mInputContent.setTextColor(color);
  }
  
  public void setInputType(int type) {
    this.mInputContent.setInputType(type);
  }
  
  public void setHint(String hint) {
    // A null or empty hint is ignored, so the layout's hint stays.
    if ((hint != null) && (!"".equals(hint))) {
      this.mInputContent.setHint(hint);
    }
  }
  
  public void setHintTextColor(int hintColor) {
    this.mInputContent.setHintTextColor(hintColor);
  }
  
  public void setLength(int length) {
    if (length >= 0) {
      // Replaces every existing filter; a length of 0 blocks all input.
      this.mInputContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    } else {
      // Any negative length clears all filters, including ones set elsewhere.
      this.mInputContent.setFilters(new InputFilter[0]);
    }
  }
  
  protected void onInputTextStatusChanged(boolean isEmpty, boolean hasFocus) {
    // Example: the text "a" with focus shows the button if isNeedShowClearButton allows it; empty
    // text or lost focus hides it.
    if ((!isEmpty) && (hasFocus)) {
      setClearButtonVisiable(true);
    } else {
      setClearButtonVisiable(false);
    }
  }
  
  protected void setClearButtonVisiable(boolean isVisible) {
    if ((isVisible) && (this.isNeedShowClearButton)) {
      this.mClearButton.setVisibility(View.VISIBLE);
    } else {
      this.mClearButton.setVisibility(View.GONE);
    }
  }
  
  public ImageButton getClearButton()
  {
    return this.mClearButton;
  }
  
  public boolean isNeedShowClearButton() {
    return this.isNeedShowClearButton;
  }
  
  public void setNeedShowClearButton(boolean isNeedShowClearButton) {
    // Takes effect at the next visibility update, not immediately.
    this.isNeedShowClearButton = isNeedShowClearButton;
  }
  
  public void onFocusChange(View view, boolean hasFocus) {
    if (this.mFouchesChangeListener != null) {
      // The view is the EditText, since this listener is only registered on it.
      this.mFouchesChangeListener.onFocusChange(view, hasFocus);
    }
  }
  
  public void setItemPositionStyle(int positionStyle) {
    // Only style 19 changes the background, choosing the normal or dark drawable by bgGroup; other
    // styles and groups leave the background unchanged.
    if (16 == this.bgGroup) {
      switch (positionStyle) {
      case 19: 
        setBackgroundResource(R.drawable.aliuser_input_center_normal);
      }
    } else if (17 == this.bgGroup) {
      switch (positionStyle) {
      case 19: 
        setBackgroundResource(R.drawable.aliuser_input_center_dark);
      }
    }
  }
  

  public void setVisualStyle(int visualStyle) {}
}

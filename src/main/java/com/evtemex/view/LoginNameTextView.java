/*
 * Combines an AccountAutoCompleteTextView with a clear button and an optional down arrow, all
 * inflated from one layout. The constructors inflate the layout, look up the children and attach
 * listeners, in that order. The attribute constructor then applies the autoCompleteTextView
 * attributes: arrow visibility, colors and the hint. The clear button follows the text through a
 * watcher and, when clicked, empties the field before notifying the caller's listener. Item clicks
 * on the suggestions go straight to the listener passed to setOnItemClickListener.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.evtemex.R;

public class LoginNameTextView
  extends LinearLayout
  implements View.OnClickListener
{
  private AccountAutoCompleteTextView mAccountAutoCompleteTextView;
  private ImageButton mCleanButton;
  private ImageView mDownArrow;
  private AdapterView.OnItemClickListener mItemClickListenr;
  private View.OnClickListener mCleanButtonOnClickListener;
  
  public LoginNameTextView(Context context)
  {
    // This constructor inflates the layout without reading any attributes.
    super(context);
    initLayoutView(context);
    findViewsFromLayout();
    initViewListener();
  }
  
  public LoginNameTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayoutView(context);
    findViewsFromLayout();
    initViewListener();
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.autoCompleteTextView);
    initViewAttr(array);
    array.recycle();
  }
  
  public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    this.mItemClickListenr = itemClickListener;
    // The listener is handed to the inner view directly rather than wrapped.
    this.mAccountAutoCompleteTextView.setOnItemClickListener(this.mItemClickListenr);
  }
  
  public void setCleanButtonOnClickListener(View.OnClickListener cleanButtonOnClickListener) {
    this.mCleanButtonOnClickListener = cleanButtonOnClickListener;
  }
  
  public ImageView getDownArrowView()
  {
    return this.mDownArrow;
  }
  
  public AccountAutoCompleteTextView getInputView() {
    return this.mAccountAutoCompleteTextView;
  }
  
  private void initLayoutView(Context context) {
    LayoutInflater mInflater = LayoutInflater.from(context);
    // The two-argument inflate with this as root attaches the inflated children to this layout.
    mInflater.inflate(R.layout.view_login_autocomplete_textview, this);
  }
  
  private void findViewsFromLayout() {
    this.mAccountAutoCompleteTextView = ((AccountAutoCompleteTextView)findViewById(R.id.accountCompleteTextView));
    this.mCleanButton = ((ImageButton)findViewById(R.id.accountClearButton));
    this.mDownArrow = ((ImageView)findViewById(R.id.accountSwithArrow));
  }
  
  /**
   * Requires findViewsFromLayout to have run, since all three fields are dereferenced here.
   */
  private void initViewListener() {
    this.mDownArrow.setOnClickListener(this);
    this.mCleanButton.setOnClickListener(this);
    
    this.mAccountAutoCompleteTextView.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public void afterTextChanged(Editable s)
      {
        // The button shows only for non-empty text.
        LoginNameTextView.this.mCleanButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
      }
    });
  }
  
  private void initViewAttr(TypedArray array) {
    // The arrow is hidden unless acShowDownArrow is true.
    boolean isShowDownArrow = array.getBoolean(R.styleable.autoCompleteTextView_acShowDownArrow, false);
    this.mDownArrow.setVisibility(isShowDownArrow ? View.VISIBLE : View.GONE);
    int hintTextColor = array.getColor(R.styleable.autoCompleteTextView_acInputHintColor, getResources().getColor(R.color.colorccc));
    this.mAccountAutoCompleteTextView.setHintTextColor(hintTextColor);
    // Falls back to the same color resource as the hint when acInputTextColor is missing.
    int inputColor = array.getColor(R.styleable.autoCompleteTextView_acInputTextColor, getResources().getColor(R.color.colorccc));
    this.mAccountAutoCompleteTextView.setTextColor(inputColor);
    boolean ignoreInputHintConfig = array.getBoolean(R.styleable.autoCompleteTextView_acIgnoreInputHintConfig, false);
    
    // The static value is read once here, so later changes to it do not reach a view that is
    // already inflated.
    LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
    
    // The attribute hint wins when there is no appearance extension, when its hint is empty, or
    // when acIgnoreInputHintConfig is set. Otherwise the extension's hint is used.
    if ((mAppreanceExtentions == null) || (TextUtils.isEmpty(mAppreanceExtentions.getUserNameInputHint())) || (ignoreInputHintConfig))
    {
      // If acInputHint is absent, getString returns null and the hint is cleared.
      String hintText = array.getString(R.styleable.autoCompleteTextView_acInputHint);
      this.mAccountAutoCompleteTextView.setHint(hintText);

    }
    else
    {
      this.mAccountAutoCompleteTextView.setHint(mAppreanceExtentions.getUserNameInputHint());
    }
  }
  
  public void setInputHint(String hint)
  {
    this.mAccountAutoCompleteTextView.setHint(hint);
  }
  
  public void onClick(View v) {
    // The down arrow also routes here, but only the clear button id is handled.
    if (v.getId() == R.id.accountClearButton) {
      try {
        // Emptying the text also hides the clear button through the watcher, before the listener
        // runs.
        this.mAccountAutoCompleteTextView.setText("");
        if (this.mCleanButtonOnClickListener != null)
          this.mCleanButtonOnClickListener.onClick(this.mCleanButton);
      }
      catch (Exception e)
      {
        // Exceptions from clearing or from the caller's listener are printed and swallowed.
        e.printStackTrace();
      }
    }
  }
}

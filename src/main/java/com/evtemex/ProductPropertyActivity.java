/*
 * Shows a product's detailed attributes, using a PropertyDetail passed in the launch extras. Each
 * simple property becomes a one-line "name:value" text row. Each longer description becomes an
 * inflated item with a title and a WebView that renders its HTML. Link navigation inside those
 * WebViews is blocked.
 */
package com.evtemex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.ProductDetailBean;
import com.evtemex.common.TitleLayout;

import java.util.ArrayList;

public class ProductPropertyActivity extends BaseActivity {

  private RelativeLayout productPropertyHead;
  private RelativeLayout productPropertyBody;
  private TitleLayout titleLayout = null;

  /**
   * These fields are scratch slots reused on each loop pass in process; they hold only the last
   * item handled.
   */
  private ProductDetailBean.Property property;
  private ProductDetailBean.SizeObject size;
  private ProductDetailBean.PropertyDetail propertyDetail;
  private ArrayList<ProductDetailBean.Property> propertyList;

  private ProductDetailBean.PropertyDescription propertyDescription;
  private ArrayList<ProductDetailBean.PropertyDescription> propertyDescriptionList;
  private View productpropertyitem;
  private TextView propertyDescriptionTitle;
  private WebView propertyDescriptionContent;
  private TextView back;
  private TextView textView;
  private ViewGroup propertyGroup,textItemGroup;
  @Override
  protected void initialize() {
    mHideInfoBar = false;
    mHideTitleBar = true;
    mHasTitle = true;
    mHasNavigateBar = true;
    mShowBody = true;
    mIsConnectNet = false;
  }

  @Override
  protected View createLinearBody() {
    productPropertyBody =
        (RelativeLayout) getLayoutInflater().inflate(R.layout.productproperty_body, null);
    // Plain text property rows go into textItemGroup and the HTML description items go into
    // propertyGroup.
    propertyGroup=(ViewGroup)productPropertyBody.findViewById(R.id.propertyGroup);
    textItemGroup=(ViewGroup)productPropertyBody.findViewById(R.id.textItemGroup);
    return productPropertyBody;
  }

  @Override
  protected View createHead() {

    productPropertyHead =
        (RelativeLayout) getLayoutInflater().inflate(R.layout.productproperty_head, null);

    titleLayout = new TitleLayout(this, productPropertyHead);
    titleLayout.setTitle(R.string.title_detailinfo);
    return productPropertyHead;
  }

  @Override
  protected void process(Bundle savedInstanceState) {

    // Precondition: extras must hold a PropertyDetail under "propertyDetail", and its property and
    // description lists must be non-null, or the loops below will throw.
    propertyDetail = (ProductDetailBean.PropertyDetail) extras.get("propertyDetail");

    size = propertyDetail.getSize();
    propertyList = propertyDetail.getProperties();
    propertyDescriptionList = propertyDetail.getPropertyDescriptions();

    for (int i = 0; i < propertyList.size(); i++) {
      property = propertyList.get(i);
      textView=new TextView(this);
      textView.setTextColor(getResources().getColor(R.color.color_231f20));
      // Each row reads name, a colon, then value with no space, for example "Color:Red".
      textView.setText(property.getName() + ":" + property.getValue());
      // The 5 dp bottom padding is converted to pixels with the display density, so at density 2.0
      // it becomes 10 px. It is the same value on every pass.
      textItemGroup.setPadding(0, 0, 0, (int)(5*dm.density));
      textItemGroup.addView(textView);

    }

    for (int j = 0; j < propertyDescriptionList.size(); j++) {
      propertyDescription = propertyDescriptionList.get(j);
      productpropertyitem = getLayoutInflater().inflate(R.layout.productpropertyitem, null);
      propertyDescriptionTitle =
          (TextView) productpropertyitem.findViewById(R.id.propertyDescriptionTitle);
      propertyDescriptionTitle.setText(propertyDescription.getName());
      propertyDescriptionContent =
          (WebView) productpropertyitem.findViewById(R.id.propertyDescriptionContent);
      // The description is treated as an HTML fragment encoded as UTF-8, with "about:blank" as its
      // base URL, so relative links have no real origin.
      propertyDescriptionContent.loadDataWithBaseURL("about:blank",
          propertyDescription.getDescription(), "text/html", "utf-8", null);
      propertyDescriptionContent.setWebViewClient(new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
          super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
          super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
          super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          return true;
        }
      });

      propertyGroup.addView(productpropertyitem);
    }
    // The base class's process runs only after all property rows and description items have been
    // added.
    super.process(savedInstanceState);
  }

  @Override
  protected void onClickClient(View v) {
    switch (v.getId()) {
    }

  }

}

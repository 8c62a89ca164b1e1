/*
 * Shows a flash-sale screen with two modes: a current list that can be filtered by up to seven
 * category tabs, and a preview list for the next round. Each request goes through DataRequestTask
 * with a parser class chosen for the mode, and the result comes back to inflateContentViews, which
 * tells the modes apart by bean type (KillNewBean or KillProductListBean) and fills the matching
 * ListView. The title bar's right button flips isNowKill and swaps which layouts are visible. The
 * preview is fetched only the first time it is shown, and its adapter is reused after that. The
 * category list fills the tab labels in checknum and also supplies the cid that each tab sends.
 * Tapping a current item opens ProductDetailActivity, and the rules link opens a popup drawer
 * guarded by isClosed.
 */
package com.evtemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.KillProductListAdapter;
import com.evtemex.adapter.SaleNewAdapter;
import com.evtemex.bean.KillNewBean;
import com.evtemex.bean.KillProductListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.others.MultiDirectionSlidingDrawer;
import com.evtemex.parse.KillNewParser;
import com.evtemex.parse.KillProductListParser;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购列表页面
 */
public class KillNewActivity extends BaseActivity {
  /**
   * Current-mode list. It is shown together with kill_main_layout (the tab strip), and both are
   * hidden while the preview is on screen.
   */
  private ListView killnew_list;
  /**
   * Stays null until the first KillNewBean arrives. onClickTitleBarRightBtn checks for null to
   * decide whether going back to current mode needs a fresh request or can just show the kept list
   * again.
   */
  private SaleNewAdapter adapter1;
  private KillProductListBean killProductListBean;
  private LinearLayout title_layout1, title_layout2, title_layout3, title_layout4, title_layout5,
      title_layout6, title_layout7, kill_main_layout;
  private TextView title1, title2, title3, title4, title5, title6, title7, see_guize, time2;
  /**
   * Rows behind adapter1. The item click listener indexes this list by position, so it must be the
   * same list instance that was passed to the adapter. inflateContentViews replaces both together
   * on every response.
   */
  private List<KillNewBean.items> saleList = new ArrayList<KillNewBean.items>();
  private List<String> categoryName = new ArrayList<String>();
  /**
   * Holds "I-" plus Tools.getTarget of the last tapped sku. recordTarget returns it, and onStop
   * clears it to an empty string.
   */
  private String itemcodess;
  // 全部分类的数组
  private List<KillNewBean.Category> category = new ArrayList<KillNewBean.Category>();
  private KillNewBean killNewBean;
  private View saleNewbody;
  private RelativeLayout killContent3;
  /**
   * Adapter for the preview list. It is non-null only after a preview reply that contained at
   * least one item.
   */
  KillProductListAdapter killProductAdapter2;
  private int secKillType;
  /**
   * True in current mode and false in preview mode. It also decides the value getPageType reports.
   */
  private boolean isNowKill = true;
  /**
   * Makes sure the preview request is sent only once per activity. Later switches to the preview
   * reuse killProductAdapter2.
   */
  private boolean isFirstNext = true;
  /**
   * True while no rules popup is showing. Popu sets it to false, and the popup's dismiss listener
   * sets it back, so repeated taps cannot stack popups.
   */
  private boolean isClosed = true;
  private ListView nextListView;
  /**
   * Preview rows from the last non-empty KillProductListBean. Item 0 supplies the start time shown
   * in time2.
   */
  private ArrayList<KillProductListBean.KillProductListItemBean> nextSecKillList;
  /**
   * Built in createHead and relabelled on every mode toggle, so its text always describes the mode
   * that is not currently shown.
   */
  private TitleLayout titleLayout = null;

  @Override
  protected void initialize() {
    mHasTitle = true;
    mShowBody = true;
    mIsConnectNet = false;
    mHideTitleBar = true;
  }

  /**
   * Sets up the back button, the two-line current-mode title and a right button that leads to the
   * preview. This starting state matches isNowKill = true, which onClickTitleBarRightBtn relies on
   * when it flips labels.
   */
  @Override
  protected View createHead() {
    RelativeLayout produtDetailHead =
        (RelativeLayout) getLayoutInflater().inflate(R.layout.app_head_kill, null);

    titleLayout = new TitleLayout(this, produtDetailHead);
    titleLayout.setLeftBtnRes(R.mipmap.all_back);
    titleLayout.setTitle(getString(R.string.label_kill_title),
            getString(R.string.label_everyday_20_new));
    titleLayout.setRightBtn(getString(R.string.label_kill_nexttrailer_title), -1);
    return produtDetailHead;
  }

  /**
   * Each tap flips between the two modes. In both directions it relabels the title bar, swaps
   * layout visibility, logs a pair of analytics events and then either requests data or redisplays
   * data already held.
   */
  @Override
  public void onClickTitleBarRightBtn(TextView rightBtnTv) {
    super.onClickTitleBarRightBtn(rightBtnTv);
    // Leaving current mode. The title now names the preview, and the button offers the way back to
    // current mode.
    if (isNowKill) {
      titleLayout.setTitle(R.string.label_kill_nexttrailer_title);
      titleLayout.setRightBtn(getString(R.string.label_now_kill), -1);
      killnew_list.setVisibility(View.GONE);
      kill_main_layout.setVisibility(View.GONE);

      MobclickAgent.onEvent(this, "20075");
        EvtemexBiAgent.onEvent(this, "220003");

      isNowKill = false;
      // The first switch fetches the preview. The reply lands in inflateContentViews, which makes
      // killContent3 visible itself, so this branch does not need to.
      if (isFirstNext) {
        secKillType = 1;
        getdata();
        isFirstNext = false;
      } else if (killProductAdapter2 != null) {
        killContent3.setVisibility(View.VISIBLE);
        killProductAdapter2.notifyDataSetChanged();
      }
    } else {
      // 限时限价，每日20点上新标题
      titleLayout.setTitle(getString(R.string.label_kill_title),
              getString(R.string.label_everyday_20_new));
      titleLayout.setRightBtn(getString(R.string.label_kill_nexttrailer_title), -1);
      // Back to current mode. killContent3 is hidden so only the current list area can show.
      isNowKill = true;
      killContent3.setVisibility(View.GONE);
      MobclickAgent.onEvent(this, "20076");
        EvtemexBiAgent.onEvent(this, "220101");

      // A null adapter1 means no current-mode list has loaded yet. The code logs the "all" filter
      // and requests every category with an empty cid. Otherwise it shows the existing list and
      // tab strip again without a new request.
      if (adapter1 == null) {
        HashMap<String, String> purchase = new HashMap<String, String>();
        purchase.put("classification_screening", getString(R.string.all));
        MobclickAgent.onEvent(this, "20016", purchase);
        getdata("");
      } else {
        killnew_list.setVisibility(View.VISIBLE);
        kill_main_layout.setVisibility(View.VISIBLE);
        adapter1.notifyDataSetChanged();
      }
    }
  }

  /**
   * The rules text and its surrounding layout both open the same popup. While one is open,
   * isClosed is false and the click is ignored.
   */
  @Override
  protected void onClickClient(View v) {
    switch (v.getId()) {
      case R.id.see_guize:
      case R.id.see_layout:
        if (isClosed) {
            EvtemexBiAgent.onEvent(this, "220102");
            Popu();
        }
        break;
    }
  }

  /**
   * Inflates the body and binds seven tab layouts, each with a MyOnClickListener carrying its
   * index from 0 to 6. It then marks the first tab as selected, which matches the all-category
   * request that process sends. Both lists get scroll listeners so image loading pauses while the
   * user scrolls.
   */
  @Override
  protected View createLinearBody() {
    saleNewbody = (RelativeLayout) getLayoutInflater().inflate(R.layout.killnew_activity, null);
    title_layout1 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg1);
    title_layout2 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg2);
    title_layout3 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg3);
    title_layout4 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg4);
    title_layout5 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg5);
    title_layout6 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg6);
    title_layout7 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg7);

    title_layout1.setOnClickListener(new MyOnClickListener(0));
    title_layout2.setOnClickListener(new MyOnClickListener(1));
    title_layout3.setOnClickListener(new MyOnClickListener(2));
    title_layout4.setOnClickListener(new MyOnClickListener(3));
    title_layout5.setOnClickListener(new MyOnClickListener(4));
    title_layout6.setOnClickListener(new MyOnClickListener(5));
    title_layout7.setOnClickListener(new MyOnClickListener(6));

    // Starting highlight. It uses the same dark background and white text that MyOnClickListener
    // case 0 applies, so the screen opens with "all" selected.
    title_layout1.setBackgroundColor(getResources().getColor(R.color.color_333333));
    title1 = (TextView) title_layout1.findViewById(R.id.text_sale1);
    title2 = (TextView) title_layout2.findViewById(R.id.text_sale2);
    title3 = (TextView) title_layout3.findViewById(R.id.text_sale3);
    title4 = (TextView) title_layout4.findViewById(R.id.text_sale4);
    title5 = (TextView) title_layout5.findViewById(R.id.text_sale5);
    title6 = (TextView) title_layout6.findViewById(R.id.text_sale6);
    title7 = (TextView) title_layout7.findViewById(R.id.text_sale7);
    killnew_list = (ListView) saleNewbody.findViewById(R.id.killnew_list);
    title1.setTextColor(getResources().getColor(R.color.color_ffffff));
    kill_main_layout = (LinearLayout) saleNewbody.findViewById(R.id.sort);
    nextListView = (ListView) saleNewbody.findViewById(R.id.nextProductList);
    time2 = (TextView) saleNewbody.findViewById(R.id.time2);
    see_guize = (TextView) saleNewbody.findViewById(R.id.see_guize);
    killContent3 = (RelativeLayout) saleNewbody.findViewById(R.id.killContent3);
    see_guize.setOnClickListener(this);
    // see_layout is declared at the bottom of the class but bound here, before any click can reach
    // onClickClient.
    see_layout = (LinearLayout) saleNewbody.findViewById(R.id.see_layout);
    see_layout.setOnClickListener(this);
    // Each PauseOnScrollListener is built with pauseOnScroll and pauseOnFling both true, so
    // ImageLoader holds off loading while the list is touched or flinging.
    killnew_list.setOnScrollListener(
        new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    nextListView.setOnScrollListener(
        new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    return saleNewbody;
  }

  /**
   * Current-mode request. secKillType is "0", and cid is either empty for all categories or a
   * category's cid from a tab. KillNewParser turns the reply into a KillNewBean for
   * inflateContentViews. Each call replaces mRequestTask with a new task.
   */
  private void getdata(String cid) {
    HashMap<String, String> dataMap =
        (HashMap<String, String>) Tools.getDefaultMap(KillNewActivity.this);
    dataMap.put("method", "sale.getlimittimebuylist");
    dataMap.put("secKillType", "0");
    dataMap.put("cid", cid);
    dataMap.put("ver", "3.0");
    mRequestTask = new DataRequestTask(KillNewActivity.this);
    mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), KillNewParser.class, dataMap);
  }

  /**
   * Runs base processing first, then loads the all-category list and attaches the item click
   * handler for the current list.
   */
  @Override
  protected void process(Bundle savedInstanceState) {
    super.process(savedInstanceState);
    getdata("");
    killnew_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        try {
          // The position indexes saleList, which is the list adapter1 was built from, so a tapped
          // row and its data line up. Any exception inside is printed and swallowed, and then the
          // detail screen is not opened.
          HashMap<String, String> purchase = new HashMap<String, String>();
          purchase.put("product", saleList.get(position).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20015", purchase);

          HashMap<String, Object> map = new HashMap<>();
          map.put("product_id", saleList.get(position).itemcodee);
          map.put("product_sort", "" + position);
          map.put("common_id", saleList.get(position).id);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220005", map);

          // extras carries sku, seckillid and a numeric status into ProductDetailActivity.
          // Integer.parseInt throws on a non-numeric status, which drops into the catch before
          // startActivity.
          extras.putString("sku", saleList.get(position).itemcodee);
          // Saved for recordTarget. For example, the sku is passed through Tools.getTarget and
          // then prefixed with "I-".
          itemcodess = "I-" + Tools.getTarget(saleList.get(position).itemcodee);
          extras.putString("seckillid", saleList.get(position).id);
          extras.putInt("status", Integer.parseInt(saleList.get(position).status));
          intent.setClass(KillNewActivity.this, ProductDetailActivity.class);
          intent.putExtras(extras);
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Dispatches on the bean type, because both request kinds report back here through the same task
   * callback.
   */
  @Override
  public void inflateContentViews(Object obj) {
    super.inflateContentViews(obj);
    if (obj instanceof KillNewBean) {
      killNewBean = (KillNewBean) obj;
      killnew_list.setVisibility(View.VISIBLE);
      kill_main_layout.setVisibility(View.VISIBLE);
      // Categories are taken only while the field is empty. The tabs built from the first load
      // therefore stay fixed while later per-category responses come in.
      if (category.size() == 0) {
        category = killNewBean.categoryList;
        checknum(category.size(), category);
      }
      // Each current-mode reply gets a new list and a new adapter instead of changing the old one.
      // This keeps saleList and adapter1 in step for the click handler.
      saleList = killNewBean.killgroupList;
      adapter1 = new SaleNewAdapter(KillNewActivity.this, saleList);
      killnew_list.setAdapter(adapter1);
    } else if (obj instanceof KillProductListBean) {
      killProductListBean = (KillProductListBean) obj;
      // The preview container is shown before the content is checked, so it stays visible behind
      // the dialog when the reply is empty.
      killContent3.setVisibility(View.VISIBLE);
      // A null or empty secKillList leads to the notice dialog. Otherwise the first item's start
      // time labels the round, and a new adapter fills nextListView.
      if (killProductListBean.secKillList != null && killProductListBean.secKillList.size() > 0) {
        nextSecKillList = killProductListBean.secKillList;
        KillProductListBean.KillProductListItemBean killProductListItemBean =
            nextSecKillList.get(0);
        time2.setText(killProductListItemBean.getStartTime());
        killProductAdapter2 =
            new KillProductListAdapter(KillNewActivity.this, nextSecKillList, nextListView);
        nextListView.setAdapter(killProductAdapter2);
      } else {
        // Both dialog callbacks are empty, so closing the dialog only dismisses it.
        alertDialog("温馨提示", "暂无信息", "确定", new BaseActivity.DialogCallBack() {
          @Override
          public void positive() {

          }

          @Override
          public void negative() {

          }
        });
      }
    }
  }

  // 根据全部分类的大小，来确定界面的title的显示---限时抢购
  private void checknum(int count, List<KillNewBean.Category> categoryName) {
    // Tabs are laid out as title1 = "all" and title2 to title7 = categories 0 to 5, so count
    // becomes the index of the last category. For example, 3 categories give count 2, which fills
    // title2 to title4 and hides title5 to title7. An empty list hides title2 to title7; otherwise
    // only lists of 1 to 6 categories match a branch.
    count = count - 1;
    // The first tab always reads "all" and is never hidden by this method. Only the category tabs
    // are hidden, starting from the right.
    title1.setText(getString(R.string.all));
    if (count < 0) {
      title_layout2.setVisibility(View.GONE);
      title_layout3.setVisibility(View.GONE);
      title_layout4.setVisibility(View.GONE);
      title_layout5.setVisibility(View.GONE);
      title_layout6.setVisibility(View.GONE);
      title_layout7.setVisibility(View.GONE);
    }
    // The branches are separate if statements, but count has one value, so at most one branch
    // runs. Each branch hides the tabs after the last category and labels the rest in order.
    if (count == 0) {
      title_layout3.setVisibility(View.GONE);
      title_layout4.setVisibility(View.GONE);
      title_layout5.setVisibility(View.GONE);
      title_layout6.setVisibility(View.GONE);
      title_layout7.setVisibility(View.GONE);
      title2.setText(categoryName.get(0).name);
    }
    if (count == 1) {
      title_layout4.setVisibility(View.GONE);
      title_layout5.setVisibility(View.GONE);
      title_layout6.setVisibility(View.GONE);
      title_layout7.setVisibility(View.GONE);
      title2.setText(categoryName.get(0).name);
      title3.setText(categoryName.get(1).name);
    }

    if (count == 2) {
      title2.setText(categoryName.get(0).name);
      title3.setText(categoryName.get(1).name);
      title4.setText(categoryName.get(2).name);
      title_layout5.setVisibility(View.GONE);
      title_layout6.setVisibility(View.GONE);
      title_layout7.setVisibility(View.GONE);
    }

    if (count == 3) {
      title2.setText(categoryName.get(0).name);
      title3.setText(categoryName.get(1).name);
      title4.setText(categoryName.get(2).name);
      title5.setText(categoryName.get(3).name);
      title_layout6.setVisibility(View.GONE);
      title_layout7.setVisibility(View.GONE);
    }

    if (count == 4) {
      title2.setText(categoryName.get(0).name);
      title3.setText(categoryName.get(1).name);
      title4.setText(categoryName.get(2).name);
      title5.setText(categoryName.get(3).name);
      title6.setText(categoryName.get(4).name);
      title_layout7.setVisibility(View.GONE);
    }

    if (count == 5) {
      title2.setText(categoryName.get(0).name);
      title3.setText(categoryName.get(1).name);
      title4.setText(categoryName.get(2).name);
      title5.setText(categoryName.get(3).name);
      title6.setText(categoryName.get(4).name);
      title7.setText(categoryName.get(5).name);
    }
  }

  /**
   * Preview request. secKillType is "1" and cid is empty, and KillProductListParser turns the
   * reply into a KillProductListBean. isFirstNext makes this run only on the first switch to the
   * preview.
   */
  private void getdata() {
    HashMap<String, String> dataMap =
        (HashMap<String, String>) Tools.getDefaultMap(KillNewActivity.this);
    dataMap.put("method", "sale.getlimittimebuylist");
    dataMap.put("secKillType", "1");
    dataMap.put("cid", "");
    dataMap.put("ver", "3.0");
    mRequestTask = new DataRequestTask(KillNewActivity.this);
    mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), KillProductListParser.class,
        dataMap);
  }

  @Override
  public String getPageId() {
    return "";
  }

  /**
   * Null while in current mode and a fixed page type while in preview mode, so the value reported
   * follows the toggle.
   */
  @Override
  public String getPageType() {
    return isNowKill ? null : "104201";
  }

  /**
   * Tab handler. Index 0 selects "all", and index n from 1 to 6 selects category entry n-1. Every
   * case repaints all seven tabs so only the tapped one has the dark background and white text,
   * logs the filter, and sends a new current-mode request.
   */
  public class MyOnClickListener implements View.OnClickListener {

    private int index = 0;

    public MyOnClickListener(int i) {
      index = i;
    }

    @Override
    public void onClick(View v) {

      // Example: tapping the third tab gives index 2. It highlights title_layout3, logs
      // category.get(1).name and requests that entry's cid. The highlight changes at once,
      // whatever the request returns.
      switch (index) {
        case 0:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_ffffff));
          title2.setTextColor(getResources().getColor(R.color.color_323333));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase = new HashMap<String, String>();
          purchase.put("classification_screening", "全部");
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase);

            EvtemexBiAgent.onEvent(KillNewActivity.this, "220001");

          getdata("");
          break;

        // checknum hides tab n+1 unless category has at least n entries, so a visible tab always
        // has the entry this case reads.
        case 1:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title2.setTextColor(getResources().getColor(R.color.color_ffffff));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase2 = new HashMap<String, String>();
          purchase2.put("classification_screening", category.get(0).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase2);

          HashMap<String, Object> maps = new HashMap<String, Object>();
          maps.put("property", category.get(0).name);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps);

          getdata(category.get(0).cid);
          break;

        // Same pattern as case 1, shifted by one: tab 3 maps to category entry 1.
        case 2:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title3.setTextColor(getResources().getColor(R.color.color_ffffff));
          title2.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase3 = new HashMap<String, String>();
          purchase3.put("classification_screening", category.get(1).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase3);

          HashMap<String, Object> maps2 = new HashMap<String, Object>();
          maps2.put("property", category.get(1).name);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps2);

          getdata(category.get(1).cid);
          break;

        // Tab 4 maps to category entry 2. This tab is visible only when checknum saw three or more
        // categories.
        case 3:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_ffffff));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title2.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase4 = new HashMap<String, String>();
          purchase4.put("classification_screening", category.get(2).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase4);

          HashMap<String, Object> maps3 = new HashMap<String, Object>();
          maps3.put("property", category.get(2).name);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps3);

          getdata(category.get(2).cid);
          break;
        // Tab 5 maps to category entry 3.
        case 4:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_ffffff));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title2.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase5 = new HashMap<String, String>();
          purchase5.put("classification_screening", category.get(3).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase5);

          HashMap<String, Object> maps4 = new HashMap<String, Object>();
          maps4.put("property", category.get(3).name);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps4);

          getdata(category.get(3).cid);
          break;
        // Tab 6 maps to category entry 4.
        case 5:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_333333));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_ffffff));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title2.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase6 = new HashMap<String, String>();
          purchase6.put("classification_screening", category.get(4).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase6);

          HashMap<String, Object> maps5 = new HashMap<String, Object>();
          maps5.put("property", category.get(4).name);
            EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps5);

          getdata(category.get(4).cid);
          break;

        // Tab 7 maps to category entry 5, the last one any tab can reach. Any further categories
        // are never requested from here.
        case 6:
          title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
          title_layout7.setBackgroundColor(getResources().getColor(R.color.color_333333));

          title1.setTextColor(getResources().getColor(R.color.color_323333));
          title7.setTextColor(getResources().getColor(R.color.color_ffffff));
          title3.setTextColor(getResources().getColor(R.color.color_323333));
          title4.setTextColor(getResources().getColor(R.color.color_323333));
          title5.setTextColor(getResources().getColor(R.color.color_323333));
          title6.setTextColor(getResources().getColor(R.color.color_323333));
          title2.setTextColor(getResources().getColor(R.color.color_323333));

          HashMap<String, String> purchase7 = new HashMap<String, String>();
          purchase7.put("classification_screening", category.get(5).name);
          MobclickAgent.onEvent(KillNewActivity.this, "20016", purchase7);

          HashMap<String, Object> maps6 = new HashMap<String, Object>();
          maps6.put("property", category.get(5).name);
          EvtemexBiAgent.onEvent(KillNewActivity.this, "220002", maps6);

          getdata(category.get(5).cid);
          break;
        default:
          break;
      }
    }
  }

  /**
   * The rules popup currently shown. Each Popu call creates a new one.
   */
  private PopupWindow mPopupWindow;
  /**
   * The drawer inside the popup layout. It is re-bound on each Popu call and handed the popup
   * through addPp.
   */
  MultiDirectionSlidingDrawer mDrawer;
  private LinearLayout see_layout;

  /**
   * 弹出框方法
   */
  public void Popu() {

    // Builds a new popup every time, so nothing is kept from an earlier showing except through the
    // fields.
    LayoutInflater mLayoutInflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = mLayoutInflater.inflate(R.layout.killproductlist_popupwindow, null);

    mDrawer = (MultiDirectionSlidingDrawer) contentView.findViewById(R.id.drawer);
    mDrawer.animateOpen();


    // Full-screen and focusable. Together with the non-null background drawable and outside touch,
    // this lets a touch outside the content or the back key dismiss it.
    mPopupWindow =
        new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT, true);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setTouchable(true);
    // Anchored to the body view at the centre. The activity's body must already be laid out, which
    // it is by the time a click reaches onClickClient.
    mPopupWindow.showAtLocation(saleNewbody, Gravity.CENTER, 0, 0);
    // The dismiss listener is the only place that sets isClosed back to true, so every way of
    // closing the popup has to go through PopupWindow dismissal.
    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        isClosed = true;
      }
    });
    mDrawer.addPp(mPopupWindow);
    // Set after showing, which blocks another Popu call until the dismiss listener runs.
    isClosed = false;
  }

  /**
   * Null until an item is first tapped, the "I-" target after a tap, and an empty string after
   * onStop.
   */
  @Override
  public String recordTarget() {
    return itemcodess;
  }

  /**
   * Clears the target when the screen stops, so a later recordTarget call returns an empty string
   * until another item is tapped.
   */
  @Override
  protected void onStop() {
    super.onStop();
    itemcodess = "";
  }
}

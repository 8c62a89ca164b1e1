/*
 * Shows a paged, pull-to-refresh list of the users a given user follows, and lets the viewer
 * follow or unfollow each of them. handleIntent reads the target user id and sex from the intent,
 * and onResume asks the presenter for the first page. The presenter answers through the View
 * callbacks, which fill the adapter or set the empty-view text, and load-more uses the seqId of
 * the last row as its cursor. A follow tap records its direction in mAttenFlag and its target in
 * mToUserId; on success an RssStateChangedEvent is posted, which onEvent applies to matching rows.
 * requestType tells NetWorkUnAvailable which kind of request failed.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.datamanager.QueryFollowListService;
import com.evtemex.business.datatype.FollowListInfo;
import com.evtemex.business.datatype.FollowListResult;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.presenter.MyFollowsActivityPresenterContract;
import com.evtemex.presenter.MyFollowsPresenter;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

public class MyFollowActivity extends ScrollActivity implements
		MyFollowsActivityPresenterContract.View {

	private static final String TAG = "MyFollowActivity";

	/**
	 * Intent extra keys: handleIntent reads the user id as a long and the sex as an int, and
	 * Bundle yields 0 for a key that is missing.
	 */
	public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
	public static final String KEY_TRANS_SEX = "trans_sex_key";

	private ListViewAdapter<FollowListInfo> mListAdap;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * Stays -1 when the intent has no extras, since handleIntent only overwrites it then;
	 * empty-result text treats -1 like the viewer's own list.
	 */
	private long mUserId = -1;
	/**
	 * Target of the last follow or unfollow request, carried into the RssStateChangedEvent posted
	 * on success.
	 */
	private long mToUserId = -1;
	/**
	 * Sex code: 0 and 1 choose the he and she empty-list text, and any other value gets the
	 * neutral text.
	 */
	private int mSex = -1;
	private int mIndex;
	/**
	 * Direction of the last follow tap, true to follow and false to unfollow; the success callback
	 * reads it to pick the operation type and the counter change.
	 */
	private boolean mAttenFlag;
	private MyFollowsActivityPresenterContract.Presenter mPresenter;
	/**
	 * Page size passed on every getFollows call, both for first pages and for load-more.
	 */
	private int mPageSize = 15;
	/**
	 * When true, the next successful list load clears the adapter before appending, so a refresh
	 * replaces the list instead of extending it.
	 */
	private boolean onRefresh = false;
	private View mEmptyView;
	private TextView mTextView;

	/**
	 * Kind of the last request, REQUEST_BANNER for list loads or REQUEST_STAR_ITEM for follow
	 * changes; only the no-network path reads it.
	 */
	private int requestType;
	private final static int REQUEST_BANNER = 0;
	private final static int REQUEST_STAR_ITEM = 1;
	/**
	 * User id of the last first-page load; it starts at 0, so the first onResume reloads unless
	 * the id itself is 0.
	 */
	private long idTemp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the launching intent before handleIntent reads its extras.
		NavUrls.applyUserIdSexExtras(getIntent());
		setContentView(R.layout.activity_attention_list);
		handleIntent();
		// mPresenter is only set through setPresenter, and every request checks it for null, so no
		// request goes out without a presenter.
		new MyFollowsPresenter(this);
		initTopBar();
		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared first so that a resume which doesn't reload can't make a later load-more wipe
		// the list.
		onRefresh = false;
		// Example: the intent carries 42 and idTemp is still 0, so page one is requested with
		// cursor 0 and idTemp becomes 42; a later resume with the same id requests nothing.
		if (mUserId != idTemp) {
			mUserId = getRequestUserId();
			idTemp = mUserId;
			mSex = getRequestSex();
			onRefresh = true;
			if (null != mPresenter) {
				requestType = REQUEST_BANNER;
				mPresenter.getFollows(mPageSize, 0, mUserId);
			}
		} else {
			if (mUserId != getRequestUserId()) {
				mUserId = getRequestUserId();
				idTemp = mUserId;
				mSex = getRequestSex();
				onRefresh = true;
				if (null != mPresenter) {
					requestType = REQUEST_BANNER;
					mPresenter.getFollows(mPageSize, 0, mUserId);
				}
			}
		}
	}

	/*
	 * Layout display
	 */
	private void initListView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-down reloads from cursor 0 and marks the next result to replace
						// the rows.
						onRefresh = true;
						if (null != mPresenter) {
							requestType = REQUEST_BANNER;
							mPresenter.getFollows(mPageSize, 0, mUserId);
						}
						// The spinner closes after a fixed 1000 ms, whether or not the response
						// has arrived.
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								mPullToRefreshListView.onRefreshComplete();
							}
						};
						handler.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onLoadMore(
							PullToRefreshBase<ListView> refreshView) {
						onRefresh = false;
						// Load-more needs a last row whose seqId becomes the cursor; with an empty
						// list nothing is requested, but the spinner still closes after 1000 ms.
						if (mListAdap.size() > 0) {
							requestType = REQUEST_BANNER;
							if (null != mPresenter) 
								mPresenter.getFollows(mPageSize, mListAdap
										.getItem(mListAdap.size() - 1).seqId,
										mUserId);
						}
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								mPullToRefreshListView.onRefreshComplete();
							}
						};
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				});

		mListView = mPullToRefreshListView.getRefreshableView();
		mListAdap = new ListViewAdapter<FollowListInfo>() {
			@Override
			protected View initListCell(int position, View convertView,
					ViewGroup parent) {

				ViewHolder item;
				// Inflates and caches the child views only for a new row; recycled rows reuse the
				// holder kept in the tag.
				if (convertView == null) {
					item = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.item_follow_list, null);
					item.logoView = (CircleImageView) convertView
							.findViewById(R.id.logo_view);
					item.nameView = (TextView) convertView
							.findViewById(R.id.name_view);
					item.descView = (TextView) convertView
							.findViewById(R.id.desc_view);
					item.followButton = (TextView) convertView
							.findViewById(R.id.follow_button);
					item.hasFollowedButton = (TextView) convertView
							.findViewById(R.id.has_followed_button);
					item.followArea = convertView.findViewById(R.id.follow_area);
					item.logoStar = (ImageView) convertView
							.findViewById(R.id.logo_star);

					convertView.setTag(item);
				} else {
					item = (ViewHolder) convertView.getTag();

				}

				// getting the star item data
				final FollowListInfo listItem = getItem(position);
				/*
				 * Event binding
				 */
				bindItemEvent(item, convertView, position);

				// Set on every bind, before the optional logoUrl, because rows are recycled
				// between users.
				item.logoView.setDefaultId(R.drawable.kakalib_capture_info);
				if (!TextUtils.isEmpty(listItem.logoUrl)) {
					item.logoView.setImageUrl(listItem.logoUrl);
				}
				item.nameView.setText(listItem.tjNick);
				// The follower count goes through CommonUtil.formatCount with the row's context
				// and gets a fixed suffix.
				String attNum = CommonUtil.formatCount(
						convertView.getContext(), listItem.countFans)
						+ "人关注";

				item.descView.setText(attNum);
				// Exactly one of the two follow buttons is visible, chosen by the row's isFollow.
				if (listItem.isFollow) {
					item.hasFollowedButton.setVisibility(View.VISIBLE);
					item.followButton.setVisibility(View.GONE);
				} else {
					item.hasFollowedButton.setVisibility(View.GONE);
					item.followButton.setVisibility(View.VISIBLE);
				}

				// The viewer's own row hides both buttons, which matches the click guard in
				// bindItemEvent.
				if (listItem.tbUserId == PersonalModel.getInstance()
						.getCurrentUserId()) {
					item.followButton.setVisibility(View.GONE);
					item.hasFollowedButton.setVisibility(View.GONE);
				}

				// Only userType 2 shows the badge: talentType 2 gets blue and any other value red;
				// other rows hide it so a recycled view drops it.
				if (listItem.userType == 2) {
					if (2 == listItem.talentType) {
						item.logoStar.setImageResource(R.drawable.ic_talent_blue);
					} else {
						item.logoStar.setImageResource(R.drawable.ic_talent_red);
					}
					item.logoStar.setVisibility(View.VISIBLE);
				} else {
					item.logoStar.setVisibility(View.GONE);
				}

				return convertView;
			}
		};

		// Adding a header before setAdapter lets the ListView wrap the adapter for headers;
		// removing it right after leaves no visible header.
		View view = new View(this);
		mListView.addHeaderView(view);
		mListView.setAdapter(mListAdap);
		mListView.removeHeaderView(view);
		// The empty view is attached only through setEmptyView, after a load ends empty, fails or
		// finds no network.
		mEmptyView = findViewById(R.id.list_empty);
		mTextView = (TextView) findViewById(R.id.abnormal_note);
	}

	/**
	 * Request to follow or unfollow a user.
	 */
	private void requestAttentionStarItem(long toUserId, int followFlag) {
		LogUtil.logInfo(TAG, "To request attention star item");
		// Set before the request so that a no-network answer is shown as a toast instead of
		// replacing the list's empty text.
		requestType = REQUEST_STAR_ITEM;
		mToUserId = toUserId;
		if (null != mPresenter) 
			mPresenter.followStarItem(PersonalModel.getInstance()
					.getCurrentUserId(), toUserId, followFlag);
	}

	/**
	 * Initialize the top bar layout
	 */
	private void initTopBar() {
		TopBar top_bar = (TopBar) this.findViewById(R.id.top_bar);
		top_bar.setTopBarItemVisible(true, false, false, false, false);
		// Back logs a GoBack click event before closing the screen.
		top_bar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(MyFollowActivity.this,
						"GoBack", new Properties());
				MyFollowActivity.this.finish();
			}
		});
		String title = getString(R.string.attention_people);
		top_bar.setTitle(title);
	}

	/**
	 * Overwrites the id and sex only when the intent has extras; otherwise the previous values
	 * stay.
	 */
	private void handleIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			mUserId = bundle.getLong(KEY_TRANS_USER_ID);
			mSex = bundle.getInt(KEY_TRANS_SEX);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; the new mUserId differs
		// from idTemp, so the next onResume reloads page one.
		setIntent(intent);
		handleIntent();
	}

	public long getRequestUserId() {
		return mUserId;
	}

	public int getRequestSex() {
		return mSex;
	}

	/**
	 * user track
	 * 
	 * @param eventId
	 * @param key
	 * @param value
	 */
	private void sendUserTrack(String eventId, String key, String value) {
		// The value is prefixed with an empty string, so a null value goes in as the text "null",
		// because Properties rejects null values.
		Properties propreties = new Properties();
		propreties.put(key, "" + value);
		TBSUtil.ctrlClickedWithLocation(this, eventId, propreties);
	}

	@Override
	public void setPresenter(MyFollowsActivityPresenterContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void FollowListLoadSuccess(QueryFollowListService.QueryFollowListData data) {
		// After a refresh, the first response clears the old rows and lets load-more run again.
		if (onRefresh) {
			mListAdap.clear();
			mPullToRefreshListView.setNoMoreData(false);
			onRefresh = false;
		}
		ArrayList<FollowListInfo> bl = data.data;
		
		// An empty page stops load-more and picks the empty text; for example mUserId 42, a
		// current user of 7 and mSex 1 give the she text plus the star message.
		if (bl.size() > 0) {
			mListAdap.addAll(bl);
			mListAdap.notifyDataSetChanged();
		} else {
			mPullToRefreshListView.setNoMoreData(true);
			if (mUserId != -1 && mUserId != PersonalModel.getInstance().getCurrentUserId()) {
				if (mSex == 0) {
					mTextView.setText(getString(R.string.empty_he) + getString(R.string.empty_show_message_star));
				} else {
					if (mSex == 1) {
						mTextView.setText(getString(R.string.empty_she) + getString(R.string.empty_show_message_star));
					} else {
						mTextView.setText(getString(R.string.empty_show_message_star));
					}
				}
			} else {
				mTextView.setText(getString(R.string.empty_me) + getString(R.string.empty_show_message_star));
			}
			// ListView shows the empty view only while the adapter has no rows, so an empty
			// load-more page leaves the existing rows visible.
			mListView.setEmptyView(mEmptyView);
		}
	}
	
	@Override
	public void FollowListLoadFailed() {
		mTextView.setText(getString(R.string.loading_failed));
		mListView.setEmptyView(mEmptyView);
	}

	@Override
	public void FollowStarItemSuccess() {
		RssOprType oprType;
		// Uses the direction of the last tap, since the callback carries no data of its own.
		if (mAttenFlag) {
			oprType = RssOprType.ATTENTION;
			PersonalModel.getInstance().countLikePlus();
			ViewUtil.showToast(getString(R.string.homepage_like_user_success));
		} else {
			oprType = RssOprType.DIS_ATTENTION;
			// Keeps the viewer's follow count from going below 0.
			if (PersonalModel.getInstance().getCountLike() > 0) {
				PersonalModel.getInstance().countLikeMinus();
			}
			ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
		}
		// onEvent handles this event, so the changed row in this list is updated too.
		EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, oprType));
	}
	
	@Override
	public void FollowStarItemFailed() {
		ViewUtil.showToast(getString(R.string.loading_failed));
	}

	@Override
	public void NetWorkUnAvailable() {
		// Shows the list's empty text for list loads and a toast for follow requests; any other
		// requestType shows nothing.
		if (requestType == REQUEST_BANNER) {
			mTextView.setText(getString(R.string.no_net));
			mListView.setEmptyView(mEmptyView);
		} else {
			if (requestType == REQUEST_STAR_ITEM) {
					ViewUtil.showToast(getString(R.string.no_net));
			}
		}
	}

	/**
	 * Binding the event for list item.
	 */
	private void bindItemEvent(final ViewHolder item, View convertView,
			final int position) {
		// register listener for clicking area of follow star item
		final FollowListInfo listItem = mListAdap.getItem(position);
		item.followArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the viewer's own row do nothing.
				if (listItem.tbUserId != PersonalModel.getInstance().getCurrentUserId()) {
					// The row's cached isFollow picks the request: followFlag 0 unfollows and 1
					// follows.
					if (listItem.isFollow) {
						// To cancel following the user
						requestAttentionStarItem(listItem.tbUserId, 0);
						mIndex = position;
						mAttenFlag = false;
						sendUserTrack(
								"user_person_unattention_clicked",
								"user_person_detail_id",
								String.valueOf(listItem.tjNick));
					} else {
						// To follow the user
						requestAttentionStarItem(listItem.tbUserId, 1);
						mAttenFlag = true;
						mIndex = position;
						sendUserTrack(
								"user_person_attention_clicked",
								"user_person_detail_id",
								String.valueOf(listItem.tjNick));
					}
				}
			}
		});

		final int viewId = R.id.attention_list_layout;
		// A tap on the row body opens HomePageActivity, passing the user id as a String extra
		// under KEY_TRANS_USER_ID.
		convertView.findViewById(viewId).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyFollowActivity.this,
								HomePageActivity.class);
						intent.putExtra(
								KEY_TRANS_USER_ID,
								String.valueOf(listItem.tbUserId));
						startActivity(intent);
						sendUserTrack("user_person_detail_clicked",
								"user_person_detail_id",
								String.valueOf(listItem.tjNick));
					}
				});
	}

	/**
	 * ViewHolder for the list item.
	 */
	public class ViewHolder {
		CircleImageView logoView;
		TextView nameView;
		TextView descView;
		TextView followButton;
		TextView hasFollowedButton;
		View followArea;
		ImageView logoStar;
	}

	/**
	 * Posted to the list view's message queue so that the adapter changes on the UI thread; each
	 * row with the event's user id is updated, and the fan count is kept at 0 or above, so 0 with
	 * DIS_ATTENTION stays 0.
	 */
	public void onEvent(final RssStateChangedEvent event) {
		mListView.post(new Runnable() {

			@Override
			public void run() {
				if (event != null) {
					for (int i = 0; i < mListAdap.size(); i++) {
						FollowListInfo item = mListAdap.getItem(i);
						if (item.tbUserId == event.rssId) {
							if (event.oprType == RssOprType.ATTENTION) {
								item.isFollow = true;
								item.countFans += 1;
							} else {
								item.isFollow = false;
								item.countFans = item.countFans > 0 ? item.countFans - 1 : 0;
							}
							mListAdap.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	/**
	 * Handles message codes that mirror the View callbacks: 11038 casts obj to FollowListResult
	 * and appends it like FollowListLoadSuccess, but without resetting the no-more-data flag;
	 * 11039 and 80016 show failures, 80015 mirrors FollowStarItemSuccess, and 39313 mirrors
	 * NetWorkUnAvailable.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != msg) {
				switch (msg.what) {
				case 11038:
					if (onRefresh) {
						mListAdap.clear();
						onRefresh = false;
					}
					FollowListResult result = (FollowListResult) msg.obj;
					ArrayList<FollowListInfo> bl = result.data;
					// An empty result ends paging and sets the empty text by the same rules as
					// FollowListLoadSuccess.
					if (bl.size() > 0) {
						mListAdap.addAll(bl);
						mListAdap.notifyDataSetChanged();
					} else {
						mPullToRefreshListView.setNoMoreData(true);
						if (mUserId != -1 && mUserId != PersonalModel.getInstance().getCurrentUserId()) {
							if (mSex == 0) {
								mTextView.setText(getString(R.string.empty_he) + getString(R.string.empty_show_message_star));
							} else {
								if (mSex == 1) {
									mTextView.setText(getString(R.string.empty_she) + getString(R.string.empty_show_message_star));
								} else {
									mTextView.setText(getString(R.string.empty_show_message_star));
								}
							}
						} else {
							mTextView.setText(getString(R.string.empty_me) + getString(R.string.empty_show_message_star));
						}
						mListView.setEmptyView(mEmptyView);
					}
					break;
				case 11039:
					mTextView.setText(getString(R.string.loading_failed));
					mListView.setEmptyView(mEmptyView);
					break;
				case 80015:
					RssOprType oprType;
					if (mAttenFlag) {
						oprType = RssOprType.ATTENTION;
						PersonalModel.getInstance().countLikePlus();
						ViewUtil.showToast(getString(R.string.homepage_like_user_success));
					} else {
						oprType = RssOprType.DIS_ATTENTION;
						if (PersonalModel.getInstance().getCountLike() > 0) {
							PersonalModel.getInstance().countLikeMinus();
						}
						ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
					}
					EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, oprType));
					break;
				case 80016:
					ViewUtil.showToast(getString(R.string.loading_failed));
					break;
				case 39313:
					if (requestType == REQUEST_BANNER) {
						mTextView.setText(getString(R.string.no_net));
						mListView.setEmptyView(mEmptyView);
					} else {
						if (requestType == REQUEST_STAR_ITEM) {
								ViewUtil.showToast(getString(R.string.no_net));
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
}

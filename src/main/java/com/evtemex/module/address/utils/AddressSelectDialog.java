/*
 * Builds an AlertDialog around three wheel views, for province, city and area, and lets the caller
 * fill them. The constructor inflates the layout and shows five rows per wheel. Callers then
 * attach buttons and listeners, push items through refresh (usually built with getRefreshData),
 * and show the dialog with popCitySelectDialog. One changing listener and one scrolling listener
 * are shared by all three wheels, and destroy detaches them and drops the view references.
 */
package com.evtemex.module.address.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.adapter.ArrayWheelAdapter;
import com.evtemex.adapter.OnWheelChangedListener;
import com.evtemex.adapter.OnWheelScrollListener;
import com.evtemex.adapter.WheelView;

/**地址选择框
 */
public class AddressSelectDialog{

	private AlertDialog ad_addressSelect;
	private View layout_addressSelect;
	private Context mContext;

	private WheelView provinceView;
	private WheelView cityView;
	private WheelView areaView;
	
	private OnWheelChangedListener mChangingListener;
	private OnWheelScrollListener mScrollingListener;

	public AddressSelectDialog(Context context) {
		this.mContext = context;
		initUI();
	}

	private void initUI() {
		ad_addressSelect = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_addressSelect = inflater.inflate(R.layout.addwheel, null);

		provinceView = (WheelView) layout_addressSelect
				.findViewById(R.id.province);
		cityView = (WheelView) layout_addressSelect.findViewById(R.id.city);
		areaView = (WheelView) layout_addressSelect.findViewById(R.id.area);

		ad_addressSelect.setView(layout_addressSelect);
		provinceView.setVisibleItems(5);
		cityView.setVisibleItems(5);
		areaView.setVisibleItems(5);
	}

	/**
	 * The first listener becomes the confirm button and the second the cancel button; a null
	 * argument leaves that button out.
	 */
	public void setOnDialogButtonClickListener(
			DialogInterface.OnClickListener onClickListener1,
			DialogInterface.OnClickListener onClickListener2) {
		if (onClickListener1 != null) {
			ad_addressSelect.setButton(getStr(R.string.address_sure),
					onClickListener1);
		}
		if (onClickListener2 != null) {
			ad_addressSelect.setButton2(
					getStr(R.string.address_dialog_cancel), onClickListener2);
		}
	}

	/**
	 * Registers the same listener on all three wheels and ignores null. The field keeps only the
	 * latest listener, and destroy removes that one from each wheel.
	 */
	public void setChangingListener(OnWheelChangedListener changingListener) {
		if (changingListener != null) {
			mChangingListener = changingListener;
			provinceView.addChangingListener(mChangingListener);
			cityView.addChangingListener(mChangingListener);
			areaView.addChangingListener(mChangingListener);
		}

	}

	/**
	 * Follows the same pattern as setChangingListener, applied to scroll events.
	 */
	public void setScrollingListener(OnWheelScrollListener scrollingListener) {
		if (scrollingListener != null) {
			mScrollingListener = scrollingListener;
			provinceView.addScrollingListener(mScrollingListener);
			cityView.addScrollingListener(mScrollingListener);
			areaView.addScrollingListener(mScrollingListener);
		}
	}

	public static final int NONE = -1;
	/**
	 * The wheel types are the view ids of the three wheels in the layout, so refresh can switch on
	 * them. NONE marks that no item is selected.
	 */
	public static final int TYPE_PROVINCE = R.id.province;
	public static final int TYPE_CITY = R.id.city;
	public static final int TYPE_AREA = R.id.area;

	/**
	 * Replaces the items of the wheel picked by type; any other type, or null data, is ignored. A
	 * null or empty array installs an empty adapter, which clears the wheel. The selection moves
	 * only when selectID is not NONE and is below the item count: with five items, 4 is applied,
	 * while 5 leaves the wheel where it was.
	 */
	public void refresh(final int type, final IAddressData data) {
		if (data != null) {
			WheelView tmpView = null;
			switch (type) {
			case TYPE_PROVINCE:
				tmpView = provinceView;
				break;
			case TYPE_CITY:
				tmpView = cityView;
				break;
			case TYPE_AREA:
				tmpView = areaView;
				break;
			}

			if (tmpView != null) {
				if (data.getData() != null && data.getData().length > 0) {
					tmpView.setAdapter(new ArrayWheelAdapter<String>(data
							.getData()));
				} else {
					tmpView.setAdapter(new ArrayWheelAdapter<String>(
							new String[] {}));
				}
				if (data.getSelectID() != NONE
						&& tmpView.getAdapter() != null
						&& data.getSelectID() < tmpView.getAdapter()
								.getItemsCount()) {
					tmpView.setCurrentItem(data.getSelectID());
				}
			}
		}
	}

	/**
	 * If the dialog field is null, builds the dialog again through initUI, then shows it.
	 */
	public void popCitySelectDialog() {
		if (ad_addressSelect == null) {
			initUI();
		}
		ad_addressSelect.show();
	}

	/**
	 * @param resId
	 * @return
	 */
	private String getStr(int resId) {
		return MyApplication.instance().getString(resId);
	}

	/**
	 * Clears the context, dialog and layout references and removes the stored listeners from the
	 * wheels. Exceptions thrown while removing are printed and then ignored.
	 */
	public void destroy() {
		mContext = null;
		ad_addressSelect = null;
		layout_addressSelect = null;

		if (mScrollingListener != null) {
			try {
				provinceView.removeScrollingListener(mScrollingListener);
				cityView.removeScrollingListener(mScrollingListener);
				areaView.removeScrollingListener(mScrollingListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (mChangingListener != null) {
			try {
				provinceView.removeChangingListener(mChangingListener);
				cityView.removeChangingListener(mChangingListener);
				areaView.removeChangingListener(mChangingListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Carries the data for one wheel: its labels and the index to select, or NONE.
	 */
	public interface IAddressData {

		public abstract String[] getData();

		public abstract int getSelectID();
	}

	/**
	 * @param data
	 * @param selectId
	 * @return
	 */
	public AddressData getRefreshData(String[] data, int selectId) {
		return new AddressData(data, selectId);
	}

	/**
	 * Is an inner, non-static class, so instances come from an AddressSelectDialog through
	 * getRefreshData. It keeps the array reference exactly as passed.
	 */
	public class AddressData implements IAddressData {
		private String[] data;
		private int selectId;

		public AddressData(String[] data, int selectId) {
			this.data = data;
			this.selectId = selectId;
		}

		@Override
		public String[] getData() {
			return data;
		}

		@Override
		public int getSelectID() {
			return selectId;
		}
	}
}

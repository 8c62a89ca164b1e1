/*
 * Bottom sheet listing service assurances. The constructor inflates a layout into `BottomMenu` at
 * two thirds of the screen height, wires the close icon to `dismiss`, and gives the `ListView` an
 * adapter over the list passed in. Each row shows an icon loaded from a URL, a title and a
 * description. A view holder stored in the row's tag avoids repeated lookups on recycled rows. The
 * adapter holds the caller's list itself, so its size sets the row count.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.ServiceAssurance;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.List;

public class ServiceAssuranceView extends BottomMenu {
	private LayoutInflater inflater;
	private ImageView cancelBtn;
	private ListView serviceAssurancesLv;
	private List<ServiceAssurance> serviceAssurances;

	public ServiceAssuranceView(Context context, List<ServiceAssurance> serviceAssurances) {
		super(context);
		// `mContext` is inherited from `BottomMenu` and set through `super(context)`.
		inflater = LayoutInflater.from(mContext);
		this.serviceAssurances = serviceAssurances;
		intView();
	}

	private void intView() {
		View parent = LayoutInflater.from(mContext).inflate(
				R.layout.anni_service_assurance, null);
		// Height is the screen height times 0.66, truncated: a 1920-pixel screen gives 1267.
		addBottomMenu(parent, ViewGroup.LayoutParams.MATCH_PARENT, (int) (UIUtils
				.getScreenHeight(mContext) * 0.66));
		cancelBtn = (ImageView) parent.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		serviceAssurancesLv = (ListView) parent
				.findViewById(R.id.serviceAssurances);
		serviceAssurancesLv.setAdapter(new ServiceAssuranceAdapter(inflater, serviceAssurances));
	}

	class ServiceAssuranceAdapter extends BaseAdapter {
		

		private LayoutInflater inflater;
		private List<ServiceAssurance> serviceAssurances;

		public ServiceAssuranceAdapter(LayoutInflater inflater,
				List<ServiceAssurance> serviceAssurances) {
			this.inflater = inflater;
			this.serviceAssurances = serviceAssurances;
		}

		@Override
		public int getCount() {
			return serviceAssurances.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceAssurances.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since items carry no id of their own here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.anni_service_assurance_item, null);
				holder = new ViewHolder();
				holder.icon = (MJUrlImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.content = (TextView) convertView.findViewById(R.id.content);

				convertView.setTag(holder);
			} else {
				// A recycled row already holds its holder, so no `findViewById` runs again.
				holder = (ViewHolder) convertView.getTag();
			}
			// All three fields are reassigned on every call, so a recycled row never shows the
			// previous item's data.
			ServiceAssurance sa = (ServiceAssurance) getItem(position);
			holder.icon.setImageUrl(sa.iconUrl);
			holder.title.setText(sa.name);
			holder.content.setText(sa.description);

			return convertView;
		}
	}

	class ViewHolder {
		public MJUrlImageView icon;
		public TextView title;
		public TextView content;

		/**
		 * The private constructor limits creation to code inside `ServiceAssuranceView`.
		 */
		private ViewHolder() {
		}
	}

}

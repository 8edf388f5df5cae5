/*
 * A generic list adapter that keeps its rows in one array and reuses row views through a holder
 * stored in each view's tag. Subclasses supply the layout id, create the holder H from a newly
 * inflated view, and fill it in bind. Every data change ends in setData(T[]), which replaces the
 * array and calls notifyDataSetChanged, so the list redraws after each add, remove or replace.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvario.library.utils.Collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T, H extends BaseViewHolder> extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Null means there is no data: getCount returns 0 and getItem returns null.
	 */
	private T[] mData;

	public BaseAdapter(@NonNull Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	protected LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	protected Context getContext() {
		return mContext;
	}

	public Object[] getData() {
		return mData;
	}

	public List<T> getDataList() {
		if (mData == null) {
			return null;
		}
		// Arrays.asList gives a fixed-size view backed by mData, so set writes through to the
		// adapter's array and add or remove throw.
		return Arrays.asList(mData);
	}

	public void clearData() {
		mData = null;
		notifyDataSetChanged();
	}

	public void setData(T data, int position) {
		// Needs existing data and a position within its length. The array is changed in place, and
		// the list is then told to redraw.
		mData[position] = data;
		notifyDataSetChanged();
	}

	public void setData(T[] data) {
		mData = data;
		notifyDataSetChanged();
	}
	public void setData(Collection<? extends T> data) {
		if (data == null) {
			setData((T[]) null);
		} else {
			T[] arr = (T[]) data.toArray();
			setData(arr);
		}
	}
	public void addFirst(Collection<? extends T> data) {
		if (data == null) {
			return;
		}

		T[] arr = (T[]) data.toArray();
		addFirst(arr);
	}
	public void addFirst(T... data) {
		if (data == null || data.length == 0) {
			return;
		}
		// Puts the new items ahead of the current array and stores the merged result.
		setData(Collections.merge(data, mData));
	}
	public void appendData(Collection<? extends T> data) {
		if (data == null) {
			return;
		}
		T[] arr = (T[]) data.toArray();
		appendData(arr);
	}
	public void appendData(T... data) {
		if (data == null || data.length == 0) {
			return;
		}
		if (mData == null) {
			setData(data);
		} else {
			// Current items come first and the new ones follow, for example [a, b] plus [c] gives
			// [a, b, c].
			setData(Collections.merge(mData, data));
		}
	}

	public void removeData(T data) {
		setData(Collections.remove(mData, data));
	}
	public void removeData(int position) {
		setData(Collections.remove(mData, position));
	}
	@Override
	public int getCount() {
		return mData == null ? 0: mData.length;
	}

	@Override
	public T getItem(int position) {
		return mData == null ? null : mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		// The holder is made once for each inflated view and kept in its tag, so createViewHolder
		// runs only for new views and recycled views reuse their holder.
		if (convertView == null) {
			int viewId = getLayoutResourceId();
			convertView = mInflater.inflate(viewId, parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}

		bind(holder, position);
		return convertView;
	}

	protected abstract void bind(H viewHolder, int position);

	@LayoutRes
	protected abstract int getLayoutResourceId();

	protected abstract H createViewHolder(View convertView);
}

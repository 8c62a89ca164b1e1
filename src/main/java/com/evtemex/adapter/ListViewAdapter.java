/*
 * Base list adapter that keeps its rows in its own LinkedList. Rows are added through the add
 * methods and taken out through remove or clear, and each row's view comes from the subclass's
 * initListCell. None of the mutators notify observers, so callers need to call
 * notifyDataSetChanged after changing the contents.
 */
package com.evtemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 可以直接add对象的ListView的Adapter
 *
 * @param <E> List
 */
public abstract class ListViewAdapter<E> extends BaseAdapter {
    protected LinkedList<E> list = new LinkedList<E>();

    public E getLast() {
        // LinkedList.getLast throws NoSuchElementException when the adapter is empty.
        return list.getLast();
    }

    public void add(E e) {
        list.add(e);
    }

    public void addAll(E[] es) {
        for (int i = 0; i < es.length; i++) {
            list.add(es[i]);
        }
    }

    public void addAll(List<E> list) {
        // The parameter shadows the field, so this.list is the adapter's own storage and list is
        // the caller's.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    public void addFirst(E e) {
        list.addFirst(e);
    }

    /**
     * When E is Integer, remove(5) binds to this index overload, not to remove(E).
     */
    public E remove(int i) {
        return list.remove(i);
    }

    public boolean remove(E e) {
        return list.remove(e);
    }

    public E removeLast() {
        return list.removeLast();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    @Override
    public E getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across insertions at the front.
        return position;
    }

    public void clear() {
        list.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initListCell(position, convertView, parent);
    }

    protected abstract View initListCell(int position, View convertView, ViewGroup parent);
}

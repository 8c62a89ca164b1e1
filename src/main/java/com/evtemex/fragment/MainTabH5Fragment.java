package com.evtemex.fragment;

/**
 * H5 page shown as a tab of MainActivity (classification, cart): an H5CommonFragment whose
 * arguments MainActivity sets ("load_url_key", "need_left_topbar").
 */
public class MainTabH5Fragment extends H5CommonFragment {
}

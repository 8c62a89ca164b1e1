/*
 * Builds the fragment through a chained builder: tabIndex stores an int in the inherited args
 * bundle under TAB_INDEX_ARG, and build creates the subclass and gives it that bundle as its
 * arguments.
 */
package com.evtemex.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * AndroidAnnotations form of NewShopGoodsListFragment; builder() sets the "tabIndex" argument.
 */
public final class NewShopGoodsListFragment_ extends NewShopGoodsListFragment {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewShopGoodsListFragment> {

        @Override
        public NewShopGoodsListFragment build() {
            NewShopGoodsListFragment_ fragment_ = new NewShopGoodsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tabIndex(int tabIndex) {
            // Calling tabIndex again overwrites the earlier value under the same key, and
            // returning this lets calls chain, as in builder().tabIndex(1).build().
            args.putInt(TAB_INDEX_ARG, tabIndex);
            return this;
        }
    }
}

package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

/**
 * Stand-in for the image strategy's per-business settings (not served by any registry): the
 * business name and id and the final image quality.
 */
public class ImageStrategyConfig {
    private final String mName;
    private final int mBizId;
    private final TaobaoImageUrlStrategy.ImageQuality mFinalImageQuality;

    private ImageStrategyConfig(Builder builder) {
        mName = builder.mName;
        mBizId = builder.mBizId;
        mFinalImageQuality = builder.mFinalImageQuality;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    /** Builds a config. */
    public static class Builder {
        private final String mName;
        private final int mBizId;
        private TaobaoImageUrlStrategy.ImageQuality mFinalImageQuality;

        Builder(String name, int bizId) {
            mName = name;
            mBizId = bizId;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            mFinalImageQuality = quality;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}

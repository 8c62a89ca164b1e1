/*
 * Builds and shows the app's AlertDialog. The Builder only stores settings: title, message, button
 * texts and listeners, a single-choice list, cancelability, a key listener and an auto-close
 * delay. create() turns these into a new YTDialog. Before it does, create() hands the builder to
 * the MyDialogCallBack set by setMyDialogCallBack, which can still change any setting. show()
 * calls create(), shows the result and, when the delay is above zero, posts a dismiss on the main
 * thread. The last dialog made is kept so that getDialog and setOnKeyListener can reach it.
 */
package com.evtemex.tools.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtemex.BaseActivity;
import com.evtemex.tools.DialogConfig;

/**
 * 应用统一的提示框：标题、内容、最多两个按钮或一个单选列表，由Builder创建并显示。
 */
public class YTDialog extends AlertDialog {

    /**
     * The constructor is protected, so code outside this package and its subclasses gets dialogs
     * from the Builder.
     */
    protected YTDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private CharSequence[] mItems;
        /**
         * -1 leaves every list row unchecked; create() checks a row only for values of 0 and
         * above.
         */
        private int mCheckedItem = -1;
        private DialogInterface.OnClickListener mItemListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private boolean mCancelable = true;
        private BaseActivity.MyDialogCallBack mMyDialogCallBack;
        private int mCountDownTime;
        /**
         * Replaced on every create(), so it refers to the most recent dialog only.
         */
        private YTDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * 单选列表，选中项为checkedItem（-1为不选）
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            mItems = items;
            mCheckedItem = checkedItem;
            mItemListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Also applies to the dialog this builder has already shown.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            if (mDialog != null) {
                mDialog.setOnKeyListener(listener);
            }
            return this;
        }

        /**
         * 确定、取消两个按钮，分别回调positive、negative
         */
        public Builder setDialogCallBack(BaseActivity.DialogCallBack callBack) {
            DialogConfig config = new DialogConfig();
            // Both texts come from a fresh DialogConfig, so this is the two-button form with that
            // config's default labels.
            return setDialogCallBack(callBack, config.positive, config.negative);
        }

        /**
         * 一个按钮，回调positive
         */
        public Builder setDialogCallBack(final BaseActivity.DialogCallBack callBack, String positive) {
            // A null callBack still adds the button; clicking it then only closes the dialog, as
            // AlertDialog buttons do.
            return setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null) {
                        callBack.positive();
                    }
                }
            });
        }

        public Builder setDialogCallBack(final BaseActivity.DialogCallBack callBack, String positive, String negative) {
            // The positive button is set first, then the negative one; both listeners close over
            // the same callBack.
            setDialogCallBack(callBack, positive);
            return setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null) {
                        callBack.negative();
                    }
                }
            });
        }

        /**
         * 按配置设置标题、内容、按钮文字、按钮个数与能否取消
         */
        public Builder setDialogConfig(DialogConfig config) {
            // Only texts and cancelability change here. Listeners set earlier are kept, so this
            // can be called before or after setMyDialogCallBack.
            mTitle = config.title;
            mMessage = config.message;
            mPositiveText = config.positive;
            // With isOneButton the negative text is cleared, so create() adds no negative button
            // even if one was set before.
            mNegativeText = config.isOneButton ? null : config.negative;
            mCancelable = config.isCancleDialog;
            return this;
        }

        /**
         * The buttons call positive and negative; doCallBack gets this builder just before the
         * dialog is shown, to change it.
         */
        public Builder setMyDialogCallBack(final BaseActivity.MyDialogCallBack callBack) {
            // Only listeners are set here. Without button texts from setDialogConfig or
            // setPositiveButton, create() adds no buttons. A later setPositiveButton or
            // setDialogCallBack replaces these listeners.
            mMyDialogCallBack = callBack;
            mPositiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null) {
                        callBack.positive();
                    }
                }
            };
            mNegativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callBack != null) {
                        callBack.negative();
                    }
                }
            };
            return this;
        }

        /**
         * 显示后countDownTime秒自动关闭
         */
        public Builder setCountDownTime(int countDownTime) {
            mCountDownTime = countDownTime;
            return this;
        }

        /** The dialog that create() made, null before. */
        public YTDialog getDialog() {
            return mDialog;
        }

        public YTDialog create() {
            // This runs first, so any setting the callback changes on this builder is read by the
            // steps below.
            if (mMyDialogCallBack != null) {
                mMyDialogCallBack.doCallBack(this);
            }
            YTDialog dialog = new YTDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            // A button is added only when its text is set; a listener with no text is ignored.
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            if (mItems != null) {
                // Copied to a final local so the click handler keeps the listener of this create()
                // even if the builder is changed afterwards.
                final DialogInterface.OnClickListener itemListener = mItemListener;
                ListView list = new ListView(mContext);
                list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                list.setAdapter(new ArrayAdapter<CharSequence>(mContext,
                        android.R.layout.simple_list_item_single_choice, mItems));
                if (mCheckedItem >= 0) {
                    // For example, three items with checkedItem 1 tick the middle row.
                    list.setItemChecked(mCheckedItem, true);
                }
                final YTDialog target = dialog;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) {
                            // The dialog is passed as the DialogInterface and the row index as
                            // which; clicking a row does not close the dialog.
                            itemListener.onClick(target, position);
                        }
                    }
                });
                dialog.setView(list);
            }
            // Applied every time, so the default of true also holds when setCancelable was never
            // called.
            dialog.setCancelable(mCancelable);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            mDialog = dialog;
            return dialog;
        }

        public YTDialog show() {
            final YTDialog dialog = create();
            dialog.show();
            if (mCountDownTime > 0) {
                // Posted on the main looper so the dismiss runs on the UI thread. For example, 3
                // seconds posts with 3000 ms; the long factor keeps the product in long
                // arithmetic.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have closed the dialog during the delay; in that case
                        // nothing is done.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, mCountDownTime * 1000L);
            }
            return dialog;
        }
    }
}

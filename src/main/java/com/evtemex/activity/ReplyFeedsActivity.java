/*
 * Lets the user compose a reply to a feed, then hands the text back to the calling screen. Typing
 * goes into one editor, and a checkbox swaps the soft keyboard for an emoji panel whose picks are
 * inserted at the cursor. When opened with IS_FROM_FRESH and a nonzero mall id, a watcher asks for
 * @-mentions, which are chosen in ForwardShopManagerActivity and inserted as text while their
 * models are collected. Sending returns the text with SEND_RESULT set; back, or a tap on the empty
 * area, returns the draft without it. handleIntent must run before initViews, which reads the
 * fields it fills.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.model.FreshAtModels;
import com.evtemex.ui.emoji.EmojiKeyBoardView;
import com.evtemex.utils.FreshHelper;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复微博页面
 */
public class ReplyFeedsActivity extends ScrollActivity implements EmojiKeyBoardView.OnEmojiSellectedListener, FreshHelper.AtPersonCallBack {
    /**
     * Defaults to 0 when absent; only a nonzero value, together with isFromFresh, turns on @
     * detection, and it is passed to the picker as "key_mall_id".
     */
    private long mallId;

    private EditText mFeedEditor;

    /**
     * Decides whether the collected @ models are added to the result under MODEL_RESULT.
     */
    private boolean isFromFresh;
    private boolean isEmojiMode = false;
    private String text, hintText;
    private CheckBox mEmojiBtn;
    private ImageView mForwardBtn;
    private Button mSendBtn;
    private EmojiKeyBoardView mEmojiKeyBoardView;
    public static final int REPLAY_FEEDS_RESULT = 100;
    public static final String SEND_RESULT = "send";
    public static final String TEXT_RESULT = "text";
    public static final String IS_EMOJI_MODE = "is_emoji_mode";
    public static final String IS_FROM_FRESH = "IS_FROM_FRESH";
    public static final String MODEL_RESULT = "MODEL_RESULT";
    public static final String IS_WITH_AT = "is_with_at";
    public static final String MALL_ID = "MALL_ID";
    public static final String HINT_TEXT = "textForHint";
    public static final String TEXT = "text";
    /**
     * Created lazily by addFreshAtModel, so it stays null until the first accepted model; a null
     * list is then what goes into the result.
     */
    private ArrayList<FreshAtModels.Model> models;
    /**
     * Last IS_WITH_AT value read from the picker's result; it is also put on the send intent.
     */
    private boolean isWithAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_reply);
        // Order matters: initViews uses text, hintText and isEmojiMode from handleIntent, and
        // initAt attaches its watcher to the editor that initViews creates.
        handleIntent();
        initViews();
        initAt();
    }

    private void initViews() {
        mFeedEditor = (EditText) findViewById(R.id.feed_detail_editor);
        // Touching the editor hides the emoji panel; returning false lets the EditText still
        // handle the touch, so the cursor moves and the keyboard can open.
        mFeedEditor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEmojiKeyBoardView.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mEmojiKeyBoardView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mFeedEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while the editor holds at least one character.
                if (s.length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEmojiBtn = (CheckBox) findViewById(R.id.chatting_biaoqing_btn);
        mForwardBtn = (ImageView) findViewById(R.id.chatting_forward_btn);
        mEmojiKeyBoardView = (EmojiKeyBoardView) findViewById(R.id.expandable_chat_frame);
        // Checking hides the soft keyboard and shows the emoji panel; unchecking does the reverse,
        // so only one input surface shows at a time.
        mEmojiBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disableInputDialog();
                    mEmojiKeyBoardView.setVisibility(View.VISIBLE);
                } else {
                    enableInputDialog();
                    mEmojiKeyBoardView.setVisibility(View.GONE);
                }
            }
        });
        // setChecked notifies the listener only when the state changes, so if the box starts
        // unchecked, setChecked(false) fires nothing and the keyboard has to be shown explicitly.
        mEmojiBtn.setChecked(isEmojiMode);
        if (!isEmojiMode) {
            enableInputDialog();
        }

        mSendBtn = (Button) findViewById(R.id.feed_detail_send);
        mSendBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);

        findViewById(R.id.empty).setOnClickListener(this);

        // This runs after mSendBtn is assigned, so the text watcher can already show the send
        // button for prefilled text.
        if (text != null) {
            mFeedEditor.setText(text);
        }

        if (hintText != null) {
            mFeedEditor.setHint(hintText);
        }
        // Puts the cursor at the end so later emoji and @ inserts follow any prefilled text.
        mFeedEditor.setSelection(mFeedEditor.getText().length());
    }

    private void handleIntent() {
        mallId = getIntent().getLongExtra(MALL_ID, 0);
        isFromFresh = getIntent().getBooleanExtra(IS_FROM_FRESH, false);
        text = getIntent().getStringExtra(TEXT);
        hintText = getIntent().getStringExtra(HINT_TEXT);
        isEmojiMode = getIntent().getBooleanExtra(IS_EMOJI_MODE, false);
    }

    /**
     * Cancel path: the current draft goes back under TEXT_RESULT without SEND_RESULT, so the
     * caller can keep it for the next opening.
     */
    private void empty() {
        String feedContent = mFeedEditor.getText().toString();
        Intent intent = new Intent();

        intent.putExtra(TEXT_RESULT, feedContent);

        if (isFromFresh) {
            intent.putParcelableArrayListExtra(MODEL_RESULT, models);
        }
        // Cancel and send use the same result code; the caller tells them apart by the SEND_RESULT
        // extra.
        setResult(REPLAY_FEEDS_RESULT, intent);
        disableInputDialog();
        finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    private void initAt() {
        // The watcher reports a typed @ through onAtPerson, which opens the picker.
        if (isFromFresh && mallId != 0) {
            mFeedEditor.addTextChangedListener(new FreshHelper.FreshAtTextWatcher().setContext(this).setCallback(this));
        }
    }

    private void addFreshAtModel(FreshAtModels.Model model, boolean isWithAt) {
        // Models failing isExactly are dropped silently: they are neither stored nor inserted.
        if (FreshAtModels.Model.isExactly(model)) {
            if (models == null) {
                models = new ArrayList<FreshAtModels.Model>();
            }
            models.add(model);
            String toAppend;
            // isWithAt picks which of the two mention string forms is inserted.
            if (isWithAt) {
                toAppend = FreshAtModels.Model.getAtStringWithOutBeginAt(model);
            } else {
                toAppend = FreshAtModels.Model.getAtStringWithOutBegin(model);
            }
            if (!TextUtils.isEmpty(toAppend)) {
                // Inserts at the selection start; with text selected, the mention goes in front of
                // the selection rather than replacing it.
                mFeedEditor.getText().insert(mFeedEditor.getSelectionStart(), toAppend);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to empty() so the draft is returned; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            empty();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        empty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logAuto("FeedsMainActivity", "requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            // request code used when picking persons to @ in ForwardShopManagerActivity
            case 254:
                // Only a successful result that carries data is used; isWithAt is saved so the
                // send intent can include it.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<FreshAtModels.Model> models = data.getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY");
                    isWithAt = data.getBooleanExtra(IS_WITH_AT, false);
                    onGetAtResult(models, isWithAt);
                }
                break;
        }
    }

    @Override
    public void onAtPerson() {
        // A typed @ passes false and the forward button passes true; the flag goes to the picker,
        // and the IS_WITH_AT value in its result decides the inserted form.
        atPerson(false);
    }

    private void atPerson(boolean isWithAt) {
        Intent intent = new Intent();
        intent.setClass(ReplyFeedsActivity.this, ForwardShopManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("key_mall_id", mallId);
        bundle.putBoolean(IS_WITH_AT, isWithAt);
        intent.putExtras(bundle);
        startActivityForResult(intent, 254);
    }

    @Override
    public void onGetAtResult(List<FreshAtModels.Model> models, boolean isWithAt) {
        // A null or empty list adds nothing.
        if (models != null && models.size() > 0) {
            for (FreshAtModels.Model model : models) {
                addFreshAtModel(model, isWithAt);
            }
        }
    }

    @Override
    public void onEmojiellected(String emojiName) {

        // The emoji name is inserted as plain text at the cursor.
        int start = mFeedEditor.getSelectionStart();
        mFeedEditor.getText().insert(start, emojiName);
    }

    @Override
    public void onDelete() {
        if (mFeedEditor != null) {
            // Sends a synthetic DEL key-down so the editor deletes just as a hardware backspace
            // would.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mFeedEditor.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chatting_forward_btn) {
            disableInputDialog();
            mEmojiKeyBoardView.setVisibility(View.GONE);
            atPerson(true);
        } else if (v.getId() == R.id.feed_detail_send) {
            // Only an empty string is refused; text made of spaces still counts as content and is
            // sent.
            if ((mFeedEditor.getText().toString()).equals("")) {
                ViewUtil.showToast(getResources().getString(R.string.feed_detail_comment_point));
            } else {
                disableInputDialog();
                String feedComment = mFeedEditor.getText().toString();
                Intent intent = new Intent();
                intent.putExtra(TEXT_RESULT, feedComment);
                // Marks a real send, as opposed to the cancel path in empty().
                intent.putExtra(SEND_RESULT, true);

                if (isFromFresh) {
                    intent.putParcelableArrayListExtra(MODEL_RESULT, models);
                }

                setResult(REPLAY_FEEDS_RESULT, intent);
                intent.putExtra(IS_WITH_AT, isWithAt);
                finish();
                overridePendingTransition(0, 0);
            }
        } else if (v.getId() == R.id.empty) {
            empty();
        }
    }

    private void enableInputDialog() {
        if (mFeedEditor != null) {
            mFeedEditor.requestFocus();
            // ADJUST_RESIZE shrinks the layout above the keyboard, and the focus request gives the
            // keyboard a target.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard through the editor's window token; it is called before the emoji panel
     * shows and before the screen closes.
     */
    public void disableInputDialog() {
        if (mFeedEditor != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0); // 隐藏键盘
        }
    }
}

/*
 * Builds a two-row chat header in code: an avatar, order and adoption counts, a score over a star
 * bar, an expand toggle, a rotating comment line and a comment-count link, all placed with a
 * ConstraintSet. The constructor creates the children and then constrains them. setLawyerId fires
 * two requests whose success callbacks fill the counts and load a comment list. A Handler bound to
 * the looper of the thread that builds the view cycles through that list every five seconds, and
 * startScroll and stopScroll let the host resume or pause it. One shared SpannableStringBuilder is
 * cleared and refilled for the score, the comment count and each rotating comment.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.textview.AutoVerticalScroll2TextView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerInfo2Json;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCommentListActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatHeaderLawyerInfoLawyer extends ConstraintLayout {

    /**
     * Set only by setLawyerId. It is read by both requests and by the avatar and comment-link
     * click handlers, which pass it as the "keyLawyerId" extra.
     */
    private String mLawyerId;
    /**
     * Pixel sizes converted once in the constructor. sp10 must be assigned before addMenuView,
     * because getScoreValueBuilder uses it for the unit suffix.
     */
    private final int dp15, dp8, dp5, avatarWidth, leftMargin, topMargin, sp10;
    private CircleImageView mAvatarView;
    private TextTextArrowLayout mTakeOrderTextView, mAdoptedTextView;
    private AppCompatTextView mScoreTextView, mExpandTextView, mMoreCommentTextView;
    private CustomRatingBar mRatingBarView;
    private AutoVerticalScroll2TextView mCommentInfoTextView;

    /**
     * The only message code the handler acts on; any other code reaches the default branch and is
     * ignored.
     */
    private final int MSG_WHAT_NOTICE_SCROLL = 0x1;
    //公布消息滚动间隔
    private final long DURATION_NOTICE_SCROLL_TIME = 5 * 1000;
    /**
     * Each tick advances the scrolling view, shows the next comment, drops every pending message
     * and then schedules one more tick five seconds out. An empty list ends the cycle after the
     * placeholder is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_NOTICE_SCROLL:
                    mCommentInfoTextView.next();
                    mCommentInfoTextView.setText(getNoticeBuilder());
                    // Clearing the queue before rescheduling means extra ticks queued by
                    // startScroll or a repeat load collapse into this single reschedule.
                    mHandler.removeCallbacksAndMessages(null);
                    if (CommonUtils.isEmptyList(mCommentList)) {
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays null until the first successful comment request, which creates it and then refills the
     * same list in place on later loads.
     */
    private List<CommentJson.CommentList> mCommentList;

    /**
     * Index of the comment getNoticeBuilder shows next. It can run one past the end and is wrapped
     * back to zero on the following call, not when incremented.
     */
    private int mCurrentCommentIndex;

    public ChatHeaderLawyerInfoLawyer(Context context) {
        this(context, null);
    }

    public ChatHeaderLawyerInfoLawyer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. Sizes come first because the padding and score span need them, then the
     * paint, then the children, and only then connectView, since the ConstraintSet clones the
     * children already added and addresses them by the ids set in addMenuView. Field initializers
     * such as isExpand, mHandler and mBuilder have already run after super, so addMenuView can use
     * them.
     */
    public ChatHeaderLawyerInfoLawyer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dp15 = ScreenSizeUtils.dp2px(context, 15);
        dp8 = ScreenSizeUtils.dp2px(context, 8);
        dp5 = ScreenSizeUtils.dp2px(context, 5);
        avatarWidth = ScreenSizeUtils.dp2px(context, 44);
        leftMargin = ScreenSizeUtils.dp2px(context, 25);
        topMargin = ScreenSizeUtils.dp2px(context, 8);
        sp10 = ScreenSizeUtils.sp2Px(context, 10);

        setPadding(dp15, dp8, dp15, dp8);

        initPaint();

        addMenuView();

        connectView();
    }

    //画笔
    private Paint mPaint;
    private Path mPath;
    /**
     * Raw pixels, not converted from dp like the sizes above.
     */
    private final int mBorderWidth = 2;

    /**
     * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, and the bottom
     * rule would never be drawn.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ColorUtils.getColorById(getContext(), R.color.color_container));
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        mPath = new Path();
        setWillNotDraw(false);
    }


    /**
     * Gives every child an id and default content, such as "0" counts, a zero score and a zero
     * comment count, so the header is complete before any request returns. The click handlers read
     * mLawyerId at click time, so they use whatever id was set last.
     */
    private void addMenuView() {
        //头像
        mAvatarView = new CircleImageView(getContext());
        mAvatarView.setId(R.id.iv_header_avatar);
        mAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarView.setImageResource(R.mipmap.icon_default_avatar);

        //接单
        mTakeOrderTextView = new TextTextArrowLayout(getContext(), null, 0, R.style.StyleUserChatTextTextArrow);
        mTakeOrderTextView.setId(R.id.tv_header_take_order);
        mTakeOrderTextView.setText("0");
        mTakeOrderTextView.setArrowText(R.string.text_take_order_num);

        //采纳
        mAdoptedTextView = new TextTextArrowLayout(getContext(), null, 0, R.style.StyleUserChatTextTextArrow);
        mAdoptedTextView.setId(R.id.tv_header_adopted);
        mAdoptedTextView.setText("0");
        mAdoptedTextView.setArrowText(R.string.text_be_adopt_num);

        //分数
        mScoreTextView = new AppCompatTextView(getContext());
        mScoreTextView.setId(R.id.tv_header_score);
        mScoreTextView.setGravity(Gravity.CENTER);
        mScoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mScoreTextView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_333333));
        mScoreTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mScoreTextView.setText(getScoreValueBuilder("0"));

        //rating bar
        mRatingBarView = new CustomRatingBar(getContext());
        mRatingBarView.setId(R.id.rating_bar_header_score);

        //展开/收起
        mExpandTextView = new AppCompatTextView(getContext());
        mExpandTextView.setId(R.id.tv_header_expand);
        mExpandTextView.setPadding(dp5, 0, dp5, 0);
        mExpandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mExpandTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mExpandTextView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_main));
        mExpandTextView.setGravity(Gravity.CENTER);
        mExpandTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(getContext(), 1));
        mExpandTextView.setBackgroundResource(R.drawable.shape_bkg_round15_f4faff);
        // Sets the initial label and arrow from isExpand, which is already true at this point.
        changeExpand();

        //自动播放评论
        mCommentInfoTextView = new AutoVerticalScroll2TextView(getContext());
        mCommentInfoTextView.setId(R.id.tv_header_auto_comment);

        //更多
        mMoreCommentTextView = new AppCompatTextView(getContext());
        mMoreCommentTextView.setId(R.id.tv_header_more);
        mMoreCommentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mMoreCommentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mMoreCommentTextView.setText("评论(0)");
        mMoreCommentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMoreCommentTextView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_main));
        mMoreCommentTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(getContext(), 3));
        mMoreCommentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right_blue, 0);

        //点击详情
        mAvatarView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                // If setLawyerId was never called, the extra carries a null id.
                Intent intent = new Intent(getContext(), LawyerDetailActivity.class);
                intent.putExtra("keyLawyerId", mLawyerId);
                getContext().startActivity(intent);
            }
        });

        //点击展开
        mExpandTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                // The state flips first, so the label and the listener both see the new value.
                // With no listener set, only the label changes.
                isExpand = !isExpand;
                changeExpand();
                if (onExpandChangeListener != null) {
                    onExpandChangeListener.onExpandChange(isExpand);
                }
            }
        });

        //点击评论
        mMoreCommentTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                Intent intent = new Intent(getContext(), LawyerCommentListActivity.class);
                intent.putExtra("keyLawyerId", mLawyerId);
                getContext().startActivity(intent);
            }
        });

        addView(mAvatarView);
        addView(mTakeOrderTextView);
        addView(mAdoptedTextView);
        addView(mScoreTextView);
        addView(mRatingBarView);
        addView(mExpandTextView);
        addView(mCommentInfoTextView);
        addView(mMoreCommentTextView);
    }

    /**
     * Width 0 on the adopted and comment views means match-constraints, so each stretches between
     * its left and right anchors. Adopted fills the gap from the order count to the star bar with
     * 5dp on each side. The comment line runs from the order count's left edge to 5dp before the
     * comment link.
     */
    private void connectView() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        //头像
        set.constrainWidth(mAvatarView.getId(), avatarWidth);
        set.constrainHeight(mAvatarView.getId(), avatarWidth);
        set.connect(mAvatarView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(mAvatarView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        //接单
        set.constrainWidth(mTakeOrderTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(mTakeOrderTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.connect(mTakeOrderTextView.getId(), ConstraintSet.LEFT, mAvatarView.getId(), ConstraintSet.RIGHT, leftMargin);
        set.connect(mTakeOrderTextView.getId(), ConstraintSet.TOP, mAvatarView.getId(), ConstraintSet.TOP);
        set.connect(mTakeOrderTextView.getId(), ConstraintSet.BOTTOM, mAvatarView.getId(), ConstraintSet.BOTTOM);

        //采纳
        set.constrainWidth(mAdoptedTextView.getId(), 0);
        set.constrainHeight(mAdoptedTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.connect(mAdoptedTextView.getId(), ConstraintSet.LEFT, mTakeOrderTextView.getId(), ConstraintSet.RIGHT, dp5);
        set.connect(mAdoptedTextView.getId(), ConstraintSet.TOP, mTakeOrderTextView.getId(), ConstraintSet.TOP);
        set.connect(mAdoptedTextView.getId(), ConstraintSet.RIGHT, mRatingBarView.getId(), ConstraintSet.LEFT, dp5);

        //Rating bar
        set.constrainWidth(mRatingBarView.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(mRatingBarView.getId(), ConstraintSet.WRAP_CONTENT);
        set.connect(mRatingBarView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        // The star bar sits at the right and is bottom-aligned with the order count. The score is
        // centered over the bar and top-aligned with the order count, so the two stack in one
        // column.
        set.connect(mRatingBarView.getId(), ConstraintSet.BOTTOM, mTakeOrderTextView.getId(), ConstraintSet.BOTTOM);

        //分数
        set.constrainWidth(mScoreTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(mScoreTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.connect(mScoreTextView.getId(), ConstraintSet.LEFT, mRatingBarView.getId(), ConstraintSet.LEFT);
        set.connect(mScoreTextView.getId(), ConstraintSet.RIGHT, mRatingBarView.getId(), ConstraintSet.RIGHT);
        set.connect(mScoreTextView.getId(), ConstraintSet.TOP, mTakeOrderTextView.getId(), ConstraintSet.TOP);

        //展开/收起
        set.constrainWidth(mExpandTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(mExpandTextView.getId(), dp15);
        set.connect(mExpandTextView.getId(), ConstraintSet.LEFT, mAvatarView.getId(), ConstraintSet.LEFT);
        // The second row of toggle, rotating comment and link hangs 8dp below the avatar. All
        // three are top-aligned to the toggle and 15dp tall.
        set.connect(mExpandTextView.getId(), ConstraintSet.TOP, mAvatarView.getId(), ConstraintSet.BOTTOM, dp8);

        //更多
        set.constrainWidth(mMoreCommentTextView.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(mMoreCommentTextView.getId(), dp15);
        set.connect(mMoreCommentTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(mMoreCommentTextView.getId(), ConstraintSet.TOP, mExpandTextView.getId(), ConstraintSet.TOP);

        //自动播放评论
        set.constrainWidth(mCommentInfoTextView.getId(), 0);
        set.constrainHeight(mCommentInfoTextView.getId(), dp15);
        set.connect(mCommentInfoTextView.getId(), ConstraintSet.LEFT, mTakeOrderTextView.getId(), ConstraintSet.LEFT);
        set.connect(mCommentInfoTextView.getId(), ConstraintSet.TOP, mExpandTextView.getId(), ConstraintSet.TOP);
        set.connect(mCommentInfoTextView.getId(), ConstraintSet.RIGHT, mMoreCommentTextView.getId(), ConstraintSet.LEFT, dp5);

        set.applyTo(this);
    }

    /**
     * Starts expanded; only the toggle's click handler changes it.
     */
    private boolean isExpand = true;

    private void changeExpand() {
        mExpandTextView.setText(isExpand ? R.string.text_collapse_expand : R.string.text_expand_service);
        mExpandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0
                , isExpand ? R.mipmap.icon_arrow_up_blue : R.mipmap.icon_arrow_down_blue
                , 0);
    }

    /**
     * Draws one horizontal rule at y = height - 1 across the full width. The 2px stroke is
     * centered on that line, so a 100px tall view gets pixels 98 to 100 and the rule stays inside
     * the bottom edge. Resetting the path each frame keeps lines from accumulating.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        mPath.moveTo(0, getHeight() - 1);
        mPath.lineTo(getWidth(), getHeight() - 1);

        canvas.drawPath(mPath, mPaint);
    }

    public CircleImageView getAvatarView() {
        return mAvatarView;
    }

    /**
     * Each call fires both requests. With an empty id, the detail request shows a toast and the
     * comment request returns without a call, and earlier values stay on screen.
     */
    public void setLawyerId(String lawyerId) {
        mLawyerId = lawyerId;
        getLawyerDetail();
        getLawyerCommentList();
    }

    public void setOnExpandChangeListener(OnExpandChangeListener onExpandChangeListener) {
        this.onExpandChangeListener = onExpandChangeListener;
    }

    private OnExpandChangeListener onExpandChangeListener;

    public interface OnExpandChangeListener {
        void onExpandChange(boolean isExpand);
    }

    /**
     * Queues one delayed tick only when comments exist, so the current comment stays up for a full
     * interval before the first change.
     */
    public void startScroll() {
        if (mHandler != null && !CommonUtils.isEmptyList(mCommentList)) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTICE_SCROLL, DURATION_NOTICE_SCROLL_TIME);
        }
    }

    /**
     * Removes every pending message on the handler, which halts the cycle. With no comments loaded
     * it does nothing.
     */
    public void stopScroll() {
        if (mHandler != null && !CommonUtils.isEmptyList(mCommentList)) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Shared by the score, comment-count and rotating-comment text. Each user clears spans and
     * text before refilling, so the builder holds whatever the last caller put in.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Appends the unit character after the score and shrinks only that last character to 10sp,
     * leaving the digits at the view's 16sp. For "4.5" the builder holds "4.5分" with the size span
     * over index 3 to 4.
     */
    private SpannableStringBuilder getScoreValueBuilder(String score) {
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append(StringUtils.getNullEmptyConvertZero(score));
        mBuilder.append("分");
        int len = mBuilder.length();
        mBuilder.setSpan(new AbsoluteSizeSpan(sp10)
                , len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return mBuilder;
    }

    //获取律师详情 获取接单量、采纳量、评分
    private void getLawyerDetail() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        LawyerApiIO.getInstance().getLawyerDetailNewApi(mLawyerId, new APIRequestCallback<LawyerInfo2Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerInfo2Json json) {
                if (mAvatarView == null) {
                    return;
                }

                // A missing user-info object is replaced with an empty one, so the getters below
                // run on an object instead of null.
                if (json.getData().getUinfo() == null) {
                    json.getData().setUinfo(new LawyerInfo2Json.LawyerUInfo());
                }

                //设置参数
                mTakeOrderTextView.setText(StringUtils.getNullEmptyConvertZero(json.getData().getUinfo().getAcceptNu()));
                mAdoptedTextView.setText(StringUtils.getNullEmptyConvertZero(json.getData().getUinfo().getServiceNu()));
                mScoreTextView.setText(getScoreValueBuilder(json.getData().getUinfo().getScore()));
                // The same score string feeds both the text and the star bar.
                mRatingBarView.setStar(json.getData().getUinfo().getScore());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getLawyerCommentList() {
        if (StringUtils.isEmpty(mLawyerId)) {
            return;
        }
        CommentApiIO.getInstance().getLawyerCommentList(mLawyerId, "0", 1, "5"
                , new APIRequestCallback<CommentJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CommentJson json) {
                        if (mCommentInfoTextView == null) {
                            return;
                        }
                        if (mHandler == null) {
                            return;
                        }

                        if (mCommentList == null) {
                            mCommentList = new ArrayList<>();
                        }
                        // Resets to the first comment and replaces the list contents in place, so
                        // a repeat load restarts the rotation with the new data.
                        mCurrentCommentIndex = 0;
                        mCommentList.clear();
                        mCommentList.addAll(json.getData().getList());

                        mBuilder.clearSpans();
                        mBuilder.clear();
                        mBuilder.append("评论(").append(StringUtils.getNullEmptyConvertZero(json.getData().getAll()))
                                .append(")");
                        mMoreCommentTextView.setText(mBuilder);

                        // An immediate tick shows the first comment now and lets the handler
                        // schedule the next one five seconds later. An empty result shows the
                        // placeholder and stops there.
                        mHandler.sendEmptyMessage(MSG_WHAT_NOTICE_SCROLL);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the placeholder when there are no comments. Otherwise it formats the comment at
     * mCurrentCommentIndex as nickname, colon and space, then content, with bold and the dark
     * color covering only the prefix up to len. The index then advances: with three comments the
     * calls show 0, 1 and 2, and the fourth finds index 3 out of range, resets it to 0 and shows
     * the first comment again.
     */
    private SpannableStringBuilder getNoticeBuilder() {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (CommonUtils.isEmptyList(mCommentList)) {
            mBuilder.append("暂无评论");
            return mBuilder;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mCommentList, mCurrentCommentIndex)) {
            mCurrentCommentIndex = 0;
        }
        CommentJson.CommentList comment = mCommentList.get(mCurrentCommentIndex);
        mBuilder.append(StringUtils.getNullEmptyConvert__(comment.getNickname()))
                .append(": ");
        int len = mBuilder.length();
        mBuilder.append(StringUtils.getNullEmptyConvert__(comment.getContent()));
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(getContext(), R.color.color_333333))
                , 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCurrentCommentIndex++;
        return mBuilder;
    }
}

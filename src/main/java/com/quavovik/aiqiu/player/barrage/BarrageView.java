/*
 * Shows chat messages as rows sliding right to left across this layout, each on its own horizontal
 * line. Incoming messages go into a queue. checkBarrage draws one at random, and showBarrage
 * inflates a row, reserves a free top margin through getRandomTopMargin, fills the row with
 * setBarrageData and slides it from the right screen edge until it is fully off the left. When the
 * slide ends, the row is removed, its margin is released and checkBarrage runs again, so each
 * finished row pulls in the next queued message. Usable height and line count are worked out
 * lazily on the first shows and cached once they are nonzero.
 */
package com.quavovik.aiqiu.player.barrage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.common.utils.MapUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.UrlImageSpan;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.utils.BanUtil;
import com.quavovik.aiqiu.utils.CommonParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 弹幕
 */
public class BarrageView extends RelativeLayout {
    /**
     * Top margins held by rows now on screen. Each shown row adds one here and removes it in
     * onAnimationEnd, which keeps two rows off the same line.
     */
    private Set<Integer> existMarginValues = new HashSet<>();
    // 根线高度相关
    private final int DEFAULT_BARRAGESIZE = 50;
    /**
     * Default line height in dp, converted to pixels in the constructor when the lineHeight
     * attribute is absent.
     */
    private final int DEFAULT_LINEHEIGHT = 40;
    /**
     * Cap on rows on screen at once, read from the maxBarrageSize attribute, default 50.
     */
    private int maxBarrageSize;
    private int lineHeight;
    /**
     * Height between the paddings in pixels. 0 means not yet measured, and it is recomputed on
     * each show until it is nonzero.
     */
    private int validHeightSpace;
    /**
     * Number of lines that fit, validHeightSpace / lineHeight. 0 means not yet known, and while it
     * is 0 the line cap in showBarrage is skipped.
     */
    private int linesCount;
    /**
     * Only gates addBarrage. When false, setBarrages and messages already queued still show.
     */
    private boolean isOpen = true;
    /**
     * Queue of messages not yet shown. Order is not kept, because checkBarrage picks at random.
     */
    private List<ChatContent> barrages = new ArrayList<>();

    //普通消息
    private static final int VIEW_TYPE_CHAT = 0;
    //系统通知消息
    private static final int VIEW_TYPE_SYSTEM_NOTE = 1;
    //礼物消息
    private static final int VIEW_TYPE_GIFT = 2;
    //红包消息
    private static final int VIEW_TYPE_RED_PACKET = 3;
    //心动礼物消息
    private static final int VIEW_TYPE_GIFT_HEARTBEAT = 4;
    //全体禁言或解除全体禁言或禁麦或解除禁麦或房间关闭等
    private static final int VIEW_TYPE_FORBID = 5;
    //欢迎
    private static final int VIEW_TYPE_WELCOME = 9;
    //分享
    private static final int VIEW_TYPE_SHARE = 10;
    //关注
    private static final int VIEW_TYPE_FOLLOW = 11;
    /**
     * Role and id of the local user, passed to BanUtil when a chat row is tapped. If setMyRole has
     * not been called, 0 and null are passed.
     */
    private int mRole = 0;
    private String mCid;

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Theme-resolved attributes, recycled in finally so the TypedArray is released even if
        // reading a value fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarrageView, 0, 0);
        try {
            maxBarrageSize = typedArray.getInt(R.styleable.BarrageView_maxBarrageSize, DEFAULT_BARRAGESIZE);
            lineHeight = typedArray.getDimensionPixelSize(R.styleable.BarrageView_lineHeight, CommonParams.dip2px(context, DEFAULT_LINEHEIGHT));
        } finally {
            typedArray.recycle();
        }
    }

    public void setShowMode(boolean showMode) {
        this.isOpen = showMode;
    }

    public void setBarrages(List<ChatContent> data) {
        // An empty list leaves the current queue untouched rather than clearing it.
        if (data.isEmpty()) {
            return;
        }
        barrages.clear();
        barrages.addAll(data);
        // Starts only one row. The rest follow one at a time as each slide ends.
        checkBarrage();
    }

    public void addBarrage(ChatContent data) {
        if (isOpen) {
            barrages.add(data);
            // Each added message triggers one attempt, so a burst can put several rows on screen
            // at once, up to the caps.
            checkBarrage();
        }
    }

    public void setMyRole(int role, String cid) {
        this.mRole = role;
        this.mCid = cid;
    }

    public void checkBarrage() {
        //有消息的话随机拿出一条展示
        if (null != barrages && barrages.size() > 0) {
            // Math.random() is in [0, 1), so the index falls in 0..size-1. With 5 queued, it is 0
            // to 4.
            int random = (int) (Math.random() * barrages.size());
            showBarrage(barrages.get(random));
            // Removed even when showBarrage declined because the screen was full, so a message
            // drawn at that moment is discarded rather than kept for later.
            barrages.remove(random);
        }
    }

    private void showBarrage(ChatContent data) {
        //当到达根线条数之后不进行新的添加
        if (0 != linesCount && getChildCount() >= linesCount) {
            return;
        }
        //当前同屏弹幕数量到最大也不进行新的添加
        if (getChildCount() >= maxBarrageSize) {
            return;
        }
        // The margin is stored as the view's tag so onAnimationEnd can free exactly that line.
        Object topMarginTag = getRandomTopMargin();
        // Inflated without a parent, so the layout params below must be set by hand.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_full_chat_text, null, false);
        view.setTag(topMarginTag);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // With ALIGN_PARENT_TOP, the top margin alone decides which line the row sits on.
        layoutParams.topMargin = (int) topMarginTag;
        view.setLayoutParams(layoutParams);
        //先设置数据再测量
        setBarrageData(view, data);
        //测量以便获取宽度信息用于动画移动
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starts at the screen's right edge and ends at minus the row width, so the row enters
        // from off-screen and is fully gone on the left when it stops.
        final Animation translateAnim = AnimationHelper.createTranslateAnim(getContext(), (int) CommonParams.getScreenWidth(getContext()), -view.getMeasuredWidth());
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view leaves and its margin is freed before checkBarrage runs, so the next
                // row can reuse this line and pass the child-count checks.
                removeView(view);
                int mts = (int) view.getTag();
                existMarginValues.remove(mts);
                //动画执行完毕后再检测是否还有弹幕
                checkBarrage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnim);
        addView(view);
    }

    private int getRandomTopMargin() {
        //可用高度为去除上下 padding 后的高度
        if (0 == validHeightSpace) {
            // Reads the laid-out height. Before layout this is 0, so the value stays uncached and
            // is tried again on the next show.
            validHeightSpace = getBottom() - getTop() - getPaddingTop() - getPaddingBottom();
        }
        if (0 == linesCount) {
            // Integer division drops the leftover. For example, 500 px usable with 120 px lines
            // gives 4 lines.
            linesCount = validHeightSpace / lineHeight;
            if (0 == linesCount) {
                // The view is too short for one line, or not yet laid out: the row goes to 10 px
                // and nothing is reserved in existMarginValues.
                return 10;
            }
        }
        int localMarginValue;
        do {
            int randomValue = (int) (Math.random() * (linesCount));
            // Lines are spread evenly over the whole height, not spaced at lineHeight. With 500 px
            // and 4 lines, the margins are 0, 125, 250 or 375.
            localMarginValue = randomValue * (validHeightSpace / linesCount);
        } while (existMarginValues.contains(localMarginValue));
        existMarginValues.add(localMarginValue);
        return localMarginValue;
    }

    /**
     * Clears only the queue. Rows already moving finish, and their end callbacks find nothing left
     * to show.
     */
    public void destroy() {
        barrages.clear();
    }

    public void setBarrageData(View v, ChatContent chatContent) {
        TextView textView = v.findViewById(R.id.chat_text);
        ImageView img_chat_role_icon = v.findViewById(R.id.img_chat_role_icon);
        LinearLayout ll_chat_user_info = v.findViewById(R.id.ll_chat_user_info);

        // chatMsgType is first mapped to a view type, then each branch builds spans for the row's
        // text view.
        switch (getItemViewType(chatContent.chatMsgType)) {
            case VIEW_TYPE_CHAT:
                if (chatContent.attrs != null && chatContent.attrs.user != null) {
                    String userName = chatContent.attrs.user.uname + ": ";
                    String chatName = userName + chatContent.chatContent;

                    //判断权限状态
                    if (null != chatContent.attrs && null != chatContent.attrs.user) {
                        ChatUser user = chatContent.attrs.user;
                        // Roles 1, 2 and 9 each get a badge icon. Any other role hides the icon.
                        if (user.role == 1) {
                            img_chat_role_icon.setVisibility(View.VISIBLE);
                            img_chat_role_icon.setImageResource(R.drawable.icon_room_manager);
                        } else if (user.role == 2) {
                            img_chat_role_icon.setVisibility(View.VISIBLE);
                            img_chat_role_icon.setImageResource(R.drawable.icon_role_anchor);
                        } else if (user.role == 9) {
                            img_chat_role_icon.setVisibility(View.VISIBLE);
                            img_chat_role_icon.setImageResource(R.drawable.icon_super_manager);
                        } else {
                            img_chat_role_icon.setVisibility(View.GONE);
                        }
                    } else {
                        img_chat_role_icon.setVisibility(View.GONE);
                    }

                    // The user info block is measured so the text's first line can be indented
                    // past it. 20 px is added as a gap when the block has any width.
                    ll_chat_user_info.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    int marginSpace = ll_chat_user_info.getMeasuredWidth();
                    if (marginSpace > 0) {
                        marginSpace += 20;
                    } else {
                        marginSpace = 0;
                    }
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(getSpannableString(marginSpace, chatName));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFD16D"));
                    ForegroundColorSpan colorSpanDefault = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                    // The name part, including ": ", gets one color and the message after it
                    // another. Both spans index the same chatName string that was passed to
                    // getSpannableString.
                    spannableString.setSpan(colorSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpanDefault, userName.length(), chatName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(spannableString);

                    // Tapping a chat row passes the top activity, the message, mRole, mCid and 1
                    // to BanUtil.checkRole.
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("api2", "点击禁言");

                            //点击普通的消息展示
                            BanUtil.getInstance().checkRole(ActivityUtils.getTopActivity(), chatContent, mRole, mCid, 1);
                        }
                    });
                }

                break;
            case VIEW_TYPE_SYSTEM_NOTE:
            case VIEW_TYPE_FORBID:
            case VIEW_TYPE_WELCOME:
            case VIEW_TYPE_SHARE:
            case VIEW_TYPE_FOLLOW:
                //系统通知
                SpannableStringBuilder builder = new SpannableStringBuilder(chatContent.chatContent);
                //类型
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(getSystemTextColor(chatContent.chatMsgType)));
                builder.setSpan(redSpan, 0, chatContent.chatContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
                break;
            case VIEW_TYPE_GIFT://礼物
                if (chatContent.attrs != null) {
                    String nick = chatContent.attrs.user.uname + "  赠送给主播 ";
                    // Gift fields come from the attrs.data map converted into a ChatGift.
                    ChatGift chatGift = MapUtil.convertToBean(chatContent.attrs.data, ChatGift.class);
                    String giftName = chatGift.name;
                    // The name appears twice in the title. The second copy is the range the image
                    // span covers, so the gift picture shows in its place.
                    String giftAbout = chatGift.name;
                    //数量
                    String x = " x " + chatGift.number;

                    //组合
                    String title = nick + giftName + giftAbout + x;
                    SpannableStringBuilder gift = new SpannableStringBuilder(title);

                    //数量加粗
                    StyleSpan giftAboutAlterSpan = new StyleSpan(Typeface.BOLD);
                    // Bold covers only the " x N" tail. For example, uname "A" gives a 9-character
                    // nick, so with name "Rose" the image covers 13 to 17 and bold runs from 17 to
                    // the end.
                    gift.setSpan(giftAboutAlterSpan, nick.length() + giftName.length() + giftAbout.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    //加入图片
                    UrlImageSpan imageSpan = new UrlImageSpan(getContext(), chatGift.picture, textView, SizeUtils.dp2px(16));
                    gift.setSpan(imageSpan, nick.length() + giftName.length(), nick.length() + giftName.length() + giftAbout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //基础颜色
                    ForegroundColorSpan forContentSpan = new ForegroundColorSpan(Color.parseColor("#FF96E5EE"));
                    // The base color spans the whole title, underneath the image and bold spans.
                    gift.setSpan(forContentSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(gift);
                }
                break;
            case VIEW_TYPE_RED_PACKET: //红包类型
                if (chatContent.attrs != null && chatContent.attrs.data != null) {
                    // Both the color key and the text come from attrs.data with defaults 0 and "",
                    // so a missing key gives the type 0 color or an empty row.
                    int type = MapUtil.getOrDefault(chatContent.attrs.data, "type", 0);
                    //通知内容
                    String content = MapUtil.getOrDefault(chatContent.attrs.data, "text", "");
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
                    //类型
                    ForegroundColorSpan colorRedSpan = new ForegroundColorSpan(Color.parseColor(getSystemTextColor(type)));
                    contentBuilder.setSpan(colorRedSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(contentBuilder);
                }
                break;
            case VIEW_TYPE_GIFT_HEARTBEAT://心动礼物
                if (chatContent.attrs != null) {
                    //房间昵称
                    String nickName = chatContent.attrs.user.uname + " : ";
                    ChatGift heartBeatGift = MapUtil.convertToBean(chatContent.attrs.data, ChatGift.class);
                    String heartBeatGiftName = heartBeatGift.name;
                    String greetingstr = heartBeatGift.content;

                    //组合
                    String headTitle = nickName + heartBeatGiftName + greetingstr;

                    SpannableStringBuilder heartSpanBulider = new SpannableStringBuilder(headTitle);

                    //图片
                    UrlImageSpan giftImageSpan = new UrlImageSpan(getContext(), heartBeatGift.picture, textView, SizeUtils.dp2px(16));
                    // Unlike the gift case, the image replaces the gift name itself, so the
                    // picture sits between the nickname and the greeting text.
                    heartSpanBulider.setSpan(giftImageSpan, nickName.length(), nickName.length() + heartBeatGiftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan heartBeatGiftSpan = new ForegroundColorSpan(Color.parseColor("#FF96E5EE"));
                    heartSpanBulider.setSpan(heartBeatGiftSpan, 0, headTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(heartSpanBulider);
                }
                break;
        }
    }

    private SpannableString getSpannableString(int marginSpace, String chatName) {
        SpannableString valueSpan = new SpannableString(chatName);
        // The first line is indented by marginSpace pixels and later lines by 0, so wrapped text
        // runs back under the badge area.
        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(marginSpace, 0);
        valueSpan.setSpan(what, 0, chatName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return valueSpan;
    }

    public int getItemViewType(int mChatMsgType) {
        int typeId;
        // Several message types share one layout: 1 and 5 as system notes, 3 and 7 in the red
        // packet style, and 8 as a heartbeat gift. Any unlisted type is drawn as plain chat.
        switch (mChatMsgType) {//0 普通聊天 1系统通知消息 2礼物消息 3红包消息 5 全体禁言或解除全体禁言或禁麦或解除禁麦或房间关闭等系统必要按钮 7.房间通知 8.房间通知内容
            case 0:
                typeId = VIEW_TYPE_CHAT;
                break;
            case 1:
            case 5:
                typeId = VIEW_TYPE_SYSTEM_NOTE;
                break;
            case 2:
                typeId = VIEW_TYPE_GIFT;
                break;
            case 3:
            case 7: //房间通知
                typeId = VIEW_TYPE_RED_PACKET;
                break;
            case 8: //房间通知内容
                typeId = VIEW_TYPE_GIFT_HEARTBEAT;
                break;
            default:
                typeId = VIEW_TYPE_CHAT;
        }
        return typeId;
    }

    public String getSystemTextColor(int type) {
        String result;
        switch (type) {//0.系统通知 1 房间通知 2 全局红包消息 3主播禁言通知
            case 0:
                result = "#F03D37";
                break;
            // No break here, so type 1 falls through and takes the type 2 value, which is the same
            // string.
            case 1:
                result = "#FFD16D";
            case 2:
                result = "#FFD16D";
                break;
            case 3:
                result = "#F64C70";
                break;
            // Any other type, including chatMsgType 5 from the system note branch, gets this
            // value.
            default:
                result = "#FFF64C70";
                break;
        }
        return result;
    }
}

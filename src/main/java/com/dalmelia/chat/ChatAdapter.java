/*
 * Binds a list of ChatMessage records to recycled chat_item rows. For each row it picks which
 * child views to show from the message type, and puts them on the right when fromSelf is set and
 * on the left otherwise. The constructor turns dp constants and the display width into pixel
 * limits once. getView reuses those limits, together with measureTextWidth and
 * getVoiceBubbleWidth, to size bubbles and to place the progress, retry and duration views beside
 * them. Avatars are cropped to circles by makeCircleBitmap when they are set. The adapter observes
 * each row's pictureView.updateObservable, and update forwards each notice through dispatcher as
 * an update ChatEvent.
 */
package com.dalmelia.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.emojicon.EmojiResolver;
import com.dalmelia.emojicon.EmojiconTextView;
import com.dalmelia.weimicreate.MediaUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天适配器类
 * 
 */
public class ChatAdapter extends BaseAdapter implements Observer {

    /**
     * Used for resources, inflation and dp conversion on every bind. The constructor casts it to
     * Activity, so it must be one.
     */
    Context context;
    /**
     * Upper bound for a text line in pixels, including the bubble padding. measureTextWidth stops
     * measuring at this value minus contentPadding.
     */
    private int maxTextWidth;
    /**
     * Upper bound in pixels for a voice bubble width.
     */
    private int maxBubbleWidth;
    /**
     * Pixel room reserved between the row edge and a bubble on the avatar side, so bubbles,
     * pictures and status icons are offset past the avatar.
     */
    private int sideMargin;
    private int minBubbleWidth;
    private int minTextWidth;
    private int topMargin;
    private int bottomMargin;
    private int contentPadding;
    /**
     * Extra pixel gap added between a picture and the progress or retry image placed to its left.
     */
    private int iconGap;
    /**
     * Pixel size of the voice icon inside a voice bubble, computed from density rather than
     * dipToPx.
     */
    private int voiceIconSize;
    private static final int ICON_BASE_DP = 18;

    /**
     * Tag strings for inline links. They are matched case-insensitively against a lowercased copy
     * of the content.
     */
    private static final String URL_OPEN_TAG = "<url>";
    private static final String URL_CLOSE_TAG = "</url>";
    private static final String TEXT_OPEN_TAG = "<text>";
    private static final String TEXT_CLOSE_TAG = "</text>";
    private static final String HREF_OPEN_TAG = "<href>";
    private static final String HREF_CLOSE_TAG = "</href>";
    private static final String TITLE_OPEN_TAG = "<title>";
    private static final String TITLE_CLOSE_TAG = "</title>";

    /**
     * Read live by getCount, getItem and getView. The constructor stores the caller's list
     * reference, so changes to that list appear once the adapter is notified.
     */
    ArrayList<ChatMessage> messages;

    /**
     * Pixel size of the centered spinner for type 1 rows. It starts at the avatar size and is only
     * ever lowered in getView, and it is shared by all rows.
     */
    private int progressSize;

    /**
     * In dp. Used for the width and height of the progress and retry views beside bubbles and
     * pictures.
     */
    private static float STATUS_ICON_SIZE = 25f; // status icon , 发送状态图标大小

    /**
     * Fraction of the display width used for maxTextWidth.
     */
    private static float MAX_ROW_WIDTH_RATIO = 0.71875f;

    private static float MAX_BUBBLE_WIDTH_RATIO = 0.63f; // the ratio of max
                                                         // bubble length to the
                                                         // screen width

    private static int CONTENT_PADDING_DP = 28;

    /**
     * In dp. The distance of the avatar from the row edge, also counted into sideMargin.
     */
    private static int AVATAR_MARGIN = 10;

    /**
     * In dp. Converted once into iconGap.
     */
    private static int ICON_GAP_DP = 7;

    /**
     * In dp. The minimum width given to the text view, so short text still gets a bubble of usable
     * width.
     */
    private static int MIN_BUBBLE_WIDTH = 40;

    /**
     * In dp. The floor returned by measureTextWidth for empty or very short text.
     */
    private static int MIN_TEXT_WIDTH = 25;

    /**
     * In sp. Applied to every text, voice and fallback bubble.
     */
    private static int TEXT_SIZE_SP = 15;

    /**
     * In dp. The square size of emoticon rows (types 5 to 7).
     */
    private static int IMAGE_SIZE = 72;

    private static int TOP_MARGIN_DP = 0;

    private static int BOTTOM_MARGIN_DP = 0;

    /**
     * In dp. Used for the avatar size, the initial spinner size, the minimum bubble height and the
     * circle-crop size.
     */
    private static int AVATAR_SIZE = 40;

    /**
     * In dp. The drawn emoji size, and also the width that measureTextWidth adds for each emoji,
     * so measured and drawn widths agree.
     */
    private static int EMOJI_SIZE_DP = 20;

    /**
     * Circle-cropped avatar for messages not from self. When it is null, defaultAvatar is shown
     * instead.
     */
    private Bitmap peerAvatar = null;

    /**
     * Circle-cropped avatar for messages from self. When it is null, defaultAvatar is shown
     * instead.
     */
    private Bitmap selfAvatar = null;

    /**
     * Public channel that receives the ChatEvent built in update for each picture view
     * notification.
     */
    public Notifier dispatcher;

    /**
     * Circle-cropped head_default image, or null if decoding or cropping threw in the constructor.
     */
    private Bitmap defaultAvatar = null;

    /**
     * Compared in getView. The value 100002 makes text from others be parsed for link tags.
     */
    private int chatType = 0;

    /**
     * Computes every pixel dimension once, so getView can lay out rows without converting again.
     * The context is cast to Activity to reach the window manager, so any other Context type
     * throws ClassCastException here.
     */
    public ChatAdapter(Context context, ArrayList<ChatMessage> msgs) {

        dispatcher = new Notifier();
        this.context = context;
        messages = msgs;
        // The spinner starts at the avatar size. getView may only shrink it later.
        progressSize = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // This is the display's widthPixels, which changes with orientation. It is read only here,
        // so the limits below keep the width the adapter was created with.
        int minScreenSide = displayMetrics.widthPixels;

        // Example: on a 1080 px wide display, maxTextWidth is (int)(1080 × 0.71875) = 776 and
        // maxBubbleWidth is (int)(1080 × 0.63) = 680.
        maxTextWidth = (int) (minScreenSide * MAX_ROW_WIDTH_RATIO);
        maxBubbleWidth = (int) (minScreenSide * MAX_BUBBLE_WIDTH_RATIO);

        // Adds the avatar margin, a 5 dp gap and the avatar size: 10 + 5 + 40 = 55 dp. Each value
        // is truncated to int separately before the sum.
        sideMargin = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, AVATAR_MARGIN)
                + (int) MediaUtils.dipToPx(context, TypedValue.COMPLEX_UNIT_DIP, 5f)
                + (int) MediaUtils.dipToPx(context, TypedValue.COMPLEX_UNIT_DIP,
                        AVATAR_SIZE);

        minBubbleWidth = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, MIN_BUBBLE_WIDTH);
        iconGap = (int) MediaUtils.dipToPx(context, TypedValue.COMPLEX_UNIT_DIP,
                ICON_GAP_DP);
        topMargin = (int) MediaUtils.dipToPx(context, TypedValue.COMPLEX_UNIT_DIP,
                TOP_MARGIN_DP);
        bottomMargin = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, BOTTOM_MARGIN_DP);
        minTextWidth = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, MIN_TEXT_WIDTH);
        contentPadding = (int) MediaUtils.dipToPx(context,
                TypedValue.COMPLEX_UNIT_DIP, CONTENT_PADDING_DP);
        // Example: at density 3, voiceIconSize is 3 × 18 = 54 px.
        voiceIconSize = (int) (displayMetrics.density * ICON_BASE_DP);
        // Any Throwable, including an OutOfMemoryError, leaves defaultAvatar null. getView checks
        // for null before using it.
        try {
            Bitmap defaultbm = BitmapFactory.decodeResource(
                    this.context.getResources(), R.drawable.head_default);
            // Crops the default head image to a circle whose diameter is the avatar size in
            // pixels.
            defaultAvatar = makeCircleBitmap(this.context, (int) (displayMetrics.density
                    * AVATAR_SIZE), defaultbm);
        } catch (Throwable e) {
            defaultAvatar = null;
        }
    }

    /**
     * 获取语音气泡宽度
     * 
     * @param message
     * @return
     */
    private int getVoiceBubbleWidth(ChatMessage message) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Grows with message.duration on top of minBubbleWidth plus 30 dp. density × 3.2 is
        // truncated before it is multiplied, so at density 3 each duration unit adds 9 px, not
        // 9.6. Example at density 3 with minBubbleWidth at 120 px: duration 10 gives 120 + 90 + 90
        // = 300 px. Duration 53 gives 687 px, which is capped to 680 on a 1080 px display.
        int width = minBubbleWidth + (int) (displayMetrics.density * 30f)
                + (int) (displayMetrics.density * 3.2) * (message.duration);
        return width > maxBubbleWidth ? maxBubbleWidth : width;
    }

    /**
     * 计算文字气泡宽度
     * 
     * @param text
     * @param content
     * @return
     */
    private int measureTextWidth(String text, EmojiconTextView content) {
        // Null or empty text measures as minTextWidth, the same floor that short text gets at the
        // end.
        if (text == null || text.length() == 0) {
            return minTextWidth;
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // length_tmp is the width of the line being scanned, and length_max is the widest line
        // finished so far. The result is the larger of the two, so it is the width of the widest
        // line.
        float length_max = 0;
        float length_tmp = 0;
        int count = 0;

        // Steps by code point. count is 1 or 2, so a surrogate pair is stepped over as one unit.
        for (int i = 0; i < text.length(); i += count) {
            int temp = Character.codePointAt(text, i);
            count = Character.charCount(temp);
            // Only code points above 0xFF are looked up. A nonzero id from resolveEmoji counts as
            // an emoji of fixed width. Zero falls through to per-character text measurement.
            int dynamicId = temp > 0x00FF ? EmojiResolver
                    .resolveEmoji(context, temp) : 0;
            if (dynamicId != 0) {
                length_tmp += displayMetrics.density * EMOJI_SIZE_DP;
                // When the line reaches the usable width (maxTextWidth minus contentPadding), it
                // is clamped and scanning stops, because nothing later can give a larger result
                // than the clamp. Example: with maxTextWidth 776 and contentPadding 84 px, the
                // clamp is 692 px.
                if (length_tmp < maxTextWidth - contentPadding) {
                    continue;
                } else {
                    length_tmp = maxTextWidth - contentPadding;
                    break;
                }
            } else {
                // A newline only ends a line on the non-emoji path. It records the finished line
                // width and starts a new line from zero.
                if ('\n' == text.charAt(i)) {
                    length_max = Math.max(length_tmp, length_max);
                    length_tmp = 0;
                    continue;
                }
                // Measures one char with the view's own Paint, so the result depends on the text
                // size that paint holds when this is called.
                float v[] = new float[1];
                String charText = text.substring(i, i + 1);
                content.getPaint().getTextWidths(charText, v);
                length_tmp += v[0];

                if (length_tmp < maxTextWidth - contentPadding) {
                    continue;
                } else {
                    length_tmp = maxTextWidth - contentPadding;
                    break;
                }
            }
        }
        // The last line has no trailing newline, so it is folded in here. Example: lines of 120 px
        // and 300 px give 300, and a single 20 px line is raised to minTextWidth.
        length_max = Math.max(length_max, length_tmp);
        return (int) (length_max > minTextWidth ? length_max : minTextWidth);
    }

    /**
     * Returns a width × width ARGB bitmap in which bm is scaled to fill a circle, with a 1 px grey
     * ring around it. The red fill is never seen. It only marks opaque pixels, and SRC_IN then
     * keeps bm's pixels only inside that circle. bm must be non-null because its size is read. Its
     * full rect is stretched to the square, so the aspect ratio is not kept.
     */
    private Bitmap makeCircleBitmap(Context context, int width, Bitmap bm) {
        Bitmap circleBitmap = null;

        circleBitmap = Bitmap.createBitmap(width, width,
                Bitmap.Config.ARGB_8888);
        if (circleBitmap != null) {
            Canvas cv = new Canvas(circleBitmap);
            final int color = 0xffff0000;
            final Paint paint = new Paint();

            final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            paint.setAntiAlias(true);
            paint.setColor(color);
            // Integer halves give the center and radius. Example: width 120 gives center (60, 60)
            // and radius 60.
            cv.drawCircle(width / 2, width / 2, width / 2, paint);
            // This must be set after the mask circle and before the bitmap is drawn. Drawing bm
            // without it would cover the whole square.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect rect1 = new Rect(0, 0, circleBitmap.getWidth(),
                    circleBitmap.getHeight());
            cv.drawBitmap(bm, rect, rect1, paint);

            Paint birderPaint = new Paint();
            birderPaint.setAntiAlias(true);
            final int birdercolor = 0xffdcdcdc;
            birderPaint.setColor(birdercolor);
            birderPaint.setStrokeWidth(1);
            birderPaint.setStyle(Paint.Style.STROKE);
            // A radius of width/2 − 1 keeps the 1 px stroke inside the bitmap edge, so the ring is
            // not clipped.
            cv.drawCircle(width / 2, width / 2, width / 2 - 1, birderPaint);
        }
        return circleBitmap;
    }

    /**
     * 获取气泡宽度
     * 
     * @param holder
     * @param content
     */
    private void applyTextWidth(ChatViewHolder holder, String content) {
        // Stores the measured width in holder.state. getView reads it right after this call to
        // offset the progress and retry views for self text bubbles, so this must run before those
        // margins are set.
        holder.state = measureTextWidth(content, holder.emojiView);
    }

    private void parseLinkTags(String url, StringBuffer text, StringBuffer href,
            StringBuffer title) {
        // Tags are found in a lowercased copy so they match in any case. Substrings are cut from
        // the original, so the pieces keep their case. Only the first occurrence of each tag is
        // used.
        String lowerUrl = url.toLowerCase();
        int hrefStartIndex = lowerUrl.indexOf(HREF_OPEN_TAG);
        int hrefEndIndex = lowerUrl.indexOf(HREF_CLOSE_TAG);
        int textStartIndex = lowerUrl.indexOf(TEXT_OPEN_TAG);
        int textEndIndex = lowerUrl.indexOf(TEXT_CLOSE_TAG);
        int titleStartIndex = lowerUrl.indexOf(TITLE_OPEN_TAG);
        int titleEndIndex = lowerUrl.indexOf(TITLE_CLOSE_TAG);

        // All six tags must be present and each close tag must come after its open tag. Otherwise
        // the buffers stay empty, and appendLinkText treats an empty text or href as no link.
        if (hrefStartIndex == -1 || textStartIndex == -1
                || titleStartIndex == -1 || hrefEndIndex == -1
                || textEndIndex == -1 || titleEndIndex == -1
                || hrefEndIndex <= hrefStartIndex
                || textEndIndex <= textStartIndex
                || titleEndIndex <= titleStartIndex) {
            return;
        }

        // Example: "<url><text>Docs</text><href>a/b</href><title>T</title>" yields text "Docs",
        // href "a/b" and title "T". The results are appended, so callers pass fresh buffers.
        href.append(url.substring(hrefStartIndex + HREF_OPEN_TAG.length(),
                hrefEndIndex));
        text.append(url.substring(textStartIndex + TEXT_OPEN_TAG.length(),
                textEndIndex));
        title.append(url.substring(titleStartIndex + TITLE_OPEN_TAG.length(),
                titleEndIndex));
    }

    /**
     * 处理链接文字
     * 
     * @param content
     * @param textView
     */
    private void appendLinkText(String content, EmojiconTextView textView) {
        // Appends to the view instead of replacing its text, so the caller clears the view first.
        // textIndex marks where the next run of plain text starts in the original content.
        String lowerContent = content.toLowerCase();
        int urlIndex = 0;
        int textIndex = 0;

        urlIndex = lowerContent.indexOf(URL_OPEN_TAG, 0);
        while (urlIndex != -1) {
            // Text between the previous element and this open tag is added unchanged.
            textView.append(content.substring(textIndex, urlIndex));
            int closeIndex = lowerContent.indexOf(URL_CLOSE_TAG, urlIndex);
            // Without a closing tag the loop ends, and the text from this open tag onward is
            // appended as plain text after the loop.
            if (closeIndex == -1 || closeIndex <= urlIndex) {
                textIndex = urlIndex;
                break;
            }

            // The element runs from "<url>" up to, but not including, "</url>". That is enough for
            // parseLinkTags, which never looks for the url tags.
            String element = content.substring(urlIndex, closeIndex);
            StringBuffer text = new StringBuffer();
            StringBuffer href = new StringBuffer();
            StringBuffer title = new StringBuffer();

            parseLinkTags(element, text, href, title);
            // An element that lacks text or href adds nothing, so its whole tagged content is left
            // out of the view.
            if (text.length() > 0 && href.length() > 0) {
                SpannableString link = new SpannableString(text);
                String hrefEle = href.toString();
                String titleEle = title.toString();
                // The span covers the whole link text and carries the adapter, href and title for
                // its own click handling.
                link.setSpan(new SpecialTopicSpan(this, hrefEle, titleEle), 0,
                        text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(link);
            }

            // Moves past "</url>". The search for the next element resumes there, so elements are
            // handled in order and none is read twice.
            textIndex = closeIndex + URL_CLOSE_TAG.length();
            urlIndex = lowerContent.indexOf(URL_OPEN_TAG, textIndex);
        }
        textView.append(content.substring(textIndex));
        // LinkMovementMethod routes taps on the text to the spans. Without it the link span would
        // not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setChatType(int type) {
        // Not redrawn here. The new type takes effect the next time each row is bound.
        chatType = type;
    }

    public void setPeerAvatar(Bitmap value) {
        // The raw bitmap is replaced at once by a circular copy sized AVATAR_SIZE dp, so value
        // must be non-null. Visible rows show the new avatar only when they are bound again.
        peerAvatar = value;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        peerAvatar = makeCircleBitmap(context, (int) (displayMetrics.density
                * AVATAR_SIZE), peerAvatar);
    }

    public void setSelfAvatar(Bitmap value) {
        // Same as the peer setter: value is replaced by its circular crop, which visible rows pick
        // up on their next bind.
        selfAvatar = value;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        selfAvatar = makeCircleBitmap(context, (int) (displayMetrics.density
                * AVATAR_SIZE), selfAvatar);
    }

    @Override
    public int getCount() {
        // Counts the shared list directly, so it reflects the list at the time it is called.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        View v = convertView;
        final ChatMessage message = messages.get(position);
        ChatViewHolder holder = null;
        // The layout is inflated and the children are looked up only when there is no recycled row
        // to reuse. The holder is kept in the view's tag for later binds.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.chat_item, null);
            holder = new ChatViewHolder();
            holder.emojiView = (EmojiconTextView) v.findViewById(R.id.text);
            // Sets emoji to the same EMOJI_SIZE_DP that measureTextWidth counts per emoji.
            holder.emojiView.setEmojiconSize((int) (displayMetrics.density
                    * EMOJI_SIZE_DP));
            holder.emojiView.setMaxWidth(maxTextWidth);
            holder.emojiView.setMinWidth(minBubbleWidth);
            holder.emojiView.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.LEFT);
            holder.avatarView = (ImageView) v.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.progress);
            holder.timeView = (TextView) v.findViewById(R.id.text_banner);
            holder.bubbleView = (ImageView) v.findViewById(R.id.image_err);
            holder.pictureView = (ChatImageView) v.findViewById(R.id.image_pic);
            holder.sendStatusView = (ImageView) v.findViewById(R.id.image_head);
            // The adapter is registered once per inflated row. A recycled row is not registered
            // again, so each pictureView reports to this adapter's update.
            holder.pictureView.updateObservable.addObserver(this);
            holder.failIcon = (ImageView) v
                    .findViewById(R.id.image_voice_indicator);
            holder.nameView = (TextView) v.findViewById(R.id.text_voice_time);
            holder.retryIcon = (ImageView) v.findViewById(R.id.image_new_voice);
            v.setTag(holder);
        } else {
            holder = (ChatViewHolder) v.getTag();
        }
        // Padding is reset on every bind because types 8 and 9 change it, and a recycled row may
        // have been one of those.
        v.setPadding(0, (int) (displayMetrics.density * 10.5), 0,
                (int) (displayMetrics.density * 10.5));
        // The message id tag identifies the picture. The position tag on sendStatusView is the
        // only row value available to UserProfileClickListener, which is built with just the
        // adapter.
        holder.pictureView.setTag(message.id);
        // Listeners are rebuilt on each bind because a recycled row now shows a different message.
        holder.bubbleView.setOnClickListener(new MessageClickListener(this,
                message));
        holder.emojiView.setOnClickListener(new MediaClickListener(this,
                message));
        holder.emojiView.setOnLongClickListener(
                new MessageLongClickListener(this, message));
        holder.pictureView.setOnClickListener(
                new MessageDefaultClickListener(this, message));
        holder.avatarView.setOnLongClickListener(
                new MessageLongClickConsumeListener(this, message));
        holder.pictureView.setOnLongClickListener(
                new MessageLongClickFallbackListener(this, message));
        holder.sendStatusView.setTag(position);
        holder.sendStatusView.setOnClickListener(
                new UserProfileClickListener(this));

        // Every child is hidden first so nothing from the row's previous type stays visible. Each
        // case below then shows only its own views.
        if (message != null) {
            holder.emojiView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.bubbleView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.pictureView.setVisibility(View.GONE);
            holder.sendStatusView.setVisibility(View.GONE);
            holder.failIcon.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.retryIcon.setVisibility(View.GONE);
            holder.timeView.setMinHeight((int) (displayMetrics.density * 20f));
            // Types 8 and 9 are shown with timeView alone and get no avatar. All other types show
            // sendStatusView as the avatar on the sender's side.
            if (message.type != 8 && message.type != 9) {
                holder.sendStatusView.setVisibility(View.VISIBLE);
                if (message.fromSelf) {

                    // Self avatar: new params each time, aligned right, AVATAR_MARGIN dp from the
                    // right edge and 2 × density px from the top.
                    int width = (int) MediaUtils.dipToPx(context,
                            TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE);
                    int height = (int) MediaUtils.dipToPx(context,
                            TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE);
                    RelativeLayout.LayoutParams headPara =
                            new RelativeLayout.LayoutParams(width, height);
                    int margin = (int) MediaUtils.dipToPx(context,
                            TypedValue.COMPLEX_UNIT_DIP, AVATAR_MARGIN);
                    headPara.setMargins(
                            0, 0 + (int) (displayMetrics.density * 2f),
                            margin, headPara.bottomMargin);
                    headPara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.sendStatusView.setLayoutParams(headPara);
                    // Falls back to defaultAvatar. If that is null too, no bitmap is set and the
                    // view keeps what it showed before.
                    if (selfAvatar == null) {
                        if (defaultAvatar != null) {
                            holder.sendStatusView.setImageBitmap(defaultAvatar);
                        }
                    } else {
                        holder.sendStatusView.setImageBitmap(selfAvatar);
                    }
                } else {
                    // Peer avatar: copies avatarView's current params, then replaces the margins,
                    // alignment and size so they mirror the self case on the left.
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                            holder.avatarView.getLayoutParams());
                    params.setMargins(
                            (int) MediaUtils.dipToPx(
                                    context, TypedValue.COMPLEX_UNIT_DIP,
                                    AVATAR_MARGIN),
                            0 + (int) (displayMetrics.density * 2f),
                            0, params.bottomMargin);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.width = (int) MediaUtils.dipToPx(context,
                            TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE);
                    params.height = (int) MediaUtils.dipToPx(context,
                            TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE);
                    holder.sendStatusView.setLayoutParams(params);

                    if (peerAvatar == null) {
                        if (defaultAvatar != null) {
                            holder.sendStatusView.setImageBitmap(defaultAvatar);
                        }
                    } else {
                        holder.sendStatusView.setImageBitmap(peerAvatar);
                    }
                }
            }

            holder.emojiView.setMinimumWidth(minBubbleWidth);
            switch (message.type) {
                // Only a spinner sized progressSize, centered in the row. Its 10 px vertical
                // padding is in raw pixels.
                case 1: {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(0, 0);
                    params.width = progressSize;
                    params.height = progressSize;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.progressBar.setLayoutParams(params);
                    holder.progressBar.setPadding(0, 10, 0, 10);
                }
                    break;
                case 2:
                case 3:
                case 4: { // 文字消息
                    // The minimum height equals the avatar size, so a one-line bubble matches the
                    // avatar beside it.
                    holder.emojiView.setMinHeight((int) (displayMetrics.density
                            * AVATAR_SIZE));
                    holder.emojiView.setVisibility(View.VISIBLE);
                    holder.emojiView.setText(message.content);
                    // Measured right after setText. holder.state then feeds the status offsets
                    // below.
                    applyTextWidth(holder, message.content);
                    holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TEXT_SIZE_SP);
                    holder.emojiView.setLineSpacing(0f, 1.1f);
                    if (message.fromSelf) {
                        // Self bubble: wrap-content size, aligned right past sideMargin, with
                        // white text on chat_bg_fd.
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(
                                  LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, topMargin,
                                sideMargin, bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        holder.emojiView.setLayoutParams(params);
                        holder.emojiView.setBackgroundResource(R.drawable.chat_bg_fd);
                        holder.emojiView.setTextColor(0xffffffff);
                        if (message.type == 2) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(0, 0);
                            params1.width = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.height = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // Puts the spinner just left of the bubble by adding up its right-side
                            // offsets. Example at density 3, taking 5 dp as 15 px, sideMargin as
                            // 165 px and a measured width of 300: 15 + 300 + 165 + 78 = 558 px.
                            params1.rightMargin = (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + holder.state
                                            + sideMargin
                                            + (int) (displayMetrics.density * 26.0f);
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            holder.progressBar.setLayoutParams(params1);
                        } else if (message.type == 3) {
                            // Type 3 shows bubbleView with btn_chat_retry at bubbleView's own
                            // size. The offset uses 27 × density instead of 26.
                            holder.bubbleView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(
                                    holder.bubbleView.getLayoutParams());
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params1.rightMargin = (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + holder.state
                                            + sideMargin
                                            + (int) (displayMetrics.density * 27.0f);
                            holder.bubbleView.setLayoutParams(params1);
                            holder.bubbleView.setImageResource(R.drawable.btn_chat_retry);
                        }
                    } else {
                        // For this chatType, text from others is rebuilt with link spans. The
                        // width was already measured from the raw content, tags included.
                        if (chatType == 100002) {
                            holder.emojiView.setText("");
                            appendLinkText(message.content, holder.emojiView);
                        }
                        // Peer bubble: aligned left past sideMargin, with dark text on chat_bg_me.
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(
                                  holder.emojiView.getLayoutParams());
                        params.setMargins(sideMargin, topMargin,
                                0, bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        holder.emojiView.setLayoutParams(params);
                        holder.emojiView.setBackgroundResource(R.drawable.chat_bg_me);
                        holder.emojiView.setTextColor(0xff333333);
                    }
                    // getHeight is 0 until the view has been laid out, so only a recycled,
                    // measured row lowers progressSize. Because the field is shared and never
                    // raised, later type 1 spinners are never larger than the smallest text bubble
                    // seen.
                    if (holder.emojiView.getHeight() != 0) {
                        progressSize = Math.min(progressSize,
                                holder.emojiView.getHeight());
                    }
                }
                    break;
                case 5:
                case 6:
                case 7: {
                    // Types 5 to 7 show a square emoticon IMAGE_SIZE dp wide in avatarView on the
                    // sender's side.
                    holder.avatarView.setVisibility(View.VISIBLE);
                    if (message.fromSelf) {
                        int width = (int) MediaUtils.dipToPx(context,
                                TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE);
                        int height = (int) MediaUtils.dipToPx(context,
                                TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE);
                        RelativeLayout.LayoutParams imgViewParams =
                                new RelativeLayout.LayoutParams(width, height);
                        imgViewParams.setMargins(0, imgViewParams.topMargin,
                                sideMargin, imgViewParams.bottomMargin);
                        imgViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        holder.avatarView.setLayoutParams(imgViewParams);
                        // A decoded emoticonBitmap is preferred. Otherwise emoticonResId is shown.
                        if (message.emoticonBitmap != null) {
                            holder.avatarView.setImageBitmap(message.emoticonBitmap);
                        } else {
                            holder.avatarView.setImageResource(message.emoticonResId);
                        }

                        if (message.type == 5) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(0, 0);
                            params1.width = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.height = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                            // Example at density 3: 216 + 15 + 165 + 21 = 417 px from the right
                            // edge, which puts the spinner just left of the 216 px image.
                            params1.rightMargin = width
                                    + (int) MediaUtils.dipToPx(context,
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    5f) + sideMargin + iconGap;
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            holder.progressBar.setLayoutParams(params1);
                        } else if (message.type == 6) {
                            // Type 6 shows bubbleView with btn_chat_retry, at STATUS_ICON_SIZE and
                            // at the same offset as the type 5 spinner.
                            holder.bubbleView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                    holder.bubbleView.getLayoutParams());
                            params1.width = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.height = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params1.rightMargin = width
                                    + (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + sideMargin + iconGap;
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            holder.bubbleView.setLayoutParams(params1);
                            holder.bubbleView.setImageResource(R.drawable.btn_chat_retry);
                        }
                    } else {
                        // Peer emoticon: copies avatarView's params, aligns left past sideMargin
                        // and forces IMAGE_SIZE dp.
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(
                                  holder.avatarView.getLayoutParams());
                        params.setMargins(sideMargin, params.topMargin,
                                0, params.bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.width = (int) MediaUtils.dipToPx(context,
                                TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE);
                        params.height = (int) MediaUtils.dipToPx(context,
                                TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE);
                        holder.avatarView.setLayoutParams(params);
                        if (message.emoticonBitmap != null) {
                            holder.avatarView.setImageBitmap(message.emoticonBitmap);
                        } else {
                            holder.avatarView.setImageResource(message.emoticonResId);
                        }
                    }
                }
                    break;

                case 8: {
                    // The first row gets 13 dp of top padding, and later rows get 18.5 dp. The
                    // bottom padding is 2.5 dp in both cases.
                    if (position == 0) {
                        v.setPadding(0, (int) (displayMetrics.density * 13f), 0,
                                (int) (displayMetrics.density * 2.5));
                    } else {
                        v.setPadding(0, (int) (displayMetrics.density * 18.5),
                                0,
                                (int) (displayMetrics.density * 2.5));
                    }
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(message.content);
                    holder.timeView.setTextColor(0xffffffff);
                    holder.timeView.setBackgroundResource(R.drawable.chat_text_banner_bg);
                }
                    break;

                case 9: {
                    // The first row is padded as in case 8. Later rows get only 2.5 dp on top and
                    // 10.5 dp below, which is the reverse of case 8's spacing.
                    if (position == 0) {
                        v.setPadding(0, (int) (displayMetrics.density * 13f), 0,
                                (int) (displayMetrics.density * 2.5));
                    } else {
                        v.setPadding(0, (int) (displayMetrics.density * 2.5),
                                0,
                                (int) (displayMetrics.density * 10.5));
                    }
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(message.content);
                    holder.timeView.setTextColor(0xffffffff);
                    holder.timeView.setBackgroundResource(R.drawable.chat_text_banner_bg);
                }
                    break;

                case 10:
                case 11:
                case 12: {
                    // Both bitmaps are required. Otherwise the row keeps every content view hidden
                    // and shows only the avatar.
                    if (message.pressedImage == null || message.image == null) {
                        break;
                    }
                    // pressedImage goes to setImage and image is the normal bitmap. The view shows
                    // no picture unless both are set.
                    holder.pictureView.setImage(message.pressedImage);
                    holder.pictureView.setImageBitmap(message.image);
                    holder.pictureView.setVisibility(View.VISIBLE);
                    if (message.fromSelf) {
                        // The layout uses the bitmap's own pixel size with no density scaling, so
                        // the picture appears at the size it was decoded to.
                        int width = message.image.getWidth();
                        int height = message.image.getHeight();
                        RelativeLayout.LayoutParams imgViewParams =
                                new RelativeLayout.LayoutParams(width, height);
                        imgViewParams.setMargins(0, imgViewParams.topMargin,
                                sideMargin, imgViewParams.bottomMargin);
                        imgViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        holder.pictureView.setLayoutParams(imgViewParams);

                        // Type 10 shows the upload progress value, type 11 the idle overlay, and
                        // type 12 the selected overlay plus the btn_chat_retry image left of the
                        // picture.
                        if (message.type == 10) {
                            holder.pictureView.setProgress(message.progress);
                        } else if (message.type == 11) {
                            holder.pictureView.setOverlayState(ChatImageView.STATE_IDLE);
                        } else if (message.type == 12) {
                            holder.pictureView.setOverlayState(ChatImageView.STATE_SELECTED);
                            holder.bubbleView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    holder.bubbleView.getLayoutParams());
                            params.width = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params.height = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // Example: a 300 px picture at density 3 gives 300 + 15 + 165 + 21 =
                            // 501 px from the right edge.
                            params.rightMargin = width
                                    + (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + sideMargin + iconGap;
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            holder.bubbleView.setLayoutParams(params);
                            holder.bubbleView.setImageResource(R.drawable.btn_chat_retry);
                        }
                    } else {
                        // Peer pictures are aligned left past sideMargin and always use the idle
                        // overlay.
                        int width = message.image.getWidth();
                        int height = message.image.getHeight();
                        RelativeLayout.LayoutParams imgViewParams =
                                new RelativeLayout.LayoutParams(width, height);
                        imgViewParams.setMargins(sideMargin,
                                imgViewParams.topMargin, 0,
                                imgViewParams.bottomMargin);
                        imgViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        holder.pictureView.setLayoutParams(imgViewParams);
                        holder.pictureView.setOverlayState(ChatImageView.STATE_IDLE);
                    }
                }
                    break;
                case 13:
                case 14:
                case 15: {
                    // Voice rows reuse emojiView as an empty bubble, with the same minimum height
                    // and text style as text rows.
                    holder.emojiView.setMinHeight((int) (displayMetrics.density
                            * AVATAR_SIZE));
                    holder.emojiView.setText("");
                    holder.emojiView.setVisibility(View.VISIBLE);
                    holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TEXT_SIZE_SP);
                    holder.emojiView.setLineSpacing(0f, 1.1f);
                    // The bubble width comes from the duration. It is set as a minimum width
                    // because the text is empty and would not widen the bubble.
                    int width = getVoiceBubbleWidth(message);
                    holder.emojiView.setMinimumWidth(width);
                    holder.failIcon.setVisibility(View.VISIBLE);
                    if (message.fromSelf) {
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(
                                  LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, topMargin,
                                sideMargin, bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        holder.emojiView.setLayoutParams(params);
                        holder.emojiView.setBackgroundResource(R.drawable.chat_bg_fd);

                        if (message.type == 14) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(0, 0);
                            params1.width = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.height = (int) MediaUtils.dipToPx(context,
                                    TypedValue.COMPLEX_UNIT_DIP, STATUS_ICON_SIZE);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The spinner sits just left of the bubble: 5 dp + width + sideMargin
                            // from the right edge. Example: 15 + 300 + 165 = 480 px.
                            params1.rightMargin = (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + width
                                            + sideMargin;
                            holder.progressBar.setLayoutParams(params1);
                        } else if (message.type == 15) {
                            // Type 15 shows bubbleView with btn_chat_retry at its own size, at the
                            // same offset as the type 14 spinner.
                            holder.bubbleView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(
                                    holder.bubbleView.getLayoutParams());
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            params1.rightMargin = (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 5f)
                                            + width + sideMargin;
                            holder.bubbleView.setLayoutParams(params1);
                            holder.bubbleView.setImageResource(R.drawable.btn_chat_retry);
                        }

                        // The duration label is shown only for type 13 among self voice rows.
                        // Example: duration 7 gives the text "7''".
                        if (message.type != 15
                                && message.type != 14) {
                            holder.nameView.setVisibility(View.VISIBLE);
                            String text = message.duration + "''";
                            holder.nameView.setText(text);
                            RelativeLayout.LayoutParams params1 =
                                    new RelativeLayout.LayoutParams(
                                      LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT);
                            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            // The label sits 7 dp left of the bubble and 20 × density px down, so
                            // it lines up with the lower part of the bubble.
                            params1.rightMargin = width
                                    + (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 7f)
                                    + sideMargin;
                            params1.topMargin = (int) (displayMetrics.density * 20f);
                            holder.nameView.setLayoutParams(params1);
                        }

                        // The voice icon sits inside the bubble, 20 × density px past sideMargin
                        // from the right edge, and is voiceIconSize square.
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(0, 0);
                        layoutParams.width = voiceIconSize;
                        layoutParams.height = voiceIconSize;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.rightMargin = (int) (displayMetrics.density * 20f)
                                + sideMargin
                                + 0;
                        holder.failIcon.setLayoutParams(layoutParams);
                        // While playing, the R.anim resource must inflate to an AnimationDrawable,
                        // which the cast requires and start runs. Otherwise the still syb3 frame
                        // is shown.
                        if (message.playing) {
                            holder.failIcon.setImageResource(R.anim.voice_animation_send);
                            AnimationDrawable animationDrawable = (AnimationDrawable) holder.failIcon.getDrawable();
                            animationDrawable.start();
                        } else {
                            holder.failIcon.setImageResource(R.drawable.syb3);
                        }
                    } else {
                        // Peer voice: bubble aligned left past sideMargin on chat_bg_me.
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(
                                  LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
                        params.setMargins(sideMargin, topMargin, 0, bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        holder.emojiView.setLayoutParams(params);
                        holder.emojiView.setBackgroundResource(R.drawable.chat_bg_me);

                        // For others' voice, the duration label is always shown, 7 dp right of the
                        // bubble.
                        holder.nameView.setVisibility(View.VISIBLE);
                        String text = message.duration + "''";
                        holder.nameView.setText(text);
                        RelativeLayout.LayoutParams params1 =
                                new RelativeLayout.LayoutParams(
                                  LayoutParams.WRAP_CONTENT,
                                  LayoutParams.WRAP_CONTENT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params1.leftMargin = width
                                + (int) MediaUtils.dipToPx(context,
                                        TypedValue.COMPLEX_UNIT_DIP, 7f) + sideMargin;
                        params1.topMargin = (int) (displayMetrics.density * 20f);
                        holder.nameView.setLayoutParams(params1);

                        // Shown while the message is not listened to. It mutates retryIcon's
                        // existing params instead of new ones, placing it 11 dp past the bubble at
                        // the top of the row.
                        if (!message.listened) {
                            holder.retryIcon.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams =
                                    (LayoutParams) holder.retryIcon.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.leftMargin = width
                                    + (int) MediaUtils.dipToPx(context,
                                            TypedValue.COMPLEX_UNIT_DIP, 11f)
                                    + sideMargin;
                            layoutParams.topMargin = (int) (displayMetrics.density * 2f);
                            holder.retryIcon.setLayoutParams(layoutParams);
                        }

                        // Mirrors the self case: the icon sits 20 × density px past sideMargin
                        // from the left edge, animated with voice_animation_receive while playing
                        // and showing sya3 otherwise.
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(0, 0);
                        layoutParams.width = voiceIconSize;
                        layoutParams.height = voiceIconSize;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.leftMargin = (int) (displayMetrics.density * 20f)
                                + sideMargin
                                + 0;
                        holder.failIcon.setLayoutParams(layoutParams);
                        if (message.playing) {
                            holder.failIcon.setImageResource(R.anim.voice_animation_receive);
                            AnimationDrawable animationDrawable = (AnimationDrawable) holder.failIcon.getDrawable();
                            animationDrawable.start();
                        } else {
                            holder.failIcon.setImageResource(R.drawable.sya3);
                        }
                    }

                }
                    break;
                default: {
                    // Unknown type codes show a fixed escaped string in a peer-style bubble
                    // instead of the message content.
                    holder.emojiView.setVisibility(View.VISIBLE);
                    holder.avatarView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.bubbleView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                    holder.emojiView.setText("\u60a8\u7684\u7248\u672c\u592a\u65e7\uff0c\u65e0\u6cd5\u770b\u5230\u5bf9\u65b9\u53d1\u7684\u795e\u79d8\u4e1c\u4e1c\uff0c\u8d76\u5feb\u5347\u7ea7\u5427\uff01");
                    holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TEXT_SIZE_SP);
                    holder.emojiView.setLineSpacing(0f, 1.1f);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    holder.emojiView.getLayoutParams());
                    params.setMargins(sideMargin, topMargin,
                            0, bottomMargin);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.emojiView.setLayoutParams(params);
                    holder.emojiView.setBackgroundResource(R.drawable.chat_bg_me);
                    holder.emojiView.setTextColor(0xff333333);
                }
                    break;
            }
        }
        return v;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a Long message id. Null fails on unboxing and any other type fails on the
        // cast.
        long msgId = (Long) data;
        ChatEvent event = new ChatEvent();
        event.messageId = msgId;
        event.type = ChatEvent.TYPE_UPDATE;
        // Listeners on dispatcher receive the id as a TYPE_UPDATE event. The adapter does not
        // redraw itself here.
        dispatcher.notifyChanged(event);
    }
}

/*
 * Builds one list row from two half-screen cards side by side, with two full-size overlays stacked
 * on top. Each overlay holds a bubble with an icon and a time text, a small dot with a thin
 * vertical line above it, and a message box with a dismiss area. The first overlay puts its bubble
 * at the bottom right, the second at the bottom left. Every view is created once in the
 * constructor and both overlays start hidden. bind hands the overlays and both panels' views to a
 * ListItemViewHolder so outside code can show, hide and fill them, and setInfoText rewrites either
 * bubble's time text.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

/**
 * A RelativeLayout is used so the overlays, added after panelRow with the same size and
 * bottom-right anchor, are drawn over the row and cover it exactly.
 */
public class ListItemReplyInfoLouzhu extends RelativeLayout {

    private Context context = null;

    /**
     * Last text given to setInfoText for the first overlay's bubble, stored even when the view is
     * null.
     */
    private String timeValue = "";
    private TextView arrowIcon = null;
    private TextView timeView = null;
    private LinearLayout panelRow = null;
    private RelativeLayout louzhuOverlay = null;
    private ListItemReplyInfoLouzhuLeft leftPanel = null;

    private RelativeLayout secondOverlay = null;
    private TextView secondArrowIcon = null;
    private TextView secondTimeView = null;
    /**
     * Same as timeValue, but for the second overlay; it is filled when setInfoText is called with
     * isNA true.
     */
    private String secondTimeValue = "";

    /**
     * Read by buildViews to choose the background, where 1 gives white and any other value the low
     * gray, and passed on to both panels. It stays 4 when the AttributeSet constructor runs,
     * because only the other constructor assigns it.
     */
    private int mode = 4;
    private ListItemReplyInfoLouzhuRight rightPanel = null;
    private RelativeLayout tipContainer = null;
    private RelativeLayout tipBubble = null;
    private RelativeLayout spareHolder = null;
    private TextView spareLabel = null;
    private TextView spareTextView = null;

    private RelativeLayout secondTipContainer = null;
    private RelativeLayout secondTipBubble = null;
    private RelativeLayout spareLayout = null;
    private TextView spareTextView2 = null;
    private TextView spareTextView3 = null;

    /**
     * mode must be assigned before buildViews runs, because buildViews reads it for the background
     * and hands it to both panels. Assigning it afterwards would leave the default 4 in effect.
     */
    public ListItemReplyInfoLouzhu(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        buildViews(context);

    }

    /**
     * Layout inflation path, which never sets mode, so the row gets the low-gray background and
     * the panels receive 4.
     */
    public ListItemReplyInfoLouzhu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildViews(context);
    }

    /**
     * Builds the whole tree in one pass. Children added later to this layout are drawn above
     * earlier ones, so panelRow must be added before the two overlays or it would hide them.
     */
    private void buildViews(Context context) {
        if (mode == 1) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        else
        {
            setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        }

        // Every size below is written in dp and multiplied by density to get pixels, and each int
        // cast truncates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 创建postcell组件
        panelRow = new LinearLayout(this.context);
        panelRow.setOrientation(LinearLayout.HORIZONTAL);

        // The three gap constants are in dp, and each is converted to pixels here so it matches
        // the same conversion inside the left panel.
        int interval = (int) (DalmeliaConstants.CELL_INTERVAL * metrics.density);
        int columnInterval = (int) (DalmeliaConstants.COLUMN_INTERVAL
                * metrics.density);
        int postInterval = (int) (DalmeliaConstants.POST_INTERVAL * metrics.density);
        // Half the screen in pixels. Each panel takes exactly this width, so the two fill the row
        // with nothing left over.
        int contentPanelWidth = metrics.widthPixels / 2;
        // Panel height is the image column width (half screen minus both gaps) times 1.5, plus the
        // top gap. On a 1080-pixel screen with interval plus columnInterval of 30 px and
        // postInterval of 15 px, this gives (540 - 30) * 1.5 + 15 = 780. That equals the left
        // panel's own photo height of 765 plus its 15 px top margin, so the photo reaches the
        // panel's bottom.
        int postCellImageHeight = (int) ((contentPanelWidth - interval - columnInterval) * 1.5 + postInterval);

        // 14 dp sets the edge of each bubble icon, and 26 dp sets the height of the bubble and its
        // text.
        int commentImageHight = (int) (14 * metrics.density);
        int commentTextHeight = (int) (26 * metrics.density);
        
        // Left item
        leftPanel = new ListItemReplyInfoLouzhuLeft(context,mode);
        // panelRow is a horizontal LinearLayout, so child order decides placement: the left panel
        // is added first, the right panel second.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                contentPanelWidth, postCellImageHeight);
        panelRow.addView(leftPanel, leftParams);

        rightPanel = new ListItemReplyInfoLouzhuRight(context,mode);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                contentPanelWidth, postCellImageHeight);
        panelRow.addView(rightPanel, rightParams);

        // row1
        RelativeLayout.LayoutParams leftFooterParam = new RelativeLayout.LayoutParams(
                metrics.widthPixels, postCellImageHeight);
        // Full screen width and one panel height, which is the same box both overlays use later.
        this.addView(panelRow, leftFooterParam);

        louzhuOverlay = new RelativeLayout(this.context);
        // Fills the whole overlay area with the louzhuparttransparent color.
        louzhuOverlay.setBackgroundColor(this.context.getResources()
                .getColor(R.color.louzhuparttransparent));
        {// tip
            tipContainer = new RelativeLayout(this.context);
            // The strip and the message box use this id in their ABOVE rules, so both stack just
            // over this tip. Changing or removing it breaks that stacking.
            tipContainer.setId(R.id.louzhuarrow);
            {
                tipBubble = new RelativeLayout(context);
                tipBubble
                        .setBackgroundResource(R.drawable.replyinfo_tips_louzhu_round);
                {// arrow
                    arrowIcon = new TextView(context);
                    arrowIcon.setBackgroundResource(R.drawable.detail_louzhu);
                    RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(
                            commentImageHight, commentImageHight);
                    arrowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    // Insets the icon 3 dp from the bubble's left edge. Both icon and text are
                    // aligned to the parent's left, so only this margin and the text padding keep
                    // them apart.
                    arrowParam.setMargins((int) (3 * metrics.density), 0, 0, 0);
                    tipBubble.addView(arrowIcon, arrowParam);

                }
                {// time
                    timeView = new TextView(context);
                    RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,commentTextHeight);
                    timeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    timeParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    // Initial text, shown until setInfoText replaces it.
                    timeView.setText("刚刚");
                    timeView.setGravity(Gravity.CENTER_VERTICAL
                            | Gravity.LEFT);
                    timeView.setSingleLine();
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    timeView.setTextColor(getResources().getColor(
                            R.color.deep_gray));
                    // Left padding equals the icon width plus 7 dp, so the text starts 4 dp past
                    // the icon's right edge. At density 2 the icon spans 6 to 34 px and the text
                    // starts at 28 + 14 = 42 px.
                    timeView.setPadding(commentImageHight
                            + (int) (7 * metrics.density), // left
                            0, // top
                            (int) (2 * metrics.density), // right
                            0); // bottom
                    tipBubble.addView(timeView, timeParam);

                }

                RelativeLayout.LayoutParams boxParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, commentTextHeight);
                boxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The bubble wraps its content in width and sits 7 dp in from the tip container's
                // left edge.
                boxParam.setMargins((int) (7 * metrics.density), 0, 0, 0);
                tipContainer.addView(tipBubble, boxParam);
            }

            // The tip container spans the right half and is aligned bottom right, 3 dp above the
            // overlay's bottom edge, so the bubble lands under the right panel.
            RelativeLayout.LayoutParams tipInfosParam = new RelativeLayout.LayoutParams(         
                    contentPanelWidth, commentTextHeight);
            tipInfosParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipInfosParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipInfosParam.setMargins(0, 0, 0,(int) (3 * metrics.density));
            louzhuOverlay.addView(tipContainer, tipInfosParam);

        }
        {// button+text info part
            // A strip, half wide and 59 dp tall, stacked above the tip. It holds an 8 dp dot at
            // its bottom and a 2 px line rising from it.
            RelativeLayout infosb = new RelativeLayout(this.context);
            {
                TextView imageView = new TextView(this.context);
                imageView.setBackgroundResource(R.drawable.circle_bk);
                RelativeLayout.LayoutParams infoImageViewLayout = new RelativeLayout.LayoutParams(
                        (int) (8 * metrics.density),
                        (int) (8 * metrics.density));
                infoImageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                infoImageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The dot spans 35 to 43 dp, so its center is at 39 dp, where the line starts. The
                // line's 8 dp bottom margin makes it begin at the dot's top and run 50 dp upward.
                infoImageViewLayout.setMargins(
                        (int) (35 * metrics.density), 0, 0, 0);
                infosb.addView(imageView, infoImageViewLayout);

                TextView line = new TextView(this.context);
                line.setBackgroundColor(getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                        (int) (2), (int) (50 * metrics.density));
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lineParam.setMargins((int) (39 * metrics.density), 0, 0,
                        (int) (8 * metrics.density));

                infosb.addView(line, lineParam);

            }

            RelativeLayout.LayoutParams infoParam = new RelativeLayout.LayoutParams(
                    (int) (contentPanelWidth),
                    (int) (59 * metrics.density));
            // Sits over the tip through the louzhuarrow id and stays in the right half with it.
            // The 5 dp margin leaves a gap between strip and tip.
            infoParam.addRule(RelativeLayout.ABOVE, R.id.louzhuarrow);
            infoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            infoParam.setMargins(0, 0, 0,
                    (int) (5 * metrics.density));
            louzhuOverlay.addView(infosb, infoParam);

        }
        {

            // Message box: a dismiss area 80 dp wide pinned right, a 1 px divider just left of it,
            // and a single-line text filling the rest.
            RelativeLayout relativeLayout = new RelativeLayout(this.context);
            relativeLayout.setBackgroundResource(R.drawable.main_create_guid_bk);

            RelativeLayout dismiss = new RelativeLayout(this.context);
            // The divider and the text place themselves with LEFT_OF this id, so it must be set
            // before those rules are resolved at layout time.
            dismiss.setId(R.id.dismissid);
            TextView dismissTextView = new TextView(this.context);             
            dismissTextView.setText("知道了");
            dismissTextView.setSingleLine();
            dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dismissTextView.setTextColor(getResources().getColor(
                    R.color.color_purple));
            dismissTextView
                    .setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams dismissTextParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centers the dismiss text inside its 80 dp area, which spans the box's full height.
            dismissTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            dismiss.addView(dismissTextView, dismissTextParam);
            RelativeLayout.LayoutParams dismissParam = new RelativeLayout.LayoutParams(
                    (int) (80 * metrics.density),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            dismissParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(dismiss, dismissParam);
            // line
            TextView line = new TextView(this.context);
            line.setBackgroundColor(getResources().getColor(R.color.color_L2));
            // The width is 1 raw pixel and the height matches the box, giving a full-height
            // divider.
            RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                    (int) (1),
                    (int) RelativeLayout.LayoutParams.MATCH_PARENT);
            lineParam.addRule(RelativeLayout.LEFT_OF, R.id.dismissid);
            relativeLayout.addView(line, lineParam);
            // content
            TextView contentTextView = new TextView(this.context);
            contentTextView.setText("这是楼主的回复");
            contentTextView.setGravity(Gravity.LEFT);
            contentTextView.setSingleLine();
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            contentTextView.setTextColor(getResources().getColor(
                    R.color.color_T2));
            RelativeLayout.LayoutParams contentTextParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // LEFT_OF together with ALIGN_PARENT_LEFT stretches the text between the box's left
            // edge and the dismiss area. The right margin of 2 is raw pixels, not dp.
            contentTextParam.addRule(RelativeLayout.LEFT_OF, R.id.dismissid);
            contentTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
            contentTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentTextParam.setMargins(
                    (int) (16 * metrics.density), 0, 2, 0);
            relativeLayout.addView(contentTextView, contentTextParam);

            // The box is 260 dp by 62 dp, right-aligned with a 10 dp inset. Its bottom sits 62 dp
            // above the tip, while the strip reaches 59 + 5 = 64 dp above it, so the box's lower 2
            // dp overlap the strip's top.
            RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                    (int) (260 * metrics.density),
                    (int) (62 * metrics.density));
            relativeLayoutParam.addRule(RelativeLayout.ABOVE,
                    R.id.louzhuarrow);
            relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParam.setMargins(0, 0, (int) (10*metrics.density),
                    (int) (62 * metrics.density));
            louzhuOverlay.addView(relativeLayout, relativeLayoutParam);

        }

        // louzhuOverlay overlay
        RelativeLayout.LayoutParams louzhuPostParam = new RelativeLayout.LayoutParams(
                metrics.widthPixels, postCellImageHeight);
        // Same size and bottom-right anchor as panelRow, so the overlay covers the row exactly.
        louzhuPostParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        louzhuPostParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(louzhuOverlay, louzhuPostParam);
        // Starts hidden. bind exposes it as holder.subTipView.
        louzhuOverlay.setVisibility(View.GONE);

        /////////////////////////////////////////////////////////
        
        
        {

        // Same 14 dp and 26 dp sizes as above under new names, plus a fixed 240 dp width for this
        // overlay's tip container.
        int commentIageHeigth = (int)(14*metrics.density);
        int replyInfoTextViewWidth = (int) (240 * metrics.density);
        int replyInfoTextViewHeight = (int) (26 * metrics.density);
        
        {// second louzhuOverlay overlay
            // Mirror of louzhuOverlay with the bubble on the left. It is added after
            // louzhuOverlay, so it draws above it if both are visible.
            secondOverlay = new RelativeLayout(this.context);
            secondOverlay.setBackgroundColor(this.context.getResources()
                    .getColor(R.color.louzhuparttransparent));
            {// #tip
                secondTipContainer = new RelativeLayout(this.context);
                // The dot, the line and the message box all anchor ABOVE this id.
                secondTipContainer.setId(R.id.secondlouzhuarrow);
                {
                    secondTipBubble = new RelativeLayout(context);
                    secondTipBubble
                            .setBackgroundResource(R.drawable.replyinfo_tips_louzhu_round);
                    {// arrow
                        secondArrowIcon = new TextView(context);
                        secondArrowIcon
                                .setBackgroundResource(R.drawable.detail_louzhu);
                        RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(
                                commentIageHeigth, commentIageHeigth);
                        arrowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        arrowParam.setMargins((int) (3 * metrics.density), 0,
                                0, 0);
                        secondTipBubble.addView(secondArrowIcon, arrowParam);

                    }
                    {// time
                        secondTimeView = new TextView(context);
                        RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                replyInfoTextViewHeight);

                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        timeParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        secondTimeView.setText("刚刚");
                        secondTimeView.setGravity(Gravity.CENTER_VERTICAL
                                | Gravity.LEFT);
                        secondTimeView.setSingleLine();
                        secondTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        secondTimeView.setTextColor(getResources().getColor(
                                R.color.deep_gray));
                        // Same padding rule as the first bubble: icon width plus 7 dp, leaving a 4
                        // dp gap after the icon.
                        secondTimeView.setPadding(commentIageHeigth
                                + (int) (7 * metrics.density), // left
                                0, // top
                                (int) (2 * metrics.density), // right
                                0); // bottom
                        secondTipBubble.addView(secondTimeView, timeParam);

                    }
                    RelativeLayout.LayoutParams boxParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            replyInfoTextViewHeight);
                    boxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    boxParam.setMargins((int) (7 * metrics.density), 0, 0, 0);
                    secondTipContainer.addView(secondTipBubble, boxParam);
                }

                // Unlike the first tip, this container is a fixed 240 dp wide and aligned bottom
                // left, with 3 dp insets from the left and bottom, so the bubble lands under the
                // left panel.
                RelativeLayout.LayoutParams tipInfosParam = new RelativeLayout.LayoutParams(
                        replyInfoTextViewWidth,
                        replyInfoTextViewHeight);
                tipInfosParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipInfosParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipInfosParam.setMargins((int) (3 * metrics.density), 0, 0,
                        (int) (3 * metrics.density));
                secondOverlay.addView(secondTipContainer, tipInfosParam);
            }
            {// button+text info part
                // Here the dot and line are direct children of secondOverlay, each anchored ABOVE
                // the tip, rather than sitting in a separate strip.
                TextView imageView = new TextView(this.context);
                imageView.setBackgroundResource(R.drawable.circle_bk);
                RelativeLayout.LayoutParams infoImageViewLayout = new RelativeLayout.LayoutParams(
                        (int) (8 * metrics.density),
                        (int) (8 * metrics.density));
                infoImageViewLayout.addRule(RelativeLayout.ABOVE,
                        R.id.secondlouzhuarrow);
                infoImageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The dot spans 36 to 44 dp, so its center is at 40 dp, where the line starts. It
                // sits 5 to 13 dp above the tip, and the line begins at 12 dp, so the two overlap
                // by 1 dp.
                infoImageViewLayout.setMargins(
                        (int) (36 * metrics.density), 0, 0,
                        (int) (5 * metrics.density));
                secondOverlay.addView(imageView, infoImageViewLayout);
                TextView line = new TextView(this.context);
                line.setBackgroundColor(getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                        2, (int) (50 * metrics.density));
                lineParam.addRule(RelativeLayout.ABOVE, R.id.secondlouzhuarrow);
                lineParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lineParam.setMargins((int) (40 * metrics.density), 0, 0,
                        (int) (12 * metrics.density));
                secondOverlay.addView(line, lineParam);

                // 按钮

                RelativeLayout relativeLayout = new RelativeLayout(this.context);
                relativeLayout
                        .setBackgroundResource(R.drawable.main_create_guid_bk);
                RelativeLayout dismiss = new RelativeLayout(this.context);
                // Needed by the divider's and text's LEFT_OF rules in this box. It is kept
                // distinct from dismissid because both boxes live in the same row.
                dismiss.setId(R.id.seconddismissid);
                TextView dismissTextView = new TextView(this.context);
                dismissTextView.setText("知道了");
                dismissTextView.setSingleLine();
                dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dismissTextView.setTextColor(getResources().getColor(
                        R.color.color_purple));
                dismissTextView.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams dismissTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dismissTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                dismiss.addView(dismissTextView, dismissTextParam);
                RelativeLayout.LayoutParams dismissParam = new RelativeLayout.LayoutParams(
                        (int) (80 * metrics.density),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                dismissParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeLayout.addView(dismiss, dismissParam);
                // line
                TextView sline = new TextView(this.context);
                sline.setBackgroundColor(getResources().getColor(
                        R.color.color_L2));
                RelativeLayout.LayoutParams slineParam = new RelativeLayout.LayoutParams(
                        (int)(1),(int)RelativeLayout.LayoutParams.MATCH_PARENT);
                slineParam.addRule(RelativeLayout.LEFT_OF, R.id.seconddismissid);
                relativeLayout.addView(sline, slineParam);
                // content
                TextView contentTextView = new TextView(this.context);
                contentTextView.setText("这是楼主的回复");
                contentTextView.setGravity(Gravity.LEFT);
                contentTextView.setSingleLine();
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                contentTextView.setTextColor(getResources().getColor(
                        R.color.color_T2));
                RelativeLayout.LayoutParams contentTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Same stretching as in the first box: the text spans between the left edge and
                // the dismiss area.
                contentTextParam.addRule(RelativeLayout.LEFT_OF, R.id.seconddismissid);
                contentTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
                contentTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                contentTextParam.setMargins(
                        (int) (16 * metrics.density), 0, 2, 0);
                relativeLayout.addView(contentTextView, contentTextParam);

                // This box is 56 dp tall, 6 dp shorter than the first overlay's. It is
                // left-aligned with a 10 dp inset, and its bottom sits 62 dp above the tip.
                RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                        (int) (260 * metrics.density),
                        (int) (56 * metrics.density));
                relativeLayoutParam.addRule(RelativeLayout.ABOVE,
                        R.id.secondlouzhuarrow);
                relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeLayoutParam.setMargins((int) (10 * metrics.density), 0,
                        0, (int) (62 * metrics.density));
                secondOverlay.addView(relativeLayout, relativeLayoutParam);

            }

            // A new params object is required because the earlier one already belongs to
            // louzhuOverlay. Reusing that instance would tie both overlays to one set of layout
            // values.
            louzhuPostParam = new RelativeLayout.LayoutParams(
                    metrics.widthPixels, postCellImageHeight);
            louzhuPostParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            louzhuPostParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.addView(secondOverlay, louzhuPostParam);
            // Hidden like the first overlay; bind passes it out as mainTipView for code outside to
            // reveal.
            secondOverlay.setVisibility(View.GONE);
            // hide this
        }
        
        }
        
        
        ////////////////////////////////////////////////
        
    }

    /**
     * A null holder is ignored. The second overlay (its tip on the left) is the main side's tip
     * view and the first overlay the sub side's. Both panels then bind their own views into the
     * same holder.
     */
    public void bind(ListItemViewHolder holder) {
    	if(holder != null) {
    		// The row registers itself before the panels, so the holder reaches the row and its
    		// overlays as well as each card's own views.
    		holder.replyInfoLouzhu = this;
    		holder.mainTipView = secondOverlay;
    		holder.subTipView = louzhuOverlay;
    		// Each panel writes its own fields into the same holder. The left panel fills the
    		// main* fields.
    		leftPanel.bind(holder);
    		rightPanel.bindHolder(holder);
    	}
    }
    
    /**
     * Routes text to one bubble. With isNA true it updates the second overlay, which bind exposes
     * as mainTipView; otherwise it updates the first overlay, exposed as subTipView. The value is
     * stored in its field before the view is touched, so it is kept even when the view is null.
     */
    public void setInfoText(String text, boolean isNA) {
        if (isNA) {
            secondTimeValue = text;
            if (secondTimeView != null)
                secondTimeView.setText(secondTimeValue);

        } else {
            timeValue = text;
            if (timeView != null)
                timeView.setText(timeValue);

        }
    }
}

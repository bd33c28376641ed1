/*
 * Handles the publish tap. It checks the input, serializes the on-screen text layout to JSON,
 * picks the location, and starts an upload task before closing the screen. The task depends on the
 * owner's state. A picture URL leads to RandomImageUploadTask; otherwise, a local tmp_bg.jpg in
 * the Dalmelia directory leads to LocalImageUploadTask. The pendingFlag set here blocks a second
 * submission from the same screen.
 */
package com.dalmelia.weimicreate;

import android.text.Layout;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublishClickListener implements View.OnClickListener {

    final NewDalmeliaCreate owner;

    PublishClickListener(NewDalmeliaCreate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.text.length() == 0) {
            Toast.makeText(owner, "请输入您要发布的内容", Toast.LENGTH_LONG).show();
            owner.setEditMode(true);
            return;
        }
        // In isZipai mode the local background file must exist before any work starts. Otherwise
        // the tap is rejected with a toast.
        if (owner.isZipai) {
            String dalmeliaDir = MediaUtils.getDalmeliaDir(owner);
            String tmpBgPath = dalmeliaDir + "tmp_bg.jpg";
            File localBg = new File(tmpBgPath);
            if (!localBg.isFile()) {
                Toast.makeText(owner, "请选择照片", Toast.LENGTH_LONG).show();
                return;
            }
        }

    	// The flag is set before the JSON work and is not cleared in this method, and the screen
    	// finishes at the end, so repeated taps are ignored.
    	if (owner.pendingFlag) return;

        owner.pendingFlag = true ;
        JSONObject json = new JSONObject();

        JSONObject screen = new JSONObject() ;
        // The screen size is the background image view's size. Like every number in this JSON, it
        // is stored as a decimal string.
        try {
            screen.put("width", Integer.valueOf(owner.bgImageView.getWidth()).toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            screen.put("height", Integer.valueOf(owner.bgImageView.getHeight()).toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray() ;
        Layout textLayout = owner.strokeTextView.getLayout();
        int lineCount = owner.strokeTextView.getLayout().getLineCount();
        String text = textLayout.getText().toString();

        // Line coordinates are relative to the bottom of the header. x adds the view's left edge
        // to the line's left offset. y subtracts the header height from the view's top, then adds
        // the line top. For example, view top 300, header height 100 and line top 40 give y = 240.
        int padding = owner.strokeTextView.getLeft();
        int y = owner.strokeTextView.getTop() - owner.headerLayout.getHeight() ;
        for(int i=0;i<lineCount;i++)  {
            // Each entry holds the substring for one laid-out line, so wrapped text is split the
            // way the Layout wrapped it.
            int lineStart = textLayout.getLineStart(i) ;
            int lineEnd = textLayout.getLineEnd(i) ;
            float lineMargin = textLayout.getLineLeft(i) ;
            float lineTopMargin = textLayout.getLineTop(i) ;
            float xCoord = lineMargin + padding ;
            float yCoord = lineTopMargin + y ;

            JSONObject inlinejson = new JSONObject() ;
            try {
                inlinejson.put("x", Float.valueOf(xCoord).toString())
                        .put("y", Float.valueOf(yCoord).toString())
                        .put("text", text.substring(lineStart, lineEnd)) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(inlinejson);
        }

        // The width measures the whole text as one unbroken run. The height is one line's descent
        // minus its ascent, so ascent -30 and descent 8 give 38.
        float textWidth = owner.strokeTextView.getPaint().measureText(owner.strokeTextView.getText().toString());
        float textHeight = owner.strokeTextView.getPaint().getFontMetrics().descent - owner.strokeTextView.getPaint().getFontMetrics().ascent;

        // The icon's position and size are always sent as zeros.
        JSONObject iconJson = new JSONObject();
        try {
            iconJson.put("width", Integer.valueOf(0).toString())
                    .put("height", Integer.valueOf(0).toString())
                    .put("x", Integer.valueOf(0).toString())
                    .put("y", Integer.valueOf(0).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("screen", screen)
                    .put("alltext", owner.text)
                    .put("textinlinexy", jsonArray)
                    .put("textwidth", Float.valueOf(textWidth).toString())
                    .put("textheight", Float.valueOf(textHeight).toString())
                    .put("fontname", owner.styleList.get(owner.fontIndex).fontName)
                    .put("iconcxy", iconJson)
                    .put("iconname", owner.draftText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These coordinates come from FontManager and are replaced below when the location is the
        // default name.
        owner.lat = FontManager.getInstance().getLatitude(owner);
        owner.lon = FontManager.getInstance().getLongitude(owner);

        // The default name is kept when locationNames is empty or locIndex is out of range. Either
        // that default, or a list entry equal to it ignoring case, makes the owner randomize lat
        // and lon.
        String locStr = "火星";
        if (owner.locationNames.size() > 0 && owner.locIndex >=0 && owner.locIndex< owner.locationNames.size()) {
            locStr = owner.locationNames.get(owner.locIndex);
        }
        if (locStr.equalsIgnoreCase("火星")) {
            owner.setRandomCoordinates();
        }

        // lat goes into the task's posX and lon into posY, and the location name into picStyle.
        // replayId, office and pindaoid become replyId, mode and extraCount.
        if (owner.hasPicUrl()) {
            new LoadingTask(owner).start(
                    new RandomImageUploadTask(
                            owner.text, owner.picUrl,
                            owner.lat, owner.lon, locStr,
                            json,owner.replayId,owner.office,owner.pindaoid
                    )
            );
        }
        else {
            String dalmeliaDir = MediaUtils.getDalmeliaDir(owner);
            String tmpBgPath = dalmeliaDir + "tmp_bg.jpg";
            File localBg = new File(tmpBgPath);
            // With neither a picture URL nor a local file, no task starts, yet the screen still
            // closes.
            if (localBg.isFile()) {
                new LoadingTask(owner).start(
                        new LocalImageUploadTask(
                                owner.text, tmpBgPath,
                                owner.lat, owner.lon, locStr,
                                json,owner.replayId,owner.office,owner.pindaoid
                        )
                );
            }
        }

        // The screen closes without waiting for the upload. The task's onResult reports its
        // outcome through EventCenter rather than back to this screen.
        owner.finish();
        owner.overridePendingTransition(R.anim.userinfo_left_in,
                R.anim.userinfo_right_out);
    }
}

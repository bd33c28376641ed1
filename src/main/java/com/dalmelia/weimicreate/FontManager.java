/*
 * Process-wide holder of text styles: the eagerly built singleton fills fontStyles with three
 * FontStyle entries the first time getInstance runs, and callers pick one by position, with
 * indexOfFont mapping a name to it. The selected position lives in a static field behind
 * synchronized accessors. The location and place methods only wrap a fresh LocationClient or
 * PlacesStore per call.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.location.LocationClient;
import com.dalmelia.loadimage.MyApplication;

import java.util.ArrayList;

public class FontManager {
    /**
     * Static, so every FontManager shares it, while the synchronized accessors lock the instance,
     * not the class.
     */
    public static int selectedIndex = 0;
    public static FontManager instance = new FontManager();

    private double cachedLatitude = 0.0d;
    private double cachedLongitude = 0.0d;
    private String[] cachedFontNames = null;

    public String defaultText = "";
    public String[] fontNames = null;
    public int index = 0;
    public ArrayList<FontStyle> fontStyles = new ArrayList<>();
    public long timestamp = 0;
    public ArrayList<String> wordList = new ArrayList<>();

    /**
     * Locks on the class through both the static synchronized modifier and the inner block; since
     * loadFonts returns early once fontStyles is non-empty, later calls only pay a size check.
     */
    public static synchronized FontManager getInstance() {
        synchronized (FontManager.class) {
            instance.loadFonts();
        }
        return instance;
    }

    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    public synchronized void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Case-insensitive linear search; a name that matches nothing, or null, returns 0, the first
     * style. For example "YOUYUAN" gives 2 and "arial" gives 0.
     */
    public int indexOfFont(String fontName) {
        for (int i = 0; i < this.fontStyles.size(); i++) {
            if (this.fontStyles.get(i).fontName.equalsIgnoreCase(fontName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fills fontStyles only when empty, in fixed order: heiti at 0, heiti_bs_wf at 1, youyuan at
     * 2, so stored indexes depend on this order.
     */
    public void loadFonts() {
        if (this.fontStyles.size() == 0) {
            String brand = Build.BRAND;
            String product = Build.PRODUCT;
            String device = Build.DEVICE;
            String model = Build.MODEL;
            String manu = Build.MANUFACTURER;
            float offsetX = 0.0f;
            float offsetY = 0.0f;
            // On that one brand and device the origin shifts by -0.8 in x and -0.9 in y, so the
            // first style's x becomes textOriginX + 0.2.
            if (brand.equalsIgnoreCase("Huawei") && device.equalsIgnoreCase("hwmt7")) {
                offsetX = -0.8f;
                offsetY = -0.9f;
            }

            FontStyle style = new FontStyle();
            style.letterSpacing = 0.0f;
            style.scale = 1.05f;
            style.x = (DalmeliaConstants.textOriginX + offsetX) + 1.0f;
            style.y = (DalmeliaConstants.textOriginY + offsetY) + 1.1f;
            style.alignment = 0;
            // -1 is ARGB 0xFFFFFFFF, opaque white; -16777216 is 0xFF000000, opaque black.
            style.textColor = -1;
            style.shadowColor = -16777216;
            style.shadowOffsetX = 0.0f;
            style.shadowRadius = 8;
            style.strokeColor = -16777216;
            style.strokeWidth = 3.0f;
            style.fontSize = 5.5f;
            style.lineSpacing = 0.85f;
            style.typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/heiti.ttc");
            style.fontName = "heiti";
            this.fontStyles.add(style);

            // Same as the first style except y, origin plus 0.3 instead of plus 1.1, the typeface
            // and the name.
            style = new FontStyle();
            style.letterSpacing = 0.0f;
            style.scale = 1.05f;
            style.x = (DalmeliaConstants.textOriginX + offsetX) + 1.0f;
            style.y = (DalmeliaConstants.textOriginY + offsetY) + 0.3f;
            style.alignment = 0;
            style.textColor = -1;
            style.shadowColor = -16777216;
            style.shadowOffsetX = 0.0f;
            style.shadowRadius = 8;
            style.strokeColor = -16777216;
            style.strokeWidth = 3.0f;
            style.fontSize = 5.5f;
            style.lineSpacing = 0.85f;
            style.typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/heitis.ttf");
            style.fontName = "heiti_bs_wf";
            this.fontStyles.add(style);

            // Differs from the second style in scale 1.15 and font size 4.5.
            style = new FontStyle();
            style.letterSpacing = 0.0f;
            style.scale = 1.15f;
            style.x = (offsetX + DalmeliaConstants.textOriginX) + 1.0f;
            style.y = (offsetY + DalmeliaConstants.textOriginY) + 0.3f;
            style.alignment = 0;
            style.textColor = -1;
            style.shadowColor = -16777216;
            style.shadowOffsetX = 0.0f;
            style.shadowRadius = 8;
            style.strokeColor = -16777216;
            style.strokeWidth = 3.0f;
            style.fontSize = 4.5f;
            style.lineSpacing = 0.85f;
            style.typeface = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/youyuan.ttf");
            style.fontName = "youyuan";
            this.fontStyles.add(style);
        }
    }

    /**
     * Each call builds a new LocationClient, so address and coordinates come from separate
     * clients.
     */
    public String getAddress(Context ctx) {
        return new LocationClient(ctx).getLocation();
    }

    public double getLatitude(Context ctx) {
        return new LocationClient(ctx).getLatitude();
    }

    public double getLongitude(Context ctx) {
        return new LocationClient(ctx).getLongitude();
    }

    public String[] getFontNames(Context ctx) {
        return new PlacesStore(ctx).loadPlaces();
    }
}

/*
 * Rounds the top-left and top-right corners of an ImageView. draw renders the normal image into an
 * offscreen ARGB_8888 bitmap and cuts a small wedge out of each top corner with a DST_OUT paint,
 * which clears the pixels it covers. It then copies the bitmap onto the real canvas. The corners
 * become transparent, so whatever lies behind the view shows through, and a new bitmap is made on
 * every draw.
 */
package com.dalmelia.chooselabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 左上 和右上 圆角
 */
public class RoundImageView extends ImageView {

    /**
     * With DST_OUT only this paint's alpha matters: where the path is opaque, the destination
     * pixels are cleared, and the white color itself never shows.
     */
    private Paint cornerPaint;//圆角的画笔
    private Paint layerPaint;//把圆角画在原始的图片上的画笔

    /**
     * Corner radius in raw pixels, horizontal and vertical; 8 by 8 makes a circular quarter.
     */
    private int cornerX = 8;
    private int cornerY = 8;

    public RoundImageView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }


    /**
     * 初始化画笔对象
     * @param context
     */
    private void initPaints(Context context, AttributeSet attrs) {
        //获取屏幕密度
        float density = context.getResources().getDisplayMetrics().density;
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

    }

    //绘制左上圆角
    private void drawTopLeftCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(0,cornerY);
        path.lineTo(0,0);
        path.lineTo(cornerX,0);
        RectF oval = new RectF(0, 0, cornerX*2, cornerY*2);
        path.arcTo(oval,-90,-90);
        path.close();
        canvas.drawPath(path,cornerPaint);
    }
    //绘制左下圆角
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(0,this.getHeight()- cornerY);
        path.lineTo(0,this.getHeight());
        path.lineTo(cornerX,this.getHeight());
        RectF oval5 = new RectF(0, this.getHeight() - cornerY * 2, 0 + cornerX * 2, this.getWidth() );// 左下角
        path.arcTo(oval5,90,90);
        path.close();
        canvas.drawPath(path,cornerPaint);
    }

    //绘制右下圆角
    private void drawBottomRightCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(this.getWidth()- cornerX,this.getHeight());
        path.lineTo(this.getWidth(),this.getHeight());
        path.lineTo(this.getWidth(),this.getHeight()-cornerY);
        RectF oval5 = new RectF(this.getWidth() - cornerX * 2, this.getHeight() - cornerY * 2, this.getWidth(), this.getHeight());
        path.arcTo(oval5, 0, 90);
        path.close();
        canvas.drawPath(path,cornerPaint);
    }

    //绘制右上圆角
    private void drawTopRightCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(this.getWidth(),cornerY);
        path.lineTo(this.getWidth(),0);
        path.lineTo(this.getWidth()-cornerX,0);
        RectF oval3 = new RectF(this.getWidth() - cornerX * 2, 0, this.getWidth(), 0 + cornerY * 2);// 右上角
        path.arcTo(oval3, -90, 90);
        path.close();
        canvas.drawPath(path,cornerPaint);
    }

    /**
     * Width and height must be positive, since Bitmap.createBitmap rejects a zero size.
     */
    @Override
    public void draw(Canvas canvas) {
        //创建一个和原始图片一样大小位图
        Bitmap roundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //创建位图画布
        Canvas bitmapCanvas = new Canvas(roundBitmap);
        // 调用父类的draw方法,原本应该干的事
        super.draw(bitmapCanvas);
        // Corners are cut after super.draw, so they remove pixels the image has just drawn; only
        // the top two are applied here.
        drawTopLeftCorner(bitmapCanvas);//画左上角
        drawTopRightCorner(bitmapCanvas);//画右上角
        //把修改完的bitmap画到屏幕上
        canvas.drawBitmap(roundBitmap, 0, 0, layerPaint);
    }

}

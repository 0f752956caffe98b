/*
 * Freehand drawing view. Each touch stroke becomes a Path, paired by index with a Paint built from
 * the current width, colour and alpha; onDraw replays every pair in order. The setters change only
 * strokes started afterwards, because a stroke's Paint is created when the stroke opens. A
 * cancelled gesture drops the last stroke.
 */
package app.privacy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;

/**
 * 涂鸦视图
 */
public class DoodleView extends View {

    public Path currentPath;
    /**
     * paths and paints must stay the same length, because onDraw looks up each path's paint by the
     * same index.
     */
    public List<Path> paths = new ArrayList<>();   // 用来存储画笔路径集合
    public List<Paint> paints = new ArrayList<>();

    public float strokeWidth = 20f;                // 画笔宽度，默认为20px
    public String colorHex = "#2bc329";            // 画笔颜色，默认为绿色
    public float alpha = 1f;                       // 透明度，默认为1

    public DoodleView(Context context) {
        super(context);
    }

    /**
     * 创建画笔
     */
    public final Paint createPaint() {
        Paint paint = new Paint();
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. A bad value
        // from setPaintColor therefore fails when the next stroke opens.
        paint.setColor(Color.parseColor(colorHex));     // 设置画笔颜色
        // 设置画笔粗细
        paint.setStrokeWidth(strokeWidth);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Alpha from 0 to 1 maps to 0 to 255 with truncation; for example, 0.5 gives 127.
        paint.setAlpha((int) (alpha * 255));
        // 设置只绘制画笔，不填充线段内容
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Returns the live list, so changes made by the caller show up at the next draw.
     */
    public List<Path> getTouchPaths() {
        return paths;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL) {
            currentPath = null;
            // ACTION_CANCEL 时删除本次绘制的轨迹
            if (!CommonUtils.isListEmpty(this.paints) &&
                    !CommonUtils.isListEmpty(this.paths) &&
                    this.paints.size() == this.paths.size()) {
                paths.remove(paths.size() - 1);
                paints.remove(paints.size() - 1);
            }
            Log.d("DoodleView", "cancel .. ");
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A stroke opens only if none is open. A second DOWN while a stroke is open
                // continues the same Path, with a moveTo jump.
                if (currentPath == null) {
                    currentPath = new Path();
                    paths.add(currentPath);
                    paints.add(createPaint());
                }
                currentPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no prior DOWN still opens a stroke. Since no moveTo was made, the
                // Path draws its first line from (0,0) to the touch point.
                if (currentPath == null) {
                    currentPath = new Path();
                    paths.add(currentPath);
                    paints.add(createPaint());
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP closes the stroke without adding a point, so the next DOWN or MOVE opens a
                // new Path.
                currentPath = null;
                return true;
            default:
                return true;
        }

        // DOWN and MOVE both reach this line. After DOWN's moveTo, this adds a zero-length segment
        // at the same point.
        currentPath.lineTo(event.getX(), event.getY());
        // 使画布失效，触发 onDraw 重新绘制
        invalidate();
        return true;
    }

    public void setPaintRadius(float radius) {
        this.strokeWidth = radius;
    }

    public void setPaintColor(String color) {
        this.colorHex = color;
    }

    public void setPaintAlpha(float alpha) {
        this.alpha = alpha;
    }

}

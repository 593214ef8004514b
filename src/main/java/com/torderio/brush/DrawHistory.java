/*
 * Keeps drawn commands in order with a cursor marking how many are applied, so undo and redo just
 * move that cursor. Each push draws the command at once, drops any undone commands past the
 * cursor, and appends it; once 256 are held, the oldest is drawn permanently into a private copy
 * of the base bitmap. Undo paints that copy onto the given canvas and reruns the remaining
 * commands, each on the canvas it was given at push time.
 */
package com.torderio.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.LinkedList;

/**
 * 绘制历史,用于撤销和重绘
 */
public class DrawHistory {

    private int cursor = 0;

    /*最多保存的可撤销命令数量*/
    private static final int MAX_HISTORY = 256;

    /*绘图快照*/
    private Bitmap snapshot;

    /*绘制命令队列*/
    private final LinkedList<DrawCommand> commands;

    private final Canvas snapshotCanvas;

    private final Paint clearPaint ;

    public DrawHistory() {
        commands = new LinkedList<DrawCommand>();
        snapshotCanvas = new Canvas();
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void reset() {
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
        commands.clear();
        cursor = 0;
    }

    public void setSnapshot(Bitmap srcBitmap) {
        if (snapshot != null) {
            snapshot.recycle();
            commands.clear();
            cursor = 0;
        }
        // A mutable ARGB_8888 copy, so evicted commands can be drawn into it without changing the
        // caller's bitmap.
        snapshot = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        snapshotCanvas.setBitmap(snapshot);
    }

    public synchronized void push(DrawCommand command, Canvas canvas) {
        command.setCanvas(canvas);
        command.run();
        // 当前位置不是最后一个时，删除所有之后的
        if (cursor < commands.size()) {
            // Removes from the tail until the size equals cursor; e.g. size 5 and cursor 3 drops
            // the two undone commands.
            for (int i = commands.size(); i > cursor; i--) {
                commands.removeLast();
            }

        }
        // Here cursor stays at 256: the oldest command leaves the list and is baked into the
        // snapshot, so the list size is unchanged after the add.
        if (cursor == MAX_HISTORY) {
            //记录满了，删除第一个（最前），将其绘制到缓存bitmap里
            DrawCommand dc = commands.removeFirst();
            dc.setCanvas(snapshotCanvas);
            dc.run();
        } else {
            cursor++;
        }
        //添加到最后
        commands.add(command);
    }

    public synchronized void replay() {

        if (cursor > 0) {
            /*重新绘制当前所有存在的命令*/
            for (int i = 0; i < cursor; i++) {
                commands.get(i).run();
            }
        }
    }

    public int getCursor() {
        return cursor;
    }

    public LinkedList<DrawCommand> getCommands() {
        return commands;
    }

    public synchronized void undo(Canvas canvas) {
        if (cursor > 0) {
            //撤销时，先把底稿绘制到canvas上，然后依次绘制到cursor位置
            canvas.drawBitmap(snapshot, 0, 0, null);

            cursor--;

            for (int i = 0; i < cursor; i++) {
                commands.get(i).run();
            }
        }
    }

    public synchronized void redo(Canvas canvas) {
        if (cursor < commands.size()) {
            commands.get(cursor).run();
            cursor++;
        }
    }
}

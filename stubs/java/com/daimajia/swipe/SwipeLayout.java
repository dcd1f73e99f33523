// Stand-in for the daimajia swipe library's SwipeLayout (not served), a small working replacement: a FrameLayout row whose surface (last child) slides sideways on a horizontal drag to show the bottom view of that edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom views are registered per edge with addDrag; without that, a two-child row uses its first
 * child as the Right bottom view (a three-child row: first Left, second Right). A Left bottom view
 * sits just left of the row and shows when the surface is dragged right; a Right one the mirror.
 * Both move with the surface, so a closed row shows and hits only its surface. A release past half
 * the bottom view's width opens the row, otherwise it closes; rows settle at once, without animation.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Right }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> dragEdges = new LinkedHashMap<>();
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean leftSwipeEnabled = true;
    /** Horizontal shift of the surface: above 0 shows the Left bottom view, below 0 the Right one. */
    private float offset;
    /** An open() asked for before the bottom view had a width; done at the next layout. */
    private DragEdge pendingOpen;
    private float downX, downY, startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (dragEdges.isEmpty() && getChildCount() == 2) {
            dragEdges.put(DragEdge.Right, getChildAt(0));
        } else if (dragEdges.isEmpty() && getChildCount() > 2) {
            dragEdges.put(DragEdge.Left, getChildAt(0));
            dragEdges.put(DragEdge.Right, getChildAt(1));
        }
    }

    /** Makes child the bottom view of edge; a child taken out earlier is put back under the surface. */
    public void addDrag(DragEdge edge, View child) {
        child.setVisibility(VISIBLE);
        if (child.getParent() == null) {
            addView(child, 0);
        }
        forget(child);
        dragEdges.put(edge, child);
        requestLayout();
    }

    public Map<DragEdge, View> getDragEdgeMap() {
        return dragEdges;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The edge whose bottom view shows now; when closed, the first registered edge. */
    public DragEdge getDragEdge() {
        if (offset != 0) {
            return offset > 0 ? DragEdge.Left : DragEdge.Right;
        }
        return dragEdges.isEmpty() ? DragEdge.Right : dragEdges.keySet().iterator().next();
    }

    private Status openStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        int width = bottomWidth(getDragEdge());
        return width > 0 && Math.abs(offset) >= width ? Status.Open : Status.Middle;
    }

    public void open() {
        open(getDragEdge());
    }

    public void open(DragEdge edge) {
        int width = bottomWidth(edge);
        if (width == 0) {
            pendingOpen = edge;
            requestLayout();
            return;
        }
        pendingOpen = null;
        setOffset(edge == DragEdge.Left ? width : -width);
    }

    public void close() {
        pendingOpen = null;
        setOffset(0);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (forget(child) && offset != 0 && !dragEdges.containsKey(getDragEdge())) {
            setOffset(0);
        }
    }

    private boolean forget(View child) {
        boolean found = false;
        for (Iterator<View> it = dragEdges.values().iterator(); it.hasNext(); ) {
            if (it.next() == child) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    private int bottomWidth(DragEdge edge) {
        View v = dragEdges.get(edge);
        if (v == null || v.getVisibility() == GONE || v == getSurfaceView()) {
            return 0;
        }
        return v.getWidth() > 0 ? v.getWidth() : v.getMeasuredWidth();
    }

    private boolean canOpen(DragEdge edge) {
        return (edge != DragEdge.Left || leftSwipeEnabled) && bottomWidth(edge) > 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        View surface = getSurfaceView();
        for (Map.Entry<DragEdge, View> e : dragEdges.entrySet()) {
            View v = e.getValue();
            if (v == surface || v.getVisibility() == GONE) {
                continue;
            }
            int w = v.getMeasuredWidth();
            int x = e.getKey() == DragEdge.Left ? -w : width;
            v.layout(x, v.getTop(), x + w, v.getBottom());
        }
        if (pendingOpen != null) {
            DragEdge edge = pendingOpen;
            pendingOpen = null;
            int w = bottomWidth(edge);
            setOffset(edge == DragEdge.Left ? w : -w);
        } else if (!dragging && offset != 0) {
            // a settled row is either open or closed: follow a bottom view whose width changed
            DragEdge edge = getDragEdge();
            int w = bottomWidth(edge);
            setOffset(edge == DragEdge.Left ? w : -w);
        } else {
            applyOffset();
        }
    }

    private void setOffset(float newOffset) {
        Status before = openStatus();
        offset = newOffset;
        applyOffset();
        Status after = openStatus();
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (before == Status.Close && after != Status.Close) l.onStartOpen(this);
            if (before == Status.Open && after != Status.Open) l.onStartClose(this);
            if (after == Status.Open && before != Status.Open) l.onOpen(this);
            if (after == Status.Close && before != Status.Close) l.onClose(this);
        }
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        for (View v : dragEdges.values()) {
            if (v != surface) {
                v.setTranslationX(offset);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                return super.onTouchEvent(ev) || !dragEdges.isEmpty();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDrag(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    drag(ev.getX() - downX);
                    return true;
                }
                return super.onTouchEvent(ev) || !dragEdges.isEmpty();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (startOffset == 0 && !canOpen(dx > 0 ? DragEdge.Left : DragEdge.Right)) {
            return false;
        }
        dragging = true;
        downX = ev.getX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void drag(float dx) {
        float max = canOpen(DragEdge.Left) ? bottomWidth(DragEdge.Left) : 0;
        float min = canOpen(DragEdge.Right) ? -bottomWidth(DragEdge.Right) : 0;
        setOffset(Math.max(min, Math.min(max, startOffset + dx)));
    }

    private void settle() {
        if (offset == 0) {
            return;
        }
        DragEdge edge = getDragEdge();
        int width = bottomWidth(edge);
        if (Math.abs(offset) > width / 2f) {
            setOffset(edge == DragEdge.Left ? width : -width);
        } else {
            setOffset(0);
        }
    }
}

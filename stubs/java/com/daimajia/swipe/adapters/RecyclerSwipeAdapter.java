// Stand-in for the daimajia swipe library's RecyclerSwipeAdapter (not served), a small working replacement: a RecyclerView adapter whose item manager keeps at most one row open across recycling.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** (sic) The library's field name, which subclasses use. */
    protected final ItemManager mItemManger = new ItemManager();

    /** The id of the SwipeLayout inside the row at position; 0 when that row does not swipe. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    /** Remembers which position is open and which row layout shows which position. */
    public class ItemManager {
        private final Map<SwipeLayout, int[]> positions = new WeakHashMap<>();
        private int openPosition = -1;
        private SwipeLayout.DragEdge openEdge;

        /** Call first in onBindViewHolder: the row takes the open or closed state of its new position. */
        public void bindView(View itemView, int position) {
            int id = getSwipeLayoutResourceId(position);
            View found = id == 0 ? null : itemView.findViewById(id);
            if (!(found instanceof SwipeLayout)) {
                return;
            }
            final SwipeLayout layout = (SwipeLayout) found;
            int[] shown = positions.get(layout);
            if (shown == null) {
                final int[] holder = shown = new int[1];
                positions.put(layout, holder);
                layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout l) {
                        for (SwipeLayout other : new ArrayList<>(positions.keySet())) {
                            if (other != l) {
                                other.close();
                            }
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout l) {
                        openPosition = holder[0];
                        openEdge = l.getDragEdge();
                    }

                    @Override
                    public void onStartClose(SwipeLayout l) {
                    }

                    @Override
                    public void onClose(SwipeLayout l) {
                        if (holder[0] == openPosition) {
                            openPosition = -1;
                        }
                    }
                });
            }
            shown[0] = position;
            if (position == openPosition) {
                layout.open(openEdge);
            } else {
                layout.close();
            }
        }

        void closeItem(int position) {
            if (openPosition == position) {
                openPosition = -1;
            }
            for (Map.Entry<SwipeLayout, int[]> e : new ArrayList<>(positions.entrySet())) {
                if (e.getValue()[0] == position) {
                    e.getKey().close();
                }
            }
        }

        void closeAllItems() {
            openPosition = -1;
            for (SwipeLayout layout : new ArrayList<>(positions.keySet())) {
                layout.close();
            }
        }
    }
}

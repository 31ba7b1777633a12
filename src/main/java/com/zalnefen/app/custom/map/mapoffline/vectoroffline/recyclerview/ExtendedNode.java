/*
 * Tree node for the expandable list. Attaching a child sets its parent and recomputes the depth of
 * its whole subtree, so levels stay consistent wherever a subtree is moved.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的节点：数据、是否展开、子节点。根节点级别为 0，子节点逐级加 1。
 */
public class ExtendedNode<T> {
    public T data;
    public boolean isExtended;
    private ExtendedNode<?> parent;
    private int level;
    private final ArrayList<ExtendedNode> sons = new ArrayList<>();

    public ExtendedNode(T data, boolean isExtended) {
        this.data = data;
        this.isExtended = isExtended;
    }

    /** 子节点列表，没有子节点时为空列表。 */
    public ArrayList<ExtendedNode> getSons() {
        return sons;
    }

    /** 追加子节点。 */
    public void addSons(List<ExtendedNode> newSons) {
        if (newSons == null) {
            return;
        }
        // setParent runs before the add, so each son's level, and its subtree's, becomes the
        // parent level + 1.
        for (ExtendedNode son : newSons) {
            son.setParent(this);
            sons.add(son);
        }
    }

    ExtendedNode<?> getParent() {
        return parent;
    }

    void setParent(ExtendedNode<?> parent) {
        this.parent = parent;
        setLevel(parent == null ? 0 : parent.level + 1);
    }

    int getLevel() {
        return level;
    }

    private void setLevel(int level) {
        this.level = level;
        // Recursion pushes the new depth down: moving a node from level 0 to 2 makes its
        // grandchildren 4.
        for (ExtendedNode son : sons) {
            son.setLevel(level + 1);
        }
    }
}

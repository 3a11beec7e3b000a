/*
 * Holds filter data as titled groups of named items; FilterPopup reads each item's selected flag
 * to build its result and clears the flags on reset.
 */
package com.example.popupwindowlibrary.model;

import java.util.List;

// 数据模型宿主
public class PopupGroup {
    private String title;
    private List<PopupItem> items;

    public List<PopupItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<PopupItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 具体的显示内容数据模型
    public static class PopupItem {
        private String name;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Starts false, so a new item counts as unselected until something sets it.
         */
        private boolean selected = false;

        public void setName(String name) {
            this.name = name;
        }
    }
}

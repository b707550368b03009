/*
 * Holds one row of a category list: its title, optional subtitle, position, count, flags, and an
 * attached menu and content-holder kind, all serialized with the row. getViewBinder turns the row
 * into a view binder chosen by its CategoryType, so a list adapter can ask each item for its own
 * view.
 */
package vn.com.mimenix.cliptv.home.category;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

import vn.com.mimenix.cliptv.home.viewholder.ItemClipCategoryContent;
import vn.com.mimenix.cliptv.home.viewholder.ItemClipCategoryHeader;
import vn.com.mimenix.cliptv.model.Menu;

public class CategoryItem implements BinderProvider, Serializable {

    public enum CategoryType {
        HEADER, CONTENT, BOTTOM
    }

    private String title;
    private String subtitle;
    /**
     * -1 marks position and count as unset; only the five-argument constructor assigns them.
     */
    private int position = -1;
    private int count = -1;
    private boolean expanded = false;
    private boolean selected;
    private boolean visible = false;
    private CategoryType type;
    /**
     * Stays null unless setContentHolder is called; this class never derives it from the type or
     * the menu.
     */
    private ItemClipCategoryContent.MenuItemType contentHolder = null;
    private Menu menu = null;

    /**
     * Leaves type null, which getViewBinder maps to the content binder.
     */
    public CategoryItem() {
    }

    /**
     * Rows built from a title alone are always CONTENT rows.
     */
    public CategoryItem(String title) {
        this.title = title;
        this.type = CategoryType.CONTENT;
    }

    public CategoryItem(String title, int position, int count, boolean expanded, CategoryType type) {
        this.title = title;
        this.position = position;
        this.count = count;
        this.expanded = expanded;
        this.type = type;
    }

    public CategoryItem(String title, String subtitle, CategoryType type){
        this.title = subtitle;
        this.subtitle = title;
        this.type = type;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * HEADER rows get a header binder. CONTENT, BOTTOM and a null type all reach a content binder,
     * so a BOTTOM row, for example, is drawn like content. A new binder is created on every call.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (type != null) {
            if (type == CategoryType.HEADER) {
                return new ItemClipCategoryHeader(this);
            } else if (type == CategoryType.CONTENT) {
                return new ItemClipCategoryContent(this);
            }
        }
        return new ItemClipCategoryContent(this);
    }

    public boolean getVisible() {
        return  visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setContentHolder(ItemClipCategoryContent.MenuItemType contentHolder) {
        this.contentHolder = contentHolder;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public ItemClipCategoryContent.MenuItemType getContentHolder() {
        return contentHolder;
    }

    public Menu getMenu() {
        return menu;
    }
}

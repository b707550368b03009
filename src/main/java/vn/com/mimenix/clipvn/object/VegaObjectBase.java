package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.projectbase.model.ContentItem;

/**
 * An item of the library's item lists ({@link vn.com.mimenix.clipvn.adapter.ItemAdapter}): the base
 * library's content item, which gives each item its view type, layout and view holder.
 */
public class VegaObjectBase extends ContentItem {
}

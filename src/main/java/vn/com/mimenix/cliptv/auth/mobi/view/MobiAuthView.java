/*
 * MobiAuthView is an empty view contract that extends BaseView and adds no methods.
 */
package vn.com.mimenix.cliptv.auth.mobi.view;

import com.vn.mimenix.base.model.BaseView;

public interface MobiAuthView extends BaseView {

}

/*
 * MobiAuthPresenter is an empty ModelHolder bound to the MobiAuthView type; it adds no behaviour
 * of its own.
 */
package vn.com.mimenix.cliptv.auth.mobi.presenter;

import com.vn.mimenix.base.model.ModelHolder;

import vn.com.mimenix.cliptv.auth.mobi.view.MobiAuthView;

public class MobiAuthPresenter extends ModelHolder<MobiAuthView> {

}

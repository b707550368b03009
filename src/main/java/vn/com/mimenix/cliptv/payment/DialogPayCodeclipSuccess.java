/*
 * Holds a dialog with one close button bound by id and adds no behaviour beyond the Dialog base.
 */
package vn.com.mimenix.cliptv.payment;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import vn.com.mimenix.cliptv.R;

public class DialogPayCodeclipSuccess extends Dialog {
    @BindView(R.id.btn_close)
    Button btnclose;


    protected DialogPayCodeclipSuccess() {
        super((Context) null);
    }
}

/*
 * Callback that receives one NativeObject. It extends Serializable, so implementations must be
 * serializable as well.
 */
package vn.com.mimenix.clipvn.util;

import java.io.Serializable;

import vn.com.mimenix.clipvn.object.NativeObject;

public interface NativeObjectListener extends Serializable {
    void onNativeObject(NativeObject object);
}

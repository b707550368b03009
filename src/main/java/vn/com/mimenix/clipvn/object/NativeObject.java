package vn.com.mimenix.clipvn.object;

/** A value handed to a {@link vn.com.mimenix.clipvn.util.NativeObjectListener}. */
public class NativeObject {
}

package vn.com.mimenix.projectbase.network.request;

/**
 * One form field: a key and its value.
 */
public class FormParam {

    public final String key;
    public final String value;

    private FormParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static FormParam of(String key, String value) {
        return new FormParam(key, value);
    }
}

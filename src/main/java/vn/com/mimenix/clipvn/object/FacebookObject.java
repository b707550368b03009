package vn.com.mimenix.clipvn.object;

/** The Graph API "me" answer. */
public class FacebookObject {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds a user id and name, exposed only through getters.
 */
package vn.com.mimenix.clipvn.object;

/** The Google user-info answer. */
public class GoogleObj {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

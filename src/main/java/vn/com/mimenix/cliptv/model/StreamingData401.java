/*
 * Carries a message and the list of packages that would allow the stream, each package with an id,
 * a name and a price text.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of a get_streams answer 409: the packages that would allow the stream.
 */
public class StreamingData401 implements Serializable {
    private String message;
    private List<Package> packages;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    /**
     * Package has getters only, with no setters or constructor arguments, so the code here never
     * fills its fields; only something that writes fields directly, such as a reflection-based
     * JSON mapper, can set them.
     */
    public static class Package implements Serializable {
        private int package_id;
        private String name;
        private String price_display;

        public int getPackage_id() {
            return package_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice_display() {
            return price_display;
        }
    }
}

package com.branovex;

/**
 * Supplies the licence key sent to the licence register (header CL-KEY).
 */
public interface LicenseLoader {
    byte[] getLicenseData() throws Exception;
}

package com.branovex;

public interface LicenseLoader {
}

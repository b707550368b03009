package com.branovex;

public class DefaultLicenseLoader implements LicenseLoader {
}
